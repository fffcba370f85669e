/*
 * Wraps a RecyclerView row and caches its child views by id, so later lookups of an id that was
 * already found skip findViewById. Small setters for images, text and text color are built on that
 * lookup.
 */
package com.drarolin.led.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = null;
    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
    }

    /**
     * The cast is unchecked, so the variable the caller assigns to decides the type, and a
     * mismatched view fails at that assignment with a ClassCastException. An id that is not found
     * stores null and is searched for again on the next call.
     */
    public <T> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setImage(int viewId, int resId){
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }
    public void setImage(ImageView imageView, int resId){
        imageView.setImageResource(resId);
    }
    public void setText(int viewId,String text){
        TextView textView = getView(viewId);
        textView.setText(text);
    }
    public void setTextAndColor(int viewId,String text,int color){
        TextView textView = getView(viewId);
        textView.setText(text);
        textView.setTextColor(color);
    }
    public void setTextColor(int viewId,int color){
        TextView textView = getView(viewId);
        textView.setTextColor(color);
    }
}
