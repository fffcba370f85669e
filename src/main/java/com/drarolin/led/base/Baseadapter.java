/*
 * Leaves subclasses only the filling of a row. getView asks ViewHolder for a holder, new or taken
 * from the recycled row, and passes it with the item to convert. It then returns the holder's row
 * view. One layout id serves every row.
 */
package com.drarolin.led.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items with one row layout; subclasses fill a row in convert.
 */
public abstract class Baseadapter<T> extends BaseAdapter {
    private List<T> mDatas;
    private Context mContext;
    private int mLayoutId;

    public Baseadapter(List<T> datas, Context context, int layoutId) {
        mDatas = datas;
        mContext = context;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row brings back its holder from the tag, so convert must set every view it
        // uses, not only the ones that differ.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
