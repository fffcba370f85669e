/*
 * Shows province names for choosing a flyer placement and highlights one row chosen through
 * setSelectItem. The type fixed at construction selects one of three colour schemes for selected
 * and unselected rows. Values other than 1, 2 and 3 set no colours, so rows keep what the layout
 * or a recycled row had.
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

/**
 * 传单投放--地点选择端口
 */

public class TouFangPlaceAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<ProvinceMode.DataBean> list;

    /**
     * -1 matches no position, so nothing is highlighted until setSelectItem is called.
     */
    private int selectorItem = -1;//当前选择的item

    private int type;

    public TouFangPlaceAdapter(List<ProvinceMode.DataBean> list, Context context, int type) {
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


        View view = convertView;
        ViewHolder hodler = null;
        // Views are looked up once per inflated row and kept in the tag for reuse.
        if (view == null) {
            hodler = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_lv_province, null);
            hodler.tv = (TextView) view.findViewById(R.id.tv_item_province);
            hodler.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item_province);
            view.setTag(hodler);
        } else {
            hodler = (ViewHolder) view.getTag();

        }

        hodler.tv.setText(list.get(position).getName().toString());

        // Type 1 shows the selected row white with black text and the rest #414141 with white
        // text. Type 2 differs only in using #cccccc for the selected row. Type 3 makes the
        // selected row white and the rest #cccccc with white text.
        if (type == 1) {
            if (position == selectorItem) {
                hodler.itemLayout.setBackgroundColor(Color.WHITE);
                hodler.tv.setTextColor(Color.BLACK);
            } else {
                hodler.itemLayout.setBackgroundColor(Color.parseColor("#414141"));
                hodler.tv.setTextColor(Color.WHITE);
            }
        }
        if (type == 2) {
            if (position == selectorItem) {
                hodler.itemLayout.setBackgroundColor(Color.parseColor("#cccccc"));

                hodler.tv.setTextColor(Color.BLACK);
            } else {
                hodler.itemLayout.setBackgroundColor(Color.parseColor("#414141"));
                hodler.tv.setTextColor(Color.WHITE);
            }
        }
        if (type == 3) {
            if (position == selectorItem) {
                hodler.itemLayout.setBackgroundColor(Color.WHITE);
                hodler.tv.setTextColor(Color.BLACK);
            } else {
                hodler.itemLayout.setBackgroundColor(Color.parseColor("#cccccc"));
                hodler.tv.setTextColor(Color.WHITE);
            }
        }
        return view;
    }

    /**
     * This only stores the index, so the highlight appears after the caller redraws the list.
     */
    public void setSelectItem(int position) {
        selectorItem = position;
    }

    class ViewHolder {
        TextView tv;
        RelativeLayout itemLayout;
    }
}
