/*
 * Pages through Zoom images in a ViewPager with one ScaleView page per item, and loads each image
 * URL with Glides.ImageGif. instantiateItem builds a page and adds it to the container, and
 * destroyItem removes it. The page view is also the key object that isViewFromObject compares.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarolin.led.R;
import com.drarolin.led.ScaleView.ScaleView;
import com.drarolin.led.mode.Zoom;
import com.drarolin.led.utils.Glides;

import java.util.ArrayList;

public class ImageZoomAdapter extends PagerAdapter {

    private ArrayList<Zoom> list;
    private Context context;

    public ImageZoomAdapter(Context context, ArrayList<Zoom> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, final int position) {
        // The page is inflated with no parent and added to the container below, so the pager holds
        // it only after addView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vp_image, null);

        ScaleView clickableScaleView = (ScaleView) view.findViewById(R.id.com_vp_image);
        Glides.ImageGif(list.get(position).getImage_url(), clickableScaleView);

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough, because instantiateItem returns the page view itself
        // as the key.
        return view == object;
    }
}
