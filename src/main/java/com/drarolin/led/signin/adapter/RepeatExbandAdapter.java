/*
 * Feeds an ExpandableListView with sign-in records grouped by shop. Each group is an ItemBean
 * whose shop name heads the group, and its children come from getItems(). Child rows show the
 * record's address, shop name, time and member name, and load the member's avatar through Glide
 * into a circular drawable. Views are recycled through holders kept in the view tag, and every
 * lookup indexes the list given to the constructor.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarolin.led.R;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Repeat_Shop;

import java.util.ArrayList;
import java.util.List;

public class RepeatExbandAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The constructor overwrites this with the caller's list, kept by reference.
     */
    private List<Repeat_Shop.DataBean.ItemBean> list = new ArrayList<>();

    public RepeatExbandAdapter(Context context, List<Repeat_Shop.DataBean.ItemBean> list) {
        this.list = list;
        // getChildView passes this context to Glide.with, so the avatar loads are scoped to it.
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // Inflated with attachToRoot false so the parent's layout params apply while the list
            // view does the attaching; the holder in the tag lets recycled views skip
            // findViewById.
            convertView = LayoutInflater.from(MyApplication.context).inflate(R.layout.item_parent_people, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_ywz_nm);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(list.get(groupPosition).getShop_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        // Final so the anonymous Glide target can reach holder.imageView when the bitmap arrives
        // later.
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(MyApplication.context).inflate(R.layout.item_lv_sign, parent, false);
            holder = new ChildViewHolder();
            holder.tv_address = convertView.findViewById(R.id.tv_address);
            holder.tv_time = convertView.findViewById(R.id.tv_time_item);
            holder.tv_shopName = convertView.findViewById(R.id.tv_shopName);
            holder.tv_name = convertView.findViewById(R.id.tv_name_item);
            holder.tv_status = convertView.findViewById(R.id.tv_isLater);
            holder.imageView = convertView.findViewById(R.id.iv_lv_head);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.tv_address.setText(list.get(groupPosition).getItems().get(childPosition).getShop_address());
        holder.tv_shopName.setText(list.get(groupPosition).getItems().get(childPosition).getShop_name());
        holder.tv_time.setText(list.get(groupPosition).getItems().get(childPosition).getTm());
        holder.tv_name.setText(list.get(groupPosition).getItems().get(childPosition).getMember_name());
        // The badge in this layout is hidden on every child row of this adapter.
        holder.tv_status.setVisibility(View.GONE);
        // Appending "" makes the argument a String, and a null avatar becomes the text "null". The
        // placeholder shows until the load ends, and override asks Glide for a 260 by 260 bitmap.
        Glide.with(context).load(list.get(groupPosition).getItems().get(childPosition).getMember_avatar() + "").asBitmap()
                .placeholder(R.drawable.defaultheadimage)//占位图
                .override(260, 260)
                .into(new BitmapImageViewTarget(holder.imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // super shows the plain bitmap first; the lines below then swap in a
                        // circular drawable built from it, so the final image is the round avatar.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        TextView tvTitle;
    }

    private class ChildViewHolder {
        TextView tv_time, tv_address, tv_name, tv_shopName;
        ImageView imageView;
        TextView tv_status;
    }
}
