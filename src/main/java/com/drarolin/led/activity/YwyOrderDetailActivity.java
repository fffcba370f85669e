/*
 * Loads one order, chosen by the "order_id" extra of the launching Intent, and fills a detail
 * screen with it. initView binds the views, shows a loading dialog and registers this activity
 * with a shared Observable. initData then fetches the order over the network, and its success
 * callback stores the order in list and fills in the prices, the four-step progress indicator and
 * the payment sections. Each notification from the Observable runs initData again, so the screen
 * refreshes in place; onDestroy unregisters and stops any countdown. onClick dispatches on view
 * id, and most branches read the stored order.
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.AdDiaog;
import com.drarolin.led.dialog.ScaiDiaog;
import com.drarolin.led.dialog.SelctLoading;
import com.drarolin.led.dialog.YwyCancleOrderDiaog;
import com.drarolin.led.mode.DetailOrderMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.ClassEventPj;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.TimeEnd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class YwyOrderDetailActivity extends BaseActivity implements Observer {
    /**
     * Obtained from ClassEventPj in initView and unregistered in onDestroy. Without that removal,
     * the shared object would keep a reference to a destroyed activity and keep calling update on
     * it.
     */
    private Observable classEventPj;

    private LinearLayout phone_linear;
    private LinearLayout no_pay;
    private RelativeLayout rel_all_gone;
    private TextView all_order_price_money;
    private TextView order_discount;
    private TextView tv_timer_count;
    private RelativeLayout payer_timer_status;
    private LinearLayout l_led_status;
    private TextView tv_number;
    private TextView tv_time_build;
    private RelativeLayout rel_dingjin;
    private TextView tv_tftime;
    private TextView tv_tfarea;
    private TextView tv_ad_select;
    private TextView tv_ad_time;
    private TextView tv_ad_once;
    private TextView tv_ad_adress;
    private TextView tv_allday;
    private TextView order_number_name;
    private TextView order_number_phone;
    private TextView tv_time_day;
    private TextView tv_money_wk;
    private TextView tv_all_price;
    private TextView tv_dj_money_01;
    private TextView tv_wk_02;
    private TextView tv_sc_status;
    private TextView tv_www;
    private TextView tv_ad_persion_and_phone;
    private TextView tv_yw_persion_and_phone;
    private SelctLoading loading;
    private RelativeLayout rel_time;
    private RelativeLayout re_del;
    /**
     * Labels of the four progress steps. initStatus sets them together with the icons iv_tj to
     * iv_done and the connectors iv_l1 to iv_l3, colouring reached steps "#ea9061" and unreached
     * ones "#999999".
     */
    private TextView tv_tj;
    private TextView tv_sh;
    private TextView tv_tf;
    private TextView tv_done;
    private TextView ad_name;
    private ImageView iv_tj;
    private ImageView iv_sh;
    private ImageView iv_tf;
    private ImageView iv_done;
    private ImageView iv_l1;
    private ImageView iv_l2;
    private ImageView iv_l3;
    private TextView tv_payer_status;
    private TextView tv_ts;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_ywy_order_detail);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Building the loading dialog is wrapped so a failure here cannot abort initView. The
        // later dismiss calls are wrapped too, because loading may then still be null.
        try{
            loading = new SelctLoading(this);
            loading.setMessage("加载中\n请耐心等待");
            loading.show();
        }catch (Exception ignored){

        }
        // Once registered, every notification on this shared object reaches update, which reloads
        // the order.
        classEventPj = ClassEventPj.getClassEvent();
        classEventPj.addObserver(this);
        TextView tvHeader = (TextView) findViewById(R.id.tv_header);
        tvHeader.setText("订单详情");
        // find must bind the view fields before the network response arrives, because the success
        // callback in initData writes straight into them.
        find();
        initClick();
    }

    private void find() {
        TextView right = (TextView) findViewById(R.id.tv_header_right);
        right.setText("合同信息");
        // The activity itself is the click listener for these views, so every tap lands in onClick
        // and is dispatched on the view id.
        right.setOnClickListener(this);
        phone_linear = (LinearLayout) findViewById(R.id.order_phone);
        no_pay = (LinearLayout) findViewById(R.id.order_no_pay);
        rel_all_gone = (RelativeLayout) findViewById(R.id.rel_all_gone);
        all_order_price_money = (TextView) findViewById(R.id.all_order_price_money);
        order_discount = (TextView) findViewById(R.id.order_Discount);
        tv_timer_count = (TextView) findViewById(R.id.tv_timer_count);
        payer_timer_status = (RelativeLayout) findViewById(R.id.linear_pay_timer_status);
        l_led_status = (LinearLayout) findViewById(R.id.linear_led_status);
        tv_number = (TextView) findViewById(R.id.order_number);
        tv_time_build = (TextView) findViewById(R.id.order_time_build);
        rel_dingjin = (RelativeLayout) findViewById(R.id.dingjin_rel);
        tv_tftime = (TextView) findViewById(R.id.order_tf_time);
        tv_tfarea = (TextView) findViewById(R.id.order_tf_area);
        tv_ad_select = (TextView) findViewById(R.id.order_ad_select);
        tv_ad_time = (TextView) findViewById(R.id.order_ad_time);
        tv_ad_once = (TextView) findViewById(R.id.order_ad_once);
        tv_ad_adress = (TextView) findViewById(R.id.order_tf_adress);
        tv_allday = (TextView) findViewById(R.id.order_tv_all_day);
        order_number_name = (TextView) findViewById(R.id.order_number_name);
        order_number_phone = (TextView) findViewById(R.id.order_number_phone);
        tv_time_day = (TextView) findViewById(R.id.order_time_money_day);
        tv_money_wk = (TextView) findViewById(R.id.order_bj_money_wk);
        tv_all_price = (TextView) findViewById(R.id.all_order_price);
        tv_dj_money_01 = (TextView) findViewById(R.id.tv_dj_money_01);
        tv_wk_02 = (TextView) findViewById(R.id.order_tv_wk_02);
        tv_sc_status = (TextView) findViewById(R.id.tv_sc_status);
        tv_www = (TextView) findViewById(R.id.tv_www);
        tv_ad_persion_and_phone = (TextView) findViewById(R.id.tv_ad_persion_and_phone);
        tv_yw_persion_and_phone = (TextView) findViewById(R.id.tv_yw_persion_and_phone);
        rel_time = (RelativeLayout) findViewById(R.id.rel_bujiao_time);
        tv_tj = (TextView) findViewById(R.id.tv_submit_tj);
        tv_sh = (TextView) findViewById(R.id.tv_submit_sh);
        tv_tf = (TextView) findViewById(R.id.tv_submit_tf);
        tv_done = (TextView) findViewById(R.id.tv_submit_done);
        ad_name = (TextView) findViewById(R.id.ywy_order_sd_name);
        iv_tj = (ImageView) findViewById(R.id.iv_submit_tj);
        iv_sh = (ImageView) findViewById(R.id.iv_submit_sh);
        iv_tf = (ImageView) findViewById(R.id.iv_submit_tf);
        iv_done = (ImageView) findViewById(R.id.iv_submit_done);
        iv_l1 = (ImageView) findViewById(R.id.iv_submit_line);
        iv_l2 = (ImageView) findViewById(R.id.iv_submit_line2);
        iv_l3 = (ImageView) findViewById(R.id.iv_submit_line3);
        tv_payer_status = (TextView) findViewById(R.id.order_tv_payer_status);
        re_del = (RelativeLayout) findViewById(R.id.rel_detail);
        re_del.setOnClickListener(this);
    }

    private TextView tv_selectArea;

    /**
     * Both rating links are wired and then set to GONE straight away, and a GONE view receives no
     * taps. The complaint link tousu_tv stays visible; initPrice may disable it.
     */
    private void initClick() {
        tv_selectArea = (TextView) findViewById(R.id.order_tf_area_yxz);
        tv_selectArea.setOnClickListener(this);
        findViewById(R.id.rel_order_sucai).setOnClickListener(this);
        TextView viewById = (TextView) findViewById(R.id.tv_yw_pijia);
        viewById.setOnClickListener(this);
        TextView viewById1 = (TextView) findViewById(R.id.tv_ad_pijia);
        viewById1.setOnClickListener(this);
        viewById.setVisibility(View.GONE);
        viewById1.setVisibility(View.GONE);
        findViewById(R.id.phone_tv_ad).setOnClickListener(this);
        findViewById(R.id.tv_no_pay).setOnClickListener(this);
        tv_ts = (TextView) findViewById(R.id.tousu_tv);
        tv_ts.setOnClickListener(this);
    }


    /**
     * Holds the loaded order, and every click handler reads element 0, so those taps need a
     * successful load first. A reload from update replaces the content, so element 0 is always the
     * latest order loaded.
     */
    List<DetailOrderMode.DataEntity.OrderEntity> list = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();
        // The token is read from shared preferences on each call, so a reload always sends the
        // current value.
        Map<String, Object> params = new HashMap<>();
        params.put("token", SPUtils.get(this, "token", "").toString());
        params.put("order_list", "1");
        LogUtils.d("aaaaaaaaa", "onSuccessqqqqqq: " + "member/" + SPUtils.get(this, "munberid", "") + "/order/" + getIntent().getStringExtra("order_id"));
        // The path is built from the stored member id and the order id; for example, member id 7
        // and order id 100 give "member/7/order/100", sent as a GET request with the token and
        // order_list=1 as parameters.
        new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/order/" + getIntent().getStringExtra("order_id"), params, "get", "no").handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {
                try {
                    loading.dismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d("aaaaaaaaa", "onSuccess: " + response + getIntent().getStringExtra("order_id"));
                try {
                    loading.dismiss();
                    // The main content is made visible only here, after a successful response.
                    rel_all_gone.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                DetailOrderMode orderMode = JSONUtils.parseJSON(response, DetailOrderMode.class);
                DetailOrderMode.DataEntity.OrderEntity order = orderMode.getData().getOrder();
                // A response without an order leaves list and every view as they were.
                if (orderMode.getData().getOrder() != null) {
                    // Clearing before adding keeps exactly one element, so a reload replaces the
                    // order instead of adding a second one.
                    list.clear();
                    list.add(order);
                    order_discount.setText(order.getPreferential_way());
                    all_order_price_money.setText("¥" + order.getFinal_price());
                    order_number_name.setText(order.getMember_name());
                    order_number_phone.setText(order.getMobile());
                    tv_number.setText(order.getOrder_code() + "");
                    tv_time_build.setText(order.getCreate_at());
                    tv_tftime.setText(order.getStart_at() + " 到 " + order.getEnd_at());

                    // The select-area link is hidden only when the area name equals the sentinel
                    // text "无购买地区"; any other name shows it.
                    if (order.getArea_name().equals("无购买地区")) {
                        tv_selectArea.setVisibility(View.GONE);
                    } else {
                        tv_selectArea.setVisibility(View.VISIBLE);
                    }
                    tv_tfarea.setText(order.getArea_name());
                    tv_ad_select.setText(order.getAdvert_name());
                    tv_ad_time.setText(order.getAdvert_time());
                    tv_ad_once.setText(order.getRate() + "次/天");
                    // A null address leaves whatever text the field already had.
                    if (order.getAddress() != null)
                        tv_ad_adress.setText(order.getAddress());
                    // initPrice runs before initStatus. Both write tv_sc_status, so the text from
                    // initStatus wins whenever that method sets one, and the overdue text from
                    // initPrice stays only where initStatus sets none.
                    initPrice(order);
                    initStatus(order);
                    // Payment status "0" shows the unpaid section, which holds the cancel link.
                    // Any other value shows the contact section instead.
                    if (order.getPayment_status().equals("0")) {
                        no_pay.setVisibility(View.VISIBLE);
                        phone_linear.setVisibility(View.GONE);
                    } else {
                        phone_linear.setVisibility(View.VISIBLE);
                        no_pay.setVisibility(View.GONE);
                    }
                    // Payment type "1" reads as full payment; any other non-null value, including
                    // "2", reads as deposit payment. A null type leaves the label unchanged.
                    if (order.getPayment_type() != null) {
                        if (order.getPayment_type().equals("1")) {
                            tv_payer_status.setText("全额支付");
                        } else {
                            tv_payer_status.setText("定金支付");
                        }
                    }
                    Log.d("aaaaaaaaaaaaaaaaaaaaa", "onSuccess: " + orderMode.getData().getOrder().getPayment_status());
                    // Payment status "1" also shows the deposit row, and it shows the remittance
                    // time row when remittance is null or "1". Nothing here hides these rows again
                    // on a later reload.
                    if (orderMode.getData().getOrder().getPayment_status().equals("1")) {
                        rel_dingjin.setVisibility(View.VISIBLE);
                        if (order.getRemittance() == null || order.getRemittance().equals("1")) {
                            rel_time.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }


    /**
     * Copies the money, day-count and contact fields into their views, prefixing amounts with "¥"
     * and the day total with "天". It also adjusts the deposit row, the overdue message and the
     * complaint link.
     */
    private void initPrice(DetailOrderMode.DataEntity.OrderEntity orderEntity) {
        tv_money_wk.setText("¥" + orderEntity.getRetainage());
        tv_all_price.setText("¥" + orderEntity.getOrder_price());
        tv_allday.setText(orderEntity.getTotal_day() + "天");
        tv_wk_02.setText("¥" + orderEntity.getRetainage());
        tv_time_day.setText(orderEntity.getDays_remaining());
        tv_dj_money_01.setText("¥" + orderEntity.getPayment_price());
        tv_yw_persion_and_phone.setText(orderEntity.getSalesman_name() + " " + orderEntity.getSalesman_mobile());
        tv_ad_persion_and_phone.setText(orderEntity.getCustom_service_name() + " " + orderEntity.getCustom_service_mobile());
        // The deposit row is shown for payment type "2" here and for payment status "1" in
        // onSuccess. Either condition alone is enough, since neither place hides it.
        if ("2".equals(orderEntity.getPayment_type())) {
            rel_dingjin.setVisibility(View.VISIBLE);
        }
        // This matches only the exact overdue text from the server. A null days_remaining is
        // checked first, so it simply skips this step.
        if (orderEntity.getDays_remaining() != null && orderEntity.getDays_remaining().equals("已逾期")) {
            tv_sc_status.setText("尾款已逾期，请联系客服");
        }
        // If the complaint type is null, the equals call throws and is caught, and the complaint
        // link stays enabled with its original text.
        try {
            if (orderEntity.getCustom_complain_type().equals("1")) {
                tv_ts.setText("已投诉");
                tv_ts.setEnabled(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The examine status decides how far the progress indicator goes: "0" highlights the first
     * step, "1" and "2" the first two, "3" the first three, and "4" or "5" all four. Any other
     * value leaves the indicator unchanged. The connector leaving the current step uses two_stlye,
     * passed connectors use one_stlye, and unreached ones use one_stlye_grey.
     */
    private void initStatus(DetailOrderMode.DataEntity.OrderEntity orderEntity) {
        switch (orderEntity.getExamine_status()) {
            case "0":
                // initimageStatus first marks every step as done. The lines that follow set the
                // later three labels and icons back to grey, so the net result is that only the
                // first step is highlighted.
                initimageStatus(iv_tj, tv_tj);
                tv_tj.setTextColor(Color.parseColor("#ea9061"));
                tv_sh.setTextColor(Color.parseColor("#999999"));
                tv_tf.setTextColor(Color.parseColor("#999999"));
                tv_done.setTextColor(Color.parseColor("#999999"));
                iv_l1.setImageResource(R.drawable.two_stlye);
                iv_tj.setImageResource(R.drawable.tobesubmitted);
                iv_sh.setImageResource(R.drawable.tobeauditedtoash);
                iv_tf.setImageResource(R.drawable.tobeputontoash);
                iv_done.setImageResource(R.drawable.havebeenputintoash);
                iv_l2.setImageResource(R.drawable.one_stlye_grey);
                iv_l3.setImageResource(R.drawable.one_stlye_grey);
                // The payment status is consulted only while the examine status is "0"; "-1"
                // changes nothing further.
                switch (orderEntity.getPayment_status()) {
                    case "-1":
                        break;
                    case "0":
                        tv_sc_status.setVisibility(View.GONE);
                        l_led_status.setVisibility(View.GONE);
                        // For an unpaid order, the payment countdown replaces the LED status area
                        // and the status message.
                        payer_timer_status.setVisibility(View.VISIBLE);

                        Log.d("ContentValues", "initStatus: " + orderEntity.getRemittance());
                        try {
                            // count_down is in seconds. For example, "90" becomes a 90000 ms timer
                            // that ticks every 1000 ms. A null or non-numeric value throws and is
                            // caught, so no timer starts and tv_timer_count keeps its previous
                            // text.
                            Long time_count_down = Long.parseLong(orderEntity.getCount_down());
                            // The running timer is cancelled before a new one is made, so repeated
                            // reloads never leave two timers writing to tv_timer_count.
                            if (timeEnd != null) {
                                timeEnd.cancel();
                            }
                            // 倒计时的时长和间隔都以毫秒计
                            timeEnd = new TimeEnd(time_count_down * 1000, 1000, tv_timer_count, getIntent().getStringExtra("order_id"), this);
                            timeEnd.start();
                        } catch (Exception e) {

                        }
                        break;
                    case "1":
                    case "3":
                        tv_sc_status.setText("请尽快登录网站 提交相关广告素材");
                        tv_www.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        tv_sc_status.setText("尾款已逾期，请联系客服");
                        break;
                }
                break;
            case "1":
                //待审核
                tv_tj.setTextColor(Color.parseColor("#ea9061"));
                tv_sh.setTextColor(Color.parseColor("#ea9061"));
                tv_tf.setTextColor(Color.parseColor("#999999"));
                tv_done.setTextColor(Color.parseColor("#999999"));
                iv_tj.setImageResource(R.drawable.tobesubmitted);
                iv_sh.setImageResource(R.drawable.tobeaudited);
                iv_tf.setImageResource(R.drawable.tobeputontoash);
                iv_done.setImageResource(R.drawable.havebeenputintoash);
                iv_l1.setImageResource(R.drawable.one_stlye);
                iv_l2.setImageResource(R.drawable.two_stlye);
                iv_l3.setImageResource(R.drawable.one_stlye_grey);
                tv_sc_status.setText("素材成功提交，请等待审核");
                break;
            case "2":
                tv_tj.setTextColor(Color.parseColor("#ea9061"));
                tv_sh.setTextColor(Color.parseColor("#ea9061"));
                tv_tf.setTextColor(Color.parseColor("#999999"));
                tv_done.setTextColor(Color.parseColor("#999999"));
                iv_tj.setImageResource(R.drawable.tobesubmitted);
                iv_sh.setImageResource(R.drawable.tobeaudited);
                iv_tf.setImageResource(R.drawable.tobeputontoash);
                iv_done.setImageResource(R.drawable.havebeenputintoash);
                iv_l1.setImageResource(R.drawable.one_stlye);
                iv_l2.setImageResource(R.drawable.two_stlye);
                iv_l3.setImageResource(R.drawable.one_stlye_grey);
                // A null description keeps the previous status text.
                if (orderEntity.getExamine_desc() != null) {
                    tv_sc_status.setText(orderEntity.getExamine_desc());
                }
                break;
            case "3":
                //审核通过待投放
                tv_tj.setTextColor(Color.parseColor("#ea9061"));
                tv_sh.setTextColor(Color.parseColor("#ea9061"));
                tv_tf.setTextColor(Color.parseColor("#ea9061"));
                tv_done.setTextColor(Color.parseColor("#999999"));
                iv_tj.setImageResource(R.drawable.tobesubmitted);
                iv_sh.setImageResource(R.drawable.tobeaudited);
                iv_tf.setImageResource(R.drawable.tobeputon);
                iv_done.setImageResource(R.drawable.havebeenputintoash);
                iv_l1.setImageResource(R.drawable.one_stlye);
                iv_l2.setImageResource(R.drawable.one_stlye);
                iv_l3.setImageResource(R.drawable.two_stlye);
                tv_sc_status.setText("素材通过审核，等待投放");
                break;
            case "4":
            case "5":
                //广告投放完成
                tv_tj.setTextColor(Color.parseColor("#ea9061"));
                tv_sh.setTextColor(Color.parseColor("#ea9061"));
                tv_tf.setTextColor(Color.parseColor("#ea9061"));
                tv_done.setTextColor(Color.parseColor("#ea9061"));
                iv_tj.setImageResource(R.drawable.tobesubmitted);
                iv_sh.setImageResource(R.drawable.tobeaudited);
                iv_tf.setImageResource(R.drawable.tobeputon);
                iv_done.setImageResource(R.drawable.havebeenputin);
                iv_l1.setImageResource(R.drawable.one_stlye);
                iv_l2.setImageResource(R.drawable.one_stlye);
                iv_l3.setImageResource(R.drawable.one_stlye);
                tv_sc_status.setText("广告投放成功");
                break;
        }
    }

    /**
     * Sets the given label and icon plus all later steps and connectors to their reached or
     * completed look. Its only caller, case "0" of initStatus, passes the first step and then
     * greys out the rest.
     */
    private void initimageStatus(ImageView view, TextView textView) {
        textView.setTextColor(Color.parseColor("#ea9061"));
        tv_sh.setTextColor(Color.parseColor("#ea9061"));
        tv_tf.setTextColor(Color.parseColor("#ea9061"));
        tv_done.setTextColor(Color.parseColor("#ea9061"));
        view.setImageResource(R.drawable.tobesubmitted);
        iv_sh.setImageResource(R.drawable.tobeaudited);
        iv_tf.setImageResource(R.drawable.tobeputon);
        iv_done.setImageResource(R.drawable.havebeenputin);
        iv_l1.setImageResource(R.drawable.one_stlye);
        iv_l2.setImageResource(R.drawable.one_stlye);
        iv_l3.setImageResource(R.drawable.one_stlye);
    }


    /**
     * At most one countdown is referenced at a time. It is replaced in initStatus and cancelled in
     * onDestroy.
     */
    private TimeEnd timeEnd;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        // Branches that check list.isEmpty do nothing until the first successful load, because
        // they read the order at index 0.
        switch (v.getId()) {
            case R.id.tv_header_right:
                if (list.isEmpty()) {
                    break;
                }
                // The contract page URL uses the order's id, while the "order_id" extra carries
                // the order code. For example, id 42 gives wabUrl +
                // "order/agreement?order_id=42&token=" followed by the stored token.
                startActivity(new Intent(this, WebActivity.class).putExtra("url", RetroFactory.wabUrl + "order/agreement?order_id=" + list.get(0).getId() + "&token=" + SPUtils.get(this, "token", "")).putExtra("order_id", list.get(0).getOrder_code()));
                break;
            case R.id.rel_detail:
                if (list.isEmpty()) {
                    break;
                }
                // A deal price of exactly "0" selects the message that all chosen periods were
                // lost. Any other value selects the partial-loss message.
                if (list.get(0).getDeal_price().equals("0")) {
                    showNormalDialog(0);
                } else {
                    showNormalDialog(1);
                }
                break;
            case R.id.order_tv_sh002:
            case R.id.order_tv_sh003:
                AdDiaog adDiaog1 = new AdDiaog(this, R.style.MyDialogStyles, list.get(0).getService_phone());
                adDiaog1.show();
                break;
            case R.id.phone_tv_ad:
                if (list.isEmpty()) {
                    break;
                }
                AdDiaog adDiaog = new AdDiaog(this, R.style.MyDialogStyles, list.get(0).getMobile());
                adDiaog.show();
                break;
            case R.id.order_tf_area_yxz:
                // Area selection gets type "1" and the order id from the launching Intent, not
                // from the loaded order, so it works before the load finishes.
                intent = new Intent(this, AreaXuanZeActivity.class).putExtra("type", "1")
                        .putExtra("order_id", getIntent().getStringExtra("order_id"));
                startActivity(intent);

                break;
            case R.id.tv_no_pay:
                // The cancel dialog receives this activity and the order id from the launching
                // Intent.
                new YwyCancleOrderDiaog(this, R.style.MyDialogStyles, this, getIntent().getStringExtra("order_id")).show();
                break;
            case R.id.rel_order_sucai:
                if (list.isEmpty()) {
                    break;
                }
                // Shows the material requirements: format, size and spec of the loaded order.
                ScaiDiaog diaog = new ScaiDiaog(this, R.style.MyDialogStyles, list.get(0).getFormat(), list.get(0).getSize(), list.get(0).getSpec());
                diaog.show();
                break;
            case R.id.tv_yw_pijia:
                // The three rating and complaint branches open the same screen. They differ only
                // in the extra key that carries the name: "ywname", "adname1" or "adname".
                startActivity(new Intent(this, PingJiaActivity.class).putExtra("order_id", getIntent().getStringExtra("order_id")).putExtra("ywname", list.get(0).getSalesman_name()));
                break;
            case R.id.tousu_tv:
                if (list.isEmpty()) {
                    break;
                }
                startActivity(new Intent(this, PingJiaActivity.class).putExtra("order_id", getIntent().getStringExtra("order_id")).putExtra("adname1", list.get(0).getCustom_service_name()));
                break;
            case R.id.tv_ad_pijia:
                startActivity(new Intent(this, PingJiaActivity.class).putExtra("order_id", getIntent().getStringExtra("order_id")).putExtra("adname", list.get(0).getCustom_service_name()));
                break;
        }
    }

    /**
     * Builds the price-explanation dialog from the loaded order, so callers must make sure list is
     * not empty. Type 0 explains that all chosen periods were bought by others and shows the
     * service phone. Any other type compares the paid order_price with deal_price; for example,
     * 1000 and 800 appear as the amount paid and the value actually bought.
     */
    private void showNormalDialog(int type) {
        final View v = LayoutInflater.from(this).inflate(R.layout.detail_price_dialog, null);
        final Dialog normaolDialog = new Dialog(this, R.style.MyDialogStyles);
        normaolDialog.setContentView(v);
        //按钮事件
        TextView tv = (TextView) v.findViewById(R.id.diaog_native);
        // Tapping the outer layout closes the dialog, as does the diaog_native text below.
        v.findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normaolDialog.dismiss();
            }
        });
        TextView tvPrice = (TextView) v.findViewById(R.id.tv_price);
        TextView tvPrice1 = (TextView) v.findViewById(R.id.tel_tv_p);
        if (type == 0) {
            tvPrice.setText("\t\t很抱歉，由于在您付款期间，选择广告档期全部被他人抢先购买，因此未能成功购买对应广告档期 。\n" +
                    "\t\t我们建议您可以在订单详情页重新选择投放时间\n" +
                    "\t\t若您不同意修改投放时间或有任何意见请联系客服：\n" +
                    "\t\t" + list.get(0).getService_phone());
        } else {
            tvPrice.setText("\t\t由于在您付款期间，选择广告档期部分被他人抢先购买。您实付" + list.get(0).getOrder_price() + "元，购买的实际广告总额价值为" + list.get(0).getDeal_price() + "元。\n" +
                    "\t\t我们会按照您购买的档期播出，对于您的损失我们将会按照增加档期的方式进行补播");
        }
        normaolDialog.show();
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normaolDialog.dismiss();
            }
        });
        // The phone text opens a call dialog for the service phone on top of this one. It reads
        // list at tap time, so it uses the latest loaded order.
        tvPrice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AdDiaog(YwyOrderDetailActivity.this, R.style.MyDialogStyles, list.get(0).getService_phone()).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer stops later notifications from reloading into views of a destroyed
        // activity.
        classEventPj.deleteObserver(this);
        // Cancelling stops the countdown from writing into tv_timer_count after the activity is
        // gone.
        if (timeEnd != null) {
            timeEnd.cancel();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any notification reloads the whole order through initData, which replaces list and
        // redraws every field. The argument's content is not used beyond this check.
        if (arg.toString() != null) {
            initData();
        }
    }
}
