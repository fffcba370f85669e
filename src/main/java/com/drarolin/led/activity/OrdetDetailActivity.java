/*
 * Shows the details of one advertising order and drives the actions that can be taken on it.
 * initView builds the screen, keeps the views in fields, wires clicks and registers the activity
 * with two observable event sources. initData fetches the order with a GET request and stores it
 * as the only entry of list. It then fills the text, and initStatus and initPrice choose progress
 * images, colours and which action sections are visible from the order's status strings. Click
 * handlers and update() read and patch that stored order. onDestroy cancels the payment countdown
 * and removes the observers.
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.AdDiaog;
import com.drarolin.led.dialog.CancleOrderDiaog;
import com.drarolin.led.dialog.ModfiyTimeDiaog;
import com.drarolin.led.dialog.ScaiDiaog;
import com.drarolin.led.dialog.SelctLoading;
import com.drarolin.led.dialog.ShouHouDiaog;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.DetailOrderMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.ClassEventDialog1;
import com.drarolin.led.utils.ClassEventPj;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.TimeEnd;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class OrdetDetailActivity extends BaseActivity implements Observer{
    /**
     * Event source obtained from ClassEventPj; registered in initView and removed in onDestroy so
     * that update() stops reaching this activity once it is gone.
     */
    private Observable classEventPj;
    /**
     * Second event source, from ClassEventDialog1, with the same register and remove pairing as
     * classEventPj; update() handles messages from both the same way.
     */
    private Observable classEventDialog1;

    private ImageView iv_sh, iv_tf, iv_done, iv_tj;
    private TextView tv_timer_status, tv_timer_count, tv_wk_02;
    private TextView tv_tj, tv_sh, tv_tf, tv_done,tv_dj_money_01;
    private LinearLayout buy_linear, money_linear, pay_linear, time_linear, phone_linear, bj_linear,line_xy_gone;
    private ImageView iv_l1, iv_l2, iv_l3;
    /**
     * Holds at most one order: each successful load clears it and adds the fetched order. Every
     * handler except the contract link reads list.get(0), so those handlers rely on a load having
     * completed.
     */
    List<DetailOrderMode.DataEntity.OrderEntity> list = new ArrayList<>();
    private TextView tv_number, tv_time_build, tv_tftime, tv_tfarea, tv_ad_select, tv_ad_time,
            tv_ad_once, tv_ad_adress, tv_selectArea, tv_allday, tv_time_day, tv_money_wk, tv_all_price, tv_payer_status,
            tv_ad_persion_and_phone, tv_yw_persion_and_phone, tv_pj, tv_ad_pj, all_order_price_money, order_discount,
            tv_www,tv_sc_status;

    /**
     * Loading dialog shown in initView and dismissed by either callback of the detail request;
     * every call on it is wrapped in try so that a failure there never stops the screen from
     * filling.
     */
    private SelctLoading loading;
    private RelativeLayout all_gone,re_del,rel_dingjin;
    /**
     * Payment countdown, created only when the order is awaiting submission and payment status is
     * "0"; kept in a field so a reload can cancel the old one and onDestroy can stop it.
     */
    private TimeEnd timeEnd;
    private TextView tv_led_start;
