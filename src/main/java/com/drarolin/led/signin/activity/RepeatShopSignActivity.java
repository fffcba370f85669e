/*
 * Shows a read-only, two-level list of sign-in records for one team and date, with header values
 * taken from the launching intent. onCreate runs title() before getData(), so the list view and
 * adapter exist before the request callback uses them. title() wires the list over the shared list
 * field, and getData() fills that list from the "sign/repeat-shops" response, then expands every
 * group. Tapping a child row opens SignInDetailActivity for that record.
 */
package com.drarolin.led.signin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Repeat_Shop;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.RepeatExbandAdapter;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *签到管理--》重复店铺签到
 */
public class RepeatShopSignActivity extends BaseActivity {
    private static final String TAG = "RepeatShopSignActivity";
    private ExpandableListView listView;
    /**
     * Group rows, filled only by getData()'s callback and also read by the child-click handler to
     * find the tapped record.
     */
    private List<Repeat_Shop.DataBean.ItemBean> list=new ArrayList<>();
    private RepeatExbandAdapter adapter;

    /**
     * Sends the stored token plus the team_id and create_at extras, so the launching intent must
     * supply both.
     */
    private void getData() {
        Map<String,String>map=new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context,"token","").toString());
        map.put("team_id",getIntent().getStringExtra("team_id"));
        map.put("create_at",getIntent().getStringExtra("create_at"));
        new BaseTask(this,"sign/repeat-shops",map,"get","").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("aaaaaaa","onSucces"+"重复店铺"+response);
                Repeat_Shop rpd=JSONUtils.parseJSON(response,Repeat_Shop.class);
                // When the response has no item list, the list stays as it was and nothing is
                // expanded.
                if (rpd.getData().getItem()!=null) {

                    list.addAll(rpd.getData().getItem());
                    adapter.notifyDataSetChanged();
                    // Expands each group after the data arrives, and the group-click handler stops
                    // them from collapsing, so every child stays visible.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        listView.expandGroup(i);
                    }

                }
            }

            // A failed request is ignored, so the screen keeps an empty list.
            @Override
            public void onFail() {

            }
        });
    }
    /**
     * Binds the header to the people_num, time and team extras and sets up the expandable list
     * over the shared list field.
     */
    private void title(){
        ImageView imageView=findViewById(R.id.iv_header_back);
        TextView textView=findViewById(R.id.tv_header);
        TextView tv_date=findViewById(R.id.tv_date);
        TextView tv_team=findViewById(R.id.tv_team);
        TextView tv_Number=findViewById(R.id.tv_Number);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);
        textView.setText("重复店铺数");
        tv_Number.setText(getIntent().getStringExtra("people_num"));
        tv_date.setText(getIntent().getStringExtra("time"));
        tv_team.setText(getIntent().getStringExtra("team"));
        listView = (ExpandableListView) findViewById(R.id.expandListView);
        adapter = new RepeatExbandAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null); // 隐藏组
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() { // 点击组执行

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                v.setClickable(true);
                // Consuming the group click keeps groups at the state getData() set, which is
                // always expanded.
                return true; // return true, 点击组不会展开
            }
        });
        // The child is found by group position, then child position, in the same list the adapter
        // shows, and its id and member_id go to the detail screen.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
//拿取值
                startActivity(new Intent(RepeatShopSignActivity.this,SignInDetailActivity.class)
                                .putExtra("id",list.get(groupPosition).getItems().get(childPosition).getId())
                        .putExtra("member_id",list.get(groupPosition).getItems().get(childPosition).getMember_id())
                );
                // Returning true marks the child click as handled.
                return true;
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the header back icon is handled here and closes the screen.
        switch (view.getId()){
            case R.id.iv_header_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_shop_sign);
        title();
        getData();
    }
}
