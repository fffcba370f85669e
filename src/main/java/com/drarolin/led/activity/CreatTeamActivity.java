/*
 * Builds a team-creation form. It shows the leader's name and phone from "member/<munberid>",
 * collects a team name, a living area with address and optional company details, and posts them to
 * "team". initView registers the activity with EventBus so that userEventBus can receive
 * CreateTeamAddressMessageEvent posts. Those events fill the living area (id "1") or company area
 * (id "2") text and its area id. sureCreatTeam reads the leader name from list, so getData must
 * have succeeded first. On success it finishes InstalTeamActivity through AppManager, stores the
 * new team id, opens CreatTeamSuccessActivity and closes itself. onDestroy unregisters from
 * EventBus.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.CreateTeamAdressDialog;
import com.drarolin.led.dialog.MessageDialog;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Jpush;
import com.drarolin.led.mode.MyFragmentMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.ClassEventHome;
import com.drarolin.led.utils.CreateTeamAddressMessageEvent;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreatTeamActivity extends BaseActivity {
    private static final String TAG = "CreatTeamActivity";
    private TextView tv_name_leader;
    private TextView tv_phone;
    private TextView tv_nowAddress;
    private TextView tv_companyAddress;
    private EditText et_teamName;
    private EditText et_addressDetail;
    private EditText et_addressDetail_company;
    private EditText et_companyName;
    private RelativeLayout rl_selectPlace;
    private RelativeLayout rl_selectPlace_company;
    /**
     * Member records from getData; each successful fetch appends one, so it can hold duplicates,
     * but only index 0 is read.
     */
    private List<MyFragmentMode.DataBean> list=new ArrayList<MyFragmentMode.DataBean>();
    /**
     * Area ids stay empty until a matching address event arrives, and are sent as they are.
     */
    private String live_area_id="";
    private String company_area_id="";
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_creat_team);
        // Registration here is paired with the unregister in onDestroy, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        ImageView iv_header_back=(ImageView)findViewById(R.id.iv_header_back);
        TextView tv_header=(TextView)findViewById(R.id.tv_header);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(this);
        tv_header.setText("创建小组");
        findView();
        getData();
    }

    /**
     * 加载控件
     */
    private void findView() {
         tv_name_leader=findViewById(R.id.tv_name_leader);
        tv_phone=findViewById(R.id.tv_phone_creatTeam);
        tv_nowAddress=findViewById(R.id.tv_selectPlace_creatTeam);
        tv_companyAddress =findViewById(R.id.tv_selectPlace_company);
        et_teamName=findViewById(R.id.et_teamName);
        et_addressDetail=findViewById(R.id.et_addressDetail);
        et_addressDetail_company=findViewById(R.id.et_addressDetail_company);
        et_companyName=findViewById(R.id.et_companyName);
        rl_selectPlace=findViewById(R.id.rl_selectPlace);
        rl_selectPlace_company=findViewById(R.id.rl_selectPlace_company);
        rl_selectPlace.setOnClickListener(this);
        rl_selectPlace_company.setOnClickListener(this);
        findViewById(R.id.tv_creatTeam).setOnClickListener(this);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context,"token","").toString());
        // The member id comes from the preference key "munberid", which must match the key used
        // when it was saved.
        BaseTask baseTask = new BaseTask(this, "member/"+SPUtils.get(MyApplication.context,"munberid","").toString(), map, "get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "onSuccess: ttttttttt" + result);
                MyFragmentMode model = JSONUtils.parseJSON(result, MyFragmentMode.class);
                // If data is null, nothing is shown and list stays empty, so sureCreatTeam will
                // refuse and fetch again.
                if (model.getData() != null) {
                    list.add(model.getData());
                    tv_name_leader.setText(model.getData().getName());
                    tv_phone.setText(model.getData().getMobile());
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.rl_selectPlace:
                // The second argument selects which area is being picked: 1 for living area, 2 for
                // company area. Both dialogs drop down below tv_name_leader.
                new CreateTeamAdressDialog(CreatTeamActivity.this,1).showAsDropDown(tv_name_leader);
                break;
            case R.id.rl_selectPlace_company:
                new CreateTeamAdressDialog(CreatTeamActivity.this,2).showAsDropDown(tv_name_leader);
                break;
            case R.id.tv_creatTeam:
                // Checks run in order (team name, living area, detail address) and stop at the
                // first empty one. Company fields are never checked, so they may be sent empty.
                if (et_teamName.getText().length()==0){
                    ToastMgr.builder.display("小组名称不能为空");
                }else if(tv_nowAddress.getText().length()==0){
                    ToastMgr.builder.display("请选择所在地区");
                }else if(et_addressDetail.getText().length()==0) {
                    ToastMgr.builder.display("请填写详细地址");
                }else {
                    sureCreatTeam();
                }
                break;
        }
    }

    /**
     * 创建小组
     */
    private void sureCreatTeam() {
        // Guards list.get(0) below. If the member fetch has not succeeded yet, it asks the user to
        // retry and starts the fetch again.
        if (list.isEmpty()) {
            ToastMgr.builder.display("正在获取用户信息，请稍后重试");
            getData();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token",SPUtils.get(MyApplication.context,"token","").toString());
        map.put("team_member_id",SPUtils.get(MyApplication.context,"munberid","").toString());
        map.put("team_member_name",list.get(0).getName());
        map.put("team_name",et_teamName.getText().toString());
        map.put("live_area_id",live_area_id);
        map.put("live_area_name",tv_nowAddress.getText().toString());
        map.put("live_address",et_addressDetail.getText().toString());
        map.put("company_name",et_companyName.getText().toString());
        map.put("company_area_name",tv_companyAddress.getText().toString());
        map.put("company_area_id",company_area_id);
        map.put("company_address",et_addressDetail_company.getText().toString());
        Log.d(TAG, "sureCreatTeam: dddddddteam_member_id"+SPUtils.get(MyApplication.context,"munberid","").toString()+"/team_member_name"+list.get(0).getName()+
            "/team_name"+et_teamName.getText().toString()+"/live_area_id"+live_area_id+"/live_area_name"+tv_nowAddress.getText().toString()+"/live_address"+et_addressDetail.getText().toString()+
        "/company_name"+et_companyName.getText().toString()+"/company_area_name"+ tv_companyAddress.getText().toString()+"/company_area_id"+company_area_id
                +"/company_address"+et_addressDetail_company.getText().toString());
        BaseTask baseTask = new BaseTask(this, "team", map, "post");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "onSuccess: ttttttttt" + result);
                Jpush listModel = JSONUtils.parseJSON(result, Jpush.class);
                // Only status 200 counts as success; any other status shows the server message in
                // a MessageDialog.
                if (listModel.getStatus()==200){
                    AppManager.finishActivity(InstalTeamActivity.class);
                    // The team id is saved under the key "tearm_id"; readers must use that exact
                    // spelling.
                    SPUtils.put(CreatTeamActivity.this, "tearm_id", listModel.getData().getTeam_id());
                    startActivity(new Intent(CreatTeamActivity.this,CreatTeamSuccessActivity.class));
                    ClassEventHome.getClassEvent();
                    ClassEventHome.setMessage("home");
                    // Finishing here means back from the success screen does not return to this
                    // form.
                    finish();
                }else {
                    new MessageDialog(CreatTeamActivity.this).showDialog(listModel.getMessage());
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with the register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(CreateTeamAddressMessageEvent createTeamAddressMessageEvent) {
        // The two checks are independent; an event with any other id changes nothing.
        if (createTeamAddressMessageEvent.id.equals("1")){
            tv_nowAddress.setText(createTeamAddressMessageEvent.address);
            live_area_id=createTeamAddressMessageEvent.areaId;
        }
        if (createTeamAddressMessageEvent.id.equals("2")){
            tv_companyAddress.setText(createTeamAddressMessageEvent.address);
            company_area_id=createTeamAddressMessageEvent.areaId;
        }
    }
}
