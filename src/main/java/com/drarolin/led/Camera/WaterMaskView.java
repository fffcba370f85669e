/*
 * A watermark layout held as a view so that it can be rendered into a bitmap. The constructor
 * inflates the layout and looks up four text fields. Each setter writes the text of one field, so
 * all texts must be set before WaterMaskUtil measures and draws the view.
 */
package com.drarolin.led.Camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;

/**
 * The watermark drawn onto a taken photo: time, date, the person's name and the shop name.
 */
public class WaterMaskView extends RelativeLayout {
    private TextView tv_time_houer;
    private TextView tv_time_year;
    private TextView tv_ywy_name;
    private TextView tv_shop_name;

    public WaterMaskView(Context context) {
        super(context);
        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById can find them right after this call.
        LayoutInflater.from(context).inflate(R.layout.layout_water_mask, this, true);
        tv_time_houer = (TextView) findViewById(R.id.tv_time_houer);
        tv_time_year = (TextView) findViewById(R.id.tv_time_year);
        tv_ywy_name = (TextView) findViewById(R.id.tv_ywy_name);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
    }

    public void setTvHour(String hour) {
        tv_time_houer.setText(hour);
    }

    public void setTvYear(String year) {
        tv_time_year.setText(year);
    }

    public void setYwyName(String name) {
        tv_ywy_name.setText(name);
    }

    public void setShopName(String shopName) {
        tv_shop_name.setText(shopName);
    }
}
