/*
 * Turns a list of removable members into list rows and reuses each row's views through a holder
 * kept in the row's tag. getView fills in the name, the phone and a rounded avatar loaded by
 * Glide. It then asks canPick whether to show the check mark, whose image follows the item's flag.
 * The list and type are kept as given, so a change to a member's flag shows only when getView runs
 * again for that row.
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
import com.drarolin.led.mode.DelteMode;
import com.drarolin.led.utils.GlideRoundTransform;

import java.util.List;

/**
 * Team members that may be removed. A row shows the member's avatar, name and phone and, when
 * the viewer may pick it, a check mark following the member's flag.
 */
public class DeleteMemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; getCount, getItem and getView all read it as it is now.
     */
    private List<DelteMode.DataBean.ItemsBean> list;
    /**
     * The viewer's member_type: "1" may pick no one, "2" may not pick members of type "2" or "3",
     * any other value may pick everyone (the same rule as the screen's row taps).
     */
    private String type;

    public DeleteMemberAdapter(Context context, List<DelteMode.DataBean.ItemsBean> list, String type) {
        this.context = context;
        this.list = list;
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
        // The id is just the position, so an id moves to another member when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row. Inflating with the parent but without
        // attaching lets the list add the row itself while the layout params still come from the
        // parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
            holder = new ViewHolder();
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_member_check);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_member_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_member_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DelteMode.DataBean.ItemsBean bean = list.get(position);
        holder.tv_name.setText(bean.getMember_name());
        holder.tv_phone.setText(bean.getMember_mobile());
        // Set to visible on every bind, so the row shows the phone whatever the layout's default
        // is.
        holder.tv_phone.setVisibility(View.VISIBLE);
        Glide.with(context).load(bean.getMember_tx()).placeholder(R.drawable.defaultheadimage)
                .transform(new GlideRoundTransform(context, 20)).into(holder.iv_avatar);
        // Both branches set the check's visibility, so a recycled row never keeps the last
        // member's check state.
        if (canPick(bean)) {
            holder.iv_check.setVisibility(View.VISIBLE);
            holder.iv_check.setImageResource(bean.flag ? R.drawable.multiselectselected : R.drawable.checkboxisnotselected);
        } else {
            // INVISIBLE rather than GONE keeps the space, so names stay lined up with pickable
            // rows.
            holder.iv_check.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Example: type "2" with a member_type of "3" gives false, and type "0" gives true; a null
     * type matches neither string, so every member can be picked.
     */
    private boolean canPick(DelteMode.DataBean.ItemsBean bean) {
        if ("1".equals(type)) {
            return false;
        }
        if ("2".equals(type)) {
            return !"2".equals(bean.getMember_type()) && !"3".equals(bean.getMember_type());
        }
        return true;
    }

    class ViewHolder {
        ImageView iv_check, iv_avatar;
        TextView tv_name, tv_phone;
    }
}
