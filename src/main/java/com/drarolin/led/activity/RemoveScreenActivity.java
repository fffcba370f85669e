/*
 * Loads the screens of one install-history record and lists them. initView sets the title from
 * shop_type and binds the adapter to the list field. initData then requests the record with the
 * stored token and refills that same list. The empty label is shown only when no rows come back.
 */
package com.drarolin.led.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.RemoveScreenAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.RemoveScreenModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One install-history record of a shop (extras shop_id and shop_type "1" to "4"): the record's
 * fields as name/value rows, shown by RemoveScreenAdapter.
 */
public class RemoveScreenActivity extends BaseActivity {
    private static final String TAG = "RemoveScreenActivity";
    /**
     * The adapter holds this same list object, so it is changed in place and never replaced.
     */
    private List<RemoveScreenModel.DataBean> list = new ArrayList<>();
    private RemoveScreenAdapter adapter;
    private TextView tv_empty;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_remove_screen);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        // Same labels as the install-history list
        switch ("" + getIntent().getStringExtra("shop_type")) {
            case "1":
                tv_header.setText("新店安装");
                break;
            case "2":
                tv_header.setText("屏幕更换");
                break;
            case "3":
                tv_header.setText("屏幕拆除");
                break;
            case "4":
                tv_header.setText("新增屏幕");
                break;
        }
        tv_empty = (TextView) findViewById(R.id.tv_remove_empty);
        ListView listView = (ListView) findViewById(R.id.lv_remove_screen);
        adapter = new RemoveScreenAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> params = new HashMap<>();
        // A missing token is sent as an empty string.
        params.put("token", SPUtils.get(this, "token", "").toString());
        params.put("shop_type", getIntent().getStringExtra("shop_type"));
        // shop_id goes into the path, and shop_type is sent again as a query parameter.
        new BaseTask(this, "install-history/screens/" + getIntent().getStringExtra("shop_id"), params, "get")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d(TAG, "onSuccess: " + result);
                        RemoveScreenModel model = JSONUtils.parseJSON(result, RemoveScreenModel.class);
                        // Clearing first means a repeated load replaces the rows and does not
                        // append to them.
                        list.clear();
                        // A reply that does not parse, or has no data, leaves the list empty.
                        if (model != null && model.getData() != null) {
                            list.addAll(model.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // The empty label is updated after every successful reply, so it hides
                        // again once rows arrive.
                        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }
}
