/*
 * Collects a branch shop's name, area and street address and posts them to "my-shop/add-branch".
 * The area arrives as an AddressMessageEvent on EventBus. userEventBus copies the event's text
 * into tv_shopAddress and its id into addressId. The subscription is registered in findView and
 * released in onDestroy. toAdd checks the three fields in order, builds the form with the saved
 * token and, when the caller supplied one, headquarters_id, then closes the screen once the server
 * answers status "200".
 */
package com.drarolin.led.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.AddBranchShopDialog;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.AddressMessageEvent;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：添加分店
 */
public class AddBranchShopActivity extends BaseActivity {
    private static final String TAG = "AddBranchShopActivity";
    private EditText et_shopName, et_addressDetail;
    private TextView tv_shopAddress;
    /**
     * Set only by userEventBus and sent as branchArea; it stays null until an address event
     * arrives.
     */
    private String addressId;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_add_branch_shop);

        findView();
    }

    private void findView() {
        // Registering here ties the subscription to initView; it stays active until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        ImageView iv_headerBack = findViewById(R.id.iv_header_back);
        TextView tv_header = findViewById(R.id.tv_header);

        iv_headerBack.setVisibility(View.VISIBLE);
        iv_headerBack.setOnClickListener(this);

        tv_header.setText("添加店铺信息");

        et_shopName = findViewById(R.id.et_shopName_addBranch);
        tv_shopAddress = findViewById(R.id.tv_shopAddress_addBranch);
        tv_shopAddress.setOnClickListener(this);
        et_addressDetail = findViewById(R.id.et_addressDetail_addBranch);

        findViewById(R.id.tv_save).setOnClickListener(this);
        // onClick has no case for tv_delete, so a tap on it reaches only BaseActivity's handler.
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_shopAddress_addBranch:
                new AddBranchShopDialog(this).showAsDropDown(tv_shopAddress);
                break;
            case R.id.tv_save:
                toAdd();
                break;
        }
    }

    private void toAdd() {
        // Fields are checked in display order; the first empty one shows its toast and stops the
        // request.
        if (et_shopName.getText().length() == 0) {
            ToastMgr.builder.display("请填写店铺名称");
        } else if (tv_shopAddress.getText().length() ==0) {
            ToastMgr.builder.display("请选择地址");
        }else if (et_addressDetail.getText().length() ==0) {
            ToastMgr.builder.display("请填写详细地址");
        }else {
            HashMap<String ,String > map = new HashMap<>();
            map.put("token", SPUtils.get(MyApplication.context,"token","").toString());
            Log.d(TAG, "toAdd");
            // headquarters_id is added only when the caller passed that extra; otherwise the form
            // is sent without it.
            if (getIntent().getStringExtra("headquarters_id")!=null)
                map.put("headquarters_id",getIntent().getStringExtra("headquarters_id").toString()); //判断有无总店

            map.put("branchName",et_shopName.getText().toString());
            map.put("branchArea",addressId);

            Log.d(TAG, "11111111111111map "+et_shopName.getText().toString()+"/"+addressId+"/"+et_addressDetail.getText().toString()+"/"+getIntent().getStringExtra("headquarters_id"));
            map.put("branchAddress",et_addressDetail.getText().toString());

            // The request is a POST; a failure and any status other than "200" both leave the form
            // open with no message shown here.
            new BaseTask(this, "my-shop/add-branch", map, "post").handleResponse(new ResponseListener() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(String s) {
                    LogUtils.d(TAG, "onSuccess: "+s);

                    TongYongModel  model = JSONUtils.parseJSON(s, TongYongModel.class);
                    if (model.getStatus().equals("200")){
                        ToastMgr.builder.display(model.getMessage());
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy matches the registration in findView, so events stop reaching
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * @param event
     * 类 | 事件 | 数据 | 用来绑定城市数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(AddressMessageEvent event) {
        // ThreadMode.MAIN delivers the event on the UI thread, which lets the text view be updated
        // directly.
        tv_shopAddress.setText(event.address);
        addressId = event.id;
    }
}
