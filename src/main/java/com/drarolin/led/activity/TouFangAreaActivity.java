/*
 * Lets the user pick ad placement areas on two panels and posts the choice to the server. The
 * province panel pairs a province column, led by a row whose id is countryId, with a checkable
 * city column. The county panel chains province, city and county columns, each filled from the
 * "area" endpoint by parent id. Checked rows live in an adapter's map only until the user moves to
 * another parent or confirms; then they are merged into list_selector (province panel) or
 * list_selector2 (county panel), which outlive column reloads and re-check rows when a column is
 * rebuilt. Confirming posts the visible panel's list through commitPlace with area_type "2" or "3"
 * and closes the screen.
 */
package com.drarolin.led.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.TouFangCityAdapter;
import com.drarolin.led.adapter.TouFangPlaceAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.SelectedAreaModel;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEventFragment;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouFangAreaActivity extends BaseActivity {
    private static final String TAG = "TouFangAreaActivity";
    private TextView tv_province, tv_sure, tv_xian;

    private LinearLayout ll_province, ll_xian;
    private ListView lv_province, lv_city, lv_province2, lv_city2, lv_xian2;
    /**
     * Left column of the province panel: a fixed first row with id "101", added in getProvince(1),
     * followed by the provinces from the server. touFangPlaceAdapter reads this same list object,
     * so the list is refilled in place rather than replaced.
     */
    private List<ProvinceMode.DataBean> list_province = new ArrayList<>();
    /**
     * Right column of the province panel, matched by position to touFangCityAdapter.map. Row 0 is
     * either the country row from setDataForList or a row carrying the selected province's id,
     * built in getCity with tab 1.
     */
    private List<ProvinceMode.DataBean> list_city = new ArrayList<>();
    /**
     * Provinces for the county panel's first column, without the country row; provinceAdapter
     * reads this list in place.
     */
    private List<ProvinceMode.DataBean> list_sheng = new ArrayList<>();
    private ProvinceMode.DataBean pr;
    private TouFangCityAdapter touFangCityAdapter;
    private TouFangPlaceAdapter touFangPlaceAdapter, provinceAdapter, cityAdapter;
    private TouFangCityAdapter xianAdapter;
    /**
     * Cities of the province picked on the county panel; cityAdapter is recreated each time this
     * list is refilled.
     */
    private List<ProvinceMode.DataBean> list_shi = new ArrayList<>();
    /**
     * Counties of the picked city; index i here matches key i in xianAdapter.map.
     */
    private List<ProvinceMode.DataBean> list_xian = new ArrayList<>();
    private boolean isFirst = true;
    /**
     * Ids chosen on the province panel across every province visited. Checks reach it only when
     * the user switches province or confirms, but unchecks remove ids from it at once in the
     * lv_city listener. When it holds countryId it is expanded to every id in list_province.
     */
    private List<String> list_selector = new ArrayList<>();
    /**
     * Ids of the rows now in list_city, rebuilt in getCity; its toString() is searched as one
     * string to test whether a selected id belongs to the current column.
     */
    List<String> cityIds = new ArrayList<>();
    /**
     * Scratch list for the ids checked in the city column during a merge; cleared before each
     * merge so earlier columns do not leak in.
     */
    List<String> selectedCityIds = new ArrayList<>();
    /**
     * County ids chosen on the county panel, kept across city changes; getXian re-checks rows
     * found here, and confirming sends it as area_type "3".
     */
    private List<String> list_selector2 = new ArrayList<>();
    /**
     * Snapshot of list_selector taken in selectorCity, so entries can be removed from
     * list_selector while this copy is scanned.
     */
    List<String> selectedIdsCopy = new ArrayList<>();
    private List<String> list_selector3 = new ArrayList<>();
    /**
     * Id of the country row placed first in list_province and as the lone row in setDataForList;
     * finding it in list_selector means every province is selected.
     */
    private String countryId = "101";


    /**
     * Posts the comma-joined ids with their area_type for the member id stored under "munberid".
     * On a "200" status it passes the chosen areas to ClassEventFragment.setMessage; a failure is
     * ignored.
     */
    private void commitPlace(String area, String area_type) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(TouFangAreaActivity.this, "token", "").toString());
        params.put("area", area);
        params.put("area_type", area_type);

        LogUtils.d(TAG, "11111111111area" + area);
        BaseTask task = new BaseTask(TouFangAreaActivity.this, "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/order/area", params, "post", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "1111111111111commitPlace: " + response);
                if (response != null) {
                    // Only a non-null response is parsed, and the parsed model itself, not the id
                    // string, is what gets handed on.
                    SelectedAreaModel code = JSONUtils.parseJSON(response, SelectedAreaModel.class);
                    if (code.getStatus().equals("200")) {
                        ClassEventFragment.setMessage(code);
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Binds both panels' views and wires their click listeners. It must run before getProvince,
     * whose callbacks notify touFangPlaceAdapter and provinceAdapter created here.
     */
    private void initview() {



        // lv_city has to be found before setDataForList, which sets its adapter.
        lv_city = (ListView) findViewById(R.id.lv_touFang_city);

        setDataForList();// 里面是给默认的数据（region），在listview的布局中显示
        ll_province = (LinearLayout) findViewById(R.id.ll_touFang_province);
        ll_xian = (LinearLayout) findViewById(R.id.ll_touFang_xian);
        tv_province = (TextView) findViewById(R.id.tv_touFang_province);
        tv_province.setOnClickListener(this);
        tv_xian = (TextView) findViewById(R.id.tv_touFang_xian);
        tv_xian.setOnClickListener(this);
        findViewById(R.id.tv_touFang_clear).setOnClickListener(this);
        ll_province.setVisibility(View.VISIBLE);//显示ListView
        ll_xian.setVisibility(View.GONE);//隐藏ListView
        lv_province = (ListView) findViewById(R.id.lv_touFang_province);
        tv_sure = (TextView) findViewById(R.id.tv_touFang_sure);
        tv_sure.setOnClickListener(this);

        touFangPlaceAdapter = new TouFangPlaceAdapter(list_province, TouFangAreaActivity.this, 1);//创建一个新的适配器（适配省）
        lv_province.setAdapter(touFangPlaceAdapter);//设置适配器
        touFangPlaceAdapter.setSelectItem(0);//默认第一个为选中
        // Replaces the adapter setDataForList just attached with a fresh one over the same
        // list_city; at startup list_selector is still empty, so setDataForList had no checks to
        // carry over.
        touFangCityAdapter = new TouFangCityAdapter(list_city, TouFangAreaActivity.this);
        lv_city.setAdapter(touFangCityAdapter);
        touFangCityAdapter.notifyDataSetChanged();
        // The county panel's three columns: province, city and county.
        lv_province2 = (ListView) findViewById(R.id.lv_xian_province);
        lv_city2 = (ListView) findViewById(R.id.lv_xian_city);
        lv_xian2 = (ListView) findViewById(R.id.lv_xian_xian);


        provinceAdapter = new TouFangPlaceAdapter(list_sheng, TouFangAreaActivity.this, 2);//创建一个新的适配器（适配省）
        lv_province2.setAdapter(provinceAdapter);//设置适配器
        provinceAdapter.setSelectItem(0);//默认第一个为选中

        // Switching province first folds the city column's checked rows into list_selector,
        // because that column is about to be rebuilt and its adapter map dropped, and only then
        // changes the column. Both branches run the same merge steps as selectorCity; they differ
        // in what follows.
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d(TAG, "onItemClick: lv_province" + position);
                // Cleared so the merge below sees only the checks of the column being left.
                selectedCityIds.clear();
                // Row 0 is the country row: the city column becomes the single country row through
                // setDataForList instead of a server load.
                if (position == 0) {
                    // With earlier selections present, checked ids already in list_selector are
                    // dropped from the scratch list so they are not added twice.
                    if (list_selector.size() > 0) {
                        for (int i = 0; i < touFangCityAdapter.map.size(); i++) {
                            if (touFangCityAdapter.map.get(i)) {
                                selectedCityIds.add(list_city.get(i).getId());
                            }
                        }
                        Log.d(TAG, "222222222222lists2.size" + selectedCityIds.size());
                        for (int i = 0; i < list_selector.size(); i++) {
                            // The substring test on the joined list is only a quick filter; the
                            // inner loop removes exact matches.
                            if (selectedCityIds.toString().contains(list_selector.get(i))) {
                                for (int j = 0; j < selectedCityIds.size(); j++) {
                                    if (selectedCityIds.get(j).equals(list_selector.get(i))) {
                                        selectedCityIds.remove(j);
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < selectedCityIds.size(); i++) {
                            list_selector.add(selectedCityIds.get(i));
                        }

                        // If countryId is among the selections, the whole selection is replaced by
                        // every id in list_province, countryId included.
                        for (int i = 0; i < list_selector.size(); i++) {
                            if (countryId.equals(list_selector.get(i))) {
                                list_selector.clear();
                                for (int j = 0; j < list_province.size(); j++) {
                                    list_selector.add(list_province.get(j).getId());
                                }
                            }
                        }

                        // num counts list_province ids found in list_selector. Reaching size - 1
                        // means all rows but one are selected and fills in the rest: list_province
                        // [101, A, B] with list_selector [A, B] gives num 2 = 3 - 1, and
                        // list_selector becomes [101, A, B].
                        int num = 0;
                        for (int i = 0; i < list_province.size(); i++) {
                            for (int j = 0; j < list_selector.size(); j++) {
                                if (list_province.get(i).getId().equals(list_selector.get(j))) {
                                    num++;
                                }
                            }
                        }

                        LogUtils.d(TAG, "11111111onItemClick:num " + num);
                        if (num == list_province.size() - 1) {
                            list_selector.clear();
                            for (int i = 0; i < list_province.size(); i++) {
                                list_selector.add(list_province.get(i).getId());
                            }
                        }
                    } else {
                        for (int i = 0; i < touFangCityAdapter.map.size(); i++) {
                            if (touFangCityAdapter.map.get(i)) {
                                list_selector.add(list_city.get(i).getId());
                            }
                        }

                    }

                    touFangPlaceAdapter.setSelectItem(0);
                    // Rebuilds the right column as the lone country row, checked when
                    // list_selector still matches countryId.
                    setDataForList();
                    // Reads row 0, which setDataForList has just put in place, so list_city is
                    // never empty here.
                    LogUtils.d(TAG, "22222222222lv_province" + list_city.get(0).getName());
                } else {
                    if (list_selector.size() > 0) {
                        for (int i = 0; i < touFangCityAdapter.map.size(); i++) {
                            if (touFangCityAdapter.map.get(i)) {
                                selectedCityIds.add(list_city.get(i).getId());
                            }
                        }
                        Log.d(TAG, "222222222222lists2.size" + selectedCityIds.size());
                        for (int i = 0; i < list_selector.size(); i++) {
                            if (selectedCityIds.toString().contains(list_selector.get(i))) {
                                for (int j = 0; j < selectedCityIds.size(); j++) {
                                    if (selectedCityIds.get(j).equals(list_selector.get(i))) {
                                        selectedCityIds.remove(j);
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < selectedCityIds.size(); i++) {
                            list_selector.add(selectedCityIds.get(i));
                        }

                        for (int i = 0; i < list_selector.size(); i++) {
                            if (countryId.equals(list_selector.get(i))) {
                                list_selector.clear();
                                for (int j = 0; j < list_province.size(); j++) {
                                    list_selector.add(list_province.get(j).getId());
                                }
                            }
                        }

                        int num = 0;
                        for (int i = 0; i < list_province.size(); i++) {
                            for (int j = 0; j < list_selector.size(); j++) {
                                if (list_province.get(i).getId().equals(list_selector.get(j))) {
                                    num++;
                                }
                            }
                        }

                        LogUtils.d(TAG, "11111111onItemClick:num " + num);
                        if (num == list_province.size() - 1) {
                            list_selector.clear();
                            for (int i = 0; i < list_province.size(); i++) {
                                list_selector.add(list_province.get(i).getId());
                            }
                        }
                    } else {
                        for (int i = 0; i < touFangCityAdapter.map.size(); i++) {
                            if (touFangCityAdapter.map.get(i)) {
                                list_selector.add(list_city.get(i).getId());
                                LogUtils.d(TAG, "22222222220" + list_city.get(i).getId());
                            }
                        }

                        // Unlike the empty-selection path under row 0, this one expands a checked
                        // countryId to every province before the column changes.
                        for (int i = 0; i < list_selector.size(); i++) {
                            if (countryId.equals(list_selector.get(i))) {
                                list_selector.clear();
                                for (int j = 0; j < list_province.size(); j++) {
                                    list_selector.add(list_province.get(j).getId());
                                }
                            }
                        }

                    }

                    // The highlight moves at once, while the city column only changes when
                    // getCity's response arrives.
                    touFangPlaceAdapter.setSelectItem(position);
                    getCity(list_province.get(position).getId(), 1);//给下一个listview添加数据
                }
                touFangPlaceAdapter.notifyDataSetChanged();
            }
        });

        // Toggles checks in the city column. Checking only updates the adapter map; unchecking
        // also removes ids from list_selector right away, since the later merge only ever adds
        // ids.
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick:mmmmmmmmmmm " + position);
                Map map = touFangCityAdapter.map;
                Log.d(TAG, "1onItemClick:mmmmmmmmmmm" + map.get(0));

                // Row 0 is the all row of the column: a click on it unchecks or checks every row
                // together.
                if (position == 0) {
                    if (touFangCityAdapter.map.get(0)) {
                        for (int i = 0; i < list_city.size(); i++) {
                            touFangCityAdapter.map.put(i, false);
                            touFangCityAdapter.notifyDataSetChanged();

                            // When row 0 is the country row, unchecking it drops the whole
                            // selection.
                            if (list_city.get(0).getId().equals(countryId)) {
                                list_selector.clear();
                            }

                            // For each city id in list_selector, the inner loop removes it and
                            // also any countryId or row 0 id sitting at the same index, so the
                            // province no longer reads as fully selected.
                            if (list_selector.contains(list_city.get(i).getId())) {
                                for (int j = 0; j < list_selector.size(); j++) {
                                    if (list_selector.get(j).equals(list_city.get(i).getId())) {
                                        list_selector.remove(j);
                                    }

                                    // After a removal, j can equal the list's new size; the
                                    // resulting IndexOutOfBoundsException is caught and logged and
                                    // the loop carries on.
                                    try {
                                        if (list_selector.get(j).equals(countryId)) {
                                            list_selector.remove(j);
                                        }

                                        if (list_selector.get(j).equals(list_city.get(0).getId())) {
                                            list_selector.remove(j);
                                        }
                                    } catch (Exception e) {
                                        Log.d(TAG, "1111111111onItemClick: e" + e.getMessage());
                                    }
                                }
                            }
                        }
                    } else {
                        // Checking row 0 checks every row; list_selector picks these up later
                        // through the merge on province switch or confirm.
                        for (int i = 0; i < list_city.size(); i++) {
                            touFangCityAdapter.map.put(i, true);
                            touFangCityAdapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    // Unchecking a city also unchecks row 0, since the column is no longer
                    // complete.
                    if (touFangCityAdapter.map.get(position)) {
                        touFangCityAdapter.map.put(position, false);
                        touFangCityAdapter.map.put(0, false);
                        touFangCityAdapter.notifyDataSetChanged();
                        // Removes row 0's id, this city's id and countryId from list_selector.
                        // Each removal shrinks the list, so the later reads are guarded by a
                        // bounds test or the catch.
                        for (int i = 0; i < list_selector.size(); i++) {
                            if (list_selector.get(i).equals(list_city.get(0).getId())) {
                                list_selector.remove(i);
                            }

                            if (i < list_selector.size() && list_selector.get(i).equals(list_city.get(position).getId())) {
                                list_selector.remove(i);
                            }

                            try {
                                if (list_selector.get(i).equals(countryId)) {
                                    list_selector.remove(i);
                                }

                                if (list_selector.get(i).equals(list_city.get(0).getId())) {
                                    list_selector.remove(i);
                                }
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // Checking a city sets row 0 as well, then clears it again if any row
                        // stays unchecked, so row 0 ends checked only when the whole column is.
                        // Rows [all, X, Y] with Y checked: clicking X leaves all three true; with
                        // Y unchecked row 0 goes back to false.
                        touFangCityAdapter.map.put(position, true);
                        touFangCityAdapter.map.put(0, true);
                        for (int i = 0; i < touFangCityAdapter.map.size(); i++) {
                            if (!touFangCityAdapter.map.get(i)) {
                                touFangCityAdapter.map.put(0, false);
                            }
                        }
                        touFangCityAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


        // Saves the county checks before the panel's columns reload, then chains getCity with tab
        // 2, which in turn loads the first city's counties.
        lv_province2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < list_selector2.size(); i++) {
                    LogUtils.d(TAG, "444444444444list_selector2: " + list_selector2.get(i));
                }
                recordCheckedCounties();
                provinceAdapter.setSelectItem(position);
                getCity(list_sheng.get(position).getId(), 2);//给下一个listview添加数据
                provinceAdapter.notifyDataSetChanged();
            }
        });


        // Same save step, then only the county column reloads, for the picked city.
        lv_city2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                recordCheckedCounties();
                cityAdapter.setSelectItem(position);
                getXian(list_shi.get(position).getId());

                cityAdapter.notifyDataSetChanged();
            }
        });

        // Unchecking removes the county id from list_selector2 at once; checking only sets the map
        // flag, and recordCheckedCounties records it on the next navigation or confirm.
        lv_xian2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (xianAdapter.map.get(position)) {
                    for (int i = 0; i < list_selector2.size(); i++) {
                        if (list_selector2.get(i).equals(list_xian.get(position).getId())) {
                            list_selector2.remove(i);
                        }
                    }
                    xianAdapter.map.put(position, false);
                } else {
                    xianAdapter.map.put(position, true);
                }
                xianAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Builds the province panel's submission: merges the visible column's checks into
     * list_selector, expands it as the lv_province listener does, drops ids covered by a selected
     * province, and posts the comma-joined rest as area_type "2". Nothing is posted when the list
     * ends up empty.
     */
    private void selectorCity() {
        selectedCityIds.clear();
        for (int i = 0; i < touFangCityAdapter.map.size(); i++) {
            if (touFangCityAdapter.map.get(i)) {
                selectedCityIds.add(list_city.get(i).getId());
            }
        }
        Log.d(TAG, "222222222222lists2.size" + selectedCityIds.size());
        for (int i = 0; i < list_selector.size(); i++) {
            if (selectedCityIds.toString().contains(list_selector.get(i))) {
                for (int j = 0; j < selectedCityIds.size(); j++) {
                    if (selectedCityIds.get(j).equals(list_selector.get(i))) {
                        selectedCityIds.remove(j);
                    }
                }
            }
        }

        for (int i = 0; i < selectedCityIds.size(); i++) {
            list_selector.add(selectedCityIds.get(i));
        }

        for (int i = 0; i < list_selector.size(); i++) {
            if (countryId.equals(list_selector.get(i))) {
                list_selector.clear();
                for (int j = 0; j < list_province.size(); j++) {
                    list_selector.add(list_province.get(j).getId());
                }
            }
        }

        int num = 0;
        for (int i = 0; i < list_province.size(); i++) {
            for (int j = 0; j < list_selector.size(); j++) {
                if (list_province.get(i).getId().equals(list_selector.get(j))) {
                    num++;
                }
            }
        }

        LogUtils.d(TAG, "11111111onItemClick:num " + num);
        if (num == list_province.size() - 1) {
            list_selector.clear();
            for (int i = 0; i < list_province.size(); i++) {
                list_selector.add(list_province.get(i).getId());
            }
        }


        list_selector3.clear();
        // The copy is scanned while list_selector shrinks, so each removal looks its index up
        // again with indexOf.
        selectedIdsCopy.clear();
        for (int i = 0; i < list_selector.size(); i++) {
            selectedIdsCopy.add(list_selector.get(i).toString());
        }

        // For every province id in the selection, entries that contain it as a substring and are
        // longer than five characters are removed; the length test keeps the province id itself.
        // With hypothetical ids "12" and "123456" both selected, only "12" is sent.
        for (int i = 0; i < list_province.size(); i++) {
            for (int j = 0; j < list_selector.size(); j++) {
                if (list_province.get(i).getId().equals(list_selector.get(j))) {
                    Log.d(TAG, "111111111111selectorCity: " + list_selector.get(j));

                    for (int k = 0; k < selectedIdsCopy.size(); k++) {
                        if (selectedIdsCopy.get(k).toString().contains(list_province.get(i).getId().toString())) {
                            Log.d(TAG, "1111111122222selectorCity: " + list_selector.size() + "k" + k);
                            Log.d(TAG, "11111111111777777777selectorCity: " + list_selector.indexOf(selectedIdsCopy.get(k)));
                            if (list_selector.get(list_selector.indexOf(selectedIdsCopy.get(k))).length() > 5) {
                                list_selector.remove(list_selector.indexOf(selectedIdsCopy.get(k)));
                            }

                        }
                    }
                }
            }
        }
        for (int j = 0; j < list_selector.size(); j++) {

            Log.d(TAG, "11111111333333333333selectorCity: " + list_selector.get(j));
        }

        // Joins with commas and trims the trailing one: [A, B] becomes "A,B".
        String list_str = "";
        for (int j = 0; j < list_selector.size(); j++) {
            list_str += list_selector.get(j) + ",";
            Log.d(TAG, "11111111111l555555555ist_selector: " + list_str);
        }

        if (list_str.length() > 0) {
            list_str = list_str.substring(0, list_str.length() - 1);
            LogUtils.d(TAG, "1111111111111166666666666666selectorCity: " + list_str);
            commitPlace(list_str, "2");
        }

    }

    /**
     * Adds the counties checked in the visible county list to list_selector2, skipping ids already
     * recorded. Does nothing before the first county list has loaded.
     */
    private void recordCheckedCounties() {
        if (xianAdapter != null) {
            for (int i = 0; i < xianAdapter.map.size(); i++) {
                if (xianAdapter.map.get(i) && !list_selector2.contains(list_xian.get(i).getId())) {
                    list_selector2.add(list_xian.get(i).getId());
                }
            }
        }
    }

    /**
     * Submits the county panel: records the visible column's checks first, so counties checked but
     * never navigated away from are included, then posts list_selector2 joined by commas as
     * area_type "3"; an empty list posts nothing.
     */
    private void selectorXian() {
        recordCheckedCounties();


        String list_str = "";
        for (int i = 0; i < list_selector2.size(); i++) {
            list_str += list_selector2.get(i) + ",";
        }
        if (list_str.length() > 0) {
            list_str = list_str.substring(0, list_str.length() - 1);
            LogUtils.d(TAG, "11111111111111selectorCity: " + list_str);
            commitPlace(list_str, "3");
        }

        LogUtils.d(TAG, "1111111111onClick:tv_touFang_sure " + list_selector2.toString());


    }


    /**
     * Resets the province panel's right column to the lone country row with a fresh adapter. Row 0
     * is checked when some entry of list_selector is a substring of countryId, which includes
     * countryId itself.
     */
    private void setDataForList() {
        pr = new ProvinceMode.DataBean();
        list_city.clear();

        pr.setId("101");
        pr.setName("全国(港、澳、台)除外");
        list_city.add(pr);

        touFangCityAdapter = new TouFangCityAdapter(list_city, TouFangAreaActivity.this);
        Log.d(TAG, "111111111list_selector.size()" + list_selector.size());
        for (int i = 0; i < list_selector.size(); i++) {
            if (countryId.contains(list_selector.get(i))) {
                touFangCityAdapter.map.put(0, true);
                Log.d(TAG, "111111111iscontains" + countryId.contains(list_selector.get(i)));
            }
        }
        touFangCityAdapter.notifyDataSetChanged();
        //给ListView设置适配器
        lv_city.setAdapter(touFangCityAdapter);
    }

    /**
     * tab picks the target: 1 fills the province tab's city column, 2 fills the county tab's city
     * column. is_buy is always sent as "1".
     */
    public void getCity(String parent_id, final int tab) {
        Map<String, String> maps = new HashMap<>();
        maps.put("token", SPUtils.get(TouFangAreaActivity.this, "token", "").toString());
        maps.put("parent_id", parent_id);
        maps.put("is_buy", "1");
        BaseTask task = new BaseTask(TouFangAreaActivity.this, "area", maps, "get");
        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "ccccccconSuccess: " + response);
                if (response != null) {
                    ProvinceMode mode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (mode.getData() != null) {
                        // dm is used only for tab 1, as the column's leading row.
                        ProvinceMode.DataBean dm = new ProvinceMode.DataBean();
                        if (tab == 1) {
                            // The leading row carries the parent province's id, so checking it
                            // puts the province id itself into list_selector.
                            dm.setId(parent_id);
                            dm.setName("全部");
                            list_city.clear();
                            list_city.add(dm);
                            list_city.addAll(mode.getData());

                            // A fresh adapter starts from its own map; checks are restored below
                            // from list_selector.
                            touFangCityAdapter = new TouFangCityAdapter(list_city, TouFangAreaActivity.this);
                            cityIds.clear();
                            for (int k = 0; k < list_city.size(); k++) {
                                cityIds.add(list_city.get(k).getId());
                            }

                            LogUtils.d(TAG, "33333333" + list_selector.size());
                            // num counts countryId in list_selector; exactly one occurrence checks
                            // the whole column.
                            int num = 0;
                            for (int k = 0; k < list_selector.size(); k++) {
                                if (list_selector.get(k).equals(countryId)) {
                                    num++;
                                }
                            }
                            LogUtils.d(TAG, "111111111112222onSuccess: num" + num);
                            if (num == 1) {
                                for (int k = 0; k < list_city.size(); k++) {
                                    touFangCityAdapter.map.put(k, true);
                                }
                            } else {
                                // Otherwise each selected id found in this column checks its row.
                                // If it equals row 0's id, the province itself is selected and the
                                // condition holds for every m, so the whole column is checked.
                                for (int k = 0; k < list_selector.size(); k++) {
                                    if (cityIds.toString().contains(list_selector.get(k))) {
                                        for (int m = 0; m < list_city.size(); m++) {
                                            if (list_city.get(0).getId().equals(list_selector.get(k)) || list_city.get(m).getId().equals(list_selector.get(k))) {
                                                touFangCityAdapter.map.put(m, true);
                                            }
                                        }
                                    }
                                }
                            }

                            touFangCityAdapter.notifyDataSetChanged();
                            //给ListView设置适配器
                            lv_city.setAdapter(touFangCityAdapter);
                        }
                        // tab 2 feeds the county panel: replaces the city column, highlights its
                        // first row and loads that city's counties.
                        if (tab == 2) {
                            list_shi.clear();
                            list_shi.addAll(mode.getData());
                            cityAdapter = new TouFangPlaceAdapter(list_shi, TouFangAreaActivity.this, 3);//创建一个新的适配器（适配市）
                            cityAdapter.notifyDataSetChanged();
                            if (!list_shi.isEmpty()) {
                                Log.d(TAG, "onSuccess: list_city" + list_shi.get(0).getName());
                            }
                            lv_city2.setAdapter(cityAdapter);
                            cityAdapter.setSelectItem(0);//默认第一个为选中

                            if (list_shi.size() > 0) {
                                getXian(list_shi.get(0).getId());
                            }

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
     * Loads the top level of areas, with no parent_id. tab 1 refills list_province behind the
     * country row; tab 2 refills list_sheng and chains getCity and getXian on the first entries,
     * so the county panel opens with all three columns filled.
     */
    public void getProvince(final int tab) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(TouFangAreaActivity.this, "token", "").toString());
        params.put("is_buy", "1");
        BaseTask task = new BaseTask(TouFangAreaActivity.this, "area", params, "get", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "pppppppppppponSuccess: " + response);
                if (response != null) {
                    ProvinceMode mode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (mode.getData() != null) {
                        if (tab == 1) {
                            ProvinceMode.DataBean dm = new ProvinceMode.DataBean();
                            dm.setId("101");
                            dm.setName("全国");
                            list_province.clear();
                            list_province.add(dm);
                            list_province.addAll(mode.getData());
                            // The adapter was built over this same list in initview, so notifying
                            // it is enough to show the new rows.
                            touFangPlaceAdapter.notifyDataSetChanged();
                            Log.d(TAG, "onSuccess: ddd" + list_province.get(0).getName());
                            Log.d(TAG, "onSuccess: ff" + list_province.get(0).getId());
                        }

                        if (tab == 2) {
                            list_sheng.clear();
                            list_sheng.addAll(mode.getData());
                            provinceAdapter.notifyDataSetChanged();

                            if (list_sheng.size() > 0) {
                                getCity(list_sheng.get(0).getId(), 2);
                            }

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
     * Loads the counties under a city id into list_xian with a fresh xianAdapter, re-checking rows
     * whose id is in list_selector2 so earlier picks show again after navigation.
     */
    public void getXian(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(TouFangAreaActivity.this, "token", "").toString());
        params.put("parent_id", id);
        params.put("is_buy", "1");
        BaseTask task = new BaseTask(TouFangAreaActivity.this, "area", params, "get", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess: getXian" + response);
                if (response != null) {
                    ProvinceMode mode = JSONUtils.parseJSON(response, ProvinceMode.class);
                    if (mode.getData() != null) {
                        list_xian.clear();
                        list_xian.addAll(mode.getData());
                        xianAdapter = new TouFangCityAdapter(list_xian, TouFangAreaActivity.this);
                        for (int i = 0; i < list_xian.size(); i++) {
                            if (list_selector2.contains(list_xian.get(i).getId())) {
                                xianAdapter.map.put(i, true);
                            }
                        }

                        xianAdapter.notifyDataSetChanged();
                        lv_xian2.setAdapter(xianAdapter);
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * initview runs before the two province loads so their callbacks find the adapters already
     * created.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_tou_fang_area);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_header);
        iv_back.setVisibility(View.VISIBLE);
        tvTitle.setText("投放地区");
        iv_back.setOnClickListener(this);

        initview();

        getProvince(1);
        getProvince(2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            // Shows the province panel and styles its tab as the active one.
            case R.id.tv_touFang_province:
                ll_province.setVisibility(View.VISIBLE);//显示ListView
                tv_province.setBackgroundColor(Color.parseColor("#ED8102"));
                tv_province.setTextColor(Color.WHITE);
                tv_xian.setBackgroundColor(Color.WHITE);
                tv_xian.setTextColor(Color.parseColor("#4e4e4e"));
                ll_xian.setVisibility(View.GONE);//隐藏ListView

                break;

            // Shows the county panel; the confirm button reads ll_province's visibility to choose
            // which list to submit.
            case R.id.tv_touFang_xian:
                tv_xian.setBackgroundColor(Color.parseColor("#ED8102"));
                tv_province.setBackgroundColor(Color.WHITE);
                tv_province.setTextColor(Color.parseColor("#4e4e4e"));
                ll_province.setVisibility(View.GONE);//隐藏ListView
                tv_xian.setTextColor(Color.WHITE);
                ll_xian.setVisibility(View.VISIBLE);//显示ListView


                break;
            case R.id.tv_touFang_sure:

                // Only the visible panel's selection is submitted; the other panel's choices are
                // not sent.
                if (ll_province.getVisibility() == View.VISIBLE) {
                    selectorCity();

                } else {
                    selectorXian();
                }
                // the screen closes after the selection is submitted
                finish();

                break;

            // Empties both selection lists and unchecks every row in the current adapters.
            // xianAdapter stays null until the first county load, hence the null checks; the
            // left-column highlights are left as they are.
            case R.id.tv_touFang_clear:
                list_selector.clear();
                list_selector2.clear();

                for (int i = 0; i < touFangCityAdapter.map.size(); i++) {
                    touFangCityAdapter.map.put(i, false);
                }

                for (int i = 0; xianAdapter != null && i < xianAdapter.map.size(); i++) {
                    xianAdapter.map.put(i, false);
                }

                touFangCityAdapter.notifyDataSetChanged();
                if (xianAdapter != null) {
                    xianAdapter.notifyDataSetChanged();
                }

                break;
        }
    }


}
