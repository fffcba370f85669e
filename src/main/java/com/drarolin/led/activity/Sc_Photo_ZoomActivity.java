/*
 * Full-screen pager over the material list handed over by the grid screen, opened at the tapped
 * item, with a counter showing the 1-based page and the total.
 */
package com.drarolin.led.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.SC_ZoomAdapter;
import com.drarolin.led.mode.UpSeverPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材放大浏览
 */
public class Sc_Photo_ZoomActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TextView tv_small;
    private TextView tv_big;
    private List<String> pathList = new ArrayList<>();
    private ArrayList<UpSeverPhoto.DataBean> list;

    private void initPager() {
        // Expects the extras "list" (a serializable ArrayList of DataBean) and "p", the start
        // position as a decimal string.
        list = (ArrayList<UpSeverPhoto.DataBean>) getIntent().getSerializableExtra("list");
        SC_ZoomAdapter sc_zoomAdapter = new SC_ZoomAdapter(this, list, this);
        viewPager.setAdapter(sc_zoomAdapter);
        viewPager.setCurrentItem(Integer.valueOf(getIntent().getStringExtra("p")));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page to the shown number, so page 0 shows 1.
                tv_small.setText("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set by hand because setCurrentItem ran before the listener was added, so the start page
        // fires no onPageSelected; p "2" with 5 items shows 3 of 5.
        tv_small.setText("" + (Integer.valueOf(getIntent().getStringExtra("p")) + 1));
        tv_big.setText("" + list.size());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        viewPager = (ViewPager) findViewById(R.id.image_zoom_vp);
        tv_small = (TextView) findViewById(R.id.zoom_tv_small);
        tv_big = (TextView) findViewById(R.id.zoom_tv_big);
        initPager();
    }

}
