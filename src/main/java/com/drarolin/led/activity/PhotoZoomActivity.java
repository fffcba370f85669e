/*
 * Shows the image-zoom layout and looks up its ViewPager and the two text views. onCreate does
 * nothing beyond these lookups.
 */
package com.drarolin.led.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.Material;

import java.util.ArrayList;
import java.util.List;

public class PhotoZoomActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private List<String> strings = new ArrayList<>();
    private TextView tv_small, tv_big;
    private ArrayList<Material> list;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        // Any exception during the lookups is caught and ignored, which leaves the fields null.
        try {
            viewPager = (ViewPager) findViewById(R.id.image_zoom_vp);
            tv_small = (TextView) findViewById(R.id.zoom_tv_small);
            tv_big = (TextView) findViewById(R.id.zoom_tv_big);

        } catch (Exception s) {

        }
    }
}
