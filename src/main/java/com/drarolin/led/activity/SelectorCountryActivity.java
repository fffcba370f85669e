/*
 * Lets the user pick counties in a three-level province, city and county picker and posts the
 * chosen county ids. initView builds the lists and calls getProvince; each successful load then
 * chains into the next level with its first entry: getProvince loads cities, and getCity loads
 * counties. Tapping a province or city reloads the levels below it. Before each reload, and on
 * confirm, recordCheckedCounties copies the visible checks into list_selector2, which getXian
 * reads to restore checks. On confirm, selectorXian joins the ids and commitPlace posts them,
 * notifies one of two event holders and finishes.
 */
package com.drarolin.led.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.TouFangCityAdapter;
import com.drarolin.led.adapter.TouFangPlaceAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.mode.SelectedAreaModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEventFragment;
import com.drarolin.led.utils.ClassEventQuery;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投放地区选择的界面类，投放地区选择activity
 */
public class SelectorCountryActivity extends BaseActivity {
    private static final String TAG = "SelectorCountryActivity";

    private ListView lv_province; // 省份列表
    private ListView lv_city; // 城市列表
    private ListView lv_xian; // 县区列表
    private List<ProvinceMode.DataBean> list_sheng = new ArrayList<>(); // 省的集合
    /**
     * Cleared and refilled in place by getCity, so a position from lv_city's click listener
     * indexes the list currently shown.
     */
    private List<ProvinceMode.DataBean> list_shi = new ArrayList<>(); // 市的集合
    /**
     * The same instance is handed to every county adapter; getXian clears and refills it, and both
     * the click listener and recordCheckedCounties read ids from it by position.
     */
    private List<ProvinceMode.DataBean> list_xian = new ArrayList<>(); // 县的集合
    private TouFangPlaceAdapter provinceAdapter, cityAdapter; // 省适配器，市的适配器
    private TouFangCityAdapter xianAdapter; // 县的适配器

    /**
     * Ids of counties recorded as selected across every province and city visited. Checks in the
     * visible county list live only in xianAdapter.map until a province or city switch or confirm
     * copies them here, because getXian replaces the adapter and its map on every load.
     */
    private List<String> list_selector2 = new ArrayList<>(); // 选中县的当前集合

