/*
 * Lists names for a selection dialog and shows a check icon on each row whose entry in map is
 * true. The map is keyed by row position and starts with every position false. It is public and
 * only read here, so a row's icon follows whatever value the map holds when the row is drawn.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择名称的adapter
 */

public class SelectorNameDialogAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private List<String> list;

    /**
     * Keyed by row position. The constructor fills it with one false entry for each item the list
     * holds at that moment.
     */
    public Map<Integer, Boolean> map = null;//存放每一个条目的状态
    private Context mContext;

    public SelectorNameDialogAdapter(List<String> list, Context context) {
        this.list = list;
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);

        map = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);//默认全部未选中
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
        View view = convertView;
        ViewHolder hodler = null;

        if (view == null) {
            // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
            // findViewById.
            hodler = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_lv_name, null);
            hodler.tv = (TextView) view.findViewById(R.id.tv_item_city);
            hodler.nameIcon = (ImageView) view.findViewById(R.id.iv_name);
            hodler.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item_city);

            view.setTag(hodler);
        } else {
            hodler = (ViewHolder) view.getTag();

        }

        hodler.tv.setText(list.get(position));


        // Visibility is set in both branches because a recycled row may still show the icon from
        // the position it showed before.
        if (map.get(position)) {
            hodler.nameIcon.setVisibility(View.VISIBLE);

        } else {
            hodler.nameIcon.setVisibility(View.GONE);

        }

        return view;
    }

    public class ViewHolder {
        TextView tv;
        ImageView nameIcon;
        RelativeLayout itemLayout;
    }
}
