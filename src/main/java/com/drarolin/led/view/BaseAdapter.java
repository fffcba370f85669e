package com.drarolin.led.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarolin.led.adapter.BaseViewHolder;

import java.util.List;

/**
 * ListView adapter in the shape of a RecyclerView adapter: subclasses create a holder for a new
 * row and bind a row to a holder; row views are reused through their holders. The list given to
 * the constructor is the one shown, so changes to it show after notifyDataSetChanged.
 */
public abstract class BaseAdapter<VH extends BaseViewHolder, T> extends android.widget.BaseAdapter {

    private List<T> list;

    public BaseAdapter(List<T> list) {
        this.list = list;
    }

    public abstract VH createViewHolder(LayoutInflater inflater, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = createViewHolder(LayoutInflater.from(parent.getContext()), getItemViewType(position));
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }
}
