/*
 * Lists sign-in teams in an expandable list of groups, loaded from "sign/team" every time the
 * activity starts. getData replaces the shared list, hands it to TeamExadapter, expands each
 * group, chooses between the list and an empty-state layout, and shows the create-team button only
 * for member_type "3". Group taps are consumed so groups cannot collapse, and child taps open
 * TeamDetailActivity with that team's id. title must run before any response arrives, because the
 * callback uses iv_right.
 */
package com.drarolin.led.signin.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.TeamManger;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.TeamExadapter;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamManageActivity extends BaseActivity {
    private static final String TAG = "TeamManageActivity";
    /**
     * The child click listener indexes this list by group and child position, so it must hold the
     * same data the adapter shows.
     */
    private List<TeamManger.DataBean.ItemsBean> list = new ArrayList<>();
    private TeamExadapter teamExadapter;
    private ExpandableListView listView;
    private LinearLayout ex_linear,linear_no;
    private ImageView iv_right;

    private void find() {
        linear_no= (LinearLayout) findViewById(R.id.no_team);
        ex_linear = (LinearLayout) findViewById(R.id.ex_linear);
        listView = (ExpandableListView) findViewById(R.id.team_exlistView);
        teamExadapter = new TeamExadapter();
        // Groups are always expanded and cannot collapse, so no expand indicator is drawn.
        listView.setGroupIndicator(null);

        listView.setAdapter(teamExadapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                view.setClickable(true);

                // Returning true consumes the group click, which keeps the group from collapsing.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Takes the team at child position i1 of group i and passes its id to the detail
                // screen.
                startActivity(new Intent(TeamManageActivity.this, TeamDetailActivity.class)
                        .putExtra("id", list.get(i).getTeam().get(i1).getId()));


                return true;
            }
        });
    }

    private void getData() {
        Map<String, String> hashMap = new HashMap<>();
        String token = SPUtils.get(MyApplication.context, "token", "").toString();
        hashMap.put("token", token);


        BaseTask baseTask = new BaseTask(this, "sign/team", hashMap, "get","no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d(TAG, "onSuccess业务和维护团队列表展示: " + s);
                TeamManger teamManger = JSONUtils.parseJSON(s, TeamManger.class);
                // When items is null, nothing on screen changes.
                if (teamManger.getData().getItems() != null) {
                    try {
                        list.clear();
                        list.addAll(teamManger.getData().getItems());
                        teamExadapter.setList(list);
                        // Each group is expanded after the adapter gets the new list.
                        for (int o = 0; o < teamExadapter.getGroupCount(); o++) {
                            listView.expandGroup(o);
                        }
                        try{
                            // The empty view appears only when each of the first two groups that
                            // exist reports team_number "0".
                            List<TeamManger.DataBean.ItemsBean> items = teamManger.getData().getItems();
                            // For example, groups with team_number "0" and "3" fail the second
                            // test, so the list stays visible; a single group with "0" shows the
                            // empty view.
                            if((items.size() < 2 || items.get(1).getTeam_number().equals("0"))&&(items.isEmpty() || items.get(0).getTeam_number().equals("0"))){
                                ex_linear.setVisibility(View.GONE);
                                linear_no.setVisibility(View.VISIBLE);
                            }else{
                                ex_linear.setVisibility(View.VISIBLE);
                                linear_no.setVisibility(View.GONE);
                            }
                            // Only "3" reveals the create button; any value not listed leaves it
                            // hidden, as title set it.
                            switch (teamManger.getData().getMember_type()){
                                case "0":
                                    iv_right.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    iv_right.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    iv_right.setVisibility(View.GONE);
                                    break;
                                case "3":
                                    iv_right.setVisibility(View.VISIBLE);
                                    break;

                            }

                        }catch (Exception e){
                            Log.d(TAG, "onSuccess: "+e.getMessage());
                        }

                    } catch (Exception e) {
                        Log.d(TAG, "onSuccess: " + e.getMessage());
                    }

                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void title() {
        ImageView header = (ImageView) findViewById(R.id.iv_header_back);
        iv_right = (ImageView) findViewById(R.id.iv_right_header);
        TextView textView = (TextView) findViewById(R.id.tv_header);
        header.setVisibility(View.VISIBLE);
        // The create button stays hidden until a response shows member_type "3".
        iv_right.setVisibility(View.GONE);
        header.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.drawable.team_admin_establish);
        textView.setText("团队管理");
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_team_manage);
        title();
        find();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.iv_right_header:
                // After creation returns, onStart reloads the list.
                startActivity(new Intent(TeamManageActivity.this, CreatTeamActivity.class));
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        getData();
    }
}
