/*
 * Binds a list of WeiHuContent.DataBean items to list rows, showing each item's content text and
 * checked state. A ViewHolder is stored as the row's tag, so a recycled row skips its findViewById
 * lookups. Only the row at position 0 shows the title and the star icon.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.WeiHuContent;

import java.util.List;

public class WeiHuContentAdapter extends BaseAdapter {
    private List<WeiHuContent.DataBean> list;
    private LayoutInflater layoutInflater;
    private Context context;

    public WeiHuContentAdapter(Context context,List<WeiHuContent.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is held by reference and must be non-null; an empty list yields no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when the list changes.
        return position;
    }

    class ViewHolder {
        TextView tv_title;
        TextView contentText;
        CheckBox checkBox;
        ImageView starView;
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is attached.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 获得ViewHolder对象
            convertView =  layoutInflater.inflate(R.layout.item_lv_weihucontent, null);
            // 导入布局并赋值给convertview
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHolder.contentText = convertView.findViewById(R.id.tv_content);
            viewHolder.checkBox = convertView.findViewById(R.id.cb_content);
            viewHolder.starView = convertView.findViewById(R.id.iv_xing);
            convertView.setTag(viewHolder);// 为view设置标签
        } else {
            viewHolder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
        }
        // The title text is set on every row but is visible only on row 0.
        viewHolder.tv_title.setText("维护内容");
        viewHolder.contentText.setText(list.get(position).getContent());
        viewHolder.checkBox.setChecked(list.get(position).isCheck());
        // Both branches set visibility, because a recycled row may still be VISIBLE from position
        // 0.
        if(position == 0){
            viewHolder.tv_title.setVisibility(View.VISIBLE);
            viewHolder.starView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_title.setVisibility(View.GONE);
            viewHolder.starView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
