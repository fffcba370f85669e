/*
 * Backs a popup list of province names with one selectable row. The selected row gets a white
 * background and accent text color, and the others get a grey background with translucent black
 * text. The selection comes from setSelectItem and is read each time a row is drawn, so the list
 * must redraw after a change.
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
import com.drarolin.led.mode.ProvinceMode;

import java.util.List;

public class PopupWindowAdapter extends BaseAdapter {
    private List<ProvinceMode.DataBean> list;
    private Context mContext;
    /**
     * Starts at -1, a position no row has, so nothing is selected at first.
     */
    private int selectorItem = -1;
    private LayoutInflater layoutInflater;

    public PopupWindowAdapter(List<ProvinceMode.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list throws here.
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
        // Inflates the layout only for a new row and caches its two views in the tag; recycled
        // rows fetch them back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_lv_popup_area, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_item_popup_area);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_popup_area);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // toString throws if getName() returns null.
        holder.tv.setText(list.get(position).getName().toString());
        // Both branches set the background and the text color because a recycled row keeps
        // whatever its previous position set.
        if (position == selectorItem) {
            holder.rootLayout.setBackgroundColor(Color.WHITE);
            holder.tv.setTextColor(Color.parseColor("#ea9061"));
        } else {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
            holder.tv.setTextColor(Color.parseColor("#99000000"));
        }
        return convertView;
    }

    /**
     * 提供给外部调用 改变选中条目
     *
     * @param selectorItem
     */
    public void setSelectItem(int selectorItem) {
        // Accepts any int; a value outside the list simply matches no row.
        this.selectorItem = selectorItem;
    }

    class ViewHolder {
        TextView tv;
        RelativeLayout rootLayout;
    }
}
