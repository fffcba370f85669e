/*
 * Lets the user edit a saved address, made of a four-level area choice (province, city, county,
 * street) plus a free-text street line, and sends it to the server. The starting area id, area
 * label and address text come from the launching Intent, and provinces are prefetched at that
 * point. Tapping the area row opens a full-screen popup whose single ListView is reused for every
 * level: each item click advances the shared tag counter, stores the chosen index, fetches that
 * item's children and swaps in a new adapter. Choosing a street writes the joined names to the
 * area label and the street id to areaid, which changAddress sends when the user saves.
 */
package com.drarolin.led.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.PopupWindowAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Code;
import com.drarolin.led.mode.ProvinceMode;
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

/**
 * 修改地址
 */

public class AddressActivity extends BaseActivity {
    private final static String TAG = "AddressActivity";

    /**
     * One arrow per popup tab; only the active tab's arrow is shown, and mesureTextWidth sizes it
     * to that tab's label.
     */
    private ImageView iv_area1, iv_area2, iv_area3, iv_area4;//popu中的箭头
    private RelativeLayout rl_province, rl_city, rl_area, rl_street, rl_address;
    /**
     * tv_area1 to tv_area4 are the popup's tab labels and are filled by showSelector;
     * tv_address_area is on the main screen, and its text is checked before saving.
     */
    private TextView tv_area1, tv_area2, tv_area3, tv_area4, tv_address_area;//展示所在区域
    /**
     * Null until the popup is first inflated; getProvinceData checks for that on its first call,
     * while the other fetches are reached only from clicks inside the popup, after this field is
     * set.
     */
    private ListView lv_address;
    /**
     * Replaced by a new window each time showPopupwindow runs.
     */
    private PopupWindow popupWindow;
    /**
     * Points at whichever level's adapter is currently on lv_address; every fetch replaces it.
     */
    private PopupWindowAdapter pAdapter;

//  省、市、区、街道临时保存的是下标

    private String areaid;//所在地区的ID

    private EditText et_street;

    /**
     * Counts the levels already chosen in the popup. An item click increments it before
     * dispatching, so 1 to 3 mean a province, city or county was just picked and 4 means a street
     * was picked. Tab clicks set it back to that tab's level, and opening, cancelling or finishing
     * the popup resets it to 0.
     */
    private int tag = 0 ;//表示地点，省为0，市为1，县为2，街道为3

    /**
     * Rows for each level. Each fetch clears and refills its own list, and the adapters wrap these
     * same list objects, so notifyDataSetChanged shows the new rows.
     */
    private List<ProvinceMode.DataBean> list_pro = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_city = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_area = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_street = new ArrayList<>();

    /**
     * True only until the first getProvinceData call.
     */
    private boolean isFirstCom = true;
    /**
     * Index of the chosen row in list_pro, list_city and list_area. The tab handlers use them to
     * refetch children, and the adapters use them to highlight the earlier choice; a street pick
     * closes the popup, so no street index is kept.
     */
    private int position_province = -1;//选中的下标，默认值为-1
    private int position_city = -1;
    private int position_area = -1;

    @Override
    public void initView() {
        super.initView();
        // Must run before findView, because findViewById returns null until a content view is set.
        setContentView(R.layout.activity_address);

        findView();
    }

