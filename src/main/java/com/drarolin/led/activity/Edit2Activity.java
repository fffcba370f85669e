/*
 * Lets the user sort work-panel functions between two lists and save the result to the server.
 * initData fetches the "function" endpoint. It turns member functions into pendingItems and system
 * functions into chosenItems, then inits and initm bind each list to its adapter. Tapping a row in
 * either adapter moves that item to the other list and rebuilds both adapters. The header save
 * button serializes pendingItems with Gson and posts it through initPost.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarolin.led.R;
import com.drarolin.led.adapter.EditAdapter;
import com.drarolin.led.adapter.EditSAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.Code;
import com.drarolin.led.mode.Edit;
import com.drarolin.led.mode.Edit_mode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.SwapListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Edit2Activity extends BaseActivity {
    private static final String TAG = "Edit2Activity";
    private SwapListView listView1, listView2;
    /**
     * Backs listView1 through EditAdapter; it is filled from member functions and is the only list
     * the save button sends.
     */
    private List<Edit_mode> pendingItems = new ArrayList<>();
    /**
     * Backs listView2 through EditSAdapter; it is filled from system functions, and a tapped item
     * moves back to pendingItems.
     */
    private List<Edit_mode> chosenItems = new ArrayList<>();

    private TextView tv_add, tv_no_add;
    private TextView tv_td;
    private EditAdapter adapter;
    private EditSAdapter adapter1;
    private ScrollView scrollView;
    /**
     * Raw entities from the GET response; initData appends to them and converts every entry into
     * an Edit_mode.
     */
    List<Edit.DataEntity.MemberFunctionEntity> memberFunctions = new ArrayList<>();
    List<Edit.DataEntity.SystemFunctionEntity> systemFunctions = new ArrayList<>();
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_edit2);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv = findViewById(R.id.tv_header);
        tv.setText(getString(R.string.my_work_tai));
        TextView tv_right = findViewById(R.id.tv_header_right);
        tv_right.setText(getString(R.string.save));
        tv_right.setTextColor(Color.parseColor("#ff8302"));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                // An empty pendingItems list is refused with a toast saying the work content can't
                // be empty, and nothing is posted.
                if(pendingItems.size()>0) {
                    try {
                        LogUtils.d(TAG, "onClick:aaaaaaaaaaa " + gson.toJson(pendingItems));
                        initPost(gson.toJson(pendingItems));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastMgr.builder.display("工作内容不能为空");
                }

            }
        });
        scrollView = findViewById(R.id.scrrll);
        // Runs after setContentView so the view lookups resolve against activity_edit2.
        init();
    }

    private void init() {

        listView1 = (SwapListView) findViewById(R.id.swap_1);

        listView2 = (SwapListView) findViewById(R.id.swap_2);
        listView1.setFocusable(true);
        listView2.setFocusable(false);
        tv_add = findViewById(R.id.tv_add);
        tv_no_add = findViewById(R.id.no_tv_add);
        tv_td = findViewById(R.id.tv_td);

    }

    /**
     * Posts the serialized list as function_content with the stored token, or an empty string if
     * none is stored. Only a status of "200" acts: every activity tracked by AppManager is
     * finished, then MainActivity opens with extra type 1.
     */
    private void initPost(String jsons) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(this, "token", "").toString());
        params.put("function_content", jsons);
        Log.d("cccccccccccccc", "initPost: " + jsons);
        BaseTask task = new BaseTask(this, "function", params, "post");
        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "onSuccess: " + result);
                Code code = JSONUtils.parseJSON(result, Code.class);
                if (code.getStatus().equals("200")) {
                    AppManager.finishAllActivity();
                    startActivity(new Intent(Edit2Activity.this, MainActivity.class).putExtra("type",1));
                }

            }

            @Override
            public void onFail() {

            }


        });

    }




    /**
     * Rebinds listView1 with a fresh EditAdapter over pendingItems and shows tv_add and tv_td only
     * while that list has items. A tap moves the item to the end of chosenItems. For example, with
     * pending [A,B] and chosen [C], tapping 0 gives pending [B] and chosen [C,A].
     */
    private void initm(){
        Log.d(TAG, "initn: " + pendingItems.size());
        if (pendingItems.size() > 0) {
            tv_add.setVisibility(View.VISIBLE);
            tv_td.setVisibility(View.VISIBLE);
        } else {
            tv_add.setVisibility(View.GONE);
            tv_td.setVisibility(View.GONE);
        }
        adapter = new EditAdapter(pendingItems, Edit2Activity.this);
        listView1.setAdapter(adapter);
        adapter.setOnItemClickLitener(new EditAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // The item is read before remove(position), because removing shifts every later
                // item down one index.
                Edit_mode model = pendingItems.get(position);
                chosenItems.add(model);
                pendingItems.remove(position);

                initm();
                inits();
                // These notify calls reach the adapters just built by initm and inits, since those
                // calls reassign the adapter fields.
                adapter.notifyDataSetChanged();
                adapter1.notifyDataSetChanged();

            }
        });
    }

    /**
     * Rebinds listView2 with a fresh EditSAdapter over chosenItems and shows tv_no_add only while
     * that list is non-empty.
     */
    private void inits(){
        Log.d(TAG, "inits: " + chosenItems.size());
        if (chosenItems.size() > 0) {
            tv_no_add.setVisibility(View.VISIBLE);
        } else {

            tv_no_add.setVisibility(View.GONE);
        }
        // 用于右边ListView,设置为默认适配器
        adapter1 = new EditSAdapter(chosenItems, Edit2Activity.this);
        listView2.setAdapter(adapter1);
        adapter1.setOnItemClickLitener(new EditSAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                Edit_mode model = chosenItems.get(position);
                chosenItems.remove(position);// 将删除的元素加入到左边数组
                // Appended at the end of pendingItems, so it is included in the next save.
                pendingItems.add(model);
                initm();
                inits();
                adapter.notifyDataSetChanged();
                adapter1.notifyDataSetChanged();
            }
        });
        // 右边ListView单击事件
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }

        });

    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(this, "token", "").toString());

        BaseTask task = new BaseTask(this, "function", params, "get");

        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("ccccccccccc", "onSuccess: " + result);
                Edit edit = JSONUtils.parseJSON(result, Edit.class);
                if(edit.getData().getMember_function()!=null) {
                    memberFunctions.addAll(edit.getData().getMember_function());
                    for (int i = 0; i < memberFunctions.size(); i++) {
                        Edit_mode model = new Edit_mode();
                        model.setId(memberFunctions.get(i).getId());
                        model.setImage_url(memberFunctions.get(i).getImage_url());
                        model.setName(memberFunctions.get(i).getName());
                        model.setTarget(memberFunctions.get(i).getTarget());
                        model.setLink_url(memberFunctions.get(i).getLink_url());
                        Log.d("cccccccccc", "onSuccess: " + memberFunctions.get(i).getName());
                        pendingItems.add(model);
                    }
                }

                if(edit.getData().getSystem_function()!=null){
                    systemFunctions.addAll(edit.getData().getSystem_function());
                    for (int i = 0; i < systemFunctions.size(); i++) {
                        Edit_mode model = new Edit_mode();
                        model.setId(systemFunctions.get(i).getId());
                        model.setImage_url(systemFunctions.get(i).getImage_url());
                        model.setName(systemFunctions.get(i).getName());
                        model.setTarget(systemFunctions.get(i).getTarget());
                        model.setLink_url(systemFunctions.get(i).getLink_url());
                        chosenItems.add(model);
                    }
                }
                // Both adapters are created here for the first time. Each tap handler then
                // recreates both before calling notifyDataSetChanged.
                inits();
                initm();

            }

            @Override
            public void onFail() {

            }


        });
    }

}