    /**
     * setContentView must run before findView, because findView looks up views that exist only
     * once the layout is inflated.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_selector_country);

        findView();

    }

    private void findView() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        TextView tv_head = findViewById(R.id.tv_header);
        tv_head.setText("投放地区");


        findViewById(R.id.tv_touFang_sure).setOnClickListener(this);
        findViewById(R.id.tv_touFang_clear).setOnClickListener(this);
        lv_province = findViewById(R.id.lv_xian_province);
        lv_city = findViewById(R.id.lv_xian_city);
        lv_xian = findViewById(R.id.lv_xian_xian);
        // The adapter wraps the still empty list_sheng; getProvince later fills that same list, so
        // a notifyDataSetChanged is enough to show the provinces.
        provinceAdapter = new TouFangPlaceAdapter(list_sheng, SelectorCountryActivity.this, 2);
        lv_province.setAdapter(provinceAdapter);
        // Marks the first province to match getProvince, which loads the cities of index 0.
        provinceAdapter.setSelectItem(0);
        getProvince();

        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 切换省份前，先记下当前县列表中已选中的县
                for (int i = 0; i < list_selector2.size(); i++) {
                    LogUtils.d(TAG, "444444444444list_selector2: " + list_selector2.get(i));
                }
                // Must run before getCity: getCity goes on to getXian, which replaces xianAdapter
                // and its map, so any check not yet recorded would be lost.
                recordCheckedCounties();
                provinceAdapter.setSelectItem(position);
                getCity(list_sheng.get(position).getId());
                provinceAdapter.notifyDataSetChanged();
            }
        });

        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setSelectItem(position);
                // 切换城市前，先记下当前县列表中已选中的县
                recordCheckedCounties();
                getXian(list_shi.get(position).getId());
                cityAdapter.notifyDataSetChanged();
            }
        });

        lv_xian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecking removes the id from list_selector2 at once so it is not restored on a
                // later load; checking only marks the map, and the id is recorded on a province
                // or city switch or on confirm.
                if (xianAdapter.map.get(position)) {
                    // 如果已经选中了，就再次点击是解除选中
                    xianAdapter.map.put(position, false);
                    // recordCheckedCounties never adds an id that is already present, so at most
                    // one entry should match here.
                    for (int i = 0; i < list_selector2.size(); i++) {
                        if (list_selector2.get(i).equals(list_xian.get(position).getId()))
                            list_selector2.remove(i);
                    }
                } else {
                    xianAdapter.map.put(position, true);
                }
                xianAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_touFang_clear:
                // Clears the counties recorded under every province and city, not just the visible
                // ones. It then unchecks the visible list so that its map cannot record them
                // again.
                list_selector2.clear();
                if (xianAdapter != null) {
                    for (int i = 0; i < xianAdapter.map.size(); i++) {
                        xianAdapter.map.put(i, false);
                    }
                    xianAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_touFang_sure:
                // selectorXian records the visible checks first and then posts the ids, sending
                // nothing when none are chosen.
                selectorXian();
                break;
        }
    }

    /**
     * Adds the counties checked in the visible county list to list_selector2, skipping ids already
     * recorded. Does nothing before the first county list has loaded.
     */
    private void recordCheckedCounties() {
        if (xianAdapter != null) {
            for (int i = 0; i < xianAdapter.map.size(); i++) {
                // The map is read by position 0 to map.size()-1, matching list_xian. For example,
                // if positions 0 and 2 are checked and the id at 2 is already recorded, only the
                // id at 0 is added.
                if (xianAdapter.map.get(i) && !list_selector2.contains(list_xian.get(i).getId())) {
                    list_selector2.add(list_xian.get(i).getId());
                }
            }
        }
    }

    /**
     * 选择县
     */
    private void selectorXian() {
        recordCheckedCounties();

        String selectorCity = "";
        // Builds a comma-separated id string. For example, ids "11" and "12" give "11,12," and the
        // substring below trims it to "11,12".
        for (int i = 0; i < list_selector2.size(); i++) {
            selectorCity += list_selector2.get(i) + ",";
        }
        // With no selection nothing is posted and the activity stays open.
        if (selectorCity.length() > 0) {
            selectorCity = selectorCity.substring(0, selectorCity.length() - 1);
            LogUtils.d(TAG, "11111111111111selectorCity: " + selectorCity);
            // The joined county ids go out as area_id, with area_type "3".
            commitPlace(selectorCity, "3");
        }

        LogUtils.d(TAG, "1111111111onClick:tv_touFang_sure " + list_selector2.toString());
    }


