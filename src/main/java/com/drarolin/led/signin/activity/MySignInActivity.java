/*
 * Shows one member's sign-in records for a chosen month as an expandable list grouped by time,
 * loaded a page at a time from "sign/single-sign-view". onCreate runs finvView, which sets
 * create_at to the current month, and then getData fetches page 1. Pulling up increments page and
 * fetches again, appending to the shared list and merging groups whose time is equal. Picking a
 * month in the time picker clears the list, resets page to 1 and reloads. Tapping a child record
 * opens SignInDetailActivity with that record's id and member_id, and each response also refreshes
 * the header's team, name, monthly count and round avatar.
 */
package com.drarolin.led.signin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.MySignin;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.MySignInAdapter;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PullLable_Utils;
import com.drarolin.led.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySignInActivity extends BaseActivity {
    private TimePickerView pvTime;
    private PullToRefreshExpandableListView listView;
    /**
     * This same list instance is handed to the adapter, so every change must be followed by
     * notifyDataSetChanged; pages accumulate here until a month change clears it.
     */
    private List<MySignin.DataBeanX.DataBean> list = new ArrayList<>();
    private MySignInAdapter adapter;
    private TextView tv_date, tv_team, tv_name_item,tv_team_sign_number,tv_noSign;
    private ImageView iv_lv_head;
    /**
     * Month key sent to the server as year, dash, two-digit month, for example a month of 3 is
     * sent as "-03" after the year.
     */
    private String create_at;
    private LinearLayout ll_nodata;

    /**
     * 1-based page number; raised before each pull-up request and lowered again in onFail.
     */
    int page = 1;

    /**
     * Binds header, summary and list views, installs the adapter and listeners, and seeds the date
     * label and create_at with the current month; must run before getData, which reads listView
     * and create_at.
     */
    private void finvView() {
        ImageView imageView = findViewById(R.id.iv_header_back);
        TextView tv_title = findViewById(R.id.tv_header);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);
        tv_title.setText("个人签到");

        ll_nodata = findViewById(R.id.ll_nodata);
        tv_noSign=findViewById(R.id.tv_noSign);
        // The empty-state view starts hidden and is shown only when a response leaves the list
        // empty.
        ll_nodata.setVisibility(View.GONE);
        tv_noSign.setText("本月还没有签到数据");

        findViewById(R.id.rel_time_select).setOnClickListener(this);
        tv_team = findViewById(R.id.tv_team);
        tv_date = findViewById(R.id.tv_date);
        tv_name_item = findViewById(R.id.tv_name_item);
        tv_team_sign_number = findViewById(R.id.tv_team_sign_number);
        iv_lv_head = findViewById(R.id.iv_lv_head);

        listView = findViewById(R.id.lv_mySignIn);
        PullLable_Utils.setPullToRefreshLable(listView);
        adapter = new MySignInAdapter(this, list);
        listView.getRefreshableView().setAdapter(adapter);
        // No group arrow is drawn because groups are always expanded by code rather than by the
        // user.
        listView.getRefreshableView().setGroupIndicator(null);

        // Returning true consumes group taps, so the user can never collapse or expand a group.
        listView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                view.setClickable(true);
                return true;
            }
        });
        listView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // The group position i and child position i1 index straight into list and its
                // items, which relies on the adapter showing list in the same order.
                startActivity(new Intent(MySignInActivity.this, SignInDetailActivity.class).putExtra("id"
                        , list.get(i).getItems().get(i1).getId())
                        .putExtra("member_id", list.get(i).getItems().get(i1).getMember_id()));

                return true;
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Page is raised before the request so getData sends the next page; onFail undoes
                // this if the request fails.
                page++;
                getData();
            }
        });

        // Calendar.MONTH is zero-based, so 1 is added and values below 10 get a leading zero, for
        // example MONTH 2 becomes "03".
        Calendar cd = Calendar.getInstance();
        int year = cd.get(Calendar.YEAR);
        String month;
        if ((cd.get(Calendar.MONTH)+1)<10){
            month="0"+(cd.get(Calendar.MONTH)+1);
        }else {
            month=(cd.get(Calendar.MONTH)+1)+"";
        }
        tv_date.setText(year + "年" + month + "月");
        create_at = year + "-" + month;
    }

    /**
     * Sends the stored token, the member id from the launching intent's "id" extra, create_at and
     * page as a GET request, then appends, merges and displays the result.
     */
    private void getData() {
        final Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        map.put("member_id", getIntent().getStringExtra("id"));
        map.put("create_at", create_at);
        map.put("page", String.valueOf(page));
        new BaseTask(MySignInActivity.this, "sign/single-sign-view", map, "get").handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("aaaaaaa", "onSucces添加好友 " + response);
                LogUtils.d("aaaaaaa", getIntent().getStringExtra("id"));
                // Re-enabled on every success so more pages can be pulled; set to DISABLED below
                // once a page returns no data.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                MySignin mySignin = JSONUtils.parseJSON(response, MySignin.class);
                if (mySignin.getData() != null) {

                    if (mySignin.getData().getData() != null) {
                        // New rows are appended after earlier pages, so the merge below can join a
                        // group from this page with one from an earlier page.
                        list.addAll(mySignin.getData().getData());

                        // Merge groups that share the same time into the earlier one
                        List<MySignin.DataBeanX.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
                        // Compares each pair i < j by getTime; on a match, group i gets a new item
                        // list holding i's items followed by j's, and j is removed. j counts down,
                        // so removing it only shifts entries already checked for this i. Example:
                        // times [A, B, A] give i=0, j=2 a match; group 0 gets both sets of items
                        // and the list becomes [A, B].
                        for (int i = 0; i < list.size() - 1; i++) {
                            for (int j = list.size() - 1; j > i; j--) {
                                if (list.get(j).getTime().equals(list.get(i).getTime())) {
                                    // A fresh list per match keeps one merged result from being
                                    // shared between groups.
                                    itemsBeanList = new ArrayList<>();
                                    for (int i1 = 0; i1 < list.get(i).getItems().size(); i1++) {
                                        // Each item is rebuilt field by field as a new ItemsBean
                                        // instead of reusing the original object.
                                        MySignin.DataBeanX.DataBean.ItemsBean itemsBean = new MySignin.DataBeanX.DataBean.ItemsBean();
                                        itemsBean.setCreate_at(list.get(i).getItems().get(i1).getCreate_at());
                                        itemsBean.setEvaluate(list.get(i).getItems().get(i1).getEvaluate());
                                        itemsBean.setFirst_sign(list.get(i).getItems().get(i1).getFirst_sign());
                                        itemsBean.setId(list.get(i).getItems().get(i1).getId());
                                        itemsBean.setLate_sign(list.get(i).getItems().get(i1).getLate_sign());
                                        itemsBean.setMember_avatar(list.get(i).getItems().get(i1).getMember_avatar());
                                        itemsBean.setMember_id(list.get(i).getItems().get(i1).getMember_id());
                                        itemsBean.setShop_address(list.get(i).getItems().get(i1).getShop_address());
                                        itemsBean.setShop_name(list.get(i).getItems().get(i1).getShop_name());
                                        itemsBean.setTeam_type(list.get(i).getItems().get(i1).getTeam_type());
                                        itemsBean.setRq(list.get(i).getItems().get(i1).getRq());
                                        itemsBean.setTm(list.get(i).getItems().get(i1).getTm());


                                        itemsBeanList.add(itemsBean);

                                    }
                                    for (int i1 = 0; i1 < list.get(j).getItems().size(); i1++) {
                                        MySignin.DataBeanX.DataBean.ItemsBean itemsBean = new MySignin.DataBeanX.DataBean.ItemsBean();
                                        itemsBean.setCreate_at(list.get(j).getItems().get(i1).getCreate_at());
                                        itemsBean.setEvaluate(list.get(j).getItems().get(i1).getEvaluate());
                                        itemsBean.setFirst_sign(list.get(j).getItems().get(i1).getFirst_sign());
                                        itemsBean.setId(list.get(j).getItems().get(i1).getId());
                                        itemsBean.setLate_sign(list.get(j).getItems().get(i1).getLate_sign());
                                        itemsBean.setMember_avatar(list.get(j).getItems().get(i1).getMember_avatar());
                                        itemsBean.setMember_id(list.get(j).getItems().get(i1).getMember_id());
                                        itemsBean.setShop_address(list.get(j).getItems().get(i1).getShop_address());
                                        itemsBean.setShop_name(list.get(j).getItems().get(i1).getShop_name());
                                        itemsBean.setTeam_type(list.get(j).getItems().get(i1).getTeam_type());
                                        itemsBean.setRq(list.get(j).getItems().get(i1).getRq());
                                        itemsBean.setTm(list.get(j).getItems().get(i1).getTm());

                                        itemsBeanList.add(itemsBean);
                                    }
                                    list.get(i).setItems(itemsBeanList);
                                    list.remove(j);

                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Every group is expanded after each load because group taps are consumed
                        // and cannot expand them.
                        for (int k = 0; k < adapter.getGroupCount(); k++) {
                            listView.getRefreshableView().expandGroup(k);
                        }
                        ll_nodata.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        // The empty view appears only when no page has produced rows; if earlier
                        // pages exist they stay visible and only further pulling is turned off.
                        if (list.size()==0){
                            ll_nodata.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    listView.onRefreshComplete();

                    // Header fields are overwritten from every page's response, not only the
                    // first.
                    tv_team.setText(mySignin.getData().getTeam_name());
                    tv_name_item.setText(mySignin.getData().getMember_name());
                    tv_team_sign_number.setText("本月已签到" + mySignin.getData().getTotal_num() + "次");
                    // Loads the avatar as a bitmap scaled to 260 by 260, showing the default head
                    // image until it arrives.
                    Glide.with(MySignInActivity.this).load("" + mySignin.getData().getAvatar())
                            .asBitmap().placeholder(R.drawable.defaultheadimage).override(260, 260).into(new BitmapImageViewTarget(iv_lv_head) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            iv_lv_head.setImageDrawable(circularBitmapDrawable);
                        }
                    });


                }

            }

            @Override
            public void onFail() {
                // Rolls back the pull-up increment so the next pull asks for the same page again;
                // page is never taken below 1.
                if (page > 1) {
                    page--;
                }
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sign_in);
        // finvView comes first because getData reads create_at and updates listView.
        finvView();
        getData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;

            case R.id.rel_time_select:
                initTimePicker();
                break;
        }
    }

    /**
     * Builds and shows a new year-and-month picker on each tap; the selectable range ends at
     * yesterday, which is also the preselected value.
     */
    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // Going back one day on the 1st gives day 0, which a lenient Calendar rolls over to the
        // last day of the previous month.
        selectedDate.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH) - 1);

        Calendar startDate = Calendar.getInstance();
        startDate.set(2018, 9, 10);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2021, 11, 28);
        //时间选择器
        TimePickerView.Builder builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String y = new SimpleDateFormat("yyyy").format(date);
                String m = new SimpleDateFormat("MM").format(date);
                String d = new SimpleDateFormat("dd").format(date);
                String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

                tv_date.setText(y + "年" + m + "月");
                create_at = y + "-" + m;
                // The old month's rows are cleared before fetching so the merge never joins groups
                // from two different months.
                list.clear();
                page=1;
                getData();
            }
        });
        //年月日时分的显示与否
        builder.setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(false)
                .setDate(selectedDate)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#ea9061"))
                .setRangDate(startDate, selectedDate)//设置可以选择的时间
                .setLabel("", "", "", "", "", "")
                .build();
        pvTime = new TimePickerView(builder);
        pvTime.show();

    }
}
