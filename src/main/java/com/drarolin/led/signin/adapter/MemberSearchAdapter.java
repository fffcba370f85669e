/*
 * Lists search results as member rows with a name, a rounded avatar and a check image chosen from
 * each result's flag, and reuses row views through a holder kept in the tag. The results list is
 * held by reference, so the owner changes the results and their flags, and the rows show those
 * changes when they are bound again.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.mode.Meber_Search;
import com.drarolin.led.utils.GlideRoundTransform;

import java.util.List;

/**
 * Members whose name matches the search, with a check mark that follows each result's flag.
 */
public class MemberSearchAdapter extends BaseAdapter {

    private Context context;
    private List<Meber_Search> list;

    public MemberSearchAdapter(Context context, List<Meber_Search> list) {
        this.context = context;
        this.list = list;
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
        // The id is the position, so it follows the row and not the member.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, inflates one without attaching it and caches its views in a
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
            holder = new ViewHolder();
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_member_check);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_member_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_member_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Meber_Search bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        // Chosen again on every bind, so a reused row never keeps the last result's check.
        holder.iv_check.setImageResource(bean.flag ? R.drawable.multiselectselected : R.drawable.checkboxisnotselected);
        Glide.with(context).load(bean.getAvatar()).placeholder(R.drawable.defaultheadimage)
                .transform(new GlideRoundTransform(context, 20)).into(holder.iv_avatar);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_check, iv_avatar;
        TextView tv_name;
    }
}
