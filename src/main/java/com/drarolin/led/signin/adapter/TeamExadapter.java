/*
 * Feeds an ExpandableListView with teams grouped under headings. Each ItemsBean is a group titled
 * with its team count, and its getTeam() list supplies the children, each shown as a team name
 * with a member count. No constructor takes data, so the adapter shows nothing until setList
 * supplies a list. setList then notifies the view, and every count and row reads from that list.
 */
package com.drarolin.led.signin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.TeamManger;

import java.util.ArrayList;
import java.util.List;

public class TeamExadapter extends BaseExpandableListAdapter {

    /**
     * Starts empty, so getGroupCount returns 0 until setList is called.
     */
    private List<TeamManger.DataBean.ItemsBean> list = new ArrayList<>();

    @Override
    public int getGroupCount() {//获取分组个数
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {//获取分组下指定组下子项的个数
        // Children are the group's teams, so getChild returns one entry of getTeam().
        return list.get(groupPosition).getTeam().size();
    }

    @Override
    public Object getGroup(int groupPosition) {//获取分组中指定组的数据
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {//获取分组中指定组下的指定子项数据的
        return list.get(groupPosition).getTeam().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {//获取分组的id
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
            convertView = LayoutInflater.from(MyApplication.context).inflate(R.layout.adapter_parent_group, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_ywz_nm);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A title "A" with team number 3 gives "A( 3支)".
        holder.tvTitle.setText(list.get(groupPosition).getTitle() + "( " + list.get(groupPosition).getTeam_number() + "支)");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, final ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(MyApplication.context).inflate(R.layout.adapter_chilld_group, parent, false);
            holder = new ChildViewHolder();
            holder.tvContent = convertView.findViewById(R.id.tv_ywz_content);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // A team "B" with 4 members shows "B ( 4人 )".
        holder.tvContent.setText(list.get(groupPosition).getTeam().get(childPosition).getTeam_name() +
                " ( " + list.get(groupPosition).getTeam().get(childPosition).getTeam_member_number() + "人 )");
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
        TextView tvContent;
    }

    /**
     * Keeps the reference rather than copying it, then calls notifyDataSetChanged so the list view
     * re-reads the counts and rebuilds the visible rows from the new data.
     */
    public void setList(List<TeamManger.DataBean.ItemsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
