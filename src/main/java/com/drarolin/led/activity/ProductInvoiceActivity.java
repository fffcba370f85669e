/*
 * Runs an invoice request form. The user picks a company or personal title type, fills in the
 * title, receiver, phone and street detail, and picks a region in a popup that loads provinces,
 * cities and areas one level at a time from the "area" endpoint. One shared TextWatcher and the
 * final area pick both recompute canableCommit, which decides whether the next-step button opens a
 * confirmation popup. Confirming that popup posts the form and any extras from the more-info popup
 * to "invoice/create". The picker's state lives in tag, the three position fields and the three
 * lists, and its view fields exist only after showPopupwindow has run.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.PopupWindowAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.ApplyPhoneModel;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductInvoiceActivity extends BaseActivity {
    private static final String TAG = "ProductInvoiceActivity";
    /**
     * The two selection flags are kept opposite by the two option clicks. Company is selected in
     * findView, so isSelectedpersonal starts false.
     */
    private CheckBox cb_company;
    private CheckBox cb_personal;
    private boolean isSelectedpersonal;
    private boolean isSelectedCompany;
    private EditText et_title;
    private EditText et_collect;
    private EditText et_phone;
    private EditText et_adress;
    private EditText et_shuiHao;
    private TextView tv_adress;
    private RelativeLayout rl_shuihao;
    private TextView tv_nextStep;
    private TextView tv_money;
    /**
     * Replaced each time a region list is shown, because each adapter is built around one of the
     * three lists.
     */
    private PopupWindowAdapter pAdapter;
    private PopupWindow popupWindow;
    private ListView lv_address;
    private ImageView iv_area1;
    private TextView tv_area1;
    private ImageView iv_area2;
    private TextView tv_area2;
    private ImageView iv_area3;
    private TextView tv_area3;
    /**
     * Set only when an area row is picked, and sent as address_id. It stays empty until then.
     */
    private String address_id="";
    /**
     * Gate for the next-step button, written by textWatcher and by the area pick in
     * showPopupwindow.
     */
    private boolean canableCommit;
    private PopupWindow moreInfoPopup;
    /**
     * Captured and dimmed in showApplyPopup before touchoutsidedismiss is attached, so the
     * listener always finds it set.
     */
    private WindowManager.LayoutParams wm;
    /**
     * The five extras from the more-info popup stay empty strings until its confirm button copies
     * them, and commit sends them either way.
     */
    private String beizhu="";
    private String phone_beizhu="";
    private String adress_beizhu="";
    private String banck_beizhu="";
    private String account_beizhu="";
    private PopupWindow popupWindow_apply;
    private PopupWindow sureinfo_poupu;
    /**
     * The region lists are cleared and refilled in place from server responses, so an adapter
     * already holding one of them sees the new rows after notifyDataSetChanged.
     */
    private List<ProvinceMode.DataBean> list_pro=new ArrayList<>();
    private List<ProvinceMode.DataBean> list_city=new ArrayList<>();
    private List<ProvinceMode.DataBean> list_area=new ArrayList<>();
    /**
     * Step of the region picker: 0 and 1 list provinces, 2 lists cities, 3 lists areas. The list
     * item handler and the tab clicks change it, and opening the picker resets it to 0.
     */
    private int tag=0;
    /**
     * Indexes of the picked province, city and area, -1 until a row is tapped. They serve as the
     * adapter highlight and as the source of the parent id when a tab is tapped again.
     */
    private int position_province=-1;
    private int position_city=-1;
    private int position_area=-1;
    /**
     * True only for the first getProvinceData call, which findView makes before the picker popup
     * and its ListView exist.
     */
    private boolean isFirstCom=true;

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before findView runs, because every lookup there reads views from
        // it.
        setContentView(R.layout.activity_product_invoice);
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        TextView tv_header= (TextView) findViewById(R.id.tv_header);
        tv_header.setText("开具发票");
        findView();
    }

    private void findView() {
       findViewById(R.id.ll_company).setOnClickListener(this);
        findViewById(R.id.ll_personal).setOnClickListener(this);
        findViewById(R.id.tv_apply).setOnClickListener(this);
        cb_company= (CheckBox) findViewById(R.id.cb_company);
        cb_personal= (CheckBox) findViewById(R.id.cb_personal);

        et_title= (EditText) findViewById(R.id.et_title);
        et_collect= (EditText) findViewById(R.id.et_collect);
        et_phone= (EditText) findViewById(R.id.et_phone);
        et_adress= (EditText) findViewById(R.id.et_adress);
        et_shuiHao= (EditText) findViewById(R.id.et_shuiHao);
        tv_adress= (TextView) findViewById(R.id.tv_adress_product);
        tv_nextStep= (TextView) findViewById(R.id.tv_nextStep);
        tv_nextStep.setOnClickListener(this);
        rl_shuihao= (RelativeLayout) findViewById(R.id.rl_shuihao);
        rl_shuihao.setOnClickListener(this);

        tv_money = (TextView) findViewById(R.id.tv_money_product);
        LogUtils.d(TAG, "findView: ssssssssssssss"+getIntent().getStringExtra("money"));
        // Html.fromHtml applies the font tag to the amount passed in the "money" extra and leaves
        // the suffix plain. The confirmation popup repeats the same markup.
        tv_money.setText(Html.fromHtml("<font color='#ce1515'>"+getIntent().getStringExtra("money")+"</font>元"));
        RelativeLayout rl_moreInfo= (RelativeLayout) findViewById(R.id.rl_moreInfo);
        rl_moreInfo.setOnClickListener(this);


        RelativeLayout rl_address= (RelativeLayout) findViewById(R.id.rl_adress_product);
        rl_address.setOnClickListener(this);



        // Company is the starting choice, so the tax number counts as required from the start, and
        // the tax row keeps its layout visibility.
        isSelectedCompany=true;
        cb_company.setChecked(true);
        // Preloads provinces so the picker has rows to list as soon as it opens.
        getProvinceData();
        // One watcher serves all five fields, so a change in any of them re-runs the full check.
        et_title.addTextChangedListener(textWatcher);
        et_shuiHao.addTextChangedListener(textWatcher);
        et_collect.addTextChangedListener(textWatcher);
        et_phone.addTextChangedListener(textWatcher);
        et_adress.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Rechecks every required field on each edit, ignoring its arguments, which lets onClick
        // call it directly with null. Company also needs a tax number. tv_adress must be
        // non-empty, which happens only after an area pick. Example: personal, with title,
        // receiver, phone, street detail and region filled but the tax number empty, enables the
        // button; the same state under company disables it.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d(TAG, "onTextChanged: dddddd"+isSelectedCompany);

            if(isSelectedCompany){

                if(et_title.getText().length()>0&&et_collect.getText().length()>0
                        &&et_phone.getText().length()>0&&et_adress.getText().length()>0&&et_shuiHao.getText().length()>0
                        &&tv_adress.getText().length()>0){
                    tv_nextStep.setBackgroundColor(Color.parseColor("#ed8102"));
                    canableCommit=true;
                }else{
                    tv_nextStep.setBackgroundColor(Color.parseColor("#cccccc"));
                    canableCommit=false;
                }
            }else{

                if(et_title.getText().length()>0&&et_collect.getText().length()>0
                        &&et_phone.getText().length()>0&&et_adress.getText().length()>0
                        &&tv_adress.getText().length()>0){
                    tv_nextStep.setBackgroundColor(Color.parseColor("#ed8102"));
                    canableCommit=true;
                }else{
                    tv_nextStep.setBackgroundColor(Color.parseColor("#cccccc"));
                    canableCommit=false;
                }
            }
            }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.ll_company:
                //公司
                if(isSelectedCompany){
                    return;
                }
                isSelectedCompany=true;
                isSelectedpersonal=false;
                cb_company.setChecked(true);
                cb_personal.setChecked(false);
                rl_shuihao.setVisibility(View.VISIBLE);
                // Switching type changes whether the tax number counts, so the gate is
                // re-evaluated at once instead of waiting for the next edit.
                textWatcher.onTextChanged(null,0,0,0);
                break;
            case R.id.ll_personal:
                if(isSelectedpersonal){
                    return;
                }
                isSelectedpersonal=true;
                isSelectedCompany=false;
                cb_personal.setChecked(true);
                cb_company.setChecked(false);
                rl_shuihao.setVisibility(View.GONE);
                textWatcher.onTextChanged(null,0,0,0);
                break;
            case R.id.rl_adress_product:
                //地址
                showPopupwindow();
                break;
            case R.id.tv_nextStep:
                //下一步
                String invoice_title_type;
                if(isSelectedCompany){
                    invoice_title_type="2";
                    if(!canableCommit){
                        return;

                    }
                    showSureInfoPopup(invoice_title_type);

                }else{
                    invoice_title_type="1";
                    if(!canableCommit){
                        return;

                    }
                    showSureInfoPopup(invoice_title_type);

                }
                break;
            case R.id.rl_moreInfo:
                //更多信息
                showMoreInfoPopup();
                break;
            case R.id.tv_apply:
                applyMustToKnow();
                break;
            // These ids belong to views inside the popups, which route clicks to this activity.
            // Each popup field is therefore set before its close button can be tapped.
            case R.id.iv_dissmiss:
                moreInfoPopup.dismiss();
                break;
            case R.id.tv_sure_toknow:
                popupWindow_apply.dismiss();
                break;

            case R.id.iv_address_cancle:
                popupWindow.dismiss();
                break;
            //省地区
            case R.id.rl_area_province:
                // Back to the first level. With tag at 0, the next row tap is handled as a
                // province, and the province list is fetched again and rebound with
                // position_province highlighted.
                tag=0;
                tv_area1.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area1,iv_area1);
                iv_area1.setImageResource(R.drawable.selectthebar);
                iv_area2.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                getProvinceData();
                break;
            case R.id.rl_area_city:
                //市区
                tag=1;
                tv_area2.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area2,iv_area2);
                iv_area2.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                getCityData(list_pro.get(position_province).getId().toString());
                break;
            case R.id.rl_area_area:
                //县区
                tag=2;
                tv_area3.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area3,iv_area3);
                iv_area3.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                getAreaData(list_city.get(position_city).getId().toString());
                break;
            case R.id.iv_dissmiss_sure:
                sureinfo_poupu.dismiss();
                break;
        }
    }
    /**
     * Measures the pixel width of the current text with the TextView's own paint, so the result
     * follows its font size. It passes that width to ImageUtils.ViewWidth for the image under the
     * tab.
     */
    public void mesureTextWidth(TextView tv_text, ImageView image){
        TextPaint paint=tv_text.getPaint();
        float width=paint.measureText(tv_text.getText().toString());
        ImageUtils.ViewWidth(image,width,1);
        //将透明的view设为可见的,便于后来的隐藏显示等
        image.setVisibility(View.VISIBLE);

    }
    /*控制弹窗每一级的显示*/
    public void showSelector(int pos, View rl_area,ImageView iv1,ImageView iv2,TextView tv1,TextView tv2,int level){
        // Shows the next tab with the placeholder text highlighted, then writes the picked name
        // into the previous tab in the normal color. level chooses which list the name comes from:
        // 1 provinces, 2 cities, 3 areas.
        rl_area.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.VISIBLE);
        tv2.setText(getString(R.string.instal_selector));
        tv2.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv2,iv2);
        iv2.setImageResource(R.drawable.selectthebar);
        if(level==1){
            String teString="";
            // Names of 8 or more characters are cut to their first 7 characters plus "...". For
            // example, a 10-character name shows as 7 characters followed by "...".
            if(list_pro.get(pos).getName().length()>=8){
                String justNow=list_pro.get(pos).getName().toString().substring(0,7);
                tv1.setText(justNow);
                teString=justNow+"...";

            }else{
                teString=list_pro.get(pos).getName().toString();

            }
            tv1.setText(teString);
            tv1.setTextColor(Color.parseColor("#4e4e4e"));
            iv1.setVisibility(View.GONE);
        }
        if(level==2){
            // The city and area branches read the name only when pos is inside the list. Otherwise
            // they only restyle the tab.
            if(list_city.size()>pos){
                String teString="";
                if(list_city.get(pos).getName().length()>=8){
                    String justNow=list_city.get(pos).getName().toString().substring(0,7);
                    tv1.setText(justNow);
                    teString=justNow+"...";

                }else{
                    teString=list_city.get(pos).getName().toString();

                }
                tv1.setText(teString);
            }

            tv1.setTextColor(Color.parseColor("#4e4e4e"));
            iv1.setVisibility(View.GONE);
        }
        if(level==3){
            if(list_area.size()>pos){
                String teString="";
                if(list_area.get(pos).getName().length()>=8){
                    String justNow=list_area.get(pos).getName().toString().substring(0,7);
                    tv1.setText(justNow);
                    teString=justNow+"...";

                }else{
                    teString=list_area.get(pos).getName().toString();

                }
                tv1.setText(teString);
            }

            tv1.setTextColor(Color.parseColor("#4e4e4e"));
            iv1.setVisibility(View.GONE);
        }

    }
    /**
     * Fetches the areas whose parent is the given city id and shows them in lv_address. A
     * non-empty result sets tag to 3, so the next tap finishes the pick; an empty result leaves
     * tag unchanged.
     */
    private void getAreaData(String parent_id) {
        Map<String,String> map=new HashMap<>();
        map.put("token",SPUtils.get(this,"token","").toString());
        map.put("parent_id",parent_id);
        BaseTask area=new BaseTask(this, "area",map,"get","d");
        area.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "111111onSuccess:city "+result);
                if(result!=null){
                    ProvinceMode pMode=JSONUtils.parseJSON(result, ProvinceMode.class);
                    // The old rows are dropped before the new ones are added, so the list holds
                    // only the children of the latest city.
                    if( pMode.getData()!=null){
                        list_area.clear();
                        list_area.addAll(pMode.getData());
                        if(list_area.size()>0){
                            tag=3;

                        }
                        // A new adapter is needed because the one on lv_address wraps a different
                        // level's list. position_area is highlighted, which is -1 on the first
                        // visit.
                        pAdapter=new PopupWindowAdapter(list_area, MyApplication.context);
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

    /**
     * Fetches the cities under the given province id. A non-empty result moves tag to 2 so the
     * next row tap in the picker is treated as a city.
     */
    private void getCityData(String parent_id) {
        Map<String,String> map=new HashMap<>();
        map.put("token",SPUtils.get(this,"token","").toString());
        map.put("parent_id",parent_id);
        BaseTask area=new BaseTask(this, "area",map,"get","d");
        area.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "111111onSuccess:city "+result);
                if(result!=null){
                    ProvinceMode pMode=JSONUtils.parseJSON(result, ProvinceMode.class);
                    if( pMode.getData()!=null){
                        list_city.clear();
                        list_city.addAll(pMode.getData());
                        if(list_city.size()>0){
                            tag=2;

                        }
                        LogUtils.d(TAG, "1111111111: list_city"+list_city.size());

                        // Rebinds lv_address to the city list and highlights position_city, the
                        // previous city choice when a tab is tapped again.
                        pAdapter=new PopupWindowAdapter(list_city, MyApplication.context);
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
    /**
     * On the first call, from findView, lv_address does not exist yet, so the adapter is only
     * created. Later calls, from the province tab, attach it and highlight the saved province at
     * once, before the request completes.
     */
    private void getProvinceData() {
        if(isFirstCom){
            pAdapter=new PopupWindowAdapter(list_pro, this);
            isFirstCom=false;
        }else{
            pAdapter=new PopupWindowAdapter(list_pro, this);
            lv_address.setAdapter(pAdapter);
            pAdapter.setSelectItem(position_province);
        }
        Map<String,String> map=new HashMap<>();
        map.put("token",SPUtils.get(this,"token","").toString());
        // Provinces are requested with status "0" and no parent_id, unlike the city and area
        // requests.
        map.put("status","0");
        BaseTask area=new BaseTask(this,"area",map,"get","d");
        area.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "111111onSuccess: "+result);
                if(result!=null){
                    ProvinceMode pMode=JSONUtils.parseJSON(result, ProvinceMode.class);
                    if( pMode.getData()!=null){
                        // Rows are replaced, not appended.
                        list_pro.clear();
                        list_pro.addAll(pMode.getData());
                        // The adapter already wraps list_pro, so notifying it is enough to show
                        // the refreshed rows.
                        if(pAdapter!=null){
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
    /**
     * Builds a full-screen confirmation from the current field values. The confirm button keeps
     * the type code and calls commit; the close icon goes through onClick. The tax row is shown
     * only for company.
     */
    private void showSureInfoPopup(final String invoice_title_type) {
        View view=View.inflate(this, R.layout.layout_product_sureinfo,null);
        sureinfo_poupu=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_type= (TextView) view.findViewById(R.id.tv_type);
        TextView tv_taitou= (TextView) view.findViewById(R.id.tv_taiTou);
        RelativeLayout rl_suihao= (RelativeLayout) view.findViewById(R.id.rl_suiHao);
        TextView tv_suihao= (TextView) view.findViewById(R.id.tv_suiHao);
        TextView tv_jinE= (TextView) view.findViewById(R.id.tv_jinE);
        TextView tv_reciver= (TextView) view.findViewById(R.id.tv_reciver);
        TextView tv_phone= (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_adress_sure= (TextView) view.findViewById(R.id.tv_adress);
        view.findViewById(R.id.iv_dissmiss_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_sure_sureInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(invoice_title_type);
            }
        });
        if(isSelectedCompany){
            tv_type.setText("企业单位");
            rl_suihao.setVisibility(View.VISIBLE);
        }else{
            tv_type.setText("个人");
            rl_suihao.setVisibility(View.GONE);
        }
        tv_taitou.setText(et_title.getText().toString());
        tv_suihao.setText(et_shuiHao.getText().toString());
        tv_jinE.setText(Html.fromHtml("<font color='#ce1515'>"+getIntent().getStringExtra("money")+"</font>元"));
        tv_reciver.setText(et_collect.getText().toString());
        tv_phone.setText(et_phone.getText().toString());
        // The shown address is the region text from the picker followed directly by the street
        // detail.
        tv_adress_sure.setText(tv_adress.getText().toString()+et_adress.getText().toString());
        sureinfo_poupu.setOutsideTouchable(false);
        // Focusable and not outside-touchable, so the popup closes only through its own buttons.
        sureinfo_poupu.setFocusable(true);
        sureinfo_poupu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        sureinfo_poupu.showAtLocation(tv_money, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts one request with every form field plus the five extras. The tax number is sent for
     * both types. order_id comes from the intent extra named "area_id", and address_id is whatever
     * the last area pick stored.
     */
    private void commit(String invoice_title_type) {
        Map<String,String> map=new HashMap<>();
        map.put("token",SPUtils.get(this,"token","").toString());
        LogUtils.d("ddddddddd", "initData: "+SPUtils.get(this,"token","").toString());
        LogUtils.d("ddddddddd", "areaid"+getIntent().getStringExtra("area_id"));
       map.put("invoice_title_type",invoice_title_type);
        map.put("invoice_title",et_title.getText().toString());
        map.put("receiver",et_collect.getText().toString());
        map.put("taxplayer_id",et_shuiHao.getText().toString());
        map.put("order_id",getIntent().getStringExtra("area_id"));
        map.put("contact_phone",et_phone.getText().toString());
        map.put("address_id",address_id);
        map.put("address_detail",et_adress.getText().toString());
        map.put("remark",beizhu);
        map.put("invoice_address",adress_beizhu);
        map.put("invoice_phone",phone_beizhu);
        map.put("bank_name",banck_beizhu);
        map.put("bank_account",account_beizhu);
        BaseTask signIn=new BaseTask(this,"invoice/create",map,"post", "nod");
        signIn.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: eeeeeeeeeeee"+result);
                TongYongModel tMode=JSONUtils.parseJSON(result, TongYongModel.class);
                // Status "200" opens the success screen with type "1" and finishes this activity,
                // so back does not return to the filled form. Any other status shows the server
                // message as a toast.
                if(tMode.getStatus().equals("200")){
                    startActivity(new Intent(ProductInvoiceActivity.this,CommitSucsessActivity.class).putExtra("type","1"));
                    finish();
                }else{
                    ToastMgr.builder.display(tMode.getMessage());
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Inflates a new popup on each open, so its fields are not filled from the stored extras.
     * Confirm overwrites all five extras, including with empty text, and the close icon dismisses
     * without changing them.
     */
    private void showMoreInfoPopup() {
        View view=View.inflate(this, R.layout.layout_popup_moreinfo,null);
        moreInfoPopup=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView iv_dismiss= (ImageView) view.findViewById(R.id.iv_dissmiss);
        final EditText et_beizhu= (EditText) view.findViewById(R.id.et_beiZhu);
        final EditText et_adress_Popup= (EditText) view.findViewById(R.id.et_register_adress);
        final EditText et_phone_popup= (EditText) view.findViewById(R.id.et_register_phone);
        final EditText et_banck= (EditText) view.findViewById(R.id.et_kaiHu_banck);
        final EditText et_banckAccount= (EditText) view.findViewById(R.id.et_kaiHu_account);
        TextView tv_sure= (TextView) view.findViewById(R.id.tv_sure);
        iv_dismiss.setOnClickListener(this);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beizhu=et_beizhu.getText().toString();

                phone_beizhu=et_phone_popup.getText().toString();
                adress_beizhu=et_adress_Popup.getText().toString();
                banck_beizhu=et_banck.getText().toString();
                account_beizhu=et_banckAccount.getText().toString();
                moreInfoPopup.dismiss();
            }
        });
        moreInfoPopup.setFocusable(true);
        moreInfoPopup.setOutsideTouchable(false);
        moreInfoPopup.setBackgroundDrawable(new ColorDrawable(0));
        moreInfoPopup.showAtLocation(tv_money, Gravity.BOTTOM, 0, 0);
    }

    public PopupWindow.OnDismissListener touchoutsidedismiss=new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

            // Resets the window alpha lowered in showApplyPopup, whichever way the notice popup
            // closes.
            wm.alpha=1f;
            getWindow().setAttributes(wm);

        }
    };
    private void showApplyPopup(String phone) {
         // Dims the activity window to 0.3 alpha while the notice is shown. touchoutsidedismiss
         // restores it.
         wm=getWindow().getAttributes();
        wm.alpha=0.3f;
        getWindow().setAttributes(wm);
        View view= View.inflate(this, R.layout.layout_product_toknow,null);
        popupWindow_apply=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow_apply.setOnDismissListener(touchoutsidedismiss);
        LinearLayout ll_apply= (LinearLayout) view.findViewById(R.id.ll_apply_toKnow);
        TextView tv_sure= (TextView) view.findViewById(R.id.tv_sure_toknow);
        TextView tv_phone= (TextView) view.findViewById(R.id.tv_phone_popup);
        // The phone number fetched by applyMustToKnow is shown in the notice; the other texts are
        // fixed.
        tv_phone.setText(phone);
        tv_sure.setOnClickListener(this);
        TextView tv_1= (TextView) view.findViewById(R.id.tv_one);
        TextView tv_2= (TextView) view.findViewById(R.id.tv_two);
        TextView tv_3= (TextView) view.findViewById(R.id.tv_three);
        TextView tv_4= (TextView) view.findViewById(R.id.tv_four);
        TextView tv_title= (TextView) view.findViewById(R.id.tv_title_pupup);
        tv_title.setText("申请发票须知");
        tv_1.setText("发票由示例公司开具,为广告费用发票");
        tv_2.setText("按照国家税务局总局公告,自2017年7月1日起,企业索取的增值税普通发票需填写纳税人识别码,不符合规定的发票,不得作为合法纳税凭证");
        tv_3.setText("根据国税文件规定,自2018年1月1号起开具的发票,商品和服务简码会自动显示在票面中");
        tv_4.setText("若要开具专用发票,请与客服进行联系,感谢您的配合");
        ImageUtils.ViewWidth(ll_apply, 600, 0);
        popupWindow_apply.setFocusable(true);
        // Outside touches close this popup, and every close path runs the dismiss listener that
        // restores the alpha.
        popupWindow_apply.setOutsideTouchable(true);
        popupWindow_apply.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow_apply.showAtLocation(tv_money, Gravity.CENTER, 0, 0);
    }
    /*窗口popupWindow*/
    private void showPopupwindow() {
        View inflate= LayoutInflater.from(this).inflate(R.layout.layout_popup_address,null);
        popupWindow=new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        lv_address= (ListView) inflate.findViewById(R.id.lv_popup_address);
        RelativeLayout rl_area1= (RelativeLayout) inflate.findViewById(R.id.rl_area_province);
        final RelativeLayout rl_area2= (RelativeLayout) inflate.findViewById(R.id.rl_area_city);
        final RelativeLayout rl_area3= (RelativeLayout) inflate.findViewById(R.id.rl_area_area);
        final RelativeLayout rl_area4= (RelativeLayout) inflate.findViewById(R.id.rl_area_street);
        rl_area2.setVisibility(View.GONE);
        rl_area3.setVisibility(View.GONE);
        rl_area4.setVisibility(View.GONE);
        iv_area1= (ImageView) inflate.findViewById(R.id.iv_area_province);
        tv_area1= (TextView) inflate.findViewById(R.id.tv_area_province);
        iv_area2= (ImageView) inflate.findViewById(R.id.iv_area_city);
        tv_area2= (TextView) inflate.findViewById(R.id.tv_area_city);
        iv_area3= (ImageView) inflate.findViewById(R.id.iv_area_area);
        tv_area3= (TextView) inflate.findViewById(R.id.tv_area_area);
        ImageView iv_address_cancle= (ImageView) inflate.findViewById(R.id.iv_address_cancle);
        iv_address_cancle.setOnClickListener(this);
        rl_area1.setOnClickListener(this);
        rl_area2.setOnClickListener(this);
        rl_area3.setOnClickListener(this);
        rl_area4.setOnClickListener(this);
        tv_area1.setText(getString(R.string.instal_selector));
        tv_area1.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv_area1, iv_area1);
        iv_area1.setImageResource(R.drawable.selectthebar);
        // Reset on each open, so a picker closed halfway starts again at provinces.
        tag=0;
        // Uses the provinces preloaded by findView. If they have not arrived yet, the list opens
        // with no adapter.
        if(list_pro.size()>0){
            pAdapter=new PopupWindowAdapter(list_pro, this);
            lv_address.setAdapter(pAdapter);
        }

        /*判断listview的点击*/
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view_address, int i, long l) {
                // The first tap moves tag from 0 to 1, so it is handled as a province. Values
                // above 3 are held at 3.
                if (tag==0){
                    tag=1;
                }
                LogUtils.d(TAG, "111111111111tag "+tag);
                if(tag>=3){
                    tag=3;
                }
                if(tag == 1){
                    position_province=i;
                    // The city request is asynchronous and tag stays at 1 in this call, so the
                    // city branch below does not run for the same tap.
                    getCityData(list_pro.get(i).getId().toString());
                    showSelector(i, rl_area2, iv_area1, iv_area2, tv_area1, tv_area2, 1);
                    // Choosing a province again hides the city-level tabs below it until new rows
                    // are picked.
                    rl_area3.setVisibility(View.GONE);
                    rl_area4.setVisibility(View.GONE);
                }
                if(tag == 2){
                    position_city=i;
                    showSelector(i, rl_area3, iv_area2, iv_area3, tv_area2, tv_area3, 2);
                    rl_area4.setVisibility(View.GONE);
                    if(list_city.size()>i){
                        getAreaData(list_city.get(i).getId().toString());

                    }
                }
                if(tag == 3){
                    position_area=i;
                    if(list_area.size()>i){
                        // The address joins the first two tab labels, which showSelector may have
                        // cut to 7 characters plus "...", with the full area name.
                        String address=tv_area1.getText().toString()+tv_area2.getText().toString()+list_area.get(i).getName();
                        tv_adress.setText(address);
                        address_id=list_area.get(i).getId();
                        tv_adress.setVisibility(View.VISIBLE);
                        popupWindow.dismiss();
                        // Closing resets tag so a later reopening starts at provinces.
                        tag=0;
                        boolean isall1;
                        // Repeats the textWatcher check here because setting tv_adress's text does
                        // not reach that watcher, which is attached only to the EditTexts.
                        if(isSelectedCompany){
                            if ((et_title.getText().length()>0&&et_collect.getText().length()>0
                                    &&et_phone.getText().length()>0&&et_adress.getText().length()>0&&et_shuiHao.getText().length()>0
                                    &&tv_adress.getText().length()>0)) {
                                isall1=true;
                            }
                            else{
                                isall1=false;
                            }
                        }else{
                            if ((et_title.getText().length()>0&&et_collect.getText().length()>0
                                    &&et_phone.getText().length()>0&&et_adress.getText().length()>0
                                    &&tv_adress.getText().length()>0)) {
                                isall1=true;
                            }
                            else{
                                isall1=false;
                            }
                        }
                        if (isall1) {
                            tv_nextStep.setBackgroundColor(Color.parseColor("#ed8102"));
                            canableCommit=true;
                        }else{
                            tv_nextStep.setBackgroundColor(Color.parseColor("#cccccc"));
                            canableCommit=false;
                        }
                    }
                }


            }
        });
        // The popup was built focusable, and outside touches are off, so it closes only through
        // the cancel icon or an area pick.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow.showAtLocation(tv_money, Gravity.BOTTOM,0,0);

    }

    /**
     * Fetches a phone number and shows the notice popup only when the status is "200" and a phone
     * is present. In any other case nothing is shown.
     */
    private void applyMustToKnow() {
        Map<String,String> map=new HashMap<>();
        map.put("token",SPUtils.get(this,"token","").toString());
        BaseTask signIn=new BaseTask(this,"system/telephone",map,"get", "nod");
        signIn.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: eeeeeeeeeeee"+result);
                ApplyPhoneModel applyP=JSONUtils.parseJSON(result, ApplyPhoneModel.class);
                if(applyP.getStatus().equals("200")){
                    if(applyP.getData()!=null){
                        if(applyP.getData().getTelephone()!=null){
                                showApplyPopup(applyP.getData().getTelephone());
                        }

                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }
}
