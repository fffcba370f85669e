/*
 * Shows read-only details for one shop's installation record. findView, called from initView,
 * reads shop_id from the launching intent. initData then uses that id to fetch
 * "install-history/shop-detail/<shop_id>" with the stored token. The response is parsed into
 * ShopDetail, and each non-null field fills its matching text view. The two photos load through
 * Glide, and the back button closes the screen.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.ShopDetail;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class CheckOrderInfoActivity extends BaseActivity {

    private static final String TAG = "CheckOrderInfoActivity";
    private TextView  tv_shop_contacts, tv_phone_number, tv_company_name;//商家联系人，手机号码，公司名称
    private TextView tv_orderId,tv_instal_detailAddress,tv_instal_address,tv_instal_number,tv_mirror_number, tv_shop_name, tv_led_runTime, tv_contacts, tv_contacts_phone, tv_shop_area;
    private ImageView iv_shopFace, iv_indoor; //店铺门面照片，店铺室内照片

    /**
     * Stays "" if the intent has no "shop_id" extra, in which case the request path ends in
     * "shop-detail/". initData relies on findView having set it already.
     */
    String shop_id = "";
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_check_order_info);
        findView();
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        // Sent as a "get" through handleResponse1 with the extra "no" argument. The token defaults
        // to "" when none is stored.
        new BaseTask(this, "install-history/shop-detail/"+shop_id, map, "get", "no").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "onSuccess: dddddddd"+msg+shop_id);
                ShopDetail shopDetail = JSONUtils.parseJSON(msg, ShopDetail.class);
                // A response without data leaves every view untouched. Each field below is also
                // checked on its own, so a null field keeps the layout's default text for that
                // view.
                if (shopDetail.getData() != null) {
                    if (shopDetail.getData().getApply_code() != null) {//申请编号
                        tv_orderId.setText(shopDetail.getData().getApply_code());
                    }
                    if (shopDetail.getData().getContacts_name() != null) {//商家联系人
                        tv_shop_contacts.setText(shopDetail.getData().getContacts_name());
                    }
                    if (shopDetail.getData().getContacts_mobile() != null) {//手机号码
                        tv_phone_number.setText(shopDetail.getData().getContacts_mobile());
                    }
                    if (shopDetail.getData().getCompany_name() != null) {//公司名称
                        tv_company_name.setText(shopDetail.getData().getCompany_name());
                    }
                    if (shopDetail.getData().getName() != null) {//商店名称
                        tv_shop_name.setText(shopDetail.getData().getName());
                    }
                    if (shopDetail.getData().getArea_name() != null) {//省市区
                        tv_instal_address.setText(shopDetail.getData().getArea_name());
                    }
                    if (shopDetail.getData().getAddress() != null) {//安装详细地址
                        tv_instal_detailAddress.setText(shopDetail.getData().getAddress());
                    }
                    if (shopDetail.getData().getAcreage() != null) {//门面面积
                        tv_shop_area.setText(shopDetail.getData().getAcreage());
                    }
                    if (shopDetail.getData().getScreen_number() != null) {//购买蓝砖
                        tv_instal_number.setText(shopDetail.getData().getScreen_number());
                    }
                    if (shopDetail.getData().getMirror_account() != null) {//购买镜柜
                        tv_mirror_number.setText(shopDetail.getData().getMirror_account());
                    }
                    if (shopDetail.getData().getScreen_start_at() != null) {//购买的镜屏预约运行时间
                        tv_led_runTime.setText(shopDetail.getData().getScreen_start_at());
                    }
                    if (shopDetail.getData().getMember_name() != null) {//安装联系人
                        tv_contacts.setText(shopDetail.getData().getMember_name());
                    }
                    if (shopDetail.getData().getMember_mobile() != null) {//安装联系人手机号
                        tv_contacts_phone.setText(shopDetail.getData().getMember_mobile());
                    }
                    if (shopDetail.getData().getShop_image() != null) {//商家门面照片
                        // Glide is bound to this activity, and the image source is whatever string
                        // the server returned for the storefront photo.
                        Glide.with(CheckOrderInfoActivity.this).load(shopDetail.getData().getShop_image())
                                .into(iv_shopFace);
                    }
                    if (shopDetail.getData().getPanorama_image() != null) {//商家室内照片
                        Glide.with(CheckOrderInfoActivity.this).load(shopDetail.getData().getPanorama_image())
                                .into(iv_indoor);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    private void findView() {
        ImageView backImage = (ImageView) findViewById(R.id.iv_header_back);
        TextView textpage = (TextView) findViewById(R.id.tv_header);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        // The header title is fixed text rather than a value from the response.
        textpage.setText("店铺信息");


        Intent intent = getIntent();
        // The null check keeps the "" default when the extra is absent.
        if (intent.getStringExtra("shop_id") != null) {
            shop_id = intent.getStringExtra("shop_id");
        }
        tv_orderId = (TextView) findViewById(R.id.tv_orderId);//申请编号
        tv_shop_contacts = (TextView) findViewById(R.id.tv_shop_contacts);//商家联系人
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);//手机号码
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);//公司名称
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);//商店名称
        tv_instal_address = (TextView) findViewById(R.id.tv_instal_address);
        tv_instal_detailAddress = (TextView) findViewById(R.id.tv_instal_detailAddress);
        tv_shop_area = (TextView) findViewById(R.id.tv_shop_area);
        tv_instal_number = (TextView) findViewById(R.id.tv_instal_number);
        tv_mirror_number = (TextView) findViewById(R.id.tv_mirror_number);
        tv_led_runTime = (TextView) findViewById(R.id.tv_led_runTime);
        tv_contacts = (TextView) findViewById(R.id.tv_contacts);
        tv_contacts_phone = (TextView) findViewById(R.id.tv_contacts_phone);
        iv_shopFace = (ImageView) findViewById(R.id.iv_shopFace);
        iv_indoor = (ImageView) findViewById(R.id.iv_indoor);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }
    }
}
