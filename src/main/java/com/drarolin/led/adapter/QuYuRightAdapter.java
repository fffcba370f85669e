package com.drarolin.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.ProvinceMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Child areas of the area chosen on the left of the area popup, each with a check box; the
 * screen keeps the checked state in map. Unchecked areas are the ones left out of the search.
 */
public class QuYuRightAdapter extends BaseAdapter {

    private List<ProvinceMode.DataBean> list;
    private LayoutInflater layoutInflater;

    /**
     * The key is the row position and the value says whether that row is checked. All rows start
     * checked; entries exist only for the rows present when the adapter is built.
     */
    public Map<Integer, Boolean> map = null;

    public QuYuRightAdapter(List<ProvinceMode.DataBean> list, Context context) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put(i, true);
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
            convertView = layoutInflater.inflate(R.layout.item_quyu_right, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_quyu_right);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_quyu_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position).getName());
        // A row without an entry (added after the adapter was built) shows unchecked.
        holder.cb.setChecked(Boolean.TRUE.equals(map.get(position)));
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        CheckBox cb;
    }
}
