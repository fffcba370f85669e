/*
 * Shows the name of each area in the given list, one text row each. It reuses a recycled row when
 * the list view offers one. The adapter keeps no selection state of its own.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.ProvinceMode;

import java.util.List;

/**
 * County names of the area picker's third column.
 */
public class XuanZeCityAdapter extends BaseAdapter {

    /**
     * The caller's list, not a copy, so edits to it show after notifyDataSetChanged.
     */
    private List<ProvinceMode.DataBean> list;
    private LayoutInflater layoutInflater;

    public XuanZeCityAdapter(List<ProvinceMode.DataBean> list, Context context) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the same row layout as CitySelctAdapter, so the text view is tv_city_name.
            convertView = layoutInflater.inflate(R.layout.item_city_name, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(list.get(position).getName());
        return convertView;
    }
}
