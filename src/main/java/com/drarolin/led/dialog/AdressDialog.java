/*
 * Runs a four-level address picker in a PopupWindow with one ListView that shows provinces,
 * cities, areas or streets, and a row of tabs above it for the picks so far. The constructor
 * requests the provinces and then builds the views. Each item click reads tag to know which level
 * the list holds, stores the picked position, moves the tab labels with showSelector and requests
 * the children of the picked id. Each reply handler refills that level's list, puts a new adapter
 * on the ListView and raises tag, or calls endPick when an area or street reply is empty. Tab
 * clicks lower tag and reload their level from the stored positions.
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
 * Popup for picking an address one level at a time: province, city, area, then street. Picking a
 * street, or a city or area that has nothing below it, posts an AddressMessageEvent with the
 * joined address text and the picked id, then closes the popup.
 */
public class AdressDialog implements View.OnClickListener {

    /**
     * Created at full size and focusable in initDialog; endPick and the close icon dismiss it.
     */
    PopupWindow popupWindow;
    //数据
    private ListView lv_address;
    /**
     * Tab rows for the four levels; the city, area and street rows start GONE and are shown by
     * showSelector only after the level above has a pick.
     */
    private RelativeLayout rl_province, rl_city, rl_area, rl_street;
    private TextView tev_adress, tv_order_price, tv_tianshu, tv_size, tv_spec, tv_format, tv_deration, tv_rate, tv_unit_price, tv_startTime, tv_address_area;
    /**
     * Tab labels for the four levels; after a pick they hold the displayed names, which endPick
     * joins into the posted address.
     */
    private TextView tv_area1, tv_area2, tv_area3, tv_area4;
    private TextView tv_area, tv_position_selector;
    /**
     * Bar images shown under the tab whose level is being picked; the other bars are hidden.
     */
    private ImageView iv_area1, iv_area2, iv_area3, iv_area4;
    /**
     * Id of the last finished pick, sent with the AddressMessageEvent.
     */
    private String company_area_id = "";
    /**
     * Positions picked in list_pro, list_city and list_area, -1 until that level is picked; the
     * tab clicks and the empty-reply endings index the lists with them.
     */
    private int position_province = -1, position_city = -1, position_area = -1;
    // 当前列表层级：0/1 省，2 市，3 区域，4 街道
    private int tag = 0;

    private EditText et_street;

    /**
     * One list per level, each cleared and refilled by its own reply handler.
     */
    private List<ProvinceMode.DataBean> list_pro = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_city = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_area = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_street = new ArrayList<>();
    /**
     * Replaced by a new adapter in each reply that fills a list, and set on lv_address at the same
     * time.
     */
    private PopupWindowAdapter pAdapter;
    private static final String TAG = "AdressDialog";
    /**
     * Lets the first getProvinceData call, made from the constructor before any adapter exists,
     * skip re-marking position_province.
     */
    private boolean isFirstCom = true;
    private String total_day, areaName, time, start_at, end_at;
    private List<SureOrder.DataBean> list_data = new ArrayList<>();
    private TextWatcher textWatcher;
    private Context context;
    private SelctLoading mLoadingDialog;

    /**
     * The province request goes out before initDialog builds the views, and its reply handler uses
     * lv_address, so that reply must be handled after initDialog has run.
     */
    public AdressDialog(Context context) {
        this.context = context;
        getProvinceData();
        initDialog();
    }

