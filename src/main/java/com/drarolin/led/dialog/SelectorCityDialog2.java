/*
 * Single-choice variant of the area picker: it fetches the same purchasable area list and, when a
 * row is tapped, sends that area's name through ClassEvent_Map and closes. There is no confirm
 * button; the tap itself is the choice. TAG matches SelectorCityDialog's, so log lines from both
 * dialogs share one tag.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.SelectorCityDialogAdapter2;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEvent_Map;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorCityDialog2 extends Dialog {
    private static final String TAG = "SelectorCityDialog";

    private Context context;
    private ListView listView;
    private List<ProvinceMode.DataBean> list_city = new ArrayList<>();
    private SelectorCityDialogAdapter2 adapter;
    private String selector_city = "";

    public SelectorCityDialog2(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }





    /**
     * Same "area" request with is_buy "1"; a success with data replaces the rows and installs a
     * fresh adapter, a failure only logs.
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
                        adapter = new SelectorCityDialogAdapter2(list_city, context);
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
        listView = (ListView) findViewById(R.id.lv_selectorCity_dialog2);

        // Position i indexes list_city directly, so rows and list must come from the same
        // response.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getClassEvent is called first and its result ignored; the area's name, not its
                // id, is then sent.
                ClassEvent_Map.getClassEvent();
                ClassEvent_Map.setMessage(list_city.get(i).getName());
                // Closes right after the send, so only one area can be chosen per opening.
                dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_selectorcity_dialog2);

        // initView must come first, since the response callback sets the adapter on listView.
        initView();
        initData();
    }
}
