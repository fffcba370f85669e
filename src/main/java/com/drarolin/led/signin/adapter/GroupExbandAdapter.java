/*
 * Fills an expandable list with titled groups of members, for display only. Groups are read from
 * the list by index, and each group's items become its children; a group whose items are null
 * counts as having none. Child rows reuse the member row layout but hide its check mark, and they
 * report themselves as not selectable, so the list does not treat a member as picked.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.mode.Group_Member;
import com.drarolin.led.utils.GlideRoundTransform;

import java.util.List;

/**
 * Groups are the titles of the sign-in count list; children are the members under each title
 * with their avatar and name.
 */
public class GroupExbandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Group_Member.DataBean> list;

    public GroupExbandAdapter(Context context, List<Group_Member.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null items give zero children, so a title with no members shows as an empty group and
        // does not throw.
        return list.get(groupPosition).getItems() == null ? 0 : list.get(groupPosition).getItems().size();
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
        // A child id is its index within its group, and a group id is its index in the list, so
        // children in different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are reused without a holder, so the title view is looked up on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_title, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_member_title)).setText(list.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
            holder = new ChildViewHolder();
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_member_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_member_name);
            // The check is hidden only once, when the row is inflated. Recycled child rows come
            // back through this method, so they keep it hidden, and GONE frees its space.
            convertView.findViewById(R.id.iv_member_check).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        Group_Member.DataBean.ItemsBean bean = list.get(groupPosition).getItems().get(childPosition);
        holder.tv_name.setText(bean.getMember_name());
        // Shows the default head image until the avatar loads, then rounds the avatar with
        // GlideRoundTransform using 20.
        Glide.with(context).load(bean.getMember_avatar()).placeholder(R.drawable.defaultheadimage)
                .transform(new GlideRoundTransform(context, 20)).into(holder.iv_avatar);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child clicks are not reported as selections for these display rows.
        return false;
    }

    private class ChildViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
    }
}
