/*
 * Shows a shop's maintenance rows in a ListView. initView builds the views and binds a
 * WhShopAdapter to the list field; initData then requests the records for the intent's id and
 * refills that same list. The callback uses adapter and tv_empty, so it relies on initView having
 * run first.
 */
package com.drarolin.led.signin.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.Wh_Mode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.WhShopAdapter;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All maintenance records of the shop whose id LedFragment passes as "id" (its "维护记录 查看全部").
 */
public class WhShopMessageActivity extends BaseActivity {
    private static final String TAG = "WhShopMessageActivity";
    /**
     * Created once and handed to the adapter. The callback changes it in place, so the adapter
     * keeps seeing the same list.
     */
    private List<Wh_Mode.DataBean> list = new ArrayList<>();
    private WhShopAdapter adapter;
    private TextView tv_empty;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_wh_shop_message);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("维护记录");
        tv_empty = (TextView) findViewById(R.id.tv_wh_empty);
        ListView listView = (ListView) findViewById(R.id.lv_wh_shop);
        adapter = new WhShopAdapter(list, this, R.layout.item_wh_shop);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        // The id extra is appended to the path as it is. If the intent lacks it, getStringExtra
        // returns null and the path ends in the text null.
        new BaseTask(this, "sign/maintain-list/" + getIntent().getStringExtra("id"), map, "get")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d(TAG, "onSuccess: " + response);
                        Wh_Mode mode = JSONUtils.parseJSON(response, Wh_Mode.class);
                        // Clearing before adding means a repeated response replaces the rows
                        // instead of appending duplicates. A null mode or null data leaves the
                        // list empty.
                        list.clear();
                        if (mode != null && mode.getData() != null) {
                            list.addAll(mode.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // The empty text shows only when no rows remain, for example when data was
                        // null or held zero rows.
                        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }
}
