/*
 * Shows LevelEntity values as text rows and highlights the row chosen with setSelectItem: a light
 * grey background with orange text, while the other rows get a white background and translucent
 * black text. Rows are recycled, and a ViewHolder kept in each view's tag holds the TextView and
 * its RelativeLayout.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.Friend_list;

import java.util.List;

public class FriendPopupWindowAdapter extends BaseAdapter {

    private List<Friend_list.DataEntity.LevelEntity> list;

    private Context mContext;

    private LayoutInflater layoutInflater;

    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectorItem = -1;

    public FriendPopupWindowAdapter(List<Friend_list.DataEntity.LevelEntity> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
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

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_lv_popup_area, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_item_popup_area);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_item_popup_area);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(list.get(position).getValue());
        // Both branches set both colours, because a recycled view may still carry the highlight
        // from another row.
        if (position == selectorItem) {

            holder.layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
            holder.tv.setTextColor(Color.parseColor("#ea9061"));
        } else {
            holder.layout.setBackgroundColor(Color.WHITE);
            // The eight-digit colour is in AARRGGBB form, so the leading 99 makes the black partly
            // transparent.
            holder.tv.setTextColor(Color.parseColor("#99000000"));
        }
        return convertView;
    }

    /**
     * This only stores the index; the highlight moves at the next getView, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int position) {
        selectorItem = position;
    }

    class ViewHolder {
        TextView tv;
        RelativeLayout layout;
    }
}
