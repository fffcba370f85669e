/*
 * A RelativeLayout that inflates layout_water into itself and makes rel_001's background
 * transparent. Callers then fill four of its TextViews through setters that also keep each string
 * in a field. WaterMask builds one, sets the hour and year lines, and renders it to a bitmap.
 */
package com.drarolin.led.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;

public class WaterView extends RelativeLayout{

    private String ywyName;
    private String shopName;
    private String tv_hour;
    private String tv_yeaer;
    private TextView tv_time_houer;
    private TextView tv_time_year;
    private TextView tvInfoText;
    private TextView tv_ywy_name;
    private TextView tv_shop_name;

    /**
     * Only this constructor calls initView. Each setter dereferences a TextView field, so it works
     * only on instances built this way.
     */
    public WaterView(Context context) {
        this(context, null);
        initView(context);
    }

    /**
     * This constructor does not inflate the layout, so the TextView fields stay null.
     */
    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(Context context) {
        // With attachToRoot true, the inflated views become children of this layout, which is why
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_water, this, true);
        RelativeLayout rel_001 = (RelativeLayout) findViewById(R.id.rel_001);
        tvInfoText = (TextView) findViewById(R.id.tv_info_text);
        tv_ywy_name = (TextView) findViewById(R.id.tv_ywy_name);
        tv_time_houer = (TextView) findViewById(R.id.tv_time_houer);
        tv_time_year = (TextView) findViewById(R.id.tv_time_year);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        // The ARGB value has zero alpha, so only the text covers the image the watermark is drawn
        // onto.
        rel_001.setBackgroundColor(Color.parseColor("#00000000"));
    }


    /**
     * Each setter stores the string and pushes it into its TextView at once, so the view shows the
     * latest value.
     */
    public void setShopName(String shopName) {
        this.shopName = shopName;
        this.tv_shop_name.setText(shopName);
    }


    public void setTvHour(String tv_hour) {
        this.tv_hour = tv_hour;
        this.tv_time_houer.setText(tv_hour);
    }

    public void setTvYear(String tv_yeaer) {
        this.tv_yeaer = tv_yeaer;
        this.tv_time_year.setText(tv_yeaer);
    }

    public void setYwyName(String ywyName) {
        this.ywyName = ywyName;
        this.tv_ywy_name.setText(ywyName);
    }
}
