/*
 * Lets the user pick one or more provinces as a placement area and posts the choice to the server.
 * findView builds the list with an empty adapter and calls getProvince, which fetches the area
 * list, puts a fixed entry first and sets a fresh adapter on the view. Selection state lives in
 * the adapter's map, keyed by list position. The item click listener, the clear button and
 * selectorXian all reach that map through the touFangCityAdapter field, so they use whichever
 * adapter is current. Confirming joins the selected ids and passes them to commitPlace, which
 * hands a successful result to one of two event holders and closes the screen.
 */
package com.drarolin.led.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.TouFangCityAdapter;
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

public class SelectorProvinceActivity extends BaseActivity {

    /**
     * Replaced in getProvince. The click listener and the button handlers read this field each
     * time they run, so they work on the adapter that is current at that moment.
     */
    private TouFangCityAdapter touFangCityAdapter;
    private ListView lv_province;
    /**
     * The same list object is passed to each adapter. Index 0 is the fixed entry added in
     * getProvince, and the remaining indices follow the order of the server's data.
     */
    private List<ProvinceMode.DataBean> list_province = new ArrayList<>();
    private static final String TAG = "SelectorProvinceActivit";

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_selector_province);
        findView();
    }

    private void findView() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("投放地区");
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_touFang_clear).setOnClickListener(this);
        lv_province = (ListView) findViewById(R.id.lv_province);
        touFangCityAdapter = new TouFangCityAdapter(list_province, this);
        lv_province.setAdapter(touFangCityAdapter);
        // Until getProvince succeeds the list is empty, so the view shows nothing and the
        // selection loops do no work.
        touFangCityAdapter.notifyDataSetChanged();
        getProvince();
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the nationwide entry; toggling it toggles every entry
                if (touFangCityAdapter.map.get(position)) {
                    if (position == 0) {
                        // The loop runs up to list_province.size(), so every position, including
                        // 0, gets the same value.
                        for (int mm = 0; mm < list_province.size(); mm++) {
                            touFangCityAdapter.map.put(mm, false);
                        }
                    } else {
                        // Deselecting one province leaves entry 0 as it was, so an earlier
                        // select-all stays marked.
                        touFangCityAdapter.map.put(position, false);
                    }

                } else {
                    if (position == 0) {
                        for (int mm = 0; mm < list_province.size(); mm++) {
                            touFangCityAdapter.map.put(mm, true);
                        }
                    } else {
                        touFangCityAdapter.map.put(position, true);
                    }

                }

                touFangCityAdapter.notifyDataSetChanged();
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
                // Clear sets every selected position to false. The screen stays open and nothing
                // is sent.
                for (int i = 0; i < list_province.size(); i++) {
                    if (touFangCityAdapter.map.get(i)) {
                        touFangCityAdapter.map.put(i, false);
                    }
                }

                touFangCityAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_sure:
                selectorXian();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a comma-separated id string from the map. If entry 0 is selected, sc is overwritten
     * on every pass with only entry 0's id, so other selections are ignored. Otherwise each
     * selected id is appended. Example: positions 2 and 5 selected with ids 11 and 14 give
     * "11,14," and then "11,14" once the trailing comma is cut.
     */
    private void selectorXian() {
        String sc = "";
        for (int mm = 0; mm < list_province.size(); mm++) {
            if (touFangCityAdapter.map.get(0)) {
                sc = list_province.get(0).getId() + ",";
            } else {
                if (touFangCityAdapter.map.get(mm)) {
                    sc += list_province.get(mm).getId() + ",";
                }
            }
        }

        // With nothing selected, sc stays empty: no request is made and the screen stays open.
        if (sc.length() > 0) {
            sc = sc.substring(0, sc.length() - 1);
            LogUtils.d(TAG, "11111111111111selectorCity: " + sc.toString());
            // Area type "1" is sent for every selection made on this screen.
            commitPlace(sc.toString(), "1");
        }
    }

    /**
     * Requests the area list using the stored token. The result must parse into ProvinceMode
     * before the list changes.
     */
    public void getProvince() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(this, "token", "").toString());
        BaseTask task = new BaseTask(this, "area", params, "get", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "111111111111pppppppppppponSuccess: " + result);
                if (result != null) {
                    ProvinceMode modes = JSONUtils.parseJSON(result, ProvinceMode.class);
                    if (modes.getData() != null) {
                        // Clearing first means a repeated successful response does not duplicate
                        // entries. Inserting the fixed-id entry before the server data keeps
                        // position 0 as the select-all row.
                        list_province.clear();
                        ProvinceMode.DataBean dataBeans = new ProvinceMode.DataBean();
                        dataBeans.setId("101");
                        dataBeans.setName("全国");
                        list_province.add(dataBeans);
                        list_province.addAll(modes.getData());
                        // A new adapter is built on the same list and set on the view. The click
                        // listener reaches it through the field.
                        touFangCityAdapter = new TouFangCityAdapter(list_province, SelectorProvinceActivity.this);
                        touFangCityAdapter.notifyDataSetChanged();
                        lv_province.setAdapter(touFangCityAdapter);
                    }
                }
            }

            // On failure the list keeps whatever it held before.
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Posts the joined ids and the area type to a path built from the stored member id, using the
     * stored token.
     */
    private void commitPlace(String province, String area_type) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(this, "token", "").toString());
        params.put("area_id", province);
        params.put("area_type", area_type);
        LogUtils.d(TAG, "1111111111onClick:tv_touFang_sure cccccccccc     member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/order/area");
        BaseTask task = new BaseTask(this, "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/order/area"
                , params, "post", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "1111111111111commitPlace: " + result);
                if (result != null) {
                    SelectedAreaModel selectedAreaModel = JSONUtils.parseJSON(result, SelectedAreaModel.class);
                    if (selectedAreaModel.getStatus().equals("200")) {
                        // A "type" extra means the query screen is given the area model; otherwise
                        // the model is posted, but only when its data is present.
                        if (getIntent().getStringExtra("type") != null) {
                            ClassEventQuery.setMessage(selectedAreaModel);
                        } else {
                            if (selectedAreaModel.getData() != null)
                                ClassEventFragment.setMessage(selectedAreaModel);
                        }

                        // finish runs only after a "200" status, so any other status or a failed
                        // request leaves the user on this screen.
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
