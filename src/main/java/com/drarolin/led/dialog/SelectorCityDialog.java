/*
 * Lists purchasable areas fetched from the server as a multi-select list and posts the chosen area
 * ids to the member's order. onCreate runs initView, then initData; the fetch is asynchronous and
 * creates the adapter only when it succeeds. Selection state lives in adapter.map, keyed by row
 * position. Confirm joins the selected ids and hands them to commitPlace with area_type "2". When
 * the server answers status "200", the parsed SelectedAreaModel is passed on through the event
 * holders chosen by updata.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.SelectorCityDialogAdapter;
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

public class SelectorCityDialog extends Dialog {
    private static final String TAG = "SelectorCityDialog";

    private Context context;
    private ListView listView;
    /**
     * Row i here matches key i in adapter.map, so both must come from the same response.
     */
    private List<ProvinceMode.DataBean> list_city = new ArrayList<>();
    private TextView tv_sure_dialog;

    private SelectorCityDialogAdapter adapter;
    /**
     * Rebuilt from empty on each confirm tap as comma-terminated ids.
     */
    private String selector_city = "";
    /**
     * "yes" makes a successful commit notify both ClassEventQuery and ClassEventFragment; any
     * other value notifies only ClassEventFragment, and only when the response has data. It must
     * be non-null because equals is called on it.
     */
    private String updata;

    public SelectorCityDialog(Context context, int themeResId, String updata) {
        super(context, themeResId);
        this.context = context;
        this.updata = updata;
    }

    /**
     * POSTs token, area_id and area_type to the member's order-area path. A non-null result closes
     * the dialog whatever its status; a null result or onFail leaves it open.
     */
    private void commitPlace(String selectorCity, String area_type) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(context, "token", "").toString());
        map.put("area_id", selectorCity);
        map.put("area_type", area_type);

        // The member id comes from the stored "munberid" value; if none is stored, the path gets
        // an empty segment.
        BaseTask baseTask = new BaseTask(context, "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/order/area",
                map, "post","d");
        baseTask.handleResponse1(new ResponseListener() {


            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "1111111111111commitPlace: " + result);

                if (result != null) {
                    SelectedAreaModel areaModel = JSONUtils.parseJSON(result, SelectedAreaModel.class);
                    // Any status other than "200" shows the server's message instead of notifying
                    // anyone.
                    if (areaModel.getStatus().equals("200")) {
                        if (updata.equals("yes")){
                            ClassEventQuery.setMessage(areaModel);
                            ClassEventFragment.setMessage(areaModel);
                        }else {
                            if (areaModel.getData() != null) {
                                ClassEventFragment.setMessage(areaModel);
                            }
                        }
                    } else {
                        ToastMgr.builder.display(areaModel.getMessage());
                    }
                    dismiss();

                    }

            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * GETs the "area" list with is_buy "1". On success it replaces the rows and builds a new
     * adapter; null data leaves the list as it was.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(context, "token", "").toString());
        map.put("is_buy", "1");

        BaseTask baseTask = new BaseTask(context, "area", map, "get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "ccccccconSuccess: " + result);

                if (result != null) {

                    ProvinceMode provinceMode = JSONUtils.parseJSON(result, ProvinceMode.class);
                    if (provinceMode.getData() != null) {
                        list_city.clear();
                        list_city.addAll(provinceMode.getData());
                        // A new adapter brings a new selection map, so earlier selections are
                        // dropped on each successful load.
                        adapter = new SelectorCityDialogAdapter(list_city, context);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }


                }

            }

            @Override
            public void onFail() {

                LogUtils.d(TAG, "onFail: ");
            }
        });
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_selectorCity_dialog);
        tv_sure_dialog = (TextView) findViewById(R.id.tv_sure_dialog);

        LinearLayout ll_dialog_nocontent = (LinearLayout) findViewById(R.id.ll_dialog_nocontent);
        ll_dialog_nocontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Flips row i between selected and not selected, then redraws so the row shows its
                // new state.
                if (adapter.map.get(i)){
                    adapter.map.put(i,false);
                }else {
                    adapter.map.put(i,true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        tv_sure_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selector_city = "";
                // The null check covers a tap before the list has loaded: nothing is collected,
                // and the empty-selection toast follows. Keys 0 to map size minus 1 are read in
                // order.
                for (int i = 0; adapter != null && i < adapter.map.size(); i++) {

                    if (adapter.map.get(i)) {
                        selector_city += list_city.get(i).getId() + ",";
                    }
                }
                // Example: rows 0 and 2 selected, with ids 3 and 7, give "3,7,". The log trims the
                // last comma, but commitPlace receives the string with it.
                if (selector_city.length()>0){
                    LogUtils.d(TAG, "11111111111111selectorCity: " + selector_city.substring(0, selector_city.length() - 1));
                    commitPlace(selector_city, "2");
                }else {
                    // With nothing selected, the user gets a prompt to choose a city and the
                    // dialog stays open.
                    ToastMgr.builder.display("请选择城市");
                }






            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_selectorcity_dialog);

        // initView must run first so listView exists by the time the fetch callback sets its
        // adapter.
        initView();
        initData();
    }
}
