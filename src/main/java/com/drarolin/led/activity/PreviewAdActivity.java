/*
 * Shows a list of advertising positions fetched from the server, under a fixed header row.
 * initView sets the layout, the back button and the list header. initData requests
 * "advert/get-pos" with the stored token and, on success, fills list_advert and attaches a
 * PreviewAdapter to lv_preview. The back button is routed through this activity's onClick.
 */
package com.drarolin.led.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.PreviewAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.AdFragmentModle;
import com.drarolin.led.mode.PreviewModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewAdActivity extends BaseActivity {

    private static final String TAG = "PreviewAdActivity";

    private MyListView lv_preview;
    private PreviewAdapter preview_adapter;

    /**
     * Backing list for the adapter, filled from the server reply.
     */
    List<PreviewModel.DataBean> list_advert = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();
        String t = getIntent().getStringExtra("t");
        Log.d(TAG, "11111111initData: " + t);

        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(PreviewAdActivity.this, "token", "").toString());

        new BaseTask(this, "advert/get-pos", map, "get","no").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess:fffffffff " + s);
                PreviewModel previewModel = JSONUtils.parseJSON(s, PreviewModel.class);
                // When data is null the callback returns before any adapter is set, so the list
                // shows only its header.
                if (previewModel.getData() != null) {
                    list_advert.addAll(previewModel.getData());
                } else {
                    return;
                }
                preview_adapter = new PreviewAdapter(list_advert, PreviewAdActivity.this);
                // This uses lv_preview, which initView assigns, so the view must already be built
                // when the reply arrives.
                lv_preview.setAdapter(preview_adapter);
            }

            @Override
            public void onFail() {

            }
        });
        if (t != null) {
            AdFragmentModle adFragmentModle = JSONUtils.parseJSON(t, AdFragmentModle.class);

            AdFragmentModle.DataBean data = adFragmentModle.getData();

        }

    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_preview_ad);

        ImageView iv_header_back = findViewById(R.id.iv_header_back);
        TextView tv_header = findViewById(R.id.tv_header);

        iv_header_back.setVisibility(View.VISIBLE);

        tv_header.setText("广告位预览");

        iv_header_back.setOnClickListener(PreviewAdActivity.this);

        lv_preview = findViewById(R.id.lv_preview);

        View preview_iv_header = LayoutInflater.from(PreviewAdActivity.this).inflate(R.layout.item_lv_preview_iv, null);
        // The header is added here, before setAdapter runs in the network callback.
        lv_preview.addHeaderView(preview_iv_header);

    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view; only the back arrow gets handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;

            default:
        }

    }
}
