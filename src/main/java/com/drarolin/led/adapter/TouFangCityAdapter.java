package com.drarolin.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.ProvinceMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Areas to place ads in, each with a check mark; the screen keeps the checked state in map.
 */
public class TouFangCityAdapter extends BaseAdapter {

    private List<ProvinceMode.DataBean> list;
    private LayoutInflater layoutInflater;

    /**
     * The key is the row position and the value says whether that row is checked. All rows start
     * unchecked; entries exist only for the rows present when the adapter is built.
     */
    public Map<Integer, Boolean> map = null;

    public TouFangCityAdapter(List<ProvinceMode.DataBean> list, Context context) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);
        }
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
            convertView = layoutInflater.inflate(R.layout.item_city_check, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_city_check);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_city_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position).getName());
        // A row without an entry (added after the adapter was built) shows unchecked.
        holder.iv.setImageResource(Boolean.TRUE.equals(map.get(position))
                ? R.drawable.multiselectselected : R.drawable.checkboxisnotselected);
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        ImageView iv;
    }
}
