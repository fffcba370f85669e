/*
 * Each method starts a Glide load of url into imageView, taking the request context from the view
 * itself or from the caller; override fixes the decode size, and asGif loads the url as an
 * animated GIF.
 */
package com.drarolin.led.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Short forms of the app's Glide loads.
 */
public class Glides {

    public static void Image(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void Image(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads the image decoded at width x height pixels.
     */
    public static void Image(Context context, ImageView imageView, String url, int width, int height) {
        Glide.with(context).load(url).override(width, height).into(imageView);
    }

    public static void ImageGif(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).asGif().into(imageView);
    }
}
