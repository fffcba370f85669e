/*
 * Shows suggested places as an address line over a city line. The list starts empty and is
 * replaced whole through setPositionEntities, which also redraws. Rows are recycled with a holder
 * kept in the view's tag, so each row looks up its text views only once.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mapLib.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Places suggested for the typed address; each row shows the place and its district.
 */
public class RecomandAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before any suggestions arrive.
     */
    private List<PositionEntity> list = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public RecomandAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with the given places and redraws.
     */
    public void setPositionEntities(List<PositionEntity> list) {
        // Keeps the caller's list itself, not a copy; it must not be null, since getCount reads
        // its size.
        this.list = list;
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_recomand, parent, false);
            holder = new ViewHolder();
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_recomand_address);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_recomand_city);
            // The tag carries the holder to later calls that receive this view back as
            // convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The address field fills the first line and the city field the second.
        holder.tv_address.setText(list.get(position).address);
        holder.tv_city.setText(list.get(position).city);
        return convertView;
    }

    class ViewHolder {
        TextView tv_address;
        TextView tv_city;
    }
}
