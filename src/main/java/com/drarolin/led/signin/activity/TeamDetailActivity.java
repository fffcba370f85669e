/*
 * Shows one team's details, loaded from "sign/detail/<id>" each time the activity starts, and lets
 * the viewer rename the team, manage members, change member roles and toggle the sign-in view
 * permission. getData fills the header texts, the member grid via top, and the shared type,
 * permission and id fields. Grid taps on the "添加" and "移除" entries open the member pick and remove
 * screens, and other taps call setAdmin, whose success reruns getData. The switch opens a confirm
 * dialog that flips permission and posts it through setON_Off, and revertPermission restores the
 * old value if the request does not succeed.
 */
package com.drarolin.led.signin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.TeamDatail;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamDetailActivity extends BaseActivity {
    private static final String TAG = "TeamDetailActivity";
    private TextView tv_ywz_name, tv_ywz_type, tv_ywz_people;
    private RelativeLayout rel_name001;
    private SwitchView switch_view;
    /**
     * Holds the viewer's member_type from the last load and gates the rename row and the grid's
     * role changes; it stays empty until the first successful getData.
     */
    private String type = "";
    private MyGridView myGridView;
    /**
     * Backs the member grid, so grid positions index straight into it; getData clears and refills
     * this same instance rather than replacing it.
     */
    private List<TeamDatail.DataBean.MembersBean> list = new ArrayList<>();
    /**
     * Team id taken from the detail response and passed to the rename screen; it is null until a
     * load succeeds.
     */
    private String id;
    private ImageView iv_edit;
    /**
     * Mirrors the switch: "0" means off and any other value means on; the dialog flips it and the
     * server response overwrites it on each load.
     */
    private String permission="0";
    private void find() {
        tv_ywz_name = (TextView) findViewById(R.id.tv_ywz_name);
        tv_ywz_type = (TextView) findViewById(R.id.tv_ywz_type);
        tv_ywz_people = (TextView) findViewById(R.id.tv_ywz_people);
        switch_view = (SwitchView) findViewById(R.id.switch_view);
        iv_edit = (ImageView) findViewById(R.id.iv_ttttttt);
        rel_name001 = (RelativeLayout) findViewById(R.id.rel_name001);
        // The rename row is handled in onClick, and getData decides whether it is enabled.
        rel_name001.setOnClickListener(this);
        // A tap on the switch does not change permission itself; it only opens the confirm dialog,
        // which decides.
        switch_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNormalDialog();
            }
        });
        myGridView = (MyGridView) findViewById(R.id.team_grid);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Action entries are recognised only by their displayed name, and both screens
                // receive the id from the launching intent, not the id field.
                if (list.get(i).getName().equals("添加")) {
                    startActivity(new Intent(TeamDetailActivity.this, MeberListActivity.class)
                            .putExtra("id", getIntent().getStringExtra("id")));
                } else if (list.get(i).getName().equals("移除")) {
                    startActivity(new Intent(TeamDetailActivity.this, RemoveMemberListActivity.class)
                            .putExtra("id", getIntent().getStringExtra("id")));
                } else {
                    // Viewers whose type is "1" or "2" cannot change roles, and a member whose
                    // member_type is "3" cannot be changed by anyone, so these taps do nothing.
                    if (type.equals("1")) {
                        return;
                    }
                    if (type.equals("2")) {
                        return;
                    }
                    if (list.get(i).getMember_type().equals("3")) {
                        return;
                    }
                    // Toggles the role: a member with type "1" is sent "2", and a member with any
                    // other type (for example "2") is sent "1".
                    if (list.get(i).getMember_type().equals("1")) {
                        setAdmin(list.get(i).getMember_id(), "2");
                    } else {
                        setAdmin(list.get(i).getMember_id(), "1");
                    }
                }

            }
        });
    }

    private void getData() {
        Map<String, String> hashMap = new HashMap<>();
        // The token comes from shared preferences, and an empty string is sent when none is
        // stored.
        String token = SPUtils.get(MyApplication.context, "token", "").toString();
        hashMap.put("token", token);

        // The detail path ends with the intent's id, so an id of "15" requests "sign/detail/15".
        BaseTask baseTask = new BaseTask(this, "sign/detail/" + getIntent().getStringExtra("id"), hashMap, "get","no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("aaaaaaa", "onSuccess详情 " + s);
                TeamDatail teamDatail = JSONUtils.parseJSON(s, TeamDatail.class);
                // A null data block leaves the screen as it was; a failure partway through the try
                // block is logged and keeps whatever was already set.
                if (teamDatail.getData() != null) {

                    try {
                        tv_ywz_name.setText(teamDatail.getData().getTeam_name());
                        tv_ywz_type.setText(teamDatail.getData().getTitle());
                        // The member count is shown with the "人" suffix appended.
                        tv_ywz_people.setText(teamDatail.getData().getTeam_member_num() + "人");
                        type = teamDatail.getData().getMember_type();
                        // Only type "3" can rename the team, shown by the edit icon and an enabled
                        // rename row.
                        if (type.equals("3")) {
                            rel_name001.setEnabled(true);
                            iv_edit.setVisibility(View.VISIBLE);
                        } else {
                            iv_edit.setVisibility(View.INVISIBLE);
                            rel_name001.setEnabled(false);
                        }
                        // Clearing and refilling keeps the field the same list the grid click
                        // listener reads, and top then binds a new adapter over it.
                        list.clear();
                        list.addAll(teamDatail.getData().getMembers());
                        id = teamDatail.getData().getId();
                        top(list);
                        // The server value replaces the local permission, so the switch is off for
                        // "0" and on for anything else.
                        permission= teamDatail.getData().getSign_data_permission();
                        if (permission.equals("0")){
                            switch_view.toggleSwitch(false);
                        }else{
                            switch_view.toggleSwitch(true);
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
        TextView textView = (TextView) findViewById(R.id.tv_header);
        header.setVisibility(View.VISIBLE);
        header.setOnClickListener(this);
        textView.setText("团队详情");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            // Passes the name currently on screen and the id from the last load, which is null if
            // no load has succeeded.
            case R.id.rel_name001:
                startActivity(new Intent(TeamDetailActivity.this, ModyTeamNameActivity.class)
                        .putExtra("name", tv_ywz_name.getText().toString()).putExtra("id", id));
                break;
        }
    }

    /**
     * Each call binds a fresh adapter over the given list instead of notifying the old one.
     */
    private void top(List<TeamDatail.DataBean.MembersBean> list) {
        myGridView.setAdapter(new Baseadapter<TeamDatail.DataBean.MembersBean>(list, this, R.layout.adapter_gird_team) {
            @Override
            public void convert(ViewHolder vh, final TeamDatail.DataBean.MembersBean item) {
                vh.setText(R.id.adapter_home_tv, item.getName());
                final ImageView iv = (ImageView) vh.getView(R.id.adapter_home_iv);
                ImageView iv_admin = (ImageView) vh.getView(R.id.iv_admin);
                RelativeLayout rel = (RelativeLayout) vh.getView(R.id.rel_iv_01);
                TextView textView = (TextView) vh.getView(R.id.adapter_home_tv);
                textView.setTextColor(Color.parseColor("#323232"));
                // Badge rules: "3" shows the administrators drawable, "2" shows the leader
                // drawable and any other value hides it; a null member_type leaves the badge
                // untouched.
                if (item.getMember_type()!=null) {
                    if (item.getMember_type().equals("3")) {
                        iv_admin.setVisibility(View.VISIBLE);
                        iv_admin.setImageResource(R.drawable.administrators);
                    } else  if (item.getMember_type().equals("2")){
                        iv_admin.setVisibility(View.VISIBLE);
                        iv_admin.setImageResource(R.drawable.leader);
                    }else{
                        iv_admin.setVisibility(View.GONE);
                    }
                }
                // The image and its container are remeasured with the same arguments so they keep
                // the same size.
                ImageUtils.remeasureViewWithHeights(iv,5,55,5);
                ImageUtils.remeasureViewWithHeights(rel,5,55,5);
                // Concatenating with "" turns a null avatar into the string "null", so the
                // placeholder stays; the bitmap is loaded at 270 by 280 and then drawn as a
                // circle.
                Glide.with(TeamDetailActivity.this).load(item.getAvatar() + "").asBitmap()
                        .placeholder(R.drawable.defaultheadimage) //设置占位图
                        .override(270, 280).into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // After super.setResource, replaces the image on iv with a circular drawable of the
                        // same bitmap.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv.setImageDrawable(circularBitmapDrawable);
                    }
                });


            }
        });
    }

    /***
     * 开启、关闭签到查看权限
     */

    private void setON_Off(final String str) {
        // Sends the team id from the intent and the requested value; when called from the dialog,
        // the permission field already holds that value.
        Map<String, String> hashMap = new HashMap<>();
        String token = SPUtils.get(MyApplication.context, "token", "").toString();
        hashMap.put("token", token);
        hashMap.put("id", getIntent().getStringExtra("id"));
        hashMap.put("sign_data_permission", str);


        BaseTask baseTask = new BaseTask(this, "sign/on-off", hashMap, "post","no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("aaaaaa", "onSuccess: 设置权限" + s);
                TongYongModel tongYongModel=JSONUtils.parseJSON(s,TongYongModel.class);
                // Any status other than "200" counts as failure and undoes the local change.
                if (!tongYongModel.getStatus().equals("200")) {
                    revertPermission(str);
                }
            }


            @Override
            public void onFail() {
                revertPermission(str);
            }
        });
    }

    /**
     * Restores the permission value and switch that were in place before the change to str was
     * requested, and tells the user the change did not take effect.
     */
    private void revertPermission(String str) {
        // The previous value is taken as the opposite of str: a failed request for "1" sets
        // permission to "0" and turns the switch off.
        permission = str.equals("0") ? "1" : "0";
        switch_view.toggleSwitch(!permission.equals("0"));
        ToastMgr.builder.display("设置失败");
    }

    /**
     * 设置负责人
     * memberType 2 设为负责人，1 取消负责人
     */
    private void setAdmin(String member_id, final String memberType) {
        // Posts the team id from the intent, the member's id and the new role value.
        Map<String, String> hashMap = new HashMap<>();
        String token = SPUtils.get(MyApplication.context, "token", "").toString();
        hashMap.put("token", token);
        hashMap.put("team_id", getIntent().getStringExtra("id"));
        hashMap.put("id", member_id);
        hashMap.put("member_type", memberType);


        BaseTask baseTask = new BaseTask(this, "sign/set-principal", hashMap, "post");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                Log.d("aaaaaa", "onSuccess: 设置管理员" + s);
                // Reloading the details redraws the grid so the badges show the new role.
                getData();
                if (memberType.equals("2")) {
                    ToastMgr.builder.display("设置为负责人");
                } else {
                    ToastMgr.builder.display("取消负责人权限");
                }
            }

            @Override
            public void onFail() {

            }
        });
    }




    @Override
    protected void onStart() {
        super.onStart();
        getData();
    }

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before title and find look up their views.
        setContentView(R.layout.activity_team_detail);
        title();
        find();
    }
    private void showNormalDialog() {
        final View mView= LayoutInflater.from(TeamDetailActivity.this).inflate(R.layout.dialog_new_cacle,null);
        final Dialog   mEditDialog = new Dialog(this,R.style.MyDialogStyles);
        mEditDialog.setContentView(mView);
        mEditDialog.setCancelable(false);
        TextView buttonYesDialog = (TextView) mView.findViewById(R.id.native_tv);
        TextView buttonNoDialog = (TextView) mView.findViewById(R.id.native_cancle);
        TextView native_title = (TextView) mView.findViewById(R.id.tv_title);
        TextView native_content = (TextView) mView.findViewById(R.id.tv_content);
        buttonYesDialog.setText("确定");
        buttonNoDialog.setText("取消");
        // The title reflects the change the tap asks for: with permission "1" the switch is going
        // off, otherwise it is going on.
        if(permission.equals("1")){
            native_title.setText("  您关闭了签到查看权限");
        }else{
            native_title.setText("  您开启了签到查看权限");

        }
        native_content.setText("是否确认更改");
        buttonYesDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared value before the request, so setON_Off sends the new value and
                // revertPermission can work out the old one if the request fails.
                if(permission.equals("0")){
                    permission="1";
                }else{
                    permission="0";
                }
                setON_Off(permission);
                mEditDialog.dismiss();
            }
        });
        // A tap on the dialog's outer layout acts like cancel: permission is unchanged and the
        // switch is set back to match it.
        mView.findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义的单击事件
                if(permission.equals("0")){
                  switch_view.toggleSwitch(false);
                }else{
                    switch_view.toggleSwitch(true);
                }
                mEditDialog.dismiss();
            }
        });
        mView.findViewById(R.id.native_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮的单击事件
                mEditDialog.dismiss();
                // Permission was not changed, so the switch is set back to the state it describes.
                if(permission.equals("0")){
                    switch_view.toggleSwitch(false);
                }else{
                    switch_view.toggleSwitch(true);
                }
            }
        });
        mEditDialog.show();

    }
}
