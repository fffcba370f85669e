/*
 * Shows the members signed in for a team on a given date as an expandable grouped list. initView
 * first builds the header and the list in title(), then getTeaMemPeople loads data from
 * "sign/get-view" using the team_id, create_at and member_type extras. Results are appended to the
 * list the adapter was built with, and every group is then expanded. Group clicks are consumed, so
 * expanded groups stay open.
 */
package com.drarolin.led.signin.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Group_Member;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.GroupExbandAdapter;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignPeopleNumberActivity extends BaseActivity {

    private TextView tv_name, tv_number_no;
    private ExpandableListView listView;
    /**
     * Group data given to GroupExbandAdapter in title(); the shown code fills it only in the
     * getTeaMemPeople callback.
     */
    List<Group_Member.DataBean> list = new ArrayList<>();
    private GroupExbandAdapter exbandAdapter;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_sign_people_number);
        // title() must run first, because the response callback uses exbandAdapter and listView,
        // which title() creates.
        title();
        getTeaMemPeople();
    }

    //获取签到的人数
    private void getTeaMemPeople() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        params.put("team_id", getIntent().getStringExtra("team_id"));
        params.put("create_at", getIntent().getStringExtra("create_at"));
        params.put("member_type", getIntent().getStringExtra("member_type"));
        new BaseTask(this, "sign/get-view", params, "get", "")
                .handleResponse1(new ResponseListener() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        LogUtils.d("aaaaaaa", "onSucces添加好友维护 " + responseInfo);
                        Group_Member data = JSONUtils.parseJSON(responseInfo, Group_Member.class);
                        // A null data field leaves the list as it was; otherwise the entries are
                        // appended to the existing list.
                        if (data.getData() != null) {
                            list.addAll(data.getData());
                            exbandAdapter.notifyDataSetChanged();
                            // Expand each group after the adapter reports the new count, so
                            // members show without tapping.
                            for (int i = 0; i < exbandAdapter.getGroupCount(); i++) {
                                listView.expandGroup(i);
                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    private void title() {
        ImageView ivBack = findViewById(R.id.iv_header_back);
        TextView tvHeader = findViewById(R.id.tv_header);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvHeader.setText(getIntent().getStringExtra("name"));
        tv_name = findViewById(R.id.tv_sing_number);
        tv_number_no = findViewById(R.id.tv_sing_number_No);
        tv_name.setText(getIntent().getStringExtra("name"));
        // Header texts come straight from intent extras; the count shown is the people_num extra,
        // not the size of the loaded list.
        tv_number_no.setText(getIntent().getStringExtra("people_num"));
        TextView tv_date = findViewById(R.id.tv_date);
        TextView tv_team = findViewById(R.id.tv_team);
        tv_date.setText(getIntent().getStringExtra("time"));
        tv_team.setText(getIntent().getStringExtra("team"));
        listView = findViewById(R.id.expandListView);
        exbandAdapter = new GroupExbandAdapter(SignPeopleNumberActivity.this, list);
        listView.setAdapter(exbandAdapter);
        // Hide the default expand arrow, since groups are kept open.
        listView.setGroupIndicator(null);
        //设置一级item点击的时候不显示二级
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                v.setClickable(true);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back arrow in the header closes this screen.
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }
    }
}
