/*
 * Runs a four-level address picker (province, city, area, street) in a full-screen PopupWindow
 * that reuses one ListView for every level. Each level is fetched from the "area" endpoint with
 * the stored token: provinces by status "0", the others by the parent_id of the item picked above.
 * Each response refills that level's list, installs a fresh PopupWindowAdapter and sets the int
 * field tag to the level now shown. An item click records the picked index, writes its name into
 * the header tab and requests the next level. Header tab clicks step tag back and reload an
 * earlier level from the saved index.
 */
package com.drarolin.led.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.PopupWindowAdapter;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.mode.SureOrder;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.AddressMessageEvent;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Popup that walks the user through province, city, area and street. Picking a street, or a city or
 * area that has nothing below it, posts an AddressMessageEvent on EventBus with the joined name and
 * the picked id, then closes.
 */
public class AddBranchShopDialog implements View.OnClickListener{
    private static final String TAG="AdressDialog";
    PopupWindow popupWindow;
    private RelativeLayout rl_address,rl_province,rl_city,rl_area,rl_street;
    private TextView tv_position_selector;
    private ImageView iv_area1,iv_area2,iv_area3,iv_area4;
    private TextView tv_area1,tv_area2,tv_area3,tv_area4;
    /**
     * Id of the last street, or of a city or area without children, picked; sent with the address
     * event.
     */
    private String company_area_id="";
    /**
     * Index picked at each level, -1 until picked. Used to highlight the earlier pick when a level
     * is reloaded, and by the tab clicks to find the parent id to reload with.
     */
    private int position_province=-1,position_city=-1,position_area=-1;
    private ListView lv_address;
    /**
     * Level the ListView currently serves: 0 or 1 provinces, 2 cities, 3 areas, 4 streets.
     * Response callbacks raise it, tab clicks and endPick lower it, and onItemClick reads it to
     * choose how a click is handled.
     */
    private int tag=0;
    /**
     * The four level lists are refilled in place with clear and addAll, so indexes stored in the
     * position fields refer to the latest load of each list.
     */
    private List<ProvinceMode.DataBean>list_pro=new ArrayList<>();
    private List<ProvinceMode.DataBean>list_city=new ArrayList<>();
    private List<ProvinceMode.DataBean>list_area=new ArrayList<>();
    private List<ProvinceMode.DataBean>list_street=new ArrayList<>();
    /**
     * Replaced by a new adapter on each level load. getProvinceData also calls setSelectItem on it
     * directly.
     */
    private PopupWindowAdapter pAdapter;
    private Context context;
    /**
     * The first getProvinceData call comes from the constructor, before any adapter exists. This
     * flag skips the setSelectItem call on pAdapter for that call only.
     */
    private boolean isFirstCom=true;
    private EditText et_street;
    private String areaName;
    private String end_at;
    private String start_at;
    private String time;
    private String total_day;
    private SelctLoading mLoadingDialog;
    private TextView tev_adress;
    private TextWatcher textWatcher;
    private TextView tv_address_area,tv_area,tv_deration,tv_format,tv_order_price,tv_rate,tv_size,tv_spec,tv_startTime,tv_tianshu,tv_unit_price;
    private List<SureOrder.DataBean>list_data=new ArrayList<>();

