/*
 * Sets up a screen whose back arrow closes it and whose header shows a fixed title. Inside
 * initView it then builds a local list holding two maps of fixed text and number values keyed by
 * Chinese labels.
 */
package com.drarolin.led.activity;

import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LedMoreDetailActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_led_more_detail);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("余量日历");
        // Both maps use the same five keys. The list is a local variable, so it exists only for
        // the duration of this call.
        List<Map<String, Object>> maps = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("资产名称", "台式机");
        map.put("账面数量", 1);
        map.put("扫描数量", 1);
        map.put("单位", "台");
        map.put("规格型号", "45*50");
        maps.add(map);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("资产名称", "笔记本");
        map1.put("账面数量", 2);
        map1.put("扫描数量", 3);
        map1.put("单位", "台");
        map1.put("规格型号", "45*50");
        maps.add(map1);


    }
}