private  RelativeLayout rel_time;
    private LinearLayout l_no_time,l_led_status;
    private RelativeLayout payer_timer_status;
    private CheckBox cb_box;
    /**
     * Loads the order named by the "order_id" extra and fills the screen from it. It uses the
     * views and loading dialog that initView and find() assign, so it must run after them.
     * update() calls it again on a "Test" message.
     */
    @Override
    public void initData() {
        super.initData();

        // The token comes from stored preferences, and the default "" is used when none is saved;
        // the same order id also forms the last segment of the request path.
        final Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("order_id", getIntent().getStringExtra("order_id"));
        LogUtils.d("aaaaaaaaa","onSuccessqqqqqq: " +"member/" + SPUtils.get(this, "munberid", "") + "/order/" + getIntent().getStringExtra("order_id"));

        // Builds a GET to "member/<munberid>/order/<order_id>", for example "member/7/order/42"
        // when munberid is 7 and order_id is 42, with the map sent as parameters.
        final BaseTask orderDeatilTask = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/order/" + getIntent().getStringExtra("order_id"),
                map, "get", "no" );

        orderDeatilTask.handleResponse1(new ResponseListener() {

            @Override
            public void onSuccess(String response) {

                // The dialog is dismissed before any parsing, so a parse failure further down
                // cannot leave it on screen.
                try {
                    loading.dismiss();
                } catch (Exception e) {
                }
                // Reveals the main content as soon as a response arrives, even before the order is
                // checked; when the response carries no order, the revealed layout keeps its
                // default texts.
                all_gone.setVisibility(View.VISIBLE);

                Log.d("aaaaaaaaa", "onSuccess: " + response+getIntent().getStringExtra("order_id"));
                DetailOrderMode detailOrderMode = JSONUtils.parseJSON(response, DetailOrderMode.class);
                DetailOrderMode.DataEntity.OrderEntity order = detailOrderMode.getData().getOrder();
                // Everything that fills the screen sits inside this check, so a response without
                // an order changes nothing beyond the step above.
                if(  detailOrderMode.getData().getOrder()!=null){
                    order_discount.setText(order.getPreferential_way());
                    all_order_price_money.setText("¥" +order.getFinal_price());
                    list.clear();
                    list.add(order);
                    // Paid states "1" and "3" show re_del when the listed price and the deal price
                    // differ as strings; for example "500" and "300" show it, which leads to the
                    // partial-purchase dialog. The try block keeps a missing price from breaking
                    // the rest of the fill.
                    if(order.getPayment_status().equals("3")||order.getPayment_status().equals("1")){
                        try {
                            if (!order.getOrder_price().equals(order.getDeal_price())) {
                                re_del.setVisibility(View.VISIBLE);
                            } else {
                                re_del.setVisibility(View.GONE);
                            }
                        } catch (Exception ss) {

                        }
                    }

                    Log.d("ContentValues", "onSuccessccccccccccccc: "+order.getPayment_status());
                    // Only an unpaid order ("0") keeps the agreement row. Setting the box here
                    // fires its change listener when the state flips, so loading an order with
                    // buy_agreed "2" onto an unchecked box posts "2" back through setCheckBox.
                    if(order.getPayment_status().equals("0")){
                        if (order.getBuy_agreed()!=null) {
                            if (order.getBuy_agreed().equals("2")) {
                                cb_box.setChecked(true);
                            } else {
                                cb_box.setChecked(false);
                            }
                        }
                    }else {
                        line_xy_gone.setVisibility(View.GONE);
                    }
                    // Payment type "1" is labelled as full payment; every other non-null value
                    // gets the deposit label, and null leaves the layout's text.
                    if (order.getPayment_type()  != null) {
                        if (order.getPayment_type().equals("1")) {
                            tv_payer_status.setText("全额支付");
                        } else {
                            tv_payer_status.setText("定金支付");
                        }
                    }
                    tv_number.setText("" + order.getOrder_code());
                    tv_time_build.setText(order.getCreate_at());
                    tv_tftime.setText(order.getStart_at() + " 到 " + order.getEnd_at());
                    // The area line is filled first; the select-area link right after it is shown
                    // or hidden by comparing this same area name with the no-area literal.
                    tv_tfarea.setText(order.getArea_name());
                    //如果是无购买地区
                    if (order.getArea_name().equals("无购买地区")) {
                        tv_selectArea.setVisibility(View.GONE);
                    } else {
                        tv_selectArea.setVisibility(View.VISIBLE);
                    }
                    tv_ad_select.setText(order.getAdvert_name());
                    tv_ad_time.setText(order.getAdvert_time());
                    tv_ad_once.setText(order.getRate() + "次/天");
                    if (order.getAddress() != null) {
                        tv_ad_adress.setText(order.getAddress());
                    }

                    // initStatus runs before initPrice; both only change views, and initPrice can
                    // make the deposit row visible in addition to what initswitch shows.
                    initStatus(order);
                    initPrice(order);

                    // Throw_view "0" hides the play-report link; any other non-null value shows
                    // it, and null leaves its current visibility.
                    if(order.getThrow_view()!=null){
                        if(order.getThrow_view().equals("0")){
                            tv_led_start.setVisibility(View.GONE);
                        }else {
                            tv_led_start.setVisibility(View.VISIBLE);
                        }
                    }

                }



            }

            // On failure, only the loading dialog is closed: all_gone stays as the layout defines
            // it and list keeps whatever an earlier load stored.
            @Override
            public void onFail() {
                try {
                    loading.dismiss();
                }catch (Exception ggg){

                }

            }
        });
    }
    /**
     * Fills the money, day-count and contact fields and locks the rating buttons that already have
     * a rating. Each amount is prefixed with "¥" and shown as the server's string, with no
     * formatting.
     */
    private void initPrice(DetailOrderMode.DataEntity.OrderEntity  order) {

        //显示尾款金额
        tv_money_wk.setText("¥" + order.getRetainage());
        //所有订单总金额
        tv_all_price.setText("¥" + order.getOrder_price());
        //设置天数
        tv_allday.setText(order.getTotal_day() + "天");
        //剩余时间
        tv_time_day.setText(order.getDays_remaining());
        tv_wk_02.setText("¥" + order.getRetainage());
        tv_dj_money_01.setText("¥" + order.getPayment_price());
        // Only payment type "2" (deposit) shows the deposit row. A null payment type shows no
        // deposit row.
        if ("2".equals(order.getPayment_type())) {
            rel_dingjin.setVisibility(View.VISIBLE);
        }

        // Name and mobile are joined with one space; a null name or mobile shows as "null", since
        // string concatenation is used.
        tv_yw_persion_and_phone.setText(order.getSalesman_name()+""+' '+order.getSalesman_mobile());
        tv_ad_persion_and_phone.setText(order.getCustom_service_name()+""+' '+order.getCustom_service_mobile());

        //客服投诉层级，已评价判断
        if(order.getCustom_complain_type().equals("1")){
            tv_ad_pj.setText("已评价");
            tv_ad_pj.setEnabled(false);
        }

        //业务员投诉层级，已评价判断
        if(order.getSalesman_complain_type().equals("1")){
            tv_pj.setText("已评价");
            tv_pj.setEnabled(false);
        }




    }

    /**
     * Maps examine_status "0" to "5" onto the four-step progress bar and the status message, and
     * then calls initswitch to pick the action sections. Highlighted steps use "#ea9061" and the
     * rest "#999999": status "0" highlights one step, "1" and "2" two, "3" three, and "4" and "5"
     * all four.
     */
    private void initStatus(DetailOrderMode.DataEntity.OrderEntity order) {

        // Resets the status and timer areas first, so that only the unpaid branch below swaps
        // them, and a reload starts from the status view.
        l_led_status.setVisibility(View.VISIBLE);
        payer_timer_status.setVisibility(View.GONE);

        switch (order.getExamine_status()) {

            //待提交
            case "0":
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

                // Within status "0", payment status picks the message: "2" is the overdue text,
                // while "1" and "3" ask for material and show the website line.
                switch (order.getPayment_status()) {

                    case "2":
                        this.tv_sc_status.setText("尾款已逾期，请联系客服");

                        break;
                    case "1":
                        this.tv_sc_status.setText("请尽快登录网站 提交相关广告素材");
                        tv_www.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        this.tv_sc_status.setText("请尽快登录网站 提交相关广告素材");
                        tv_www.setVisibility(View.VISIBLE);
                        break;

                    case "0":
                        Log.d("ContentValues", "initStatus: "+order.getRemittance());
                        // Count_down is in seconds; for example "90" starts a 90000 ms timer that
                        // steps every 1000 ms. Any earlier timer is cancelled first so a reload
                        // never leaves two running. A value that is not numeric skips the
                        // countdown without an error.
                        try {
                            long time = Long.parseLong(order.getCount_down());
                            if (timeEnd != null) {
                                timeEnd.cancel();
                            }
                            timeEnd = new TimeEnd(time * 1000, 1000, tv_timer_count, getIntent().getStringExtra("order_id"), this);
                            timeEnd.start();
                        } catch (Exception e) {

                        }

                        // Remittance "1" keeps the offline-transfer message, any other value
                        // removes the message line (GONE), and null sets the text but makes it
                        // INVISIBLE, so its space in the layout is kept.
                        if(order.getRemittance()!=null) {
                            if (order.getRemittance().equals("1")) {
                                tv_sc_status.setText("请尽快进行线下汇款操作，保证广告按时投放");
                            } else {
                                tv_sc_status.setVisibility(View.GONE);
                            }

                            tv_timer_status.setText("完成支付");
                        }else {
                            tv_sc_status.setText("请尽快进行线下汇款操作，保证广告按时投放");
                            tv_timer_status.setText("完成支付");

                            tv_sc_status.setVisibility(View.INVISIBLE);
                        }

                        // For an unpaid order, the timer panel replaces the status panel, the
                        // reverse of the reset at the top of this method.
                        l_led_status.setVisibility(View.GONE);
                        payer_timer_status.setVisibility(View.VISIBLE);

                        break;

                }
                // Examine statuses "0" to "3" all pass type 1, which for payment status "3" shows
                // time_linear and hides l_no_time.
                initswitch(order, 1);

                break;
            //待审核
            case "1":
                // Statuses "1" and "2" share the two-step bar and differ only in their message;
                // for "2" the message is the server's examine_desc when present.
                initTwoStatus();

                this.tv_sc_status.setText("素材成功提交，请等待审核");
                initswitch(order, 1);
                break;
            //审核未通过
            case "2":
                initTwoStatus();
                if(order.getExamine_desc()!=null) {
                    this.tv_sc_status.setText(order.getExamine_desc());
                }
                initswitch(order, 1);
                break;
            //待投放
            case "3":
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

                this.tv_sc_status.setText("素材通过审核，等待投放");

                // Status "3" shows the time-change section directly, whatever the payment status;
                // initswitch can then add further sections.
                l_no_time.setVisibility(View.GONE);
                time_linear.setVisibility(View.VISIBLE);
                initswitch(order, 1);

                break;

            // Status "4" passes type 2 and status "5" passes type 3, so for payment status "3" the
            // time-change section is hidden and l_no_time is shown.
            case "4":
                initFiveStatus();
                this.tv_sc_status.setText("广告投放成功");
                initswitch(order,2);

                break;

            case "5":
                initFiveStatus();

                this.tv_sc_status.setText("广告投放成功");
                initswitch(order,3);

                break;
        }
    }

    /**
     * Draws the bar with the first two steps reached and the join after the second step in its
     * two_stlye image.
     */
    private void initTwoStatus() {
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
    }

    /**
     * Draws the bar with all four steps and all three joins in their reached images.
     */
    private void initFiveStatus() {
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
    }

    /**
     * Shows the action sections that suit the payment status. It is always called last within an
     * examine case, so its text for payment status "2" replaces the one initStatus set. It only
     * ever makes sections visible, except case "3", which sets both of its sections, so sections
     * shown by an earlier load stay visible after a reload.
     */
    private void initswitch(DetailOrderMode.DataEntity.OrderEntity order , int type) {
        switch (order.getPayment_status()) {

            case "-1":
                buy_linear.setVisibility(View.VISIBLE);
                break;
            // Unpaid: remittance "1" shows money_linear; any other value, or null, shows
            // pay_linear.
            case "0":
                if(order.getRemittance()!=null){
                    if (order.getRemittance().equals("1")) {
                        money_linear.setVisibility(View.VISIBLE);
                    } else {
                        pay_linear.setVisibility(View.VISIBLE);
                    }
                }else {
                    pay_linear.setVisibility(View.VISIBLE);
                }
                break;


            // Payment status "2" shows the buy-again section; "-1" above does the same without
            // touching the message.
            case "2":

                buy_linear.setVisibility(View.VISIBLE);
                tv_sc_status.setText("尾款已逾期，请联系客服");
                break;

            // Status "1": a non-"1" remittance shows bj_linear; "1" shows money_linear with
            // rel_time; null shows bj_linear with rel_time. In all three cases the deposit row is
            // shown as well.
            case "1":
                if(order.getRemittance()!=null) {
                    if (!order.getRemittance().equals("1")) {
                        bj_linear.setVisibility(View.VISIBLE);
                    } else {
                        money_linear.setVisibility(View.VISIBLE);
                        rel_time.setVisibility(View.VISIBLE);
                    }
                }else {
                    bj_linear.setVisibility(View.VISIBLE);
                    rel_time.setVisibility(View.VISIBLE);
                }
                rel_dingjin.setVisibility(View.VISIBLE);

                break;

            // Type 1 comes from examine statuses "0" to "3", and types 2 and 3 from "4" and "5",
            // so the start-time controls are offered only before the ad has played.
            case "3":
                if(type==1){
                    time_linear.setVisibility(View.VISIBLE);
                    l_no_time.setVisibility(View.GONE);
                }else {
                    time_linear.setVisibility(View.GONE);
                    l_no_time.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Explains a price difference using the stored order. Type 0 (deal price "0") shows the
     * message that nothing was bought, together with the service phone; any other type shows the
     * paid order price next to the deal price.
     */
    private void showNormalDialog(int type) {

        View v = LayoutInflater.from(this).inflate(R.layout.detail_price_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.setContentView(v);


        TextView tv_native = (TextView) v.findViewById(R.id.diaog_native);
        View tv_confir = v.findViewById(R.id.mody_dialog_linear);

        // Both the close text and the confirm area dismiss the dialog; only the phone text opens
        // another dialog.
        tv_confir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
        TextView tv_phone = (TextView) v.findViewById(R.id.tel_tv_p);

        if (type == 0) {

            tv_price.setText("\t\t很抱歉，由于在您付款期间，选择广告档期全部被他人抢先购买，因此未能成功购买对应广告档期 。\n" +
                    "\t\t我们建议您可以在订单详情页重新选择投放时间\n" +
                    "\t\t若您不同意修改投放时间或有任何意见请联系客服：\n" +
                    "\t\t" + list.get(0).getService_phone());
        } else {
            tv_price.setText("\t\t由于在您付款期间，选择广告档期部分被他人抢先购买。您实付" + list.get(0).getOrder_price() + "元，购买的实际广告总额价值为" + list.get(0).getDeal_price() + "元。\n" +
                    "\t\t我们会按照您购买的档期播出，对于您的损失我们将会按照增加档期的方式进行补播");
        }
        dialog.show();

        tv_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Opens the after-sales dialog with the stored order's service phone; the price dialog
        // stays open underneath.
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                new ShouHouDiaog(OrdetDetailActivity.this, R.style.MyDialogStyles, list.get(0).getService_phone()).show();
            }
        });
    }

    /**
     * Builds the screen, shows the loading dialog and registers with both event sources before
     * find() and initClick() look up the views, so those fields are set before initData fills
     * them.
     */
    @Override
    public void initView() {
        super.initView();

        setContentView(R.layout.activity_ordet_detail);
        // Failures while creating or showing the loading dialog are swallowed, and the dismiss
        // calls are wrapped the same way.
        try {
            loading = new SelctLoading(this);
            loading.setMessage("加载中\n请耐心等待");
            loading.show();
        } catch (Exception e) {
        }
        classEventDialog1 = ClassEventDialog1.getClassEvent();
        classEventDialog1.addObserver(this);
        classEventPj = ClassEventPj.getClassEvent();
        classEventPj.addObserver(this);

        // When the screen was opened without a "flush" extra, back first opens the order list and
        // then finishes; with the extra it only finishes. onBackPressed repeats this rule.
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //未带flush参数时返回我的订单列表
                if (getIntent().getStringExtra("flush") == null) {
                    Intent goMoney_Intent = new Intent(OrdetDetailActivity.this, MyOederActivity.class);
                    startActivity(goMoney_Intent);
                }
                finish();
            }
        });

        final TextView tv_title = (TextView) findViewById(R.id.tv_header);
        tv_title.setText("订单详情");

        find();
        initClick();
    }

    /**
     * Looks up the action sections, text fields and progress-bar views, and attaches the agreement
     * checkbox listener and the price-difference click.
     */
    private void find() {
        money_linear = (LinearLayout) findViewById(R.id.order_money);
        pay_linear = (LinearLayout) findViewById(R.id.order_pay);
        phone_linear = (LinearLayout) findViewById(R.id.order_phone);
        time_linear = (LinearLayout) findViewById(R.id.order_time);
        buy_linear = (LinearLayout) findViewById(R.id.order_buy);
        bj_linear = (LinearLayout) findViewById(R.id.order_bujiao);
        line_xy_gone = (LinearLayout) findViewById(R.id.line_xy_gone);
        findViewById(R.id.line_xy_gone01).setOnClickListener(this);
        cb_box = (CheckBox) findViewById(R.id.cb_box);
        // Checked sends "2" and unchecked sends "1", the same codes initData reads from buy_agreed
        // to set the box.
        cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                 if(b){
                     setCheckBox("2");
                 }else {
                     setCheckBox("1");
                 }
            }
        });
        tv_number = (TextView) findViewById(R.id.order_number);
        all_gone = (RelativeLayout) findViewById(R.id.rel_all_gone);
        tv_time_build = (TextView) findViewById(R.id.order_time_build);
        tv_tftime = (TextView) findViewById(R.id.order_tf_time);
        tv_tfarea = (TextView) findViewById(R.id.order_tf_area);
        tv_ad_select = (TextView) findViewById(R.id.order_ad_select);
        tv_ad_time = (TextView) findViewById(R.id.order_ad_time);
        tv_ad_once = (TextView) findViewById(R.id.order_ad_once);
        tv_ad_adress = (TextView) findViewById(R.id.order_tf_adress);
        tv_www = (TextView) findViewById(R.id.tv_www);

        tv_allday = (TextView) findViewById(R.id.order_tv_all_day);
        tv_time_day = (TextView) findViewById(R.id.order_time_money_day);
        tv_money_wk = (TextView) findViewById(R.id.order_bj_money_wk);
        tv_all_price = (TextView) findViewById(R.id.all_order_price);
        tv_sc_status = (TextView) findViewById(R.id.tv_sc_status);
        tv_payer_status = (TextView) findViewById(R.id.order_tv_payer_status);
        tv_ad_persion_and_phone = (TextView) findViewById(R.id.tv_ad_persion_and_phone);
        tv_yw_persion_and_phone = (TextView) findViewById(R.id.tv_yw_persion_and_phone);
        rel_time =(RelativeLayout) findViewById(R.id.rel_bujiao_time);
        rel_dingjin =(RelativeLayout) findViewById(R.id.dingjin_rel);

        //进度状态
        tv_tj = (TextView) findViewById(R.id.tv_submit_tj);
        tv_sh = (TextView) findViewById(R.id.tv_submit_sh);
        tv_tf = (TextView) findViewById(R.id.tv_submit_tf);
        tv_done = (TextView) findViewById(R.id.tv_submit_done);
        tv_dj_money_01 = (TextView) findViewById(R.id.tv_dj_money_01);

        tv_wk_02 = (TextView) findViewById(R.id.order_tv_wk_02);
        tv_timer_count = (TextView) findViewById(R.id.tv_timer_count);
        tv_timer_status = (TextView) findViewById(R.id.tv_timer_status);

        iv_tj = (ImageView) findViewById(R.id.iv_submit_tj);
        iv_sh = (ImageView) findViewById(R.id.iv_submit_sh);
        iv_tf = (ImageView) findViewById(R.id.iv_submit_tf);
        iv_done = (ImageView) findViewById(R.id.iv_submit_done);

        iv_l1 = (ImageView) findViewById(R.id.iv_submit_line);
        iv_l2 = (ImageView) findViewById(R.id.iv_submit_line2);
        iv_l3 = (ImageView) findViewById(R.id.iv_submit_line3);

        l_no_time =(LinearLayout) findViewById(R.id.order_no_time);
        l_led_status =(LinearLayout) findViewById(R.id.linear_led_status);
        payer_timer_status =(RelativeLayout) findViewById(R.id.linear_pay_timer_status);


                re_del = (RelativeLayout) findViewById(R.id.rel_detail);
        re_del.setOnClickListener(this);


    }

    /**
     * Looks up the remaining views and sends their clicks to onClick; tv_selectArea is assigned
     * here, so initData needs both find() and initClick() to have run.
     */
    private void initClick() {

        tv_selectArea = (TextView) findViewById(R.id.order_tf_area_yxz);


        TextView tv_top_right = (TextView) findViewById(R.id.tv_header_right);
        tv_top_right.setText("合同信息");
        tv_top_right.setOnClickListener(this);

        tv_selectArea.setOnClickListener(this);

        findViewById(R.id.rel_order_sucai).setOnClickListener(this);
        findViewById(R.id.tv_order_fq_pay).setOnClickListener(this);


        all_order_price_money = (TextView) findViewById(R.id.all_order_price_money);
        order_discount = (TextView) findViewById(R.id.order_Discount);


        tv_pj = (TextView) findViewById(R.id.tv_yw_pijia);
        tv_pj.setOnClickListener(this);

        tv_ad_pj = (TextView) findViewById(R.id.tv_ad_pijia);
        tv_ad_pj.setOnClickListener(this);


        //电话点击
        findViewById(R.id.order_tv_sh002).setOnClickListener(this);
        findViewById(R.id.order_tv_sh003).setOnClickListener(this);
        findViewById(R.id.order_tv_sh010).setOnClickListener(this);
        findViewById(R.id.tv_you_Buy_10).setOnClickListener(this);
        findViewById(R.id.tel_buy).setOnClickListener(this);
        findViewById(R.id.tel_404).setOnClickListener(this);

        tv_led_start = (TextView)findViewById(R.id.led_start_detail);
        tv_led_start.setOnClickListener(this);

        findViewById(R.id.mody_start_time02).setOnClickListener(this);
        findViewById(R.id.mody_start_time).setOnClickListener(this);


        findViewById(R.id.tv_you_Buy).setOnClickListener(this);
        findViewById(R.id.tel_buy).setOnClickListener(this);

        findViewById(R.id.tv_look_money).setOnClickListener(this);
        findViewById(R.id.tv_fq_zf).setOnClickListener(this);
        findViewById(R.id.tv_go_on_pay).setOnClickListener(this);
        findViewById(R.id.tv_bj_pay).setOnClickListener(this);
        findViewById(R.id.tv_look_pay_xianshang).setOnClickListener(this);


    }


    /**
     * Dispatches clicks by view id after BaseActivity's own handling. Most branches read
     * list.get(0) and the "order_id" extra, and they either open another screen with those values
     * or show a dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // Opens the order's buy_url in WebActivity, with the saved token appended as
            // "?token=...".
            case R.id.line_xy_gone01:
                Log.d("ContentValues", "onClick: "+list.get(0).getBuy_url());
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("url",  list.get(0).getBuy_url()+ "?token=" + SPUtils.get(MyApplication.context, "token", "").toString()));
                break;
            case R.id.led_start_detail:
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("url", RetroFactory.wabUrl+"play-report/index?token="+SPUtils.get(this, "token", "")+ "&order_id="  + getIntent().getStringExtra("order_id")));
                break;
            // Is_update "0" means no start-time changes are left. Any other value opens the change
            // dialog with total_day parsed as an Integer, the current is_update and the start
            // date; update() later stores the new is_update.
            case R.id.mody_start_time02:
            case R.id.mody_start_time:
                if(!list.get(0).getIs_update().equals("0")) {
                    new ModfiyTimeDiaog(this, R.style.MyDialogStyles, Integer.valueOf(list.get(0).getTotal_day()), getIntent().getStringExtra("order_id"),   list.get(0).getIs_update(),list.get(0).getStart_at()).show();

                }else {
                    ToastMgr.builder.display("您的修改次数已用完");
                }
                break;
            //选择购买地区
            case R.id.order_tf_area_yxz:

                startActivity(new Intent(this, AreaXuanZeActivity.class)
                        .putExtra("order_id", getIntent().getStringExtra("order_id"))
                        .putExtra("type", "1"));

                break;
            //拨打电话
            case R.id.order_tv_sh002:
            case R.id.order_tv_sh003:
            case R.id.order_tv_sh010:
            case R.id.tel_404:
                new AdDiaog(this, R.style.MyDialogStyles, list.get(0).getService_phone()).show();
                break;
            // A deal price of "0" chooses the dialog explaining that nothing was bought; any other
            // value chooses the one that compares the paid and deal prices.
            case R.id.rel_detail:

                if (list.get(0).getDeal_price().equals("0")) {
                    showNormalDialog(0);

                } else {
                    showNormalDialog(1);
                }

                break;
            case R.id.rel_order_sucai:

                new ScaiDiaog(this, R.style.MyDialogStyles, list.get(0).getFormat(),list.get(0).getSize(),list.get(0).getSpec()).show();
                break;

            //再次购买
            case R.id.tel_buy:
            case R.id.tv_you_Buy:
            case R.id.tv_you_Buy_10:
                // Closes every activity through AppManager before starting MainActivity with type
                // 4, so this screen does not stay on the back stack.
                AppManager.finishAllActivity();
                Intent intent_go = new Intent(this, MainActivity.class).putExtra("type",4);
                startActivity(intent_go);
                break;

            //业务员评价
            case R.id.tv_yw_pijia:
                startActivity(new Intent(this, PingJiaActivity.class)
                        .putExtra("ywname", list.get(0).getSalesman_name())
                        .putExtra("order_id", getIntent().getStringExtra("order_id")));
                break;


            //广告客服
            case R.id.tv_ad_pijia:
                startActivity(new Intent(this, PingJiaActivity.class)
                        .putExtra("adname", list.get(0).getCustom_service_name())
                        .putExtra("order_id", getIntent().getStringExtra("order_id")));

                break;

            // Continue-payment and pay-balance both open PayModeActivity with the same code and
            // id; the online payment view below also passes type "1".
            case R.id.tv_go_on_pay:
                startActivity(new Intent(this, PayModeActivity.class).putExtra("orderCode",   list.get(0).getOrder_code())
                        .putExtra("order_id", getIntent().getStringExtra("order_id")));
                break;
            case R.id.tv_bj_pay:
                startActivity(new Intent(this, PayModeActivity.class).putExtra("orderCode",   list.get(0).getOrder_code())
                        .putExtra("order_id", getIntent().getStringExtra("order_id")));
                break;
            case R.id.tv_fq_zf:
            case R.id.tv_order_fq_pay:
                // Passes this activity to the cancel dialog together with the order id.
                new CancleOrderDiaog(this,R.style.MyDialogStyles,this,getIntent().getStringExtra("order_id")).show();
                break;
            case R.id.tv_look_money:
                startActivity(new Intent(this, XianXiaPayActivity.class).putExtra("orderCode",  list.get(0).getOrder_code())
                        .putExtra("order_id", getIntent().getStringExtra("order_id")));
                break;
            case R.id.tv_look_pay_xianshang:
                startActivity(new Intent(this, PayModeActivity.class).putExtra("orderCode",  list.get(0).getOrder_code()).putExtra("type","1")
                        .putExtra("order_id", getIntent().getStringExtra("order_id")));
                break;
            case R.id.tv_header_right:
                // The only branch that checks for an empty list: before the order has loaded, the
                // contract link does nothing.
                if (list.isEmpty()) {
                    break;
                }
                // The agreement URL uses the order's id field, while the extra named "order_id"
                // carries the order code, not the order_id extra.
                startActivity(new Intent(this, WebActivity.class).putExtra("url", RetroFactory.wabUrl+"order/agreement?order_id="+list.get(0).getId()+"&token="+SPUtils.get(this, "token", ""))
                        .putExtra("order_id", list.get(0).getOrder_code()));
                break;
        }
    }

    /**
     * Same rule as the header back button: without a "flush" extra the order list is opened before
     * this screen finishes.
     */
    @Override
    public void onBackPressed() {
        //未带flush参数时返回我的订单列表
        if (getIntent().getStringExtra("flush") == null) {
            Intent goMoney_Intent = new Intent(OrdetDetailActivity.this, MyOederActivity.class);
            startActivity(goMoney_Intent);
        }
        finish();
    }

    /**
     * Cancels the countdown so it stops updating tv_timer_count, and removes both observers
     * registered in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeEnd != null) {
            timeEnd.cancel();
        }
        classEventDialog1.deleteObserver(this);
        classEventPj.deleteObserver(this);

    }

    /**
     * Reacts to messages from both event sources. "Test" reloads the whole order. Any other
     * message must be "start,end,is_update"; for example "A,B,2" shows "A 到 B" as the delivery
     * time and sets is_update to "2" on the stored order.
     */
    @Override
    public void update(Observable observable, Object o) {

        if (o != null) {
            Log.d("aaaaaaaaaaaacccccc", "update: " +o);
            // Both observed event sources can send the literal "Test", which triggers a full
            // reload. initData replaces the order held in list, which every handler reads as
            // list.get(0).
            if(o.toString().equals("Test")){
                initData();
            }else {
                // Index 2 is read, so a message needs at least three comma-separated parts, and a
                // stored order must exist for list.get(0).
                String[] arr = o.toString().split(",");
                list.get(0).setIs_update(arr[2]);
                tv_tftime.setText(arr[0] + " 到 " + arr[1]);
            }
        }
    }

    /**
     * Posts the agreement choice ("2" checked, "1" unchecked) to "order/agree" with the token and
     * the order id sent as "id". The response is only logged and a failure is ignored, so the
     * checkbox keeps its new state either way.
     */
    private void setCheckBox(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("token",SPUtils.get(this,"token","").toString());
        map.put("id",getIntent().getStringExtra("order_id"));
        map.put("buy_agreed", type);

        BaseTask baseTask = new BaseTask(this,"order/agree",map,"post","no");

        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("ContentValues", "onSuccess:dddddddddd "+response);
            }

            @Override
            public void onFail() {

            }
        });

    }

}