    /**
     * The province request is issued before initDialog inflates the views. The province callback
     * later binds its adapter to lv_address, which initDialog assigns.
     */
    public AddBranchShopDialog(Context context){
        this.context=context;
        getProvinceData();
        initDialog();
    }
    //获取区县
    private void getAreaData(String id) {
        Map<String, String> par = new HashMap<>();
        par.put("token", SPUtils.get(context, "token", "").toString());
        par.put("parent_id",id);
        new BaseTask(context, "area", par, "get", "d")
                .handleResponse1(new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d(TAG, "111111onSuccess:city " + response);
                        if (response != null) {
                            ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                            if (provinceMode.getData() != null && !provinceMode.getData().isEmpty()) {
                                list_area.clear();
                                list_area.addAll(provinceMode.getData());
                                tag=3;
                                pAdapter=new PopupWindowAdapter(list_area, MyApplication.context);
                                lv_address.setAdapter(pAdapter);
                                pAdapter.setSelectItem(position_area);
                                pAdapter.notifyDataSetChanged();


                            } else {
                                // A city without areas ends the pick at the city.
                                endPick(tv_area1.getText().toString()+tv_area2.getText().toString(),list_city.get(position_city).getId().toString());
                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });

    }

    //获取地级市
    private void getCityData(String id) {
        Map<String, String> par = new HashMap<>();
        par.put("token", SPUtils.get(context, "token", "").toString());
        par.put("parent_id",id);
        new BaseTask(context, "area", par, "get", "d")
                .handleResponse1(new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d(TAG, "111111onSuccess:city " + response);
                        if (response != null) {
                            ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                            if (provinceMode.getData() != null) {
                                list_city.clear();
                                list_city.addAll(provinceMode.getData());
                                // tag moves to 2 only when cities came back. Otherwise clicks keep
                                // being handled at the level tag already held.
                                if (list_city.size()>0){
                                    tag=2;
                                }
                                LogUtils.d(TAG,"1111111111: list_city"+list_city.size());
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
    //获取省份
    private void getProvinceData() {
        Log.d(TAG,"getProvinceData: gggggggggggggggggggg");
        if (isFirstCom){
            isFirstCom = false;
        }else {
            pAdapter.setSelectItem(position_province);
        }

        Map<String, String> par = new HashMap<>();
        par.put("token", SPUtils.get(context, "token", "").toString());
        par.put("status", "0");
        new BaseTask(context, "area", par, "get", "d")
                .handleResponse1(new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d(TAG, "111111onSuccess:getProvinceData " + response);
                        if (response != null) {
                            ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                            if (provinceMode.getData() != null) {
                                // The adapter is created over list_pro and bound before list_pro
                                // is refilled. The notifyDataSetChanged after addAll then
                                // refreshes the rows.
                                pAdapter=new PopupWindowAdapter(list_pro,context);
                                lv_address.setAdapter(pAdapter);
                                pAdapter.setSelectItem(position_province);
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
    //获取街道
    private void getStreetData(String id) {
        Map<String, String> par = new HashMap<>();
        par.put("token", SPUtils.get(context, "token", "").toString());
        par.put("parent_id",id);
        new BaseTask(context, "area", par, "get", "d")
                .handleResponse1(new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d(TAG, "111111onSuccess:city " + response);
                        if (response != null) {
                            ProvinceMode provinceMode = JSONUtils.parseJSON(response, ProvinceMode.class);
                            if (provinceMode.getData() != null && !provinceMode.getData().isEmpty()) {
                                list_street.clear();
                                list_street.addAll(provinceMode.getData());
                                tag=4;

                                pAdapter=new PopupWindowAdapter(list_street, MyApplication.context);
                                lv_address.setAdapter(pAdapter);
                                pAdapter.setSelectItem(-1);
                                pAdapter.notifyDataSetChanged();


                            } else {
                                // An area without streets ends the pick at the area.
                                endPick(tv_area1.getText().toString()+tv_area2.getText().toString()+tv_area3.getText().toString(),list_area.get(position_area).getId().toString());
                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });

    }
    /**
     * Posts the picked address and id (a street, or a city or area with nothing below it) and
     * closes the popup.
     */
    private void endPick(String str_address,String id){
        // Kept in the field as well as being posted in the AddressMessageEvent.
        company_area_id=id;
        EventBus.getDefault().post(new AddressMessageEvent(str_address,company_area_id));
        popupWindow.dismiss();
        // Resetting tag makes the next item click start again at the province level.
        tag=0;
    }

    /**
     * Inflates the popup layout, binds the four header tabs and their underline images, and
     * installs the item-click handler that drives the level-by-level pick. The city, area and
     * street tabs start hidden; showSelector reveals each one after a pick at the level above.
     */
    public void initDialog(){
        View v = LayoutInflater.from(context).inflate(R.layout.layout_popup_address, null);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        lv_address=(ListView)v.findViewById(R.id.lv_popup_address);
        rl_province=(RelativeLayout)v.findViewById(R.id.rl_area_province);
        rl_city=(RelativeLayout)v.findViewById(R.id.rl_area_city);
        rl_area=(RelativeLayout)v.findViewById(R.id.rl_area_area);
        rl_street=(RelativeLayout)v.findViewById(R.id.rl_area_street);
        rl_city.setVisibility(View.GONE);
        rl_area.setVisibility(View.GONE);
        rl_street.setVisibility(View.GONE);

        iv_area1=(ImageView)v.findViewById(R.id.iv_area_province);
        tv_area1=(TextView)v.findViewById(R.id.tv_area_province);

        iv_area2=(ImageView)v.findViewById(R.id.iv_area_city);
        tv_area2=(TextView)v.findViewById(R.id.tv_area_city);

        iv_area3=(ImageView)v.findViewById(R.id.iv_area_area);
        tv_area3=(TextView)v.findViewById(R.id.tv_area_area);

        iv_area4=(ImageView)v.findViewById(R.id.iv_area_street);
        tv_area4=(TextView)v.findViewById(R.id.tv_area_street);
        ImageView iv_address_cancle = (ImageView) v.findViewById(R.id.iv_address_cancle);
        iv_address_cancle.setOnClickListener(this);

        rl_province.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        rl_street.setOnClickListener(this);
        //初始化第一个选项为选中的颜色
        tv_area1.setText(context.getString(R.string.instal_selector));
        tv_area1.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv_area1, iv_area1);
        iv_area1.setImageResource(R.drawable.selectthebar);
        // Binds only if provinces were already loaded. Otherwise the province callback binds its
        // own adapter.
        if (list_pro.size()>0){
            pAdapter=new PopupWindowAdapter(list_pro,context);
            lv_address.setAdapter(pAdapter);
        }

        //设置ListView item选项
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tag 0 (fresh popup, after endPick or after the province tab) is treated as the
                // province level.
                if (tag==0){
                    tag=1;
                }
                // Keeps repeated street-level clicks at 4.
                if (tag>=4){
                    tag=4;
                }
                // A new province hides the area and street tabs. Their earlier contents belong to
                // the previous province.
                if (tag==1) {
                    position_province=position;
                    getCityData(list_pro.get(position).getId().toString());
                    showSelector(position, rl_city, iv_area1, iv_area2, tv_area1, tv_area2,1);
                    rl_area.setVisibility(View.GONE);
                    rl_street.setVisibility(View.GONE);
                }
                if (tag==2){
                    //获取到地级市 获取区县
                    position_city=position;
                    showSelector(position, rl_area, iv_area2, iv_area3, tv_area2, tv_area3,2);
                    rl_street.setVisibility(View.GONE);
                    // The size checks skip a click whose index is beyond the current list, leaving
                    // the next level unrequested.
                    if (list_city.size()>position){
                        getAreaData(list_city.get(position).getId().toString());
                    }

                }
                if (tag==3){
                    //获取到区县
                    position_area=position;
                    showSelector(position, rl_street, iv_area3, iv_area4, tv_area3, tv_area4,3);
                    if (list_area.size()>position){
                        getStreetData(list_area.get(position).getId().toString());
                    }

                }
                // The street part of the address is taken from the full list name. The three upper
                // parts come from the tab texts, which may be shortened.
                if (tag==4){
                    if (list_street.size()>position){
                        //获取到街道
                        String str_address=tv_area1.getText().toString()+tv_area2.getText().toString()+
                                tv_area3.getText().toString()+list_street.get(position).getName().toString();
                        endPick(str_address,list_street.get(position).getId().toString());
                    }

                }
            }

        });
        // The popup ignores touches outside it but takes focus. It gets a fully transparent
        // background drawable.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));  //设置透明颜色

    }

    /**
     * 按文本宽度设置下方选中条图片的宽度
     *
     * @param mTextView
     */
    public void mesureTextWidth(TextView mTextView, ImageView iv_area) {
        TextPaint paint = mTextView.getPaint();
        paint.measureText(mTextView.getText().toString());
        ImageUtils.ViewWidth(iv_area, paint.measureText(mTextView.getText().toString()), 1.0);

        iv_area.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_address_cancle:
                tag=0;
                popupWindow.dismiss();
                break;
            case R.id.rl_area_province:
                // tag is set one below the level being reloaded. That level's response callback
                // raises it again (the province load leaves it at 0, which onItemClick maps to 1).
                tag=0;
                tv_area1.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area1, iv_area1);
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
                mesureTextWidth(tv_area2, iv_area2);
                iv_area2.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);

                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                // Re-requests the cities of the saved province, so the city list and highlight
                // reflect the earlier choice.
                getCityData(list_pro.get(position_province).getId().toString());
                break;
            case R.id.rl_area_area:
                tag=2;
                tv_area3.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area3, iv_area3);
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
                mesureTextWidth(tv_area4, iv_area4);
                iv_area4.setImageResource(R.drawable.selectthebar);

                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);

                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                getStreetData(list_area.get(position_area).getId().toString());

                break;
        }
    }

    /**
     * Shows the popup at the bottom of the window that holds v, with no offset. It is not anchored
     * below v.
     */
    public  void showAsDropDown(View v){
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The view, image, text and tag parameters shadow the fields of the same names. The tag
     * argument only chooses which list the picked name comes from (1 provinces, 2 cities, 3
     * areas). It reveals the next tab with the placeholder text highlighted and writes the picked
     * name into the current tab. It then dims that tab and hides its underline.
     */
    public void showSelector(int position,View view,ImageView iv_area1,ImageView iv_area2,TextView tv_area1,TextView tv_area2,int tag){
        view.setVisibility(View.VISIBLE);
        iv_area2.setVisibility(View.VISIBLE);
        tv_area2.setText(context.getString(R.string.instal_selector));
        tv_area2.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv_area2, iv_area2);
        iv_area2.setImageResource(R.drawable.selectthebar);
        String area1="";
        if (tag==1){
            // Names of 8 or more characters are cut to the first 7 with "..." appended. An
            // 8-character name shows as 7 characters plus "...", while a 7-character name shows
            // whole. The setText just below is overwritten by the one after the if/else.
            if (list_pro.get(position).getName().length()>=8){
                area1=list_pro.get(position).getName().substring(0,7);
                tv_area1.setText(area1);
                area1+="...";
            }else {
                area1=list_pro.get(position).getName().toString();
            }
            tv_area1.setText(area1);
            tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area1.setVisibility(View.GONE);
        }
        if (tag==2){
            // Only the city and area branches guard the index against the list size. In the
            // province branch, list_pro.get runs without a size check.
            if (list_city.size()>position){
                if (list_city.get(position).getName().length()>=8){
                    area1=list_city.get(position).getName().substring(0,7);
                    tv_area1.setText(area1);
                    area1+="...";
                }else {
                    area1=list_city.get(position).getName().toString();
                }
                tv_area1.setText(area1);
            }
            tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area1.setVisibility(View.GONE);
        }
        if (tag==3){
            if (list_area.size()>position){
                if (list_area.get(position).getName().length()>=8){
                    area1=list_area.get(position).getName().substring(0,7);
                    tv_area1.setText(area1);
                    area1+="...";
                }else {
                    area1=list_area.get(position).getName().toString();
                }
                tv_area1.setText(area1);
            }
            tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area1.setVisibility(View.GONE);
        }
    }
}