    /**
     * Loads the areas under the given city id. tag rises to 3 only when the reply has items; an
     * empty reply ends the pick at the city.
     */
    private void getAreaData(String s) {
        Map<String, String> map_city = new HashMap<>();
        map_city.put("token", SPUtils.get(context, "token", "").toString());
        map_city.put("parent_id", s);

        // All four loaders send the same "area" request with the token read through SPUtils;
        // provinces are asked for with status 0, lower levels with the parent_id of the picked
        // item.
        BaseTask baseTask_pro = new BaseTask(context, "area", map_city, "get", "d");
        baseTask_pro.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String success) {
                LogUtils.d(TAG, "111111onSuccess:city " + success);
                if (success != null) {
                    ProvinceMode provinceMode = JSONUtils.parseJSON(success, ProvinceMode.class);
                    // A null data list is handled the same as an empty one, so both end the pick
                    // at the city.
                    if (provinceMode.getData() != null && !provinceMode.getData().isEmpty()) {
                        list_area.clear();
                        list_area.addAll(provinceMode.getData());
                        tag = 3;
                        pAdapter = new PopupWindowAdapter(list_area, MyApplication.context);
                        lv_address.setAdapter(pAdapter);
                        // position_area is -1 on the first load of a city's areas and holds the
                        // earlier pick when the area tab reloads the list.
                        pAdapter.setSelectItem(position_area);
                        pAdapter.notifyDataSetChanged();
                    } else {
                        // A city without areas ends the pick at the city.
                        endPick(tv_area1.getText().toString() + tv_area2.getText().toString(), list_city.get(position_city).getId().toString());
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Loads the cities under the given province id. Unlike the area and street loaders, an empty
     * reply does not end the pick: the empty list is shown and tag keeps its value, 1 after a
     * province pick.
     */
    private void getCityData(String s) {
        Map<String, String> map_city = new HashMap<>();
        map_city.put("token", SPUtils.get(context, "token", "").toString());
        map_city.put("parent_id", s);

        BaseTask baseTask_pro = new BaseTask(context, "area", map_city, "get", "d");
        baseTask_pro.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String success) {
                LogUtils.d(TAG, "111111onSuccess:city " + success);
                if (success != null) {
                    ProvinceMode provinceMode = JSONUtils.parseJSON(success, ProvinceMode.class);
                    if (provinceMode.getData() != null) {
                        list_city.clear();
                        list_city.addAll(provinceMode.getData());
                        if (list_city.size() > 0) {
                            tag = 2;
                        }
                        LogUtils.d(TAG, "1111111111: list_city" + list_city.size());
                        pAdapter = new PopupWindowAdapter(list_city, MyApplication.context);
                        lv_address.setAdapter(pAdapter);
                        // position_city is -1 before a city is picked and holds the earlier pick
                        // when the city tab reloads the list.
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
     * 获取省数据
     */
    private void getProvinceData() {
        Log.d(TAG, "getProvinceData: gggggggggggggggggggg");
        // Only later calls, made from the province tab, mark position_province, and they mark it
        // on whichever adapter is showing before the reply replaces it.
        if (isFirstCom) {
            isFirstCom = false;
        } else if (pAdapter != null) {
            pAdapter.setSelectItem(position_province);
        }

        Map<String, String> map_pro = new HashMap<>();
        map_pro.put("token", SPUtils.get(context, "token", "").toString());
        map_pro.put("status", "0");

        BaseTask baseTask_pro = new BaseTask(context, "area", map_pro, "get", "d");
        baseTask_pro.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String success) {
                LogUtils.d(TAG, "111111onSuccess:getProvinceData " + success);
                if (success != null) {
                    ProvinceMode provinceMode = JSONUtils.parseJSON(success, ProvinceMode.class);
                    if (provinceMode.getData() != null) {
                        // The new adapter is given list_pro before the list is refilled, and
                        // notifyDataSetChanged follows the refill. tag is not touched here, so it
                        // keeps the 0 set at start or by the province tab.
                        pAdapter = new PopupWindowAdapter(list_pro, context);
                        lv_address.setAdapter(pAdapter);
                        list_pro.clear();
                        list_pro.addAll(provinceMode.getData());
                        if (pAdapter != null)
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
     * Loads the streets under the given area id. tag rises to 4 only when the reply has items; an
     * empty reply ends the pick at the area.
     */
    private void getStreetData(String s) {
        Map<String, String> map_street = new HashMap<>();
        map_street.put("token", SPUtils.get(context, "token", "").toString());
        map_street.put("parent_id", s);

        BaseTask baseTask_pro = new BaseTask(context, "area", map_street, "get", "d");
        baseTask_pro.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String success) {
                LogUtils.d(TAG, "111111onSuccess:city " + success);
                if (success != null) {
                    ProvinceMode provinceMode = JSONUtils.parseJSON(success, ProvinceMode.class);
                    if (provinceMode.getData() != null && !provinceMode.getData().isEmpty()) {
                        list_street.clear();
                        list_street.addAll(provinceMode.getData());
                        tag = 4;
                        pAdapter = new PopupWindowAdapter(list_street, MyApplication.context);
                        lv_address.setAdapter(pAdapter);
                        // Streets start with no marked row, since no street position is stored.
                        pAdapter.setSelectItem(-1);
                        pAdapter.notifyDataSetChanged();
                    } else {
                        // An area without streets ends the pick at the area.
                        endPick(tv_area1.getText().toString() + tv_area2.getText().toString() + tv_area3.getText().toString(), list_area.get(position_area).getId().toString());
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
    private void endPick(String completeAddress, String id) {
        // company_area_id is set before posting so the event carries the picked id; tag goes back
        // to 0 so the next item click is handled as a province pick.
        company_area_id = id;
        EventBus.getDefault().post(new AddressMessageEvent(completeAddress, company_area_id));
        popupWindow.dismiss();
        tag = 0;
    }

    public void initDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_address, null);


        // MATCH_PARENT on both sides with focusable true, so the popup fills the window and takes
        // key and touch input.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        lv_address = (ListView) contentView.findViewById(R.id.lv_popup_address);

        rl_province = (RelativeLayout) contentView.findViewById(R.id.rl_area_province);
        rl_city = (RelativeLayout) contentView.findViewById(R.id.rl_area_city);
        rl_area = (RelativeLayout) contentView.findViewById(R.id.rl_area_area);
        rl_street = (RelativeLayout) contentView.findViewById(R.id.rl_area_street);

        // Only the province tab shows at first; each lower tab is shown by showSelector after its
        // position field is stored, so a tab click always finds the position it indexes with.
        rl_city.setVisibility(View.GONE);
        rl_area.setVisibility(View.GONE);
        rl_street.setVisibility(View.GONE);

        iv_area1 = (ImageView) contentView.findViewById(R.id.iv_area_province);
        tv_area1 = (TextView) contentView.findViewById(R.id.tv_area_province);

        iv_area2 = (ImageView) contentView.findViewById(R.id.iv_area_city);
        tv_area2 = (TextView) contentView.findViewById(R.id.tv_area_city);

        iv_area3 = (ImageView) contentView.findViewById(R.id.iv_area_area);
        tv_area3 = (TextView) contentView.findViewById(R.id.tv_area_area);

        iv_area4 = (ImageView) contentView.findViewById(R.id.iv_area_street);
        tv_area4 = (TextView) contentView.findViewById(R.id.tv_area_street);

        ImageView iv_cancle = (ImageView) contentView.findViewById(R.id.iv_address_cancle);
        iv_cancle.setOnClickListener(this);

        rl_province.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        rl_street.setOnClickListener(this);

        // The text is set before mesureTextWidth because the bar is sized from the current text.
        tv_area1.setText(context.getString(R.string.instal_selector));
        tv_area1.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv_area1, iv_area1);
        iv_area1.setImageResource(R.drawable.selectthebar);


        // list_pro is filled only by the province reply, so this binds it only if that reply was
        // already handled.
        if (list_pro.size() > 0) {
            pAdapter = new PopupWindowAdapter(list_pro, context);
            lv_address.setAdapter(pAdapter);
        }

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Moving 0 to 1 lets the one province branch below handle both values.
                if (tag == 0) {
                    tag = 1;
                }

                if (tag >= 4) {
                    tag = 4;
                }

                // The level checks are separate ifs, not else-if; one click runs one branch only
                // because tag is raised by the reply handlers after this call returns. A handler
                // that ran inside the request call would let the next branch run again with the
                // same position.
                if (tag == 1) {

                    position_province = position;
                    getCityData(list_pro.get(position).getId().toString());
                    // Writes the province name into tv_area1 and the instal_selector text into
                    // tv_area2; the area and street tabs are then hidden, as any picks in them
                    // belong to the previous province.
                    showSelector(position, rl_city, iv_area1, iv_area2, tv_area1, tv_area2, 1);
                    rl_area.setVisibility(View.GONE);
                    rl_street.setVisibility(View.GONE);
                }

                if (tag == 2) {
                    position_city = position;
                    // tv_area2 gets the city name here, so it is in place when an empty area reply
                    // makes endPick join tv_area1 and tv_area2.
                    showSelector(position, rl_area, iv_area2, iv_area3, tv_area2, tv_area3, 2);
                    rl_street.setVisibility(View.GONE);
                    if (list_city.size() > position) {
                        getAreaData(list_city.get(position).getId().toString());
                    }

                }


                if (tag == 3) {
                    position_area = position;
                    // tv_area3 gets the area name here, so it is in place when an empty street
                    // reply makes endPick join the first three tab texts.
                    showSelector(position, rl_street, iv_area3, iv_area4, tv_area3, tv_area4, 3);
                    if (list_area.size() > position)
                        getStreetData(list_area.get(position).getId().toString());

                }


                if (tag == 4) {
                    if (list_street.size() > position) {
                        // The first three parts are tab texts, so a name of 8 or more characters
                        // arrives cut to its first 7 characters followed by "..."; the street name
                        // is taken whole from list_street. For example, a 10-character province
                        // name adds 10 characters, 7 of them from the name.
                        String completeAddress = tv_area1.getText().toString() +
                                tv_area2.getText().toString() +
                                tv_area3.getText().toString() +
                                list_street.get(position).getName().toString();
                        endPick(completeAddress, list_street.get(position).getId().toString());
                    }
                }


            }
        });


        popupWindow.setOutsideTouchable(false);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

    }

    /**
     * Measures the TextView's current text in pixels with its own paint, passes that width with
     * factor 1.0 to ImageUtils.ViewWidth for the bar, then shows the bar; callers set the text
     * first so the bar matches it.
     */
    public void mesureTextWidth(TextView mTextView, ImageView imageView) {
        TextPaint paint = mTextView.getPaint();
        String str = mTextView.getText().toString();
        float w = paint.measureText(str);
        float w1 = paint.measureText(mTextView.getText().toString());
        ImageUtils.ViewWidth(imageView, w1, 1.0);
        imageView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_area_province:
                //  获取省地址数据
                tag = 0;

                // Highlights the province tab and greys the others; tag 0 makes the next item
                // click a province pick, and the province reply leaves it at 0.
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
                //  获取市地址数据
                tag = 1;

                // tag is set one level below the city list; getCityData raises it to 2 when cities
                // arrive, and until then an item click is handled as a province pick.
                tv_area2.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area2, iv_area2);
                iv_area2.setImageResource(R.drawable.selectthebar);

                iv_area1.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));


                // position_province is at least 0 here, since rl_city becomes visible only after a
                // province pick.
                getCityData(list_pro.get(position_province).getId().toString());
                break;

            case R.id.rl_area_area:
                //  获取区域地址数据
                tag = 2;

                // getAreaData raises tag from 2 to 3 when areas arrive; an empty reply ends the
                // pick at the city, as it does after an item click.
                tv_area3.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area3, iv_area3);
                iv_area3.setImageResource(R.drawable.selectthebar);

                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));


                // position_city is set, since rl_area becomes visible only after a city pick.
                getAreaData(list_city.get(position_city).getId().toString());

                break;

            case R.id.rl_area_street:
                //  获取街道地址数据
                tag = 3;

                // getStreetData raises tag from 3 to 4 when streets arrive; an empty reply ends
                // the pick at the area.
                tv_area4.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area4, iv_area4);
                iv_area4.setImageResource(R.drawable.selectthebar);

                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));


                // position_area is set, since rl_street becomes visible only after an area pick.
                getStreetData(list_area.get(position_area).getId().toString());

                break;
            case R.id.iv_address_cancle:
                // 关闭
                tag=0;
                // Only tag is reset before closing; lists, positions and tab texts stay as they
                // were.
                popupWindow.dismiss();
                break;
        }
    }

    public void showAsDropDown(View v) {
        // Shows the popup at the bottom of the window that holds v, with no offset; v only
        // supplies that window.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Moves the tab row one level forward: lay, iImageView and textView2 belong to the next tab,
     * which is shown with the instal_selector text in the highlight color and its bar; textView1
     * and lImageView belong to the tab just picked, which gets the picked name in the normal color
     * and loses its bar. index 1, 2 or 3 selects list_pro, list_city or list_area as the name
     * source.
     */
    public void showSelector(int position, View lay, ImageView lImageView, ImageView iImageView,
                             TextView textView1, TextView textView2, int index) {
        lay.setVisibility(View.VISIBLE);
        iImageView.setVisibility(View.VISIBLE);
        textView2.setText(context.getString(R.string.instal_selector));
        textView2.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(textView2, iImageView);
        iImageView.setImageResource(R.drawable.selectthebar);

        if (index == 1) {
            String shengText ="";
            // Names of 8 or more characters are cut to their first 7 plus "..."; the setText
            // inside the branch is replaced by the one after it. Example: an 8-character name is
            // shown as 7 characters and "...", 10 characters in all.
            if(list_pro.get(position).getName().length() >= 8){
                shengText = list_pro.get(position).getName().substring(0,7);
                textView1.setText(shengText);

                shengText = shengText+"...";

            }else {
                shengText = list_pro.get(position).getName().toString();
            }
            textView1.setText(shengText);
            textView1.setTextColor(Color.parseColor("#4e4e4e"));
            lImageView.setVisibility(View.GONE);
        }
        if (index == 2) {
            // If position is past the end of list_city, textView1 keeps its earlier text but still
            // gets the normal color.
            if (list_city.size() > position){
                String city ="";
                if(list_city.get(position).getName().length() >= 8){
                    city = list_city.get(position).getName().substring(0,7);
                    textView1.setText(city);
                    city = city+"...";
                }else {
                    city = list_city.get(position).getName().toString();
                }

                textView1.setText(city);
            }

            textView1.setTextColor(Color.parseColor("#4e4e4e"));
            lImageView.setVisibility(View.GONE);
        }
        if (index == 3) {
            if (list_area.size() > position){
                String area ="";
                if(list_area.get(position).getName().length() >= 8){
                    area = list_area.get(position).getName().substring(0,7);
                    textView1.setText(area);

                    area = area+"...";

                }else{
                    area = list_area.get(position).getName().toString();
                }
                textView1.setText(area);
            }

            textView1.setTextColor(Color.parseColor("#4e4e4e"));
            lImageView.setVisibility(View.GONE);
        }


    }


}