    /**
     * 提交选中的地点
     */
    private void commitPlace(String area_id, String area_type) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(SelectorCountryActivity.this, "token", "").toString());
        params.put("area_id", area_id);
        params.put("area_type", area_type);
        // The path takes the member id stored under "munberid". For example, a stored 42 gives
        // "member/42/order/area".
        BaseTask baseTask = new BaseTask(SelectorCountryActivity.this, "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/order/area", params, "post", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "1111111111111commitPlace: " + result);

                if (result != null) {
                    SelectedAreaModel selector = JSONUtils.parseJSON(result, SelectedAreaModel.class);
                    // Only status "200" notifies a listener and closes the screen. Other statuses
                    // and onFail leave the activity open with the selection kept.
                    if (selector.getStatus().equals("200")) {
                        LogUtils.d(TAG, "1111111111type: " + getIntent().getStringExtra("type"));
                        // A "type" extra in the launching intent decides the target.
                        // ClassEventQuery gets the plain "updata" message, while
                        // ClassEventFragment otherwise gets the parsed response, and only when its
                        // data is non-null.
                        if (getIntent().getStringExtra("type") != null) {
                            ClassEventQuery.setMessage("updata");
                        } else {
                            if (selector.getData() != null) {
                                ClassEventFragment.setMessage(selector);
                            }
                        }

                        finish();
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 获取县
     */
    public void getXian(String parent_id) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(SelectorCountryActivity.this, "token", "").toString());
        params.put("parent_id", parent_id);
        BaseTask baseTask = new BaseTask(SelectorCountryActivity.this, "area", params, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: getXian" + result);
                if (result != null) {
                    ProvinceMode provinceMode = JSONUtils.parseJSON(result, ProvinceMode.class);
                    if (provinceMode.getData() != null) {

                        // The same list instance is refilled, and a new adapter then starts with a
                        // fresh check map. Earlier checks come back only through list_selector2.
                        list_xian.clear();
                        list_xian.addAll(provinceMode.getData());
                        xianAdapter = new TouFangCityAdapter(list_xian, SelectorCountryActivity.this);

                        // 之前已选中的县保持选中状态
                        for (int i = 0; i < list_xian.size(); i++) {
                            // Restores checks for counties recorded earlier, so returning to a
                            // city shows what was chosen there before.
                            if (list_selector2.contains(list_xian.get(i).getId())) {
                                xianAdapter.map.put(i, true);
                            }
                        }

                        xianAdapter.notifyDataSetChanged();
                        // The adapter is attached only after its map is filled, so the list first
                        // draws with the restored checks.
                        lv_xian.setAdapter(xianAdapter);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 获取城市
     */
    public void getCity(String parent_id) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(SelectorCountryActivity.this, "token", "").toString());
        params.put("parent_id", parent_id);
        BaseTask baseTask = new BaseTask(SelectorCountryActivity.this, "area", params, "get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "1111111111111ccccccconSuccess: " + result);
                if (result != null) {
                    ProvinceMode provinceMode = JSONUtils.parseJSON(result, ProvinceMode.class);
                    if (provinceMode.getData() != null) {

                        ProvinceMode.DataBean list_city1 = new ProvinceMode.DataBean();
                        list_shi.clear();
                        list_shi.addAll(provinceMode.getData());

                        // Each load builds a new city adapter.
                        cityAdapter = new TouFangPlaceAdapter(list_shi, SelectorCountryActivity.this, 3);
                        cityAdapter.notifyDataSetChanged();
                        Log.d(TAG, "onSuccess: list_city" + (list_shi.size() > 0 ? list_shi.get(0).getName() : ""));
                        lv_city.setAdapter(cityAdapter);
                        // Selects the first city to match the county load below. If the city list
                        // is empty, getXian is not called and the county list keeps its previous
                        // contents.
                        cityAdapter.setSelectItem(0);
                        if (list_shi.size() > 0) {
                            getXian(list_shi.get(0).getId());
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                LogUtils.d(TAG, "onFail: ");
            }
        });
    }

    /**
     * 获取省份
     */
    public void getProvince() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(SelectorCountryActivity.this, "token", "").toString());
        BaseTask baseTask = new BaseTask(SelectorCountryActivity.this, "area", params, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "1111111111111pppppppppppponSuccess: " + result);
                if (result != null) {
                    ProvinceMode provinceMode = JSONUtils.parseJSON(result, ProvinceMode.class);
                    if (provinceMode.getData() != null) {
                        list_sheng.clear();
                        list_sheng.addAll(provinceMode.getData());
                        // list_sheng is the instance the province adapter already wraps, so a
                        // refresh is enough without setting the adapter again.
                        provinceAdapter.notifyDataSetChanged();
                        //获取市
                        if (list_sheng.size() > 0) {
                            // Loads the cities of the first province, which in turn loads the
                            // counties of its first city.
                            getCity(list_sheng.get(0).getId());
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