    /**
     * Wires the header back button, the area row and the save button to onClick, then prefills
     * from the Intent.
     */
    private void findView() {
        ImageView iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        iv_header_back.setVisibility(View.VISIBLE);
        tv_header.setVisibility(View.GONE);

        iv_header_back.setOnClickListener(this);

        findViewById(R.id.rl_address_area).setOnClickListener(this);

        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_address_area = (TextView) findViewById(R.id.tv_address_area);
        et_street = (EditText) findViewById(R.id.et_address_street);

        findViewById(R.id.rl_identity_next).setOnClickListener(this);


        // Without an "area" extra nothing is prefilled and provinces are not fetched here.
        if (getIntent().getStringExtra("area") != null){
            if (!getIntent().getStringExtra("area").equals("") || getIntent().getStringExtra("area") != null){
                areaid = getIntent().getStringExtra("area");
            }

            if (!getIntent().getStringExtra("area_name").equals("") || getIntent().getStringExtra("area_name") != null){
                tv_address_area.setText(getIntent().getStringExtra("area_name"));
            }

            if (!getIntent().getStringExtra("address").equals("") || getIntent().getStringExtra("address") != null){
                et_street.setText(getIntent().getStringExtra("address"));
            }

            getProvinceData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Save: sends the address only when the street text is non-empty and the area label no
            // longer shows the fixed prompt string, meaning an area was picked or prefilled.
            case R.id.rl_identity_next:
                //保存到服务端
                if (et_street.getText().toString().equals("") || tv_address_area.getText().toString().equals("请选择所在地区")){
                    ToastMgr.builder.display("地址不能为空");
                }else {
                    changAddress();
                }

                break;
            // Province tab: returns to level 0 so the next item click counts as a province pick.
            // It highlights this tab, greys the others and reloads the province list; the lower
            // tabs stay visible until a new province pick hides them.
            case R.id.rl_area_province:
                tag = 0;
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
            // City tab: it becomes visible only after a province pick, so position_province is
            // set. It refetches that province's cities and sets tag 1, so the next item click is
            // handled as a city.
            case R.id.rl_area_city:
                tag = 1;
                tv_area2.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area2, iv_area2);
                iv_area2.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);
                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));

                getCityData(list_pro.get(position_province).getId().toString());
                break;
            // County tab: same pattern one level down, keyed by position_city.
            case R.id.rl_area_area:
                tag = 2;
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
            // Street tab: refetches streets for the county at position_area; the next item click
            // raises tag to 4 and completes the choice.
            case R.id.rl_area_street:
                tag = 3;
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
            case R.id.rl_address_area:
                showPopupwindow();
                break;
            case R.id.iv_header_back:
                finish();
                break;
            // Cancel resets tag so a later popup starts at provinces; showPopupwindow also resets
            // it.
            case R.id.iv_address_cancle:
                tag = 0;
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * PUTs token, address text and areaid to "member/" plus the stored member id. areaid is either
     * the Intent's value or the street id picked in the popup. The screen finishes only when the
     * response status reads "200"; other statuses show a toast, and a null result or onFail leaves
     * the screen open with no message.
     */
    private void changAddress() {
        String address = et_street.getText().toString();

        Map<String,String> map = new HashMap<String ,String>();
        map.put("token",SPUtils.get(MyApplication.context, "token", "").toString());
        map.put("address",address);
        map.put("area",areaid);
        BaseTask baseTask = new BaseTask(this, "member/"+SPUtils.get(this,"munberid","").toString(), map, "put");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "1111111111111onSuccess: " + result);
                if (result != null) {
                    Code mode = JSONUtils.parseJSON(result, Code.class);
                    if (mode.getStatus().toString().equals("200")) {//请求成功
                        finish();
                    }else {
                        ToastMgr.builder.display("修改失败");
                    }

                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 获取省级区域
     */
    private void getProvinceData() {
        // On the first call the popup may not have been inflated yet and lv_address may still be
        // null, so the adapter is attached only when the list exists. Later calls come from the
        // province tab while the popup is open and can attach it directly.
        if (isFirstCom) {
            pAdapter = new PopupWindowAdapter(list_pro, this);
            if (lv_address != null) {
                lv_address.setAdapter(pAdapter);
            }
            isFirstCom = false;
        } else {
            // Runs for province-tab clicks: the old rows are dropped, and a fresh adapter
            // highlights the last chosen province before the refetch refills list_pro.
            list_pro.clear();
            pAdapter = new PopupWindowAdapter(list_pro, this);
            lv_address.setAdapter(pAdapter);
            pAdapter.setSelectItem(position_province);
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        // The province request sends status "0", while the lower levels send parent_id instead.
        map.put("status", "0");
        BaseTask baseTask = new BaseTask(this, "area", map, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "111111onSuccess: " + result);
                if (result != null) {
                    ProvinceMode mode = JSONUtils.parseJSON(result, ProvinceMode.class);
                    if (mode.getData() != null) {
                        // Rows are appended, not replaced. list_pro is empty before the first call
                        // and cleared before each later one, so it holds a single copy.
                        list_pro.addAll(mode.getData());
                        // This notify reaches the list only if pAdapter is the adapter attached to
                        // it. When the popup was not open yet, showPopupwindow later builds its
                        // own adapter from the filled list_pro.
                        if (pAdapter != null) {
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
     * Fetches the cities under parent_id. On success it replaces list_city, installs a new adapter
     * on the shared ListView and highlights position_city, which stays -1 until a city is picked.
     */
    private void getCityData(String parent_id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", parent_id);

        BaseTask baseTask = new BaseTask(this, "area", map, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "111111onSuccess:city " + result);
                if (result != null) {
                    ProvinceMode mode = JSONUtils.parseJSON(result, ProvinceMode.class);
                    if (mode.getData() != null) {
                        // Clearing first keeps repeated fetches, such as a return via the city
                        // tab, from duplicating rows.
                        list_city.clear();
                        list_city.addAll(mode.getData());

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

    /**
     * County level: same steps as getCityData, filling list_area and highlighting position_area.
     */
    private void getAreaData(String parent_id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", parent_id);

        BaseTask baseTask = new BaseTask(this, "area", map, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "111111onSuccess:city " + result);
                if (result != null) {
                    ProvinceMode mode = JSONUtils.parseJSON(result, ProvinceMode.class);
                    if (mode.getData() != null) {
                        list_area.clear();
                        list_area.addAll(mode.getData());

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

    /**
     * Street level: fills list_street and passes -1 to setSelectItem, since no street index is
     * kept.
     */
    private void getStreetData(String parent_id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("parent_id", parent_id);

        BaseTask baseTask = new BaseTask(this, "area", map, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "111111onSuccess:city " + result);
                if (result != null) {
                    ProvinceMode mode = JSONUtils.parseJSON(result, ProvinceMode.class);
                    if (mode.getData() != null) {
                        list_street.clear();
                        list_street.addAll(mode.getData());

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

    /**
     * 弹出地区选择框
     */
    private void showPopupwindow() {
        // A new view is inflated on every open, so every field that points at a popup view is
        // rebound here.
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_address, null);
        tag = 0;

        // -1 is MATCH_PARENT for width and height, so the popup covers the screen; true makes it
        // focusable.
        popupWindow = new PopupWindow(popupView, -1, -1, true);

        lv_address = (ListView) popupView.findViewById(R.id.lv_popup_address);
        rl_province = (RelativeLayout) popupView.findViewById(R.id.rl_area_province);
        rl_city = (RelativeLayout) popupView.findViewById(R.id.rl_area_city);
        rl_area = (RelativeLayout) popupView.findViewById(R.id.rl_area_area);
        rl_street = (RelativeLayout) popupView.findViewById(R.id.rl_area_street);
        // Only the province tab shows at first; showSelector reveals the next tab after each pick.
        rl_city.setVisibility(View.GONE);
        rl_area.setVisibility(View.GONE);
        rl_street.setVisibility(View.GONE);
        iv_area1 = (ImageView) popupView.findViewById(R.id.iv_area_province);
        tv_area1 = (TextView) popupView.findViewById(R.id.tv_area_province);
        iv_area2 = (ImageView) popupView.findViewById(R.id.iv_area_city);
        tv_area2 = (TextView) popupView.findViewById(R.id.tv_area_city);
        iv_area3 = (ImageView) popupView.findViewById(R.id.iv_area_area);
        tv_area3 = (TextView) popupView.findViewById(R.id.tv_area_area);
        iv_area4 = (ImageView) popupView.findViewById(R.id.iv_area_street);
        tv_area4 = (TextView) popupView.findViewById(R.id.tv_area_street);

        ImageView iv_address_cancle = (ImageView) popupView.findViewById(R.id.iv_address_cancle);

        iv_address_cancle.setOnClickListener(this);

        rl_province.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        rl_street.setOnClickListener(this);

        tv_area1.setText(getString(R.string.instal_selector));
        tv_area1.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv_area1, iv_area1);
        iv_area1.setImageResource(R.drawable.selectthebar);

        // If provinces have already arrived, they are shown at once. This also covers the prefetch
        // in findView, which ran while lv_address was still null.
        if (list_pro.size() > 0) {
            pAdapter = new PopupWindowAdapter(list_pro, this);
            lv_address.setAdapter(pAdapter);
        }

        //ListView的监听
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: after opening, tag is 0; a province click makes it 1 and loads cities,
                // a city click 2, a county click 3, and a street click 4, which closes the popup.
                // After tapping the city tab (tag 1), the next click makes tag 2 and is handled as
                // a city again.
                tag++;
                if (tag >= 4) {
                    //最大是4
                    tag = 4;
                }
                // position indexes the list currently on the ListView, which at this step is
                // list_pro.
                if (tag == 1) {
                    position_province = position;
                    getCityData(list_pro.get(position).getId().toString());
                    showSelector(position, rl_city, iv_area1, iv_area2, tv_area1, tv_area2, 1);
                    // A new province makes any county and street tabs from an earlier pass out of
                    // date, so they are hidden.
                    rl_area.setVisibility(View.GONE);
                    rl_street.setVisibility(View.GONE);
                }
                if (tag == 2) {
                    position_city = position;
                    showSelector(position, rl_area, iv_area2, iv_area3, tv_area2, tv_area3, 2);
                    rl_street.setVisibility(View.GONE);
                    // The fetch is asynchronous, so calling it before or after showSelector gives
                    // the same result; both read the index from list_city.
                    getAreaData(list_city.get(position).getId().toString());
                }
                if (tag == 3) {
                    position_area = position;
                    showSelector(position, rl_street, iv_area3, iv_area4, tv_area3, tv_area4, 3);
                    getStreetData(list_area.get(position).getId().toString());
                }
                if (tag == 4) {
                    // The three tab labels already hold the names that showSelector set, and the
                    // street name is read directly because no fourth showSelector call is made.
                    String town = tv_area1.getText().toString() + tv_area2.getText().toString()
                            + tv_area3.getText().toString() + list_street.get(position).getName().toString();
                    //赋值areaid
                    areaid = list_street.get(position).getId().toString();

                    tv_address_area.setText(town);
                    popupWindow.dismiss();
                    tag = 0;
                }
            }
        });


        // The popup is full-screen and focusable with a fully transparent background; the code
        // closes it through the cancel icon or a completed street pick.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // rl_address serves as the anchor view for showAtLocation.
        popupWindow.showAtLocation(rl_address, Gravity.BOTTOM, 0, 0);
    }

    /**
     * @param index     当前被点击对象的下标
     * @param nextArea  下一元素，看见的对象
     * @param iv_area   对应的箭头
     * @param iv_area1  下一箭头
     * @param tv_area   点击元素名
     * @param tv_area1  下一元素名
     * @param level     第几个区域被点击了
     */
    public void showSelector(int index, View nextArea, ImageView iv_area, ImageView iv_area1,
                             TextView tv_area, TextView tv_area1, int level) {
        // Turns the next tab into the active prompt first, then marks the clicked tab as a
        // finished choice. Its label becomes the chosen row's name from that level's list, and its
        // arrow is hidden.
        nextArea.setVisibility(View.VISIBLE);//下一元素
        iv_area1.setVisibility(View.VISIBLE);//下一箭头
        tv_area1.setText(getString(R.string.instal_selector));//下一元素名字
        tv_area1.setTextColor(Color.parseColor("#ea9061"));//下一元素字体颜色
        mesureTextWidth(tv_area1, iv_area1);
        iv_area1.setImageResource(R.drawable.selectthebar);//下一箭头

        // level picks which list index is read; for example, level 2 with index 5 puts
        // list_city.get(5)'s name on the city tab.
        if (level == 1) {
            tv_area.setText(list_pro.get(index).getName().toString());
            Log.d(TAG, "onItemClick: 2222222222222" + list_pro.get(index).getName().toString());
            tv_area.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area.setVisibility(View.GONE);

        }

        if (level == 2) {
            tv_area.setText(list_city.get(index).getName().toString());
            tv_area.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area.setVisibility(View.GONE);
        }

        if (level == 3) {
            tv_area.setText(list_area.get(index).getName().toString());
            tv_area.setTextColor(Color.parseColor("#4e4e4e"));
            iv_area.setVisibility(View.GONE);
        }
    }

    /**
     * The arrow is sized from the label's current text, so any call must follow setText on that
     * label, as showSelector and showPopupwindow do.
     */
    public void mesureTextWidth(TextView textView, ImageView imageView) {
        //用画笔测量文字宽度
        TextPaint textPaint = textView.getPaint();
        textPaint.measureText(textView.getText().toString());

        //箭头宽度设为文字宽度
        ImageUtils.ViewWidth(imageView, textPaint.measureText(textView.getText().toString()), 1.0);
        // Set visible last, so an arrow that an earlier tab change hid shows again after it is
        // resized.
        imageView.setVisibility(View.VISIBLE);

    }
}
