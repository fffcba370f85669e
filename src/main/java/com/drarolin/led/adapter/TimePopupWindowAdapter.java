/*
 * Supplies rows for a time-choice popup list, with one highlighted row chosen through
 * setSelectItem. The constructor's type picks the look. Type 1 paints the selected row white with
 * orange text and the other rows light grey. Any other type keeps every row white and instead
 * shows the line_item_popup divider only under the selected row. Both looks inflate
 * item_lv_popup_area.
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

import java.util.List;

/**
 * 查询 - 时间端口
 */

public class TimePopupWindowAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<String> list;
    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectorItem = -1;//当前选择的item

    /**
     * 1 selects the grey-background style; every other value selects the underline style.
     */
    private int type;

    public TimePopupWindowAdapter(List<String> list, Context context, int type) {
        this.list = list;
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);

        this.type = type;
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


        if (type == 1) {

            View view = convertView;
            ViewHolder hodler = null;

            if (view == null) {
                hodler = new ViewHolder();
                view = layoutInflater.inflate(R.layout.item_lv_popup_area, null);
                hodler.tv = (TextView) view.findViewById(R.id.tv_item_popup_area);

                hodler.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item_popup_area);

                view.setTag(hodler);
            } else {
                hodler = (ViewHolder) view.getTag();

            }

            hodler.tv.setText(list.get(position).toString());

            // Both branches set the background and text colour, so a recycled row drops the
            // highlight from its old position.
            if (position == selectorItem) {
                hodler.itemLayout.setBackgroundColor(Color.WHITE);
                hodler.tv.setTextColor(Color.parseColor("#ea9061"));
            } else {
                hodler.itemLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                hodler.tv.setTextColor(Color.parseColor("#99000000"));
            }

            return view;
        } else {
            View view = convertView;
            ViewHolder hodler = null;

            if (view == null) {
                hodler = new ViewHolder();
                view = layoutInflater.inflate(R.layout.item_lv_popup_area, null);
                hodler.tv = (TextView) view.findViewById(R.id.tv_item_popup_area);

                hodler.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item_popup_area);
                // Only this branch looks up the line view, and the type 1 branch never reads it.
                hodler.view = view.findViewById(R.id.line_item_popup);
                view.setTag(hodler);
            } else {
                hodler = (ViewHolder) view.getTag();

            }
            hodler.tv.setText(list.get(position).toString());
            if (position == selectorItem) {
                hodler.itemLayout.setBackgroundColor(Color.WHITE);
                hodler.tv.setTextColor(Color.parseColor("#ea9061"));
                hodler.view.setVisibility(View.VISIBLE);
            } else {
                hodler.itemLayout.setBackgroundColor(Color.WHITE);
                hodler.tv.setTextColor(Color.parseColor("#99000000"));

                // The divider is hidden on unselected rows so a recycled row that was selected
                // loses its underline.
                hodler.view.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * This only stores the index, so the highlight moves on screen once the caller calls
     * notifyDataSetChanged.
     */
    public void setSelectItem(int position) {
        selectorItem = position;
    }

    class ViewHolder {
        TextView tv;
        RelativeLayout itemLayout;
        View view;
    }
}
