/*
 * Drives an order-confirmation screen for an advert booking. initView reads the booking parameters
 * from the launching Intent, posts them to "advert" to get the priced order, preloads the province
 * list and wires the views. The shared list_* fields and the tag counter then carry a four-level
 * area picker (province, city, district, street) whose level advances when each "area" response
 * comes back non-empty. Pay type, a discount label and an optional final price feed orderForGoods,
 * which checks the inputs and passes everything to WebActivity as extras and an agreement URL.
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.PopupWindowAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.SelctLoading;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.CheckGongHaoMode;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.mode.SureOrder;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.MoneyValueFilter;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SureOrderActivity extends BaseActivity {
    private TextView tv_startTime;
    /**
     * Shared by the pay-type, address and notice popups. Each show method overwrites it, so later
     * dismiss calls act on the most recently created popup.
     */
    private PopupWindow popupWindow;
    private TextView tv_payType,tv_needPay;
    private TextView tv_area,tv_position_selector,tv_deration,
                        tv_rate,tv_spec,tv_format,tv_size,tv_tianshu,tv_order_price,tv_totalMoney;
    private TextView tv_unit_price;
    private TextView tv_area1,tv_area2,tv_area3,tv_area4;
    /**
     * Window attributes captured in payTypePopup with alpha dimmed to 0.3; touchoutsidedismiss
     * writes them back with alpha 1. Only payTypePopup assigns this field, so the listener depends
     * on that popup having set it first.
     */
    private WindowManager.LayoutParams wm;
    private ListView lv_address;
    private PopupWindowAdapter pAdapter;
    private ImageView iv_area1,iv_area2,iv_area3,iv_area4;
    private RelativeLayout rl_province,rl_city,rl_area,rl_street;
    private RelativeLayout rl_address;
    private TextView tv_address_area;
    private EditText et_street;
    /**
     * Booking parameters copied from the launching Intent in initView. initdata sends them
     * unchanged to "advert", and orderForGoods forwards them again.
     */
    private String adert_id,time,rate,total_day,start_at,end_at;
    /**
     * Id of the chosen street. It stays empty until a street row is tapped, and orderForGoods
     * refuses to continue while it is empty.
     */
    private String company_area_id="";
    private TextView tv_adress,tev_adress;
    /**
     * Indexes of the rows last chosen at each level, -1 before any choice. The header taps for the
     * lower levels use them to refetch the child list, and the city and district adapters
     * highlight them.
     */
    private int position_province=-1;
    private int position_city=-1;
    private int position_area=-1;
    /**
     * Picker level that the next row tap is treated as: 0 before any province tap, 1 province, 2
     * city, 3 district, 4 street. The list callbacks raise it to 2, 3 or 4 only when the returned
     * list is non-empty. Header taps set it one below the level they reload.
     */
    private int tag=0;

    /**
     * Attached only to the pay-type popup; restores full window opacity however that popup is
     * closed.
     */
    public PopupWindow.OnDismissListener touchoutsidedismiss
            = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {

            wm.alpha = 1f;
            getWindow().setAttributes(wm);
        }
    };
    //省列表数据
    private List<ProvinceMode.DataBean> list_pro=new ArrayList<>();
    //市列表数据
    private List<ProvinceMode.DataBean> list_city=new ArrayList<>();

    /**
     * District and street rows from the latest "area" lookups. Each lookup clears and refills its
     * list before building a new adapter on it.
     */
    private List<ProvinceMode.DataBean> list_area=new ArrayList<>();
    private List<ProvinceMode.DataBean> list_street=new ArrayList<>();
    //输入公众号或个人手机号
    private EditText et_phone,et_sure_name,all_order_price_finsh;
    private TextView tv_checkPhone,all_order_price;
    /**
     * Lets the first getProvinceData call, made from initView before any popup exists and while
     * lv_address is still null, build an adapter without attaching it.
     */
    private boolean isFirstCom=true;
    /**
     * Appended to on each successful "advert" response; the pay-type handlers read element 0 for
     * the order price string.
     */
    private List<SureOrder.DataBean> list_data= new ArrayList<>();

    private TextView tv_zongShiChang,tv_screenNumber;
    /**
     * Deposit percentage as a whole-number string from the order response. The partial-pay handler
     * parses it with Integer.parseInt, and the deposit notice shows it.
     */
    private String prepayment_ratio;
    private TextWatcher textWatcher;
    /**
     * Full order price parsed from the response. It stays 0.0 until the response arrives, so the
     * >= 10000 checks that gate pay-type selection and choose the notice popup are false before
     * then.
     */
    private Double orderPrice=0.00;
    private String name,spec,size,unit_price,format;
    private String max_order;
    private String position_selector;
    private String areaName;
    private SelctLoading mLoadingDialog;


    /**
     * Looks up the member whose phone number is typed, with member_type 2. On status "200" it
     * writes the returned name into the check label; any other status shows the server message as
     * a toast. Failures are ignored.
     */
    private void checkGongHao() {
        Map<String, String> params = new HashMap<>();
        params.put("member_type", "2");
        // The typed phone number goes into the request path, not into the parameter map.
        new BaseTask(this,"member/"+et_phone.getText().toString()+"/parent",params,"get").handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("checkGongHao","111111111onSuccess: "+response);
                CheckGongHaoMode mode = JSONUtils.parseJSON(response, CheckGongHaoMode.class);
                // The status is compared as text, so it must render exactly as "200".
                if (mode.getStatus().toString().equals("200")) {
                    if (mode.getData() != null) {
                        tv_checkPhone.setText(mode.getData().getName().toString());
                    }
                }else {
                    ToastMgr.builder.display(mode.getMessage().toString());
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //初始化
    private void findView() {
        // Binds the views, routes their clicks to this activity's onClick, shows the Intent's
        // start and end dates and defaults the pay type to full payment. It runs after initView
        // has assigned textWatcher, because that watcher is attached to the phone field here.
        tev_adress=(TextView)findViewById(R.id.tv_sure_selectAdress);
        tev_adress.setOnClickListener(this);

        tv_startTime=(TextView)findViewById(R.id.tv_sure_startTime);
        TextView tv_endTime=(TextView) findViewById(R.id.tv_sure_endTime);
        tv_area=(TextView)findViewById(R.id.tv_sure_area);
        tv_position_selector=(TextView)findViewById(R.id.tv_sure_position);
        tv_deration=(TextView)findViewById(R.id.tv_sure_duration);
        tv_rate=(TextView)findViewById(R.id.tv_sure_rate);
        tv_spec=(TextView)findViewById(R.id.tv_sure_spec);
        tv_format=(TextView)findViewById(R.id.tv_sure_format);
        tv_size=(TextView)findViewById(R.id.tv_sure_size);
        tv_tianshu=(TextView)findViewById(R.id.tv_sure_tianshu);
        tv_unit_price=(TextView)findViewById(R.id.tv_sure_unit_price);
        tv_order_price=(TextView)findViewById(R.id.tv_sure_totalPrice);
        tv_needPay=(TextView)findViewById(R.id.tv_sure_needPay);
        tv_payType=(TextView)findViewById(R.id.tv_sure_payType);
        tv_zongShiChang=(TextView)findViewById(R.id.tv_sure_zongShiChang);
        tv_totalMoney=(TextView)findViewById(R.id.tv_totalMoney);
        tv_screenNumber=(TextView)findViewById(R.id.tv_screenNumber);

        findViewById(R.id.rl_sure_leixing).setOnClickListener(this);
        findViewById(R.id.tv_sure_selected).setOnClickListener(this);
        findViewById(R.id.rl_suggestion_sure).setOnClickListener(this);
        findViewById(R.id.iv_order_notice).setOnClickListener(this);
        tv_checkPhone=(TextView) findViewById(R.id.tv_sure_checkPhone);
        tv_checkPhone.setOnClickListener(this);
        et_phone = (EditText)findViewById(R.id.et_sure_phone);
        et_sure_name = (EditText)findViewById(R.id.et_sure_name);
        et_phone.addTextChangedListener(textWatcher);
        et_phone.setOnClickListener(this);

        // Binds the same view id as tev_adress, so both fields refer to one address label.
        tv_adress=(TextView)findViewById(R.id.tv_sure_selectAdress);
        all_order_price=(TextView)findViewById(R.id.all_order_price);
        all_order_price.setOnClickListener(this);
        all_order_price_finsh=(EditText) findViewById(R.id.all_order_price_finsh);
        // MoneyValueFilter limits what can be typed as the final price; the watcher below also
        // caps the value at orderPrice.
        all_order_price_finsh.setFilters(new InputFilter[]{new MoneyValueFilter()});
        tv_adress.setOnClickListener(this);
        tv_startTime.setText(start_at);
        tv_endTime.setText(end_at);
        // Default label. orderForGoods maps exactly this text to payment_type "1" and any other
        // label to "2".
        tv_payType.setText("全额支付");
        all_order_price_finsh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the cursor at the end, because the over-limit branch replaces the whole
                // text.
                all_order_price_finsh.setSelection(charSequence.length());
                if (charSequence.toString().equals("")){
                    tv_totalMoney.setText("¥"+String.valueOf(orderPrice));
                } else{
                    // Input above the order price is trimmed by one character, and that setText
                    // fires this watcher again with the shorter text. For example, with orderPrice
                    // 500.0, typing "5000" is cut back to "500" and a toast is shown.
                    if (Double.parseDouble(charSequence.toString()) > orderPrice){
                        all_order_price_finsh.setText(charSequence.toString().substring(0, charSequence.toString().length() - 1));
                        ToastMgr.builder.display("该价格超出订单金额");
                        return;
                    }
                    // The total label follows the typed price directly and replaces whatever the
                    // pay-type choice had shown; clearing the field restores the full order price.
                    tv_totalMoney.setText("¥" + Double.parseDouble(charSequence.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d(TAG, "afterTextChanged: aaaaaaaaaaaaaaaaa"+editable.toString());
            }
        });
    }

    //弹窗选择类型
    private void payTypePopup() {
        //获得当前页面透明的对象
        wm = this.getWindow().getAttributes();
        //改变透明度
        wm.alpha = 0.3f;
        // Applying the dimmed attributes darkens the whole activity behind the sheet until
        // touchoutsidedismiss resets alpha.
        this.getWindow().setAttributes(wm);

        // Bottom sheet with the two pay types. Each option rewrites the pay-type label and both
        // payable amounts, then closes the sheet.
        View view = View.inflate(SureOrderActivity.this,R.layout.layout_pay_type_popup, null);
        popupWindow = new PopupWindow(view,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(touchoutsidedismiss);
        TextView tv_partPay = (TextView)view.findViewById(R.id.tv_payType_part);
        TextView tv_allPay = (TextView)view.findViewById(R.id.tv_payType_all);
        tv_partPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_payType.setText(tv_partPay.getText().toString());
                // Deposit is order price × ratio / 100 in double arithmetic, rounded to two
                // decimals for display: order_price "2000" with ratio "30" gives 600.0, shown as
                // "¥600.00". list_data has an entry here because the sheet opens only after the
                // order response has set orderPrice >= 10000.
                double deposit = Double.parseDouble(list_data.get(0).getOrder_price())*Integer.parseInt(prepayment_ratio)/100;
                tv_needPay.setText("¥"+roundByScale(deposit,2));
                tv_totalMoney.setText("¥"+roundByScale(deposit,2));
                popupWindow.dismiss();
            }
        });

        tv_allPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_payType.setText(tv_allPay.getText().toString());
                // Full payment shows the raw order_price string from the response, unrounded.
                tv_needPay.setText("¥"+list_data.get(0).getOrder_price());
                tv_totalMoney.setText("¥"+list_data.get(0).getOrder_price());
                popupWindow.dismiss();
            }
        });


        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside close the
        // sheet, and that close triggers the alpha reset.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAtLocation(tv_payType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //区县列表数据
    private void getAreaData(final String pid) {
        // Loads the districts under the given city id. A non-empty result moves the picker to
        // level 3, and the new adapter is attached to the popup list with position_area
        // highlighted. A null response or null data leaves the previous list and level untouched.
        Map<String,String> params=new HashMap<>();
        params.put("token",SPUtils.get(this,"token","").toString());
        params.put("parent_id",pid);
        new BaseTask(this, "area", params, "get","d").handleResponse1(new ResponseListener() {


            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess:city " + response);
                if (response != null){
                    ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (provinceMode.getData() != null) {
                        list_area.clear();
                        list_area.addAll(provinceMode.getData());
                        if (list_area.size()>0){
                            tag=3;
                        }
                        pAdapter = new PopupWindowAdapter(list_area, MyApplication.context);
                        lv_address.setAdapter(pAdapter);
                        pAdapter.setSelectItem(position_area);
                        pAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //街道列表数据
    private void getStreetData(final String pid) {
        // Loads the streets under the given district id. A non-empty result moves the picker to
        // level 4, where the next tap completes the address. No row is pre-highlighted.
        Map<String,String> params=new HashMap<>();
        params.put("token",SPUtils.get(this,"token","").toString());
        params.put("parent_id",pid);
        new BaseTask(this, "area", params, "get","d").handleResponse1(new ResponseListener() {


            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess:city " + response);
                if (response != null){
                    ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (provinceMode.getData() != null) {
                        list_street.clear();
                        list_street.addAll(provinceMode.getData());
                        if (list_street.size()>0){
                            tag=4;
                        }
                        pAdapter = new PopupWindowAdapter(list_street, MyApplication.context);
                        lv_address.setAdapter(pAdapter);
                        pAdapter.setSelectItem(-1);
                        pAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //选择地址请求
    private void getCityData(final String pid) {
        // Loads the cities under the given province id. A non-empty result moves the picker to
        // level 2, and the adapter highlights the previously chosen city.
        Map<String,String> params=new HashMap<>();
        params.put("token",SPUtils.get(this,"token","").toString());
        params.put("parent_id",pid);
        new BaseTask(this, "area", params, "get","d").handleResponse1(new ResponseListener() {


            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess:city " + response);
                if (response != null){
                    ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (provinceMode.getData() != null) {
                        list_city.clear();
                        list_city.addAll(provinceMode.getData());
                        if (list_city.size()>0){
                            tag=2;
                        }
                        LogUtils.d(TAG, "1111111111: list_city"+list_city.size());
                        pAdapter = new PopupWindowAdapter(list_city, MyApplication.context);
                        lv_address.setAdapter(pAdapter);
                        pAdapter.setSelectItem(position_city);
                        pAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //选择地址请求
    private void getProvinceData() {
        // Builds an adapter over list_pro. It attaches that adapter and highlights the chosen
        // province only when lv_address exists, then refetches the top-level areas with status
        // "0". The response refills list_pro in place and notifies whatever pAdapter is current at
        // that moment.
        if (isFirstCom){
            pAdapter = new PopupWindowAdapter(list_pro, this);
            isFirstCom=false;
        }else {
            pAdapter = new PopupWindowAdapter(list_pro, this);
            lv_address.setAdapter(pAdapter);
            pAdapter.setSelectItem(position_province);

        }
        Map<String,String> params=new HashMap<>();
        params.put("token",SPUtils.get(this,"token","").toString());
        params.put("status", "0");
        new BaseTask(this, "area", params, "get","d").handleResponse1(new ResponseListener() {


            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111onSuccess:getProvinceData " + response);
                if (response != null){
                    ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (provinceMode.getData() != null) {
                        list_pro.clear();
                        list_pro.addAll(provinceMode.getData());
                        if (pAdapter!=null){
                            pAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    private static final String TAG = "SureOrderActivity";
    private void showPopupwindow(){
        // Opens the full-screen address picker at the province level: only the province header is
        // visible, labelled with the placeholder string and highlighted. Row taps advance through
        // city, district and street. The street tap writes the joined address and the street id,
        // then closes the popup.
        View convertView = LayoutInflater.from(this).inflate(R.layout.layout_popup_address, null);
        tag=0;
        popupWindow =  new PopupWindow(convertView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, true);
        lv_address = (ListView)convertView.findViewById(R.id.lv_popup_address);
        rl_province=(RelativeLayout) convertView.findViewById(R.id.rl_area_province) ;
        rl_city=(RelativeLayout) convertView.findViewById(R.id.rl_area_city) ;
        rl_area=(RelativeLayout) convertView.findViewById(R.id.rl_area_area) ;
        rl_street=(RelativeLayout) convertView.findViewById(R.id.rl_area_street) ;
        rl_city.setVisibility(View.GONE);
        rl_area.setVisibility(View.GONE);
        rl_street.setVisibility(View.GONE);
        iv_area1=(ImageView) convertView.findViewById(R.id.iv_area_province);
        tv_area1=(TextView) convertView.findViewById(R.id.tv_area_province);
        iv_area2=(ImageView) convertView.findViewById(R.id.iv_area_city);
        tv_area2=(TextView) convertView.findViewById(R.id.tv_area_city);
        iv_area3=(ImageView) convertView.findViewById(R.id.iv_area_area);
        tv_area3=(TextView) convertView.findViewById(R.id.tv_area_area);
        iv_area4=(ImageView) convertView.findViewById(R.id.iv_area_street);
        tv_area4=(TextView) convertView.findViewById(R.id.tv_area_street);

        convertView.findViewById(R.id.iv_address_cancle).setOnClickListener(this);
        rl_province.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        rl_street.setOnClickListener(this);
        tv_area1.setText(getString(R.string.instal_selector));
        tv_area1.setTextColor(Color.parseColor("#ea9061"));

        mesureTextWidth(tv_area1,iv_area1);
        iv_area1.setImageResource(R.drawable.selectthebar);



        // Attaches the province list. If it has not loaded yet, the pending response
        // fills list_pro and notifies this adapter.
        pAdapter = new PopupWindowAdapter(list_pro, this);
        lv_address.setAdapter(pAdapter);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap at level 0 counts as a province choice; any level above 4 is held at 4.
                if (tag==0){
                    tag=1;
                }
                LogUtils.d(TAG, "111111111111tag "+tag);
                if (tag>=4){
                    tag=4;
                }
                // Province chosen: fetch its cities, reveal the city header, and hide the lower
                // headers so an earlier district or street choice no longer shows.
                if (tag==1){
                    position_province=i;
                    getCityData(list_pro.get(i).getId().toString());
                    showSelector(i,rl_city,iv_area1,iv_area2,tv_area1,tv_area2,1);
                    rl_area.setVisibility(View.GONE);
                    rl_street.setVisibility(View.GONE);
                }
                if (tag==2){
                    position_city=i;
                    //选择区域，隐藏街道选择
                    showSelector(i,rl_area,iv_area2,iv_area3,tv_area2,tv_area3,2);
                    rl_street.setVisibility(View.GONE);
                    // The size check skips the fetch when the tapped index is outside the current
                    // city list.
                    if (list_city.size()>i){
                        getAreaData(list_city.get(i).getId().toString());
                    }
                }
                if (tag==3){
                    position_area=i;
                    showSelector(i,rl_street,iv_area3,iv_area4,tv_area3,tv_area4,3);
                    if (list_area.size()>i){
                        getStreetData(list_area.get(i).getId().toString());
                    }
                }

                // Final level. The address text joins the three header labels, which showSelector
                // may have shortened with "...", and the full street name. The street id becomes
                // company_area_id, and tag returns to 0 for the next opening.
                if (tag==4){
                    if (list_street.size()>i){
                        String adress_en=tv_area1.getText().toString()+tv_area2.getText().toString()+tv_area3.getText().toString()+list_street.get(i).getName().toString();
                        company_area_id=list_street.get(i).getId().toString();
                        tv_adress.setText(adress_en);
                        popupWindow.dismiss();
                        tag=0;
                    }

                }

            }
        });


        // Outside taps do not close this popup; the cancel button or choosing a street closes it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow.showAtLocation(tv_needPay, Gravity.BOTTOM, 0, 0);
    }

    //初始化数据
    private void initdata() {
        // Posts the booking parameters to "advert". When data comes back, it fills the summary
        // labels and sets orderPrice, minDiscountPrice and prepayment_ratio for the rest of the
        // screen; a response without data leaves them at their defaults.
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(SureOrderActivity.this, "token", "").toString());
        params.put("advert_id", adert_id);
        params.put("time", time);
        params.put("rate", rate);
        params.put("total_day", total_day);
        params.put("start_at", start_at);
        params.put("end_at", end_at);
        LogUtils.d(TAG, "111111111111initdata: "+adert_id+"/"+time+"/"+rate+"/"+total_day);
        new BaseTask(this, "advert", params, "post").handleResponse(new ResponseListener() {


            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "111111111onSuccess: "+response);
                SureOrder sureOrder = JSONUtils.parseJSON(response, SureOrder.class);
                //判断返回的json
                if (sureOrder.getData() != null) {
                    // Kept so the pay-type handlers can read the order price string later.
                    list_data.add(sureOrder.getData());
                    tv_area.setText(sureOrder.getData().getArea_name());
                    name = sureOrder.getData().getName();
                    tv_position_selector.setText(sureOrder.getData().getName());
                    tv_spec.setText(sureOrder.getData().getSpec());
                    tv_format.setText("支持的广告素材格式：" + sureOrder.getData().getFormat());
                    tv_size.setText(sureOrder.getData().getSize());
                    tv_deration.setText(time);
                    tv_screenNumber.setText(sureOrder.getData().getScreen_number());
                    tv_rate.setText(rate + "次/天");
                    tv_tianshu.setText(total_day + "天");
                    tv_order_price.setText("¥" + sureOrder.getData().getOrder_price());
                    orderPrice = Double.parseDouble(sureOrder.getData().getOrder_price());

                    // The maximum discount is read as a digit string: its dot is removed and the
                    // result is prefixed with "0.". So "8.5" becomes 0.85 and "8" becomes 0.8, and
                    // an order price of 1000 gives a minimum final price of 850.0 or 800.0.
                    max_order = sureOrder.getData().getOrder_maximum_discount();
                    String zhe = max_order.replace(".", "");
                    minDiscountPrice = orderPrice * Double.parseDouble("0."+zhe);
                    Log.d(TAG, "onSuccess: "+minDiscountPrice);
                    prepayment_ratio = sureOrder.getData().getPrepayment_ratio();
                    // Both payable labels start at the full price, matching the default
                    // full-payment label.
                    tv_needPay.setText("¥" + sureOrder.getData().getOrder_price());
                    tv_totalMoney.setText("¥" + sureOrder.getData().getOrder_price());
                    tv_zongShiChang.setText(sureOrder.getData().getTotal_time());
                }

            }

            @Override
            public void onFail() {
                Log.d(TAG, "onFail: fdddddddddddddddd");
            }
        });

    }

    /**
     * Reads the Intent extras before initdata uses them and starts the order and province
     * requests. It also creates the phone watcher before findView attaches it.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_sure_order);
        ImageView iv_header_back= (ImageView)findViewById(R.id.iv_header_back);
        TextView tv_header= (TextView)findViewById(R.id.tv_header);
        iv_header_back.setVisibility(View.VISIBLE);
        tv_header.setText("确认订单");
        iv_header_back.setOnClickListener(this);
        Intent intent = getIntent();
        adert_id = intent.getStringExtra("advert_id");
        time = intent.getStringExtra("time");
        rate = intent.getStringExtra("rate");
        total_day = intent.getStringExtra("total_day");
        start_at = intent.getStringExtra("start_at");
        end_at = intent.getStringExtra("end_at");
        //请求数据
        initdata();

        //请求省份地址数据
        getProvinceData();
        //输入手机号监听
        textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Resets the check label to its prompt once the phone field is empty, so a
                // looked-up name does not stay next to a cleared number.
                if (et_phone.getText().length()==0){
                    tv_checkPhone.setText("检查手机号");
                }
            }
        };
        //初始化
        findView();

    }
    /**
     * Measures the label's current text with its own paint, passes that width to
     * ImageUtils.ViewWidth for the indicator image and makes the image visible. Call it after
     * setting the label's text.
     */
    public void mesureTextWidth(TextView tv_area,ImageView img) {
        TextPaint paint = tv_area.getPaint();
        String str = tv_area.getText().toString();
        float textWidth = paint.measureText(str);
        float width = paint.measureText(tv_area.getText().toString());
        ImageUtils.ViewWidth(img, width, 1.00);
        img.setVisibility(View.VISIBLE);
    }
    /**
     * Formats v with exactly scale decimal places using a DecimalFormat pattern of zeros. Scale 2
     * builds "0.00", which turns 3.14159 into "3.14", and scale 0 uses "0". Rounding follows
     * DecimalFormat's default half-even mode, and a negative scale throws.
     */
    public static String roundByScale(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        DecimalFormat df = null;
        if (scale == 0) {
            df = new DecimalFormat("0");
        } else {
            String s = "0.";
            for (int i = 0; i < scale; i++) {
                s += "0";
            }
            df = new DecimalFormat(s);
        }
        return df.format(v);
    }
    /**
     * Centered notice explaining deposit payment, reached only when orderPrice >= 10000. Its text
     * embeds prepayment_ratio from the order response.
     */
    private void showNoticePopup() {
        View contentView = View.inflate(SureOrderActivity.this,R.layout.layout_popup_notice, null);
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView textView=(TextView)contentView.findViewById(R.id.tv_pop_notice);
        textView.setText("定金支付：支付总价格"+prepayment_ratio+"%金额，之后再补交剩余金额。支付定金后即可以提交素材进行审核，但必须在播放日期前补交剩余金额后才能按原定档期播放。");

        contentView.findViewById(R.id.tv_popup_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAtLocation(tv_startTime, Gravity.CENTER, 0, 0);
    }

    /**
     * Centered notice shown instead for orders under 10000; its own button closes it.
     */
    private void showNoticeUnenoght() {
        View contentView = View.inflate(SureOrderActivity.this,R.layout.layout_popup_unenoght, null);
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.tv_popup_notice2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAtLocation(tv_startTime, Gravity.CENTER, 0, 0);
    }
    /**
     * True only for an 11-digit string that starts with 1 and has 3, 5 or 8 as its second digit.
     * String.matches requires the whole string to match, so surrounding spaces fail; empty or null
     * input returns false.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        String telRegex = "[1][358]\\d{9}";
        return mobiles.matches(telRegex);
    }

    double discountedPrice=0.00;
    /**
     * Lowest final price that orderForGoods accepts; it stays 0.0 until the order response sets
     * it.
     */
    double minDiscountPrice=0.00;
    /**
     * Validates the form in a fixed order, stopping at the first failure with a toast: final price
     * not below minDiscountPrice, then customer name, phone and chosen street. It then opens
     * WebActivity with the order fields as extras and an agreement URL that carries them plus the
     * stored token.
     */
    private void orderForGoods() {
        if (!all_order_price_finsh.getText().toString().equals("")){
            if (Double.parseDouble(all_order_price_finsh.getText().toString())<minDiscountPrice){
                ToastMgr.builder.display("最终价格超出最大折扣");
                return;
            }
        }

        if (et_sure_name.getText().toString().equals("")){
            ToastMgr.builder.display("客户名称不能为空");
            return;
        }
        if (et_phone.getText().toString().equals("")){
            ToastMgr.builder.display("客户手机号不能为空");
            return;
        }
        if (company_area_id.equals("")){
            ToastMgr.builder.display("公司或个人所在地不能为空");
            return;
        }
        String pay_type="";
        // The label text is the only record of the pay choice, so this comparison must match the
        // string set in findView exactly.
        if (tv_payType.getText().toString().equals("全额支付")){
            LogUtils.d(TAG, "11111111111orderForGoods: ");
            pay_type="1";
            //全额
        }else {
            LogUtils.d(TAG, "2222222222222orderForGoods: ");
            //定金
            pay_type="2";
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(SureOrderActivity.this, "token", "").toString());
        params.put("member_mobile",et_phone.getText().toString());
        params.put("member_name",et_sure_name.getText().toString());
        params.put("advert_id", adert_id);
        params.put("rate", rate);
        params.put("advert_time", time);
        params.put("payment_type",pay_type);
        params.put("start_at", start_at);
        params.put("end_at", end_at);
        params.put("preferential_way",all_order_price.getText().toString());
        BigDecimal price;
        if (!all_order_price_finsh.getText().toString().equals("")){

            // final_price is sent in hundredths. A typed price keeps its own decimal places, so
            // "99.9" gives "9990.0"; the fallback rounds the full price half-up to a whole number,
            // so 1234.567 gives 123457.
            price=  new BigDecimal(all_order_price_finsh.getText().toString()).multiply(new BigDecimal("100"));
        }else {

            price= BigDecimal.valueOf(orderPrice).multiply(new BigDecimal("100")).setScale(0, RoundingMode.HALF_UP);
        }

        params.put("final_price",String.valueOf(price));
        params.put("company_area_id",company_area_id);
        // The agreement URL uses order_id=0 and type=1. It repeats part of the extras and adds the
        // advert name and the stored token as query parameters.
        startActivity(new Intent(this, WebActivity.class)
            .putExtra("member_mobile",et_phone.getText().toString())
            .putExtra("member_name",et_sure_name.getText().toString())
            .putExtra("advert_id", adert_id)
            .putExtra("rate", rate)
            .putExtra("advert_time", time)
            .putExtra("payment_type",pay_type)
            .putExtra("start_at",start_at)
            .putExtra("end_at", end_at)
            .putExtra("preferential_way",all_order_price.getText().toString())
            .putExtra("final_price",String.valueOf(price))
            .putExtra("company_area_id",company_area_id)
            .putExtra("url",RetroFactory.wabUrl+"order/agreement?order_id=0&type=1"
                    +"&final_price="+price
                    +"&advert_time="+time
                    +"&advert_name="+name
                    +"&start_at="+start_at
                    +"&end_at="+end_at
                    +"&rate="+rate
                    +"&payment_type="+pay_type
                    +"&token="+ SPUtils.get(SureOrderActivity.this, "token", ""))
        );
    }

    @Override
    public void onClick(View view) {
        // Single click handler for the page views and for the address popup's headers and cancel
        // button.
        super.onClick(view);
        switch (view.getId()){
            case R.id.et_sure_phone:
                et_phone.setCursorVisible(true);
                break;
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.all_order_price:
                showDialog();
                break;
            case R.id.iv_order_notice:

                // The 10000 threshold chooses between the deposit explanation and the alternative
                // notice, matching the gate on pay-type selection below.
                if (orderPrice>=10000){
                    //弹窗补齐
                    showNoticePopup();
                }else {
                    showNoticeUnenoght();
                }

                break;
            case R.id.tv_sure_checkPhone:
                if (et_phone.getText().toString().equals("")){
                    ToastMgr.builder.display("请先输入手机号");
                }else if (et_phone.getText().toString().length()>=6){
                    checkGongHao();
                }else {
                    ToastMgr.builder.display("手机号格式不正确");
                }
                break;
            case R.id.tv_sure_selectAdress:
                // Builds a fresh picker each time it is opened, so the lower headers start hidden
                // again.
                showPopupwindow();
                hideSoftKeyboard();
                break;
                // Header taps reopen a level: the tapped header is highlighted and the others are
                // greyed. Tag is set one below that level so the reload callback raises it back;
                // returning to provinces leaves tag at 0 because getProvinceData never changes it.
                case R.id.rl_area_province:
                tag=0;
                tv_area1.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area1,iv_area1);
                iv_area1.setImageResource(R.drawable.selectthebar);
                iv_area2.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));

                 getProvinceData();
                break;
            case R.id.rl_area_city:

                tag=1;
                tv_area2.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area2,iv_area2);
                iv_area2.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                // The city header becomes visible only after a province was chosen, so
                // position_province is set when this runs. The district and street headers below
                // follow the same rule.
                getCityData(list_pro.get(position_province).getId().toString());
                break;
            case R.id.rl_area_area:

                tag=2;
                tv_area3.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area3,iv_area3);
                iv_area3.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                getAreaData(list_city.get(position_city).getId().toString());
                break;
            case R.id.rl_area_street:
                tag=3;
                tv_area4.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area4,iv_area4);
                iv_area4.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                getStreetData(list_area.get(position_area).getId().toString());
                break;
            // Cancel resets the level so the next opening starts at provinces.
            case R.id.iv_address_cancle:
                tag=0;
                popupWindow.dismiss();
                break;
            case R.id.rl_suggestion_sure:
                //提交订单
                orderForGoods();
                break;

            case R.id.tv_sure_selected:

                startActivity(new Intent(this, AreaXuanZeActivity.class).putExtra("order_id","0").putExtra("type","1"));
                break;
            // Pay type can be changed only for orders of 10000 or more; below that it stays on
            // full payment.
            case R.id.rl_sure_leixing:
                //类型选择
                if (orderPrice>=10000){
                    payTypePopup();
                }
                break;
        }

    }

    /**
     * Reveals the next header v with the placeholder text and highlight, and writes the chosen row
     * into the current header tv1 in grey. A name of 8 or more characters is shown as the first
     * seven characters of the item's toString() followed by "...". tag_data selects the list: 1
     * province, 2 city, 3 district.
     */
    public void showSelector(int i, View v, ImageView iv1, ImageView iv2, TextView tv1, TextView tv2,int tag_data) {
        v.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.VISIBLE);
        tv2.setText(getString(R.string.instal_selector));
        tv2.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv2,iv2);
        iv2.setImageResource(R.drawable.selectthebar);
        if (tag_data==1){
            if (list_pro.get(i).getName().length() >= 8) {
                String ss = list_pro.get(i).toString().substring(0, 8 - 1);
                tv1.setText(ss);
                tv1.setText(ss + "...");
            } else {
                tv1.setText(list_pro.get(i).getName().toString());
            }
            tv1.setTextColor(Color.parseColor("#4e4e4e"));
            iv1.setVisibility(View.GONE);
        }
        if (tag_data==2){
            if (list_city.size()>i){
                if (list_city.get(i).getName().length() >= 8) {
                    String ss = list_city.get(i).toString().substring(0, 8 - 1);
                    tv1.setText(ss);
                    tv1.setText(ss + "...");
                } else {
                    tv1.setText(list_city.get(i).getName().toString());
                }
            }

            tv1.setTextColor(Color.parseColor("#4e4e4e"));
            iv1.setVisibility(View.GONE);

        }
        if (tag_data==3){
            if (list_area.size()>i){
                if (list_area.get(i).getName().length() >= 8) {
                    String ss = list_area.get(i).toString().substring(0, 8 - 1);
                    tv1.setText(ss);
                    tv1.setText(ss + "...");
                } else {
                    tv1.setText(list_area.get(i).getName().toString());
                }

            }

            tv1.setTextColor(Color.parseColor("#4e4e4e"));
            iv1.setVisibility(View.GONE);

        }

    }

    /**
     * Hides the soft keyboard for whichever view has focus; does nothing when no view is focused.
     */
    public void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Offers three discount options in a dialog, and each button writes its label into
     * all_order_price, which orderForGoods sends as preferential_way. btn_to_cancle sets the extra
     * play-days option, btn_to_camera sets no discount and btn_to_photo sets the extra frequency
     * option.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(R.layout.show_price_dialog);
        dialog.setCanceledOnTouchOutside(true);
        View btn_to_photo = dialog.findViewById(R.id.btn_to_photo);
        View btn_to_camera = dialog.findViewById(R.id.btn_to_camera);
        View btn_to_cancle = dialog.findViewById(R.id.btn_to_cancle);

        btn_to_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_order_price.setText("播放天数增加20%");
                dialog.cancel();
            }
        });
        btn_to_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_order_price.setText("无优惠");
                dialog.cancel();
            }
        });
        btn_to_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_order_price.setText("播放频次增加20%");

                dialog.cancel();
            }
        });
        dialog.show();
    }
}
