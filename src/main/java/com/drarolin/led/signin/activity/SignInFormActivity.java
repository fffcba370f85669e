/*
 * Collects a shop sign-in form, gathers shop photos and posts the form to the "sign" endpoint. The
 * photo grid is backed by list, whose last entry is the placeholder "moren" that acts as the add
 * button. Photos arrive through the Observer callback update, which inserts each new value just
 * before that placeholder. Tapping the placeholder opens PicCmeraPhotoActivity, after a runtime
 * storage request on API 23 and later, passing the shop name and values from the launching intent.
 * goSignIn validates the fields, joins the photo entries into image_url and posts them with the
 * team and location extras; on success it returns to SignInActivity.
 */
package com.drarolin.led.signin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarolin.led.Camera.PicCmeraPhotoActivity;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.WeiHuSignInFormAdapter;
import com.drarolin.led.signin.adapter.WeiHuSignInFormDeleteAdapter;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.CheckUpdate;
import com.drarolin.led.utils.ClassEventPhoto;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.RuntimeRationale;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.MyGridView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers with ClassEventPhoto in onCreate and unregisters in onDestroy, so update only reaches
 * this screen while it exists.
 */
public class SignInFormActivity extends BaseActivity implements Observer {
    private EditText et_shopName,et_shopArea,et_mirrorNum,et_mininumConsumption,et_phone,et_screenBrand,et_screenNum,et_otherInfo;
    private RadioButton rb_ziYing,rb_lianSuo,rb_zuLin,rb_you,rb_wu;
    private TextView tv_date,tv_team,tv_address;
    /**
     * Grid entries handed to the adapter in findView, with every later change followed by
     * notifyDataSetChanged; a size of 1 means only the placeholder is present.
     */
    private List<String> list=new ArrayList<>();
    private static final String TAG = "SignInFormActivity";
    private WeiHuSignInFormDeleteAdapter adapter;
    private MyGridView gridView;
    /**
     * image_url is built in goSignIn just before posting; date holds the server time set in
     * getData.
     */
    private String image_url,date;
    private WeiHuSignInFormAdapter signInDetailAdapter;
    /**
     * shop_type "2" matches rb_ziYing as the default; type "0" means no screen and "1" means a
     * screen, switched by rg_isScreen.
     */
    private String shop_type="2",type="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_form);
        ImageView ivBack = findViewById(R.id.iv_header_back);
        TextView tvHeader = findViewById(R.id.tv_header);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvHeader.setText("签到");
        // update uses adapter, which findView creates next; this registration is paired with
        // deleteObserver in onDestroy.
        ClassEventPhoto.getClassEvent().addObserver(this);
        findView();
        getData();
    }
    private void findView() {
        // Seed the placeholder so the add button is the last grid cell; every position check below
        // compares against list.size() - 1.
        list.add("moren");
        tv_date= findViewById(R.id.tv_date);
        tv_team= findViewById(R.id.tv_team);
        tv_address= findViewById(R.id.tv_address);
        et_shopName= findViewById(R.id.et_shopName);
        et_shopArea= findViewById(R.id.et_shopArea);
        et_mirrorNum= findViewById(R.id.et_mirrorNum);
        et_mininumConsumption= findViewById(R.id.et_mininumConsumption);
        et_phone= findViewById(R.id.et_phone);
        et_screenBrand= findViewById(R.id.et_screenBrand);
        et_screenNum= findViewById(R.id.et_screenNum);
        et_otherInfo= findViewById(R.id.et_otherInfo);
        findViewById(R.id.tv_sureSignIn).setOnClickListener(this);
        rb_ziYing= findViewById(R.id.rb_ziYing);
        rb_lianSuo= findViewById(R.id.rb_lianSuo);
        rb_zuLin= findViewById(R.id.rb_zuLin);
        rb_you= findViewById(R.id.rb_you);
        rb_wu= findViewById(R.id.rb_wu);
        // Screen fields start disabled to match the initial type "0" until rb_you is chosen.
        et_screenNum.setEnabled(false);
        et_screenBrand.setEnabled(false);
        RadioGroup rg_isScreen= findViewById(R.id.rg_isScreen);
        rg_isScreen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    // Choosing no screen also clears both fields, so goSignIn posts them empty and
                    // skips their check.
                    case R.id.rb_wu:
                        et_screenNum.setEnabled(false);
                        et_screenBrand.setEnabled(false);
                        et_screenNum.setText("");
                        et_screenBrand.setText("");
                        type="0";
                        break;
                    case R.id.rb_you:
                        et_screenNum.setEnabled(true);
                        et_screenBrand.setEnabled(true);
                        Log.d(TAG, "onCheckedChanged: fffffffff");
                        type="1";
                        break;
                }
            }
        });
     // gridview添加图片的方法
        gridView = this.findViewById(R.id.gv_signInForm);
        adapter = new WeiHuSignInFormDeleteAdapter(list, this);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shop name is required before any grid action, because the camera screen
                // receives it as shop_name.
                if (et_shopName.getText().length() < 1) {
                    ToastMgr.builder.display("请填入店铺名称");
                    return;
                }
                if (list.size() - 1 == position) {//点击上传的按钮
                    // From API 23 storage access is requested at runtime first; requestPermission
                    // opens the same camera intent once it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission(position,CheckUpdate.STORAGE);
                    } else {
                        Intent intent = new Intent(SignInFormActivity.this, PicCmeraPhotoActivity.class);
                        intent.putExtra("name", getIntent().getStringExtra("name"));
                        intent.putExtra("shop_name",et_shopName.getText().toString());//店铺名称
                        intent.putExtra("year", getIntent().getStringExtra("date"));
                        intent.putExtra("hour", getIntent().getStringExtra("now_time"));
                        startActivity(intent);
                    }
                } else {
                    // Any other cell is a real photo entry, passed to the detail screen as iv_url.
                    startActivity(new Intent(SignInFormActivity.this, ImageDetailActivity.class)
                            .putExtra("iv_url", list.get(position)));
                }
            }
        });
    }

    /**
     * Fills team and address from the intent, then asks the server for the current date; tv_date
     * stays unchanged if the call fails or returns no data.
     */
    private void getData() {
        tv_team.setText(getIntent().getStringExtra("team"));
        tv_address.setText(getIntent().getStringExtra("locationAddress"));
        //获取当前时间
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(this, "token", "").toString());
        new BaseTask(this, "system/get-date-time/1/1", params, "get", "d")
                .handleResponse1(new ResponseListener() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        Log.d(TAG, "onSuccess: date"+responseInfo);
                        TongYongModel data = JSONUtils.parseJSON(responseInfo, TongYongModel.class);
                        // A null data field leaves both date and tv_date untouched.
                        if(data.getData()!=null){
                            date=data.getData().toString();
                            tv_date.setText(date);
                        }
                    }
                    @Override
                    public void onFail() {
                    }
                });
    }

    private void goSignIn() {
        // Later checks overwrite earlier ones; if none is checked, shop_type keeps its previous
        // value, initially "2".
        if (rb_ziYing.isChecked()){
            shop_type="2";
        }
        if (rb_zuLin.isChecked()){
            shop_type="1";
        }
        if (rb_lianSuo.isChecked()){
            shop_type="3";
        }
        Log.d(TAG, "goSignIn0: "+et_shopName.getText().toString().equals(""));
        Log.d(TAG, "goSignIn1: "+et_shopArea.getText().toString().equals(""));
        Log.d(TAG, "goSignIn2: "+et_mirrorNum.getText().toString().equals(""));
        Log.d(TAG, "goSignIn3: "+et_mininumConsumption.getText().toString().equals(""));
        // Shop name, area, mirror count and minimum charge are required; sign "0" picks the
        // matching dialog title.
        if(et_shopName.getText().toString().equals("")||et_shopArea.getText().toString().equals("")||
                et_mirrorNum.getText().toString().equals("")||et_mininumConsumption.getText().toString().equals("")){
            showNormalDialog("0");
            return;
        }
        // Screen brand and count are only required when rb_you has set type to "1".
        if (type.equals("1")){
            if (et_screenBrand.getText().toString().equals("")||et_screenNum.getText().toString().equals("")){
                showNormalDialog("1");
                return;
            }
        }
        // The contact phone is optional, but a non-empty value needs at least 11 characters: 10
        // digits are rejected, while empty or 11 pass.
        if (et_phone.getText().length()>0&&et_phone.getText().length()<11){
            ToastMgr.builder.display("请输入正确的联系人电话");
            return;
        }
        // Size 1 means the list holds only the placeholder, so no photo has been added.
        if(list.size()==1){
            ToastMgr.builder.display("请上传店铺图片");
            return;
        }
        if(list.size()>1){
            //去除默认的
            String addr = "";
            // Stop before the last index to skip the placeholder: for [a, b, moren] this builds
            // "a,b," and the substring below yields "a,b".
            for (int i = 0; i < list.size() - 1; i++) {
                //把数据拼成字符串
                addr += list.get(i) + ",";
            }
            //截取并去掉最后一个逗号
            image_url = addr.substring(0, addr.length() - 1);
            LogUtils.d(TAG, "11111111111111selectorCity: " + image_url);
        }
        LogUtils.d(TAG, "goSignIn: "+"team_id"+ getIntent().getStringExtra("team_id")+
                "shop_name"+et_shopName.getText().toString()+
                "shop_address"+getIntent().getStringExtra("address")+
                "longitude"+getIntent().getStringExtra("longitude")+
                "latitude"+getIntent().getStringExtra("latitude"));
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(this, "token", "").toString());
        params.put("team_id", getIntent().getStringExtra("team_id"));
        params.put("shop_name", et_shopName.getText().toString());
        params.put("shop_acreage", et_shopArea.getText().toString());
        params.put("shop_mirror_number",et_mirrorNum.getText().toString());
        // The posted shop_address comes from the locationAddress extra, the same value shown in
        // tv_address.
        params.put("shop_address", getIntent().getStringExtra("locationAddress"));
        params.put("longitude", getIntent().getStringExtra("longitude"));
        params.put("latitude", getIntent().getStringExtra("latitude"));
        params.put("minimum_charge", et_mininumConsumption.getText().toString());
        params.put("contacts_mobile", et_phone.getText().toString());
        params.put("shop_type", shop_type);
        params.put("screen_brand_name", et_screenBrand.getText().toString());
        params.put("screen_number", et_screenNum.getText().toString());
        params.put("description", et_otherInfo.getText().toString());
        params.put("image_url", image_url);
        // The intent extra key is spelled address_serch while the request key is address_search.
        params.put("address_search", getIntent().getStringExtra("address_serch"));
        Log.d(TAG, "address_serch: "+getIntent().getStringExtra("address_serch"));
        Log.d(TAG, "et_phone.getText().toString()"+et_phone.getText().toString());
        new BaseTask(this, "sign", params, "post")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        LogUtils.d(TAG, "onSuccess:tttttttttt " + responseInfo);
                        TongYongModel data = JSONUtils.parseJSON(responseInfo, TongYongModel.class);
                        // Only status "200" counts as success; any other status just shows the
                        // server message and keeps the form open.
                        if (data.getStatus().equals("200")) {
                            ToastMgr.builder.display(data.getMessage());
                            // Ask AppManager to finish the existing SignInActivity, start a new
                            // one, then close this form.
                            AppManager.finishActivity(SignInActivity.class);
                            readyGo(SignInFormActivity.this,SignInActivity.class
                            );
                            finish();
                        } else {
                            ToastMgr.builder.display(data.getMessage());
                        }
                    }
                    @Override
                    public void onFail() {
                    }
                });

    }

    /**
     * Runs the AndPermission runtime request on the UI thread; RuntimeRationale supplies the
     * rationale, denial does nothing, and a grant opens the camera screen with the same extras as
     * the pre-API-23 path.
     */
    private void requestPermission(int position,String... permissions) {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AndPermission.with(SignInFormActivity.this)
                        .runtime()
                        .permission(permissions)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Log.d(TAG, "onAction: dddddddddssssssss");
                                // Launch only if the tapped position is still the placeholder's
                                // index when the grant arrives.
                                if (position == list.size() - 1) {//点击上传的按钮
                                    Intent intent = new Intent(SignInFormActivity.this, PicCmeraPhotoActivity.class);
                                    intent.putExtra("name", getIntent().getStringExtra("name"));
                                    intent.putExtra("shop_name", et_shopName.getText().toString());//店铺名称
                                    intent.putExtra("year", getIntent().getStringExtra("date"));
                                    intent.putExtra("hour", getIntent().getStringExtra("now_time"));
                                    startActivity(intent);
                                }
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                            }
                        })
                        .start();
            }
        });
    }

    //提示对话框
    private void showNormalDialog(String sign){
        // sign "0" selects the required-fields title and any other value the screen-details title;
        // the message view is hidden, and tapping either the button or mody_dialog_linear
        // dismisses the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_shop_iv_xy, null);
        //对整个dialog进行设置
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
        //dialog对象设置视图
        dialog.setContentView(view);
        TextView tv_native = view.findViewById(R.id.native_tv);
        TextView tv_titile = view.findViewById(R.id.tv_titile);
        tv_titile.setText(sign.equals("0")?"请完成所有带*号内容的填写":"请填写店内屏幕的品牌和数量");
        tv_titile.setGravity(Gravity.CENTER);

        TextView tv_contant = view.findViewById(R.id.tv_contant);
        tv_native.setText("好");
        tv_contant.setVisibility(View.GONE);
        tv_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back closes the form; tv_sureSignIn runs validation and, if it passes, the post.
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_sureSignIn:
                goSignIn();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister before super.onDestroy so later photo events no longer reach this activity or
        // its adapter.
        ClassEventPhoto.getClassEvent().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        Log.d(TAG, "update: "+arg.toString());
        // Drop the trailing placeholder, append the new value, then re-add the placeholder so the
        // add button stays last; for example [x, moren] becomes [x, y, moren].
        list.remove(list.size()-1);
        list.add(arg.toString());
        list.add("moren");
        adapter.notifyDataSetChanged();
    }
}
