/*
 * Shows a list of RemoveScreenModel.DataBean name and value pairs in three row layouts, chosen by
 * each entry's remark. "string" and "text" rows show the value as text, and "image" rows load the
 * value as an image URL and open it in ImagePreview when tapped. getItemViewType maps the remark
 * to a type, then getView inflates or reuses the holder for that type and fills it. A remark that
 * matches none of these gets an empty plain View.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.mode.RemoveScreenModel;

import java.util.List;

public class RemoveScreenAdapter extends BaseAdapter {
    private Context context;
    private List<RemoveScreenModel.DataBean> list;
    private final static int type1 = 1;
    private final static int type2 = 2;
    private final static int type3 = 3;
    private LayoutInflater layoutInflater;

    public RemoveScreenAdapter(Context context, List<RemoveScreenModel.DataBean> list) {
        this.context = context;
        this.list = list;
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


    // 类型值为0到3，数量须大于最大类型值
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // getRemark must be non-null because equals is called on it. For example, remark "image"
        // gives type2 (2), and "video" gives 0.
        if (list.get(position).getRemark().equals("string"))
            return type1;
        else if (list.get(position).getRemark().equals("image")) {
            return type2;
        } else if (list.get(position).getRemark().equals("text")) {
            return type3;
        } else
            return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is worked out before reuse because the list view passes back only a convertView
        // of the same type. That is what makes each getTag cast below match its holder.
        int type = getItemViewType(position);
        StringViewHolder viewHolder1 = null;
        ImageViewHolder viewHolder2 = null;
        TextViewHolder viewHolder3 = null;
        if (convertView == null) {
            switch (type) {
                case type1:
                    convertView = layoutInflater.inflate(R.layout.item_lv_removescreen, parent, false);
                    viewHolder1 = new StringViewHolder();
                    viewHolder1.nullHint=(TextView)convertView.findViewById(R.id.tv_null);
                    viewHolder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder1.value = (TextView) convertView.findViewById(R.id.tv_value);
                    convertView.setTag(viewHolder1);
                    break;
                case type2:
                    convertView = layoutInflater.inflate(R.layout.item_lv_removescreen2, parent, false);
                    viewHolder2 = new ImageViewHolder();
                    viewHolder2.nullHint=(TextView)convertView.findViewById(R.id.tv_null);
                    viewHolder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder2.valueImage = (ImageView) convertView.findViewById(R.id.iv_value);
                    convertView.setTag(viewHolder2);
                    break;
                case type3:
                    convertView = layoutInflater.inflate(R.layout.item_lv_removescreen3, parent, false);
                    viewHolder3 = new TextViewHolder();
                    viewHolder3.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder3.value = (TextView) convertView.findViewById(R.id.tv_value);
                    convertView.setTag(viewHolder3);
                    break;
                default:
                    // Type 0 rows get a bare View with no tag. The switches below have no case for
                    // 0, so nothing is bound and a reused view needs no holder.
                    convertView = new View(context);
                    break;
            }
        } else {
            switch (type) {
                case type1:
                    viewHolder1 = (StringViewHolder) convertView.getTag();
                    break;
                case type2:
                    viewHolder2 = (ImageViewHolder) convertView.getTag();
                    break;
                case type3:
                    viewHolder3 = (TextViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case type1:
                viewHolder1.tv_name.setText(list.get(position).getName());
                viewHolder1.value.setText(list.get(position).getValue());
                // The first row and the row named 店铺面积 always show the hint label. Every other
                // string row hides it, which also resets the hint on recycled rows.
                if(position==0 ||list.get(position).getName().equals("店铺面积") ){
                    viewHolder1.nullHint.setVisibility(View.VISIBLE);
                }else
                    viewHolder1.nullHint.setVisibility(View.GONE);
                break;
            case type2:
                // Only the image row named 店铺门脸照片 shows its hint; every other image row hides it.
                if(list.get(position).getName().equals("店铺门脸照片") ){
                    viewHolder2.nullHint.setVisibility(View.VISIBLE);
                }else
                    viewHolder2.nullHint.setVisibility(View.GONE);
                viewHolder2.tv_name.setText(list.get(position).getName());
                // The value is used as the image URL, and the click listener below opens the same
                // URL full-screen.
                Glide.with(context).load(list.get(position).getValue()).into(viewHolder2.valueImage);
                viewHolder2.valueImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured as final when the listener is built, and the
                        // listener is replaced on each bind, so a recycled row opens its current
                        // entry.
                        zoomImage(list.get(position).getValue());
                    }
                });
                break;
            case type3:
                viewHolder3.tv_name.setText(list.get(position).getName());
                viewHolder3.value.setText(list.get(position).getValue());
                break;
        }
        return convertView;
    }

    /**
     * Opens the single URL in ImagePreview at index 0, with the down button turned off.
     */
    private void zoomImage(String url) {
        ImagePreview
                .getInstance()
                // 上下文
                .setContext(context)

                // 从第几张图片开始，若不是批量图片，则设置0；
                .setIndex(0)
                // 设置需要预览的图片
                .setImage(url)
                .setShowDownButton(false)
                // 开启预览
                .start();
    }

    /**
     * Holder for "string" rows; nullHint is the label that getView shows or hides.
     */
    private class StringViewHolder {
        TextView nullHint;
        TextView tv_name;
        TextView value;
    }


    /**
     * Holder for "text" rows, which have no hint label to toggle.
     */
    private class TextViewHolder {
        TextView tv_name;
        TextView value;
    }

    /**
     * Holder for "image" rows; the click listener on valueImage is replaced on each bind.
     */
    private class ImageViewHolder {
        TextView nullHint;
        TextView tv_name;
        ImageView valueImage;
    }

}
