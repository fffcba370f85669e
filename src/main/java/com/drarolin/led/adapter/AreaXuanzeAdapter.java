/*
 * Lists the names of ProvinceMode.DataBean entries in single-line rows and highlights at most one
 * of them. setSelectItem stores the chosen index, and getView paints that row orange and every
 * other row transparent. setSelectItem does not refresh the list itself, so visible rows change
 * only when they are bound again.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.ProvinceMode;

import java.util.List;

public class AreaXuanzeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;

    private List<ProvinceMode.DataBean> list;

    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private int selectorItem = -1;

    public AreaXuanzeAdapter(List<ProvinceMode.DataBean> list,Context context){
        this.list = list;
        this.mContext = context;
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
        ViewHolder viewHolder = null;
        // Rows are reused through the ViewHolder kept in the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_lv_popup_street, null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_street_popup);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(list.get(position).getName().toString());

        // Both branches set a color, so a recycled row never keeps an old highlight.
        if (position == selectorItem) {
            viewHolder.tv.setBackgroundColor(Color.parseColor("#ed8202"));
        } else {
            viewHolder.tv.setBackgroundColor(Color.parseColor("#00000000"));
        }

        return convertView;

    }

    class ViewHolder {
        TextView tv;
    }

    /**
     * Only stores the index; the caller must trigger a rebind, for example with
     * notifyDataSetChanged, for the highlight to move.
     */
    public void setSelectItem(int selectCity) {
        this.selectorItem = selectCity;
    }
}
