/*
 * Binds a list of ProvinceMode.DataBean entries to rows that each show the entry's name and a
 * checkbox. Each checkbox's state comes from map_cb, which is keyed by position and seeded true
 * for every entry in the constructor; map is seeded false the same way. The row whose position
 * equals the value passed to setSelectItem gets a white background with black text, and every
 * other row gets a dark grey background with white text. Tapping a checkbox sends its position and
 * the CheckBox to the OnItemClickLitener, which must be set before rows are bound to take effect.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuYuAdapter extends BaseAdapter {
	private static final String TAG = "QuYuAdapter";
	private Context mContext;
	private List<ProvinceMode.DataBean> list;
	private LayoutInflater layoutInflater;
	public OnItemClickLitener mOnItemClickLitener;
	public Map<Integer, Boolean> map = null;//点击状态标志
	/**
	 * The value -1 matches no position, so until setSelectItem is called every row uses the dark
	 * unselected colours.
	 */
	private int selectorItem = -1;
	public Map<Integer,Boolean> map_cb=null;//cb点击状态标志

	public QuYuAdapter(List<ProvinceMode.DataBean> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		layoutInflater=LayoutInflater.from(mContext);
		map = new HashMap<Integer, Boolean>();
		map_cb=new HashMap<>();
		for (int i = 0; i < list.size(); i++) {
			map.put(i, false);
		}
		for (int i = 0; i < list.size(); i++) {
			map_cb.put(i,true);
		}
	}

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_lv_quyu, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_item_city);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_item_city);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position).getName().toString());
        LogUtils.d("quyuadaptr","getView: " + map_cb.get(position));
        // setChecked unboxes the stored Boolean, so map_cb needs an entry for every position.
        // Entries are created only in the constructor, for the list size at that moment.
        holder.cb.setChecked(map_cb.get(position));
        if (position == selectorItem) {
            holder.rootLayout.setBackgroundColor(Color.WHITE);
            holder.tv.setTextColor(Color.BLACK);
            holder.cb.setEnabled(true);
        } else {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#414141"));
            holder.tv.setTextColor(Color.WHITE);
        }
        // The listener is attached again on each bind. This replaces the one on a recycled view,
        // so a click reports this row's position rather than the row the view was first built for.
        if (mOnItemClickLitener != null) {
            holder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(position, holder.cb);
                }
            });
        }
        return convertView;
    }

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public interface OnItemClickLitener {
		void onItemClick(int checkcode, CheckBox cb);
	}
	public void setSelectItem(int selectItem) {
		this.selectorItem = selectItem;
	}

	public static class ViewHolder {
		public CheckBox cb;
		TextView tv;
		RelativeLayout rootLayout;
	}
}
