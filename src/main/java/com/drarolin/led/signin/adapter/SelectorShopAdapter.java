/*
 * Backs a ListView of selectable shops. Each row shows a shop's name and address, plus a check box
 * whose visibility follows map. map is a public table from list position to flag that other code
 * can read and change. The constructor seeds every initial position as false.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.SelectorShopModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorShopAdapter extends BaseAdapter {
    private List<SelectorShopModel.DataBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Keyed by list position, not by shop, so if rows are inserted or removed the flags stay with
     * the old positions.
     */
    public Map<Integer, Boolean> map = null;

    public SelectorShopAdapter(Context context, List<SelectorShopModel.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        map = new HashMap<Integer, Boolean>();
        // Seeds keys only for positions 0 to size-1 of the list as it was at construction. A
        // position added later gets null from map.get(), which getView treats as false.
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
        View view;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout params from the XML root are not applied to
            // the row.
            view = layoutInflater.inflate(R.layout.item_lv_selecotrshop, null);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_address = view.findViewById(R.id.tv_address);
            holder.checkBox = view.findViewById(R.id.cb_selector);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //绑定数据
        holder.tv_name.setText(list.get(position).getName().toString());
        holder.tv_address.setText(list.get(position).getAddress());
        // Only the check box's visibility reflects the flag; its checked state is never set here,
        // so a visible box keeps whatever checked state the layout or a recycled row left.
        holder.checkBox.setVisibility(Boolean.TRUE.equals(map.get(position)) ? View.VISIBLE : View.GONE );
        return view;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_address;
        CheckBox checkBox;
    }

}
