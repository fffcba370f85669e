/*
 * Lists ad preview entries whose style depends only on row position, not on the item data.
 * getScreenType maps each position to a type, and getView uses that type to pick the background
 * color. For every type it fills the title, duration, size, format and frequency texts. All types
 * share one layout and differ only in background color and in whether the description is shown.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.PreviewModel;

import java.util.List;

public class PreviewAdapter extends BaseAdapter {
    private List<PreviewModel.DataBean> list_advert;
    private Context mContext;
    /**
     * Fixed type codes compared with getScreenType's result; 0 is its fallback for positions
     * outside 0 to 4.
     */
    private int SCREEN_TYPE1 = 1;
    private int SCREEN_TYPE2 = 2;
    private int SCREEN_TYPE3 = 3;


    private LayoutInflater layoutInflater;

    public PreviewAdapter(List<PreviewModel.DataBean> list_advert, Context mContext) {
        this.list_advert = list_advert;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list throws here.
        return list_advert.size();
    }

    @Override
    public Object getItem(int position) {
        return list_advert.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Finds the seven views once per inflated row and keeps them in the tag; a recycled row
        // reuses them, so each branch below must reset every view it uses.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_lv_preview, null);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_preview);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_preview_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_preview_shiChang);
            holder.spec = (TextView) convertView.findViewById(R.id.tv_preview_chiCun);
            holder.format = (TextView) convertView.findViewById(R.id.tv_preview_geShi);
            holder.rate = (TextView) convertView.findViewById(R.id.tv_preview_pinCi);
            holder.describe = (TextView) convertView.findViewById(R.id.tv_preview_describe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows at position 5 or later get type 0, which the type 2 branch below fills with no
        // background color.
        int screenType = getScreenType(position);
        // Only type 1 shows the description, so the other branches hide it again; otherwise a row
        // recycled from position 0 or 1 would keep showing it.
        if (screenType == SCREEN_TYPE1) {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#ffb9a9"));
            holder.tv_title.setText(list_advert.get(position).getName());
            holder.describe.setText(list_advert.get(position).getDescribe());
            holder.describe.setVisibility(View.VISIBLE);
            holder.time.setText(list_advert.get(position).getTime());
            holder.spec.setText(list_advert.get(position).getSpec());
            holder.format.setText(list_advert.get(position).getFormat());
            holder.rate.setText(list_advert.get(position).getRate());
        }
        if (screenType == SCREEN_TYPE2 || screenType == 0) {
            // The transparent background clears any color left on a row recycled from positions 0
            // to 4.
            holder.rootLayout.setBackgroundColor(screenType == 0 ? Color.TRANSPARENT : Color.parseColor("#B9EFF6"));
            holder.tv_title.setText(list_advert.get(position).getName());
            holder.describe.setVisibility(View.GONE);
            holder.time.setText(list_advert.get(position).getTime());
            holder.spec.setText(list_advert.get(position).getSpec());
            holder.format.setText(list_advert.get(position).getFormat());
            holder.rate.setText(list_advert.get(position).getRate());
        }

        if (screenType == SCREEN_TYPE3) {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#FEE7B0"));
            // This branch calls toString on the name, time, spec and format, so a null in any of
            // them throws at positions 3 and 4, where the other branches would pass it to setText.
            holder.tv_title.setText(list_advert.get(position).getName().toString());
            holder.describe.setVisibility(View.GONE);
            holder.time.setText(list_advert.get(position).getTime().toString());
            holder.spec.setText(list_advert.get(position).getSpec().toString());
            holder.format.setText(list_advert.get(position).getFormat().toString());
            holder.rate.setText(list_advert.get(position).getRate());
        }

        return convertView;
    }

    /**
     * Example: position 0 or 1 gives 1, 2 gives 2, 3 or 4 gives 3, and 5, 9 or any negative
     * position gives 0.
     */
    private int getScreenType(int mPosition) {
        int type = 0;
        if (mPosition == 0 || mPosition == 1) {
            type = SCREEN_TYPE1;
        } else if (mPosition == 2) {
            type = SCREEN_TYPE2;
        } else if (mPosition == 3 || mPosition == 4) {
            type = SCREEN_TYPE3;
        }
        return type;
    }

    /**
     * Holds the views found once per inflated row and reused while the row is recycled.
     */
    public class ViewHolder {
        LinearLayout rootLayout;
        TextView tv_title;
        TextView describe;
        TextView time;
        TextView spec;
        TextView format;
        TextView rate;
    }
}
