/*
 * Shows a full-screen drop-down with a year list and a month list, and reports the chosen pair as
 * one string. The constructor builds everything through initData, and showAsDropDown only anchors
 * the prepared popup under layout_id. Clicking a year swaps in that year's months and moves the
 * year highlight. Clicking a month closes the popup and sends a message through ClassEventDate.
 * Year clicks set both position_time and item_year, and the month click reads them. A month click
 * with no year click uses the year index passed to the constructor, or 0.
 */
package com.drarolin.led.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.TimePopupWindowAdapter;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.ManageScreenMode.DataBean.DateListBean;
import com.drarolin.led.utils.ClassEventDate;
import com.drarolin.led.view.Pop;

import java.util.List;

public class DateDialog {
    private TimePopupWindowAdapter yearAdapter;
    private TimePopupWindowAdapter mounthAdapter;
    private Pop popupWindow_status;
    private Pop popupWindow_time;
    private Pop popupWindow;
    private View layout_id;
    private Context context;
    /**
     * Index of the year whose months are on show; it starts at 0, and the month click reads it to
     * pick the year text and the month list.
     */
    private int position_time = 0;

    private List<String> list_year;
    private List<DateListBean> list_mounth;
    private int item_mounth;
    private int item_year;

    /**
     * item_year and item_mounth are list indexes to preselect; an item_year of -1 means no
     * preselection, which shows the first year's months with nothing highlighted. list_mounth is
     * read by the same index as list_year, so entry i must hold the months of year i.
     */
    public DateDialog(Context context, List<String> list_year, List<DateListBean> list_mounth, int item_year, int item_mounth, View layout_id) {
        this.context = context;
        this.list_mounth = list_mounth;
        this.list_year = list_year;
        this.item_mounth = item_mounth;
        this.item_year = item_year;
        this.layout_id = layout_id;
        initData();
    }

    private void initData() {
        View contentView_time = LayoutInflater.from(context).inflate(R.layout.layout_popup_time, null);
        popupWindow_time = new Pop(contentView_time, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ListView lv_popup_time_year = (ListView) contentView_time.findViewById(R.id.lv_popup_time_year);
        ListView lv_popup_time_mounth = (ListView) contentView_time.findViewById(R.id.lv_popup_time_mounth);

        yearAdapter = new TimePopupWindowAdapter(list_year, context, 1);
        if (item_year!=-1){
            yearAdapter.setSelectItem(item_year);
            position_time = item_year;
        }
        lv_popup_time_year.setAdapter(yearAdapter);
        //初始化月列表
        if (list_mounth.size() > 0) {
            if (item_year!=-1){
                mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(item_year).getMonth(), context, 2);
                mounthAdapter.setSelectItem(item_mounth);
            }else {
                mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(0).getMonth(), context, 2);
            }
            lv_popup_time_mounth.setAdapter(mounthAdapter);
        }

        //月点击事件
        lv_popup_time_mounth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow_time.dismiss();
                // With no preselected year, the message reports year index 0, the row that
                // position_time still points to.
                if(item_year==-1){
                    item_year = 0;
                }
                item_mounth = position;
                //更改tablayout的值
                ClassEventDate.setMessage(list_year.get(position_time).toString() + "-" + list_mounth.get(position_time).getMonth().get(position).toString() + "/" + item_year + "/" + item_mounth);
            }
        });
        //年点击事件
        lv_popup_time_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position_time = position;
                item_year = position;
                //点击年时刷新月适配器
                mounthAdapter = new TimePopupWindowAdapter(list_mounth.get(position).getMonth(), MyApplication.context, 2);
                lv_popup_time_mounth.setAdapter(mounthAdapter);
                mounthAdapter.notifyDataSetChanged();
                yearAdapter.setSelectItem(position);
                yearAdapter.notifyDataSetChanged();
            }
        });
        popupWindow_time.setOutsideTouchable(false);//点击外部不可取消该popupWindow
        popupWindow_time.setFocusable(false);//设置焦点不抢占，即点击外部，事件穿透
        // Transparent background drawable, so only the inflated layout shows over the anchor's
        // screen area.
        popupWindow_time.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

    }

    public void showAsDropDown() {
        popupWindow_time.showAsDropDown(layout_id);
    }
}
