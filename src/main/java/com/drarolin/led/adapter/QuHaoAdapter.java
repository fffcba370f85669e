/*
 * Lists country calling codes, each row showing the country name and "+code" with a checkbox that
 * mirrors the item's flag field. The checkbox is only set from the data when a row is drawn. This
 * class attaches no listener, so a change to flag made elsewhere shows only after a redraw.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.QuHaoModel;

import java.util.List;

public class QuHaoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<QuHaoModel.DataBean> list;
    private Context context;


    public QuHaoAdapter(List<QuHaoModel.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only for a new row and keeps the text view and checkbox in the tag; recycled
        // rows read them back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_lv_quhao, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_quhao_item);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_quhao_item);
            convertView.setTag(holder);
        } else {

            holder= (ViewHolder) convertView.getTag();
        }
        // Three spaces and a plus sign separate the name from the code, so name "X" with code "1"
        // shows as "X   +1".
        holder.textView.setText(list.get(position).getCountry_name()+"   +"+list.get(position).getCountry_code());
        // Set on every bind so a recycled row does not keep the previous item's check state; flag
        // is read directly as a field, not through a getter.
        holder.checkBox.setChecked(list.get(position).flag);
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        CheckBox checkBox;
    }
}
