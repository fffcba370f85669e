/*
 * Lets the user pick cities across provinces and submits their ids as one comma-separated area_id
 * with area_type "3". Both area requests carry is_buy "1". getProvince loads the provinces and
 * then the first province's cities, and each province tap calls getCity, which rebuilds the city
 * adapter. Checks on the shown cities live in touFangCityAdapter.map by row index, while
 * list_selector keeps chosen ids across provinces. The map is folded into list_selector on a
 * province switch and on confirm. Confirming with nothing chosen only shows a prompt. A 200 reply
 * to commitPlace posts the result to listeners and closes the screen.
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
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择投放地区
 */

public class SelectorCityActivity extends BaseActivity {

    private static final String TAG = "SelectorCityActivity";
    private ListView lv_province;   //省列表
    private ListView lv_city;       //市列表
    /**
     * Provinces in server order; the row highlighted in touFangPlaceAdapter indexes into this
     * list.
     */
    private List<ProvinceMode.DataBean> list_province = new ArrayList<>();
    /**
     * Cities of the province now shown; its indexes are the keys of touFangCityAdapter.map.
     */
    private List<ProvinceMode.DataBean> list_city = new ArrayList<>();
    /**
     * Chosen city ids across provinces. The visible province's checks join it only when folded in,
     * so it can trail the checkboxes.
     */
    private List<String> list_selector = new ArrayList<>();
    private TouFangPlaceAdapter touFangPlaceAdapter;
    private TouFangCityAdapter touFangCityAdapter;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_selector_city);
        findView();
    }

    private void findView() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_header)).setText("投放地区");

        findViewById(R.id.tv_touFang_sure).setOnClickListener(this);
        findViewById(R.id.tv_touFang_clear).setOnClickListener(this);

        lv_province = (ListView) findViewById(R.id.lv_touFang_province);
        lv_city = (ListView) findViewById(R.id.lv_touFang_city);
        touFangPlaceAdapter = new TouFangPlaceAdapter(list_province, this, 1);
        lv_province.setAdapter(touFangPlaceAdapter);
        // Row 0 is highlighted before data loads, matching the first-province city request made in
        // getProvince.
        touFangPlaceAdapter.setSelectItem(0);
        touFangCityAdapter = new TouFangCityAdapter(list_city, this);
        lv_city.setAdapter(touFangCityAdapter);
        touFangCityAdapter.notifyDataSetChanged();
        getProvince();
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Before switching province, this province's checked rows are folded into
                // list_selector, because getCity replaces the adapter and its map. The duplicate
                // test compares whole ids stored in list_selector.
                if (list_selector.size() > 0) {
                    // Pairs each map key 0 to size-1 with the list_city row at that index, so the
                    // map must hold one entry per current row.
                    for (int j = 0; j < touFangCityAdapter.map.size(); j++) {
                        if (touFangCityAdapter.map.get(j) && !list_selector.contains(list_city.get(j).getId())) {
                            list_selector.add(list_city.get(j).getId());
                        }
                    }
                } else {
                    for (int j = 0; j < touFangCityAdapter.map.size(); j++) {
                        // An empty list_selector cannot already contain an id, so this branch adds
                        // without checking.
                        if (touFangCityAdapter.map.get(j))
                            list_selector.add(list_city.get(j).getId());
                    }
                }
                touFangPlaceAdapter.setSelectItem(i);
                // The highlight changes now, while the city list changes only when getCity's
                // response handler runs.
                getCity(list_province.get(i).getId());
                touFangPlaceAdapter.notifyDataSetChanged();
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Unchecking also removes the id from list_selector; otherwise it would still be
                // submitted and be re-checked when this province reloads.
                if (touFangCityAdapter.map.get(i)) {
                    for (int j = 0; j < list_selector.size(); j++) {
                        if (list_selector.get(j).equals(list_city.get(i).getId())) {
                            list_selector.remove(j);
                        }
                    }
                    touFangCityAdapter.map.put(i, false);
                } else {
                    // Checking only marks the map; the id is stored at the next fold.
                    touFangCityAdapter.map.put(i, true);
                }
                touFangCityAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_header_back) {
            finish();
        } else if (i == R.id.tv_touFang_sure) {
            selectorXian();
        } else if (i == R.id.tv_touFang_clear) {
            // Clears stored ids from all provinces but unchecks only the rows in the current map.
            list_selector.clear();
            for (int j = 0; j < touFangCityAdapter.map.size(); j++) {
                touFangCityAdapter.map.put(j, false);
            }
            touFangCityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Folds the current checks into list_selector, joins the stored ids with commas and submits
     * them with area type "3".
     */
    private void selectorXian() {
        //将被选中的城市放到集合中
        if (list_selector.size() > 0) {
            for (int j = 0; j < touFangCityAdapter.map.size(); j++) {
                if (touFangCityAdapter.map.get(j) && !list_selector.contains(list_city.get(j).getId())) {
                    list_selector.add(list_city.get(j).getId());
                }
            }
        } else {
            for (int j = 0; j < touFangCityAdapter.map.size(); j++) {
                if (touFangCityAdapter.map.get(j)) {
                    list_selector.add(list_city.get(j).getId());
                }
            }
        }

        String selectorCity = "";
        for (int i = 0; i < list_selector.size(); i++) {
            // Example: ids ["210","220"] build "210,220,", and the substring below trims it to
            // "210,220".
            selectorCity = selectorCity + list_selector.get(i) + ",";
        }
        if (selectorCity.length() > 0) {
            selectorCity = selectorCity.substring(0, selectorCity.length() - 1);
            LogUtils.d(TAG, "11111111111111selectorCity: " + selectorCity);
            commitPlace(selectorCity, "3");
        } else {
            // Nothing stored or checked, so the user gets a prompt and no request is sent.
            ToastMgr.builder.display("请选择地区");
        }

        LogUtils.d(TAG, "1111111111onClick:tv_touFang_sure " + list_selector.toString());

    }

    /**
     * Loads the cities of province pid with is_buy "1". A new adapter over the same list_city
     * replaces the old one, and rows whose ids are in list_selector start checked, so choices
     * survive moving between provinces.
     */
    public void getCity(String pid) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", SPUtils.get(this, "token", "").toString());
        param.put("parent_id", pid);
        param.put("is_buy", "1");
        BaseTask baseTask = new BaseTask(this, "area", param, "get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "ccccccconSuccess: " + msg);
                list_city.clear();
                // The list is emptied and the current adapter refreshed before parsing, so the
                // previous province's cities disappear even if this reply carries no data.
                touFangCityAdapter.notifyDataSetChanged();
                if (msg != null) {
                    ProvinceMode provinceMode = JSONUtils.parseJSON(msg, ProvinceMode.class);
                    if (provinceMode.getData() != null) {
                        list_city.clear();
                        list_city.addAll(provinceMode.getData());
                        // Assigned before the loop so the checks go into the map of the adapter
                        // that lv_city shows and the click handlers read.
                        touFangCityAdapter = new TouFangCityAdapter(list_city, SelectorCityActivity.this);
                        //设置城市选中
                        for (int i = 0; i < list_city.size(); i++) {
                            if (list_selector.contains(list_city.get(i).getId())) {
                                touFangCityAdapter.map.put(i, true);
                            }
                        }
                        touFangCityAdapter.notifyDataSetChanged();
                        // Attaching the new adapter makes the reloaded rows and their checks
                        // visible.
                        lv_city.setAdapter(touFangCityAdapter);
                    }
                }
            }

            @Override
            public void onFail() {
                LogUtils.d(TAG, "onFail: ");
            }
        });
    }

    public void getProvince() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", SPUtils.get(this, "token", "").toString());
        // Sends the same is_buy value as getCity, so provinces and cities are requested alike.
        param.put("is_buy", "1");
        BaseTask baseTask = new BaseTask(this, "area", param, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "111111111111pppppppppppponSuccess: " + msg);
                if (msg != null) {
                    ProvinceMode provinceMode = JSONUtils.parseJSON(msg, ProvinceMode.class);
                    if (provinceMode.getData() != null) {
                        list_province.clear();
                        list_province.addAll(provinceMode.getData());
                        touFangPlaceAdapter.notifyDataSetChanged();
                        // Loads the cities of the first province to match the initial highlight.
                        // An empty data array loads no cities.
                        if (!list_province.isEmpty()) {
                            // Starts the city load that the row 0 highlight in findView
                            // anticipates.
                            getCity(list_province.get(0).getId());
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
     * Posts the joined ids and area type to member/<munberid>/order/area; the member id is read
     * with the application context.
     */
    private void commitPlace(String area_id, String area_type) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", SPUtils.get(this, "token", "").toString());
        param.put("area_id", area_id);
        param.put("area_type", area_type);
        BaseTask baseTask = new BaseTask(this, "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/order/area", param, "post", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.d(TAG, "1111111111111commitPlace: " + msg);
                if (msg != null) {
                    SelectedAreaModel selectedAreaModel = JSONUtils.parseJSON(msg, SelectedAreaModel.class);
                    // Only status "200" closes the screen; any other reply keeps it open with the
                    // choices intact.
                    if (selectedAreaModel.getStatus().equals("200")) {
                        if (getIntent().getStringExtra("type") != null) {
                            // With a "type" extra, the model goes to both ClassEventQuery and
                            // ClassEventFragment whatever its data. Without it, only
                            // ClassEventFragment gets it, and only when data is non-null.
                            ClassEventQuery.setMessage(selectedAreaModel);
                            ClassEventFragment.setMessage(selectedAreaModel);
                        } else {
                            if (selectedAreaModel.getData() != null) {
                                ClassEventFragment.setMessage(selectedAreaModel);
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

}
