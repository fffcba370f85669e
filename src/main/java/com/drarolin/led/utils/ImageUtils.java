package com.drarolin.led.utils;

import android.view.View;
import android.view.ViewGroup;

import com.drarolin.led.helper.MyApplication;

/**
 * Sizes views from design sizes. Design sizes are pixels of a 720-pixel-wide screen and are scaled
 * to the real screen width.
 */
public class ImageUtils {
    private static final double DESIGN_WIDTH = 720.0;

    private static int scale(double designSize) {
        return (int) (designSize * MyApplication.windowWidth / DESIGN_WIDTH);
    }

    private static void setSize(View view, Integer width, Integer height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != null) {
            lp.width = width;
        }
        if (height != null) {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /**
     * Sets width and height from design sizes.
     */
    public static void ViewHeightAndWith(View view, double width, double height) {
        setSize(view, scale(width), scale(height));
    }

    /**
     * Sets only the height from a design size; the width stays as the layout has it.
     */
    public static void ViewHeight(View view, double width, double height) {
        setSize(view, null, scale(height));
    }

    /**
     * Sets only the width: to width * factor pixels (e.g. a measured text width with factor 1.0),
     * or, with factor 0, to width as a design size.
     */
    public static void ViewWidth(View view, double width, double factor) {
        setSize(view, factor == 0 ? scale(width) : (int) (width * factor), null);
    }

    /**
     * Square cell of a grid of num columns across the screen: design margin on both sides and
     * design space between the columns.
     */
    public static void remeasureViewWithHeights(View view, int num, int space, int margin) {
        int size = cellWidth(num, space, margin);
        setSize(view, size, size);
    }

    /**
     * Cell of a grid of num columns as in remeasureViewWithHeights, with a design height.
     */
    public static void remeasure(View view, int num, int space, int margin, double height) {
        setSize(view, cellWidth(num, space, margin), scale(height));
    }

    private static int cellWidth(int num, int space, int margin) {
        return (MyApplication.windowWidth - scale(2 * margin + (num - 1) * space)) / num;
    }
}
