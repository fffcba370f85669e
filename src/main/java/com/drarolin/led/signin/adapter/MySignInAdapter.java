/*
 * Feeds an ExpandableListView with sign-in records grouped by day. Each group is one DataBean from
 * the list passed to the constructor, and its children are the records from getItems(). The counts
 * and getters index straight into that one list, so it drives both the row counts and what
 * getGroupView and getChildView draw. Those two methods reuse recycled views through holders
 * stored in the view tag. Group headers turn the hyphenated time into a Chinese date, and child
 * rows show time, shop name, address and a status badge.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.MySignin;

import java.util.ArrayList;
import java.util.List;

public class MySignInAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "MySignInAdapter";
    private Context context;

    /**
     * The constructor overwrites this with the caller's list by reference, so changes the caller
     * makes to that list are what the counts and rows read next.
     */
    private List<MySignin.DataBeanX.DataBean> list = new ArrayList<>();

    public MySignInAdapter(Context context, List<MySignin.DataBeanX.DataBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getGroupCount() {//获取分组个数
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {//获取分组下指定组下子项的个数

        // The child count is the size of that day's item list, so a day with an empty list shows a
        // header with nothing under it.
        return list.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {//获取分组中指定组的数据

        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {//获取分组中指定组下的指定子项数据的

        return list.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {//获取分组的id

        // Ids are plain positions; child ids below are only the child position, so children in
        // different groups share ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {//获取分组下指定组下子项id的方法

        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // Inflated with the application context and the parent with attachToRoot false, so the
            // parent's layout params apply but the list view attaches the row itself. The holder
            // goes in the tag so a recycled view skips findViewById.
            convertView = LayoutInflater.from(MyApplication.context).inflate(R.layout.item_mysign_parent, parent, false);

            holder = new GroupViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Only the first two hyphens are replaced: a time shaped Y-M-D becomes Y年M-D, then Y年M月D,
        // and appending 日 gives Y年M月D日. A time with no hyphens only gains 日 at the end.
        String str = list.get(groupPosition).getTime().replaceFirst("-", "年");
        String str2 = str.replaceFirst("-", "月");
        String dateStr = str2 + "日";
        holder.tvTitle.setText(dateStr);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(MyApplication.context).inflate(R.layout.item_mysingin_child, parent, false);
            holder = new ChildViewHolder();
            holder.tvTime = convertView.findViewById(R.id.tv_lv_time);
            holder.tv_shopName = convertView.findViewById(R.id.tv_name_item);
            holder.tvAddress01 = convertView.findViewById(R.id.tv_adress01);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Every field is set on each call because a recycled convertView may still show another
        // record's values.
        String timeStr = list.get(groupPosition).getItems().get(childPosition).getTm();
        holder.tvTime.setText(timeStr);
        holder.tv_shopName.setText(list.get(groupPosition).getItems().get(childPosition).getShop_name());
        holder.tvAddress01.setText(list.get(groupPosition).getItems().get(childPosition).getShop_address());
        // Team type "2" rows show the review grade from getEvaluate(); all other rows use the
        // badge for late sign-in instead.
        if (list.get(groupPosition).getItems().get(childPosition).getTeam_type().equals("2")) {
            holder.tv_status.setVisibility(View.VISIBLE);
            //0未评价1好评2中评3差评
            switch (list.get(groupPosition).getItems().get(childPosition).getEvaluate()) {
                // An evaluate value outside "0" to "3" matches no case, so the badge keeps the
                // text, background and colour the recycled view last had.
                case "1":
                    holder.tv_status.setText("好评");
                    holder.tv_status.setBackgroundResource(R.drawable.tv_bg_item_good);
                    holder.tv_status.setTextColor(Color.parseColor("#ff7d09"));
                    break;
                case "2":
                    holder.tv_status.setText("中评");
                    holder.tv_status.setBackgroundResource(R.drawable.tv_bg_item_mid);
                    holder.tv_status.setTextColor(Color.parseColor("#ffbd83"));
                    break;
                case "3":
                    holder.tv_status.setText("差评");
                    holder.tv_status.setBackgroundResource(R.drawable.tv_bg_item_bad);
                    holder.tv_status.setTextColor(Color.parseColor("#cccccc"));
                    break;
                case "0":
                    holder.tv_status.setText("未评价");
                    // Background resource 0 removes any badge background left over from a recycled
                    // row.
                    holder.tv_status.setBackgroundResource(0);
                    holder.tv_status.setTextColor(Color.parseColor("#999999"));
                    break;
            }
        } else {
            // Late_sign "0" hides the badge; any other value shows 超时签到 (late sign-in) with its
            // own background.
            if (list.get(groupPosition).getItems().get(childPosition).getLate_sign().equals("0")) {
                holder.tv_status.setVisibility(View.GONE);
            } else {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("超时签到");
                holder.tv_status.setBackgroundResource(R.drawable.tv_bg_item_sign);
                holder.tv_status.setTextColor(Color.parseColor("#e66b63"));
            }
        }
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
        TextView tvTime;
        TextView tv_shopName, tvAddress01, tv_status;
    }
}
