/*
 * Shows the details of one order, identified by the "order_id" intent extra, and lets the user
 * open area selection, rate staff, buy again or contact customer service. initView shows a loading
 * dialog, registers with the ClassEventPj observable and wires the views. initData then fetches
 * the order and fills the views, dismissing the loader on both success and failure. A "Test"
 * notification arriving through update() refetches the order, and onDestroy deregisters. The click
 * handlers take staff names and the service phone from the first order held in list.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.AdDiaog;
import com.drarolin.led.dialog.SelctLoading;
import com.drarolin.led.mode.DetailOrderMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.ClassEventPj;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class CLoseOrderActivity extends BaseActivity implements Observer {
    /**
     * Kept so that onDestroy removes this activity from the same observable it registered with.
     */
    private Observable classEventPj;

    private RelativeLayout rel_contant;
    private SelctLoading loading;
    private TextView order_discount;
    private TextView all_order_price_money;
    private TextView tv_number;
    private TextView tv_time_build;
    private TextView order_number_name;
    private TextView order_number_phone;
    private LinearLayout money_linear;
    private LinearLayout pay_linear;
    private LinearLayout phone_linear;
    private LinearLayout time_linear;
    private LinearLayout buy_linear;
    private LinearLayout bj_linear;
    private RelativeLayout rl_time;
    private TextView tv_tftime;
    private TextView tv_tfarea;
    private TextView tv_ad_select;
    private TextView tv_ad_time;
    private TextView tv_ad_once;
    private TextView tv_allday;
    private TextView tv_time_day;
    private TextView tv_money_wk;
    private TextView tv_all_price;
    private TextView ad_name;
    private TextView tv_yw_persion_and_phone;
    private TextView tv_ad_persion_and_phone;
    private TextView tv_ad_adress;
    /**
     * Each successful load appends the returned order, and the click handlers always read index 0,
     * the first order loaded. The rating and service buttons do nothing while the list is empty.
     */
    List<DetailOrderMode.DataEntity.OrderEntity> list = new ArrayList<>();
    private TextView tv_pj;

    private RelativeLayout rl_dingjin;
    private TextView tv_dingJin;
    private TextView tv_weiKuan;
    private TextView tv_ad_pj;
    private TextView tv_payType;
    private TextView tv_selcet;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_close_order);
        // The loader is shown before the request starts. An exception while creating it is
        // swallowed so the screen still opens.
        try {
            loading = new SelctLoading(this);
            loading.setMessage("加载中\n请耐心等待");
            loading.show();
        } catch (Exception e){

        }

        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // While registered, notifications from elsewhere can reach update() and trigger a reload,
        // until onDestroy.
        classEventPj = ClassEventPj.getClassEvent();
        classEventPj.addObserver(this);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("订单详情");
        find();
        initClick();
    }

    private void find() {
        ad_name = (TextView) findViewById(R.id.ywy_order_sd_name);
        money_linear = (LinearLayout) findViewById(R.id.order_money);
        pay_linear = (LinearLayout) findViewById(R.id.order_pay);
        phone_linear = (LinearLayout) findViewById(R.id.order_phone);
        time_linear = (LinearLayout) findViewById(R.id.order_time);
        buy_linear = (LinearLayout) findViewById(R.id.order_buy);
        bj_linear = (LinearLayout) findViewById(R.id.order_bujiao);

        rel_contant = (RelativeLayout) findViewById(R.id.rel_contant);
        all_order_price_money = (TextView) findViewById(R.id.all_order_price_money);
        order_discount = (TextView) findViewById(R.id.order_Discount);
        tv_number = (TextView) findViewById(R.id.order_number);
        tv_time_build = (TextView) findViewById(R.id.order_time_build);
        order_number_name = (TextView) findViewById(R.id.order_number_name);
        order_number_phone = (TextView) findViewById(R.id.order_number_phone);
        tv_tftime = (TextView) findViewById(R.id.order_tf_time);
        tv_tfarea = (TextView) findViewById(R.id.order_tf_area);
        tv_ad_select = (TextView) findViewById(R.id.order_ad_select);
        tv_ad_time = (TextView) findViewById(R.id.order_ad_time);
        tv_ad_once = (TextView) findViewById(R.id.order_ad_once);
        tv_ad_adress = (TextView) findViewById(R.id.order_tf_adress);
        tv_allday = (TextView) findViewById(R.id.order_tv_all_day);
        tv_time_day = (TextView) findViewById(R.id.order_time_money_day);
        tv_money_wk = (TextView) findViewById(R.id.order_bj_money_wk);
        tv_all_price = (TextView) findViewById(R.id.all_order_price);
        tv_ad_persion_and_phone = (TextView) findViewById(R.id.tv_ad_persion_and_phone);
        tv_yw_persion_and_phone = (TextView) findViewById(R.id.tv_yw_persion_and_phone);

        rl_dingjin = (RelativeLayout) findViewById(R.id.dingjin_rel);
        tv_dingJin = (TextView) findViewById(R.id.tv_dj_money_01);
        tv_weiKuan = (TextView) findViewById(R.id.order_tv_wk_02);
        tv_payType = (TextView) findViewById(R.id.order_tv_payer_status);



    }

    private void initClick() {
        tv_selcet = (TextView) findViewById(R.id.order_tf_area_yxz);
        tv_selcet.setOnClickListener(this);
        findViewById(R.id.rel_order_sucai).setOnClickListener(this);
        findViewById(R.id.tv_order_fq_pay).setOnClickListener(this);
        findViewById(R.id.tv_yw_pijia).setOnClickListener(this);
        tv_pj = (TextView) findViewById(R.id.tv_yw_pijia);
        // The salesman rating button starts hidden, and nothing in this class makes it visible
        // again.
        tv_pj.setVisibility(View.GONE);
        tv_pj.setOnClickListener(this);
        tv_ad_pj = (TextView) findViewById(R.id.tv_ad_pijia);
        tv_ad_pj.setOnClickListener(this);
        findViewById(R.id.tel_buy).setOnClickListener(this);
        findViewById(R.id.tel_404).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Map map = new HashMap();
        map.put("token", SPUtils.get(this, "token", "") + "");
        // Only the presence of the "ywy" extra matters; its value is not read. When it is present
        // the request also sends order_list=1.
        if (getIntent().getStringExtra("ywy") != null) {
            map.put("order_list", "1");
        }
        map.put("token", SPUtils.get(this, "token", "") + "");
        Log.d("aaaaaaaaa", "onSuccessqqqqqq: " + "member/" + SPUtils.get(this, "munberid", "") + "/order/" + getIntent().getStringExtra("order_id"));
        // The path is member/<munberid>/order/<order_id>; for example, member id 12 and order 345
        // give member/12/order/345.
        new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/order/" + getIntent().getStringExtra("order_id"), map, "get").handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // The loader is dismissed and the content shown before parsing, so the layout
                // becomes visible even when no order is returned.
                loading.dismiss();
                rel_contant.setVisibility(View.VISIBLE);
                Log.d("aaaaaaaaa", "onSuccess: " + result + getIntent().getStringExtra("order_id"));
                DetailOrderMode mode = JSONUtils.parseJSON(result.toString(), DetailOrderMode.class);
                DetailOrderMode.DataEntity.OrderEntity entity = mode.getData().getOrder();
                if (mode.getData().getOrder() != null) {
                    list.add(entity);
                    order_discount.setText(entity.getPreferential_way());
                    all_order_price_money.setText("¥" + entity.getFinal_price());
                    tv_number.setText(entity.getOrder_code() + "");
                    tv_time_build.setText(entity.getCreate_at());
                    tv_tftime.setText(entity.getStart_at() + " 到 " + entity.getEnd_at());
                    tv_tfarea.setText(entity.getArea_name());
                    tv_ad_select.setText(entity.getAdvert_name());
                    tv_ad_time.setText(entity.getAdvert_time());
                    tv_ad_once.setText(entity.getRate() + "次/天");
                    // The area-selection link is hidden when the area name equals the literal
                    // "无购买地区" that the code compares against, and shown otherwise.
                    if(entity.getArea_name().equals("无购买地区")){
                        tv_selcet.setVisibility(View.GONE);
                    }else {
                        tv_selcet.setVisibility(View.VISIBLE);
                    }
                    // The deposit row is shown only for payment_type "2" and is never hidden
                    // again, so it stays visible across reloads.
                    if ("2".equals(entity.getPayment_type())){
                        rl_dingjin.setVisibility(View.VISIBLE);
                    }
                    tv_dingJin.setText(entity.getPayment_price());
                    tv_weiKuan.setText(entity.getRetainage());
                    if (entity.getAddress() != null) {
                        tv_ad_adress.setText(entity.getAddress());
                    }

                    initPrice(entity);

                }
                // The code below needs the order. When it is null the callback ends here, with
                // only the loader dismissed and the content shown.
                if (entity == null) {
                    return;
                }
                // "1" is labelled as full payment and any other non-null value as deposit payment.
                // A null type leaves the label untouched.
                if(entity.getPayment_type()!=null){
                    if(entity.getPayment_type().equals("1")){
                        tv_payType.setText("全额支付");
                    }else {
                        tv_payType.setText("定金支付");
                    }
                }
                // A complaint type of "1" marks the service rating as given and disables its
                // button, so it cannot be opened again.
                if (entity.getCustom_complain_type().equals("1")){
                    tv_ad_pj.setText("已评价");
                    tv_ad_pj.setEnabled(false);
                }
                // Name and phone are set only when a member name is present; otherwise the ad_name
                // view is hidden.
                if (entity.getMember_name() != null) {
                    order_number_name.setText(entity.getMember_name());
                    order_number_phone.setText(entity.getMobile());
                }else {
                    ad_name.setVisibility(View.GONE);
                }
                // Any exception while reading the salesman complaint type is swallowed, so the
                // views already filled stay as they are.
                try {
                    if (entity.getSalesman_complain_type().equals("1")){
                        tv_pj.setText("已评价");
                        tv_pj.setEnabled(false);
                    }
                } catch (Exception e){

                }

            }


            @Override
            public void onFail() {
                loading.dismiss();
            }
        });
    }


    /**
     * 费用
     */
    private void initPrice(DetailOrderMode.DataEntity.OrderEntity entity) {
        // Fills the cost and contact rows, and is called only from initData once an order exists.
        // Each contact is a name and a mobile joined by one space, as "<name> <mobile>".
        tv_money_wk.setText("¥" + entity.getRetainage());
        tv_all_price.setText("¥" + entity.getOrder_price());
        tv_allday.setText(entity.getTotal_day() + "天");
        tv_time_day.setText(entity.getDays_remaining());
        tv_yw_persion_and_phone.setText(entity.getSalesman_name() + " " + entity.getSalesman_mobile());
        tv_ad_persion_and_phone.setText(entity.getCustom_service_name() + " " + entity.getCustom_service_mobile());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            // Opens area selection for this order and passes the string extra type "1".
            case R.id.order_tf_area_yxz:
                intent = new Intent(this, AreaXuanZeActivity.class)
                        .putExtra("order_id", getIntent().getStringExtra("order_id"))
                        .putExtra("type","1");
                break;
            //评价
            case R.id.tv_yw_pijia:
                // Breaking with intent still null means nothing is started.
                if (list.isEmpty()) {
                    break;
                }
                intent = new Intent(this, PingJiaActivity.class)
                        .putExtra("order_id", getIntent().getStringExtra("order_id"))
                        .putExtra("ywname", list.get(0).getSalesman_name());
                break;

            case R.id.tv_ad_pijia:
                if (list.isEmpty()) {
                    break;
                }
                intent = new Intent(this, PingJiaActivity.class)
                        .putExtra("order_id", getIntent().getStringExtra("order_id"))
.putExtra("adname", list.get(0).getCustom_service_name());
                break;

            //投放购买
            case R.id.tel_buy:
                // All activities are finished through AppManager first, then MainActivity is
                // started with an int "type" extra of 4, unlike the string extras used elsewhere.
                AppManager.finishAllActivity();
                intent = new Intent(this, MainActivity.class)
                        .putExtra("type", 4);
                break;
            //联系客服
            case R.id.tel_404:
                if (!list.isEmpty()) {
                    // The service phone comes from the first loaded order, so the dialog appears
                    // only after data has arrived.
                    new AdDiaog(this, R.style.MyDialogStyles, list.get(0).getService_phone()).show();
                }
                break;


        }
        // Only the branches that built an Intent start an activity.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the text "Test" triggers a reload, which refetches the order and appends another
        // entry to list.
        if (arg.toString().equals("Test")) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Deregistering before super stops the observable from notifying this finished activity.
        classEventPj.deleteObserver(this);
        super.onDestroy();
    }
}
