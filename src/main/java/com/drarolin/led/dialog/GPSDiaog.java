/*
 * Dialog asking the user to turn on location: the cancel view closes it, and the other view opens
 * the system location settings and then closes it. onCreate sets the dialog_gps layout before
 * init, so the lookups in init find that layout's views.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;

public class GPSDiaog extends Dialog {

    private TextView tv_no;
    private Context context;
    private TextView tv_na;


    public GPSDiaog(Context context) {
        super(context);
        this.context = context;
    }

    public GPSDiaog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Must run after setContentView; before that, findViewById finds no views and the listener
     * calls would fail.
     */
    private void init() {
        tv_no = findViewById(R.id.cancle_no);
        tv_na = findViewById(R.id.native_);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGPS(context);
                dismiss();
            }
        });
    }

    /**
     * 打开定位设置页面，手动开启GPS
     * @param mContext 用于启动设置页面的上下文
     */
    public static final void openGPS(Context mContext){
        // Opens the system location source settings screen, where the user switches location on by
        // hand.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the settings screen start even when the context passed in is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gps);
        init();
    }
}
