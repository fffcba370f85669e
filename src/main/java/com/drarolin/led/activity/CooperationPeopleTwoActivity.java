/*
 * Shows the signed-in user's inviter (name, phone, round avatar) and the user's own phone, loaded
 * from "my-shop/my-and-inviter", and lets the user change the inviter in a full-screen popup.
 * onCreate sets up the header, binds views, then calls initdata. The edit icon opens the popup.
 * Typing exactly 11 characters there calls queryInvoice to preview a name. Confirming posts to
 * "my-shop/invite-code", and on status "200" closes the popup and calls initdata again to refresh
 * the page. The popup fields popupWindow, et_code and tv_name are set only in showEditDialog, and
 * the popup's click and text callbacks read them.
 */
package com.drarolin.led.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.CooperationPeopleModel;
import com.drarolin.led.mode.CooperationPeopleTwoModel;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

public class CooperationPeopleTwoActivity extends BaseActivity {
    private static final String TAG = "CooperationPeopleTwoAct";
    /**
     * Edit icon that opens the popup; also used as the anchor view when the popup is shown.
     */
    private ImageView iv_edit;
    private TextView tv_phone;
    private TextView tv_invoiceName;
    private TextView tv_myPhone;
    private EditText et_code;
    /**
     * Name preview inside the popup, filled by queryInvoice; null until the popup has been shown
     * once.
     */
    private TextView tv_name;
    private ImageView iv_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_people_two);
        ImageView iv_header_back = findViewById(R.id.iv_header_back);
        TextView tv_header = findViewById(R.id.tv_header);
        View view_line = findViewById(R.id.view_line);
        iv_header_back.setVisibility(View.VISIBLE);
        view_line.setVisibility(View.GONE);
        iv_header_back.setOnClickListener(this);
        tv_header.setText("合作推广人");
        findView();
        initdata();
    }

    /**
     * 加载控件
     */
    private void findView() {
        iv_edit = findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(this);
        tv_invoiceName = findViewById(R.id.tv_invoiceName);
        tv_phone = findViewById(R.id.tv_phone);
        tv_myPhone = findViewById(R.id.tv_myPhone);
        iv_head = findViewById(R.id.iv_head);
    }

    /**
     * 获取数据
     */
    private void initdata() {
        final Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        BaseTask baseTask = new BaseTask(this, "my-shop/my-and-inviter", map, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                // The status is compared as a string here, unlike the numeric status used by other
                // models.
                CooperationPeopleTwoModel coModel = JSONUtils.parseJSON(result, CooperationPeopleTwoModel.class);
                if (coModel.getStatus().equals("200")) {
                    // Any exception while filling the views, such as a null data object, is only
                    // logged and leaves the views as they were.
                    try {
                        tv_invoiceName.setText("邀请人：" + coModel.getData().getInviter_name());
                        tv_phone.setText(coModel.getData().getInviter_mobile());
                        tv_myPhone.setText(coModel.getData().getMy_mobile());
                        // Loads the inviter avatar as a Bitmap so setResource below can wrap it
                        // before display.
                        Glide.with(CooperationPeopleTwoActivity.this).load(coModel.getData().getInviter_avatar()).asBitmap().into(new BitmapImageViewTarget(iv_head) {

                            @Override
                            protected void setResource(Bitmap resource) {
                                // super first sets the plain square bitmap; the next lines replace
                                // it with a circular drawable built from the same bitmap.
                                super.setResource(resource);
                                // 给头像设置圆角
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                iv_head.setImageDrawable(circularBitmapDrawable);
                            }
                        });


                    } catch (Exception e) {
                        LogUtils.d(TAG, "onSuccess: " + e.getMessage());
                    }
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
            case R.id.iv_edit:
                showEditDialog();
                break;
            case R.id.iv_dissmiss:
                // Reachable only after showEditDialog, because that method is where the dismiss
                // button gets this listener.
                popupWindow.dismiss();
                break;
            case R.id.tv_sure:
                // Only an empty field is rejected here; any non-empty length is sent to the
                // server, which decides validity.
                if (et_code.getText().length() == 0) {
                    ToastMgr.builder.display("邀请码不能为空");
                } else {
                    changeInvoice();
                }
                break;
        }
    }

    /**
     * 修改邀请人
     */
    private void changeInvoice() {
        final Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        // The text of the invite field is sent under the key "mobile", the same key queryInvoice
        // uses for its lookup.
        map.put("mobile", et_code.getText().toString());
        BaseTask baseTask = new BaseTask(this, "my-shop/invite-code", map, "post", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                CooperationPeopleModel coModel = JSONUtils.parseJSON(result, CooperationPeopleModel.class);
                if (coModel.getStatus().equals("200")) {
                    // Closing the popup before reloading lets initdata show the new inviter on the
                    // main page.
                    popupWindow.dismiss();
                    ToastMgr.builder.display(coModel.getMessage());
                    // Refetches the whole page so the inviter name, phone and avatar match the
                    // server after the change.
                    initdata();
                } else {
                    ToastMgr.builder.display(coModel.getMessage());
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    private PopupWindow popupWindow;

    /**
     * 弹窗
     */
    private void showEditDialog() {
        // A new popup and new views are created on every tap, so et_code and tv_name always point
        // at the latest popup.
        final View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_cooperation, null);
        // Full-screen and focusable, so the EditText inside can receive keyboard input.
        popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        et_code = inflate.findViewById(R.id.et_invoiceCode);
        tv_name = inflate.findViewById(R.id.tv_name);
        inflate.findViewById(R.id.iv_dissmiss).setOnClickListener(this);
        TextView tv_sure = inflate.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters starts a lookup; any other length clears the preview, so a
                // name never stays visible for a number that was edited afterwards.
                if (et_code.getText().length() == 11) {
                    queryInvoice();
                } else {
                    tv_name.setText("");
                }
            }
        });
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Shown at the bottom of the window that contains iv_edit.
        popupWindow.showAtLocation(iv_edit, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取邀请人
     */
    private void queryInvoice() {
        // The typed number is captured now so a late response can be matched against the current
        // text.
        final String mobile = et_code.getText().toString();
        Map map = new HashMap();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("mobile", et_code.getText().toString());
        // The number is sent both in the URL path and as the "mobile" parameter.
        BaseTask baseTask = new BaseTask(this, "my-shop/query/" + et_code.getText().toString(), map, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                // Drops stale responses. For example, if the user types 13800000000 and then
                // changes it to 13900000000, the reply for the first number arrives after the text
                // has changed and is ignored.
                if (!mobile.equals(et_code.getText().toString())) {
                    return;
                }
                TongYongModel model = JSONUtils.parseJSON(result, TongYongModel.class);
                // A non-200 status clears the name. A null payload shows the "no inviter" text
                // instead.
                if (model.getStatus().equals("200")) {
                    if (model.getData() != null) {
                        // Whatever object the server returns as data is shown through its toString
                        // as the inviter name.
                        tv_name.setText(model.getData().toString());
                    } else {
                        tv_name.setText("无邀请人信息");
                    }
                } else {
                    tv_name.setText("");
                }
            }

            @Override
            public void onFail() {

            }
        });
    }
}
