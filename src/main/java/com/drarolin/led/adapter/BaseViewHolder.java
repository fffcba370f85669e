package com.drarolin.led.adapter;

import android.view.View;

/**
 * Holder of one row view of a view.BaseAdapter; subclasses look up the row's child views once.
 */
public class BaseViewHolder {

    public final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
