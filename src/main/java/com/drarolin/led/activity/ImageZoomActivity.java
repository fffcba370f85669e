/*
 * Pages through a list of Zoom items passed in as JSON under the "list" extra, opening at the
 * index given by the "postion" extra and showing a one-based "current / total" counter. onCreate
 * binds the pager and the two counter views, then calls initPager, which needs those views to
 * exist. initPager parses the list, installs the adapter, jumps to the start page and keeps the
 * current-page counter in step with swipes.
 */
package com.drarolin.led.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.drarolin.led.R;
import com.drarolin.led.adapter.ImageZoomAdapter;
import com.drarolin.led.mode.Zoom;
import com.drarolin.led.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageZoomActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TextView tv_small,tv_big;
    private List<String> imageUrls=new ArrayList<>();

    private void initPager() {
       String str=getIntent().getStringExtra("list");

        ArrayList<Zoom> list = JSONUtils.parseJSONArray(str, new TypeToken<ArrayList<Zoom>>(){}.getType());

        Log.d("cccc", "initPager: "+str);
        viewPager.setAdapter(new ImageZoomAdapter(this,list));
        // The start index arrives as a string extra and is parsed here. A missing or non-numeric
        // value makes Integer.valueOf throw NumberFormatException.
        viewPager.setCurrentItem(Integer.valueOf(getIntent().getStringExtra("postion")));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based and the counter is one-based, so position 0 shows
                // "1".
                tv_small.setText(position+1+"");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is added after setCurrentItem, so it never reports the start page, and the
        // counter is set by hand. For example, "postion" "2" shows "3".
        tv_small.setText(Integer.valueOf(getIntent().getStringExtra("postion"))+1+"");
        tv_big.setText(list.size()+"");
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
