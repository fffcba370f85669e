/*
 * Shows each DateListEntity's create_at text in a list and highlights one row. The caller picks
 * the highlighted position with setSelectItem. getView reads selectorItem only while drawing a
 * row, so a change appears only after the list redraws.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.Achievement;

import java.util.List;

public class PopTextAdapter extends BaseAdapter {
    private static final String TAG = "QuYuAdapter";
    private List<Achievement.DataEntity.DateListEntity> list;

    private Context mContext;
    /**
     * Starts at 0, so the first row is highlighted before any call to setSelectItem.
     */
    private int selectorItem = 0;
    private LayoutInflater layoutInflater;

    public PopTextAdapter(List<Achievement.DataEntity.DateListEntity> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list throws here rather than giving an empty list.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates its layout once and stores its views in the tag, and a recycled row
        // reads them back; every field is therefore reset below on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.layout_text, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_text);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.linear_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // toString throws if getCreate_at() returns null.
        holder.tv.setText(list.get(position).getCreate_at().toString());
        // Both branches set the background because a recycled row keeps its last color; 0 is fully
        // transparent.
        if (position == selectorItem) {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#ffd9b2"));
        } else {
            holder.rootLayout.setBackgroundColor(0);
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView tv;
        LinearLayout rootLayout;
    }

    /**
     * 提供给外部调用 改变选中条目
     *
     * @param selectorItem
     */
    public void setSelectItem(int selectorItem) {
        // Not range-checked: -1 or a position past the end highlights no row.
        this.selectorItem = selectorItem;
    }

}
