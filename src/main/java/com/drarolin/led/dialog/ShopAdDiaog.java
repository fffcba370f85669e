/*
 * Shows a fixed advert-shop layout over a translucent status bar; tapping the sc_lineai view
 * closes it. No values are set on any view, and nothing is reported back.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarolin.led.R;

public class ShopAdDiaog extends Dialog {
    private Context context;
    private String size;
    private String spec;
    private String format;

    private TextView tv_na;
    private TextView tv_no;

    public ShopAdDiaog(Context context) {
        super(context);
    }

    /**
     * Keeps the context; the theme id goes to Dialog.
     */
    public ShopAdDiaog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_ad_shop);



        // Registered after setContentView, which must come first for findViewById to find
        // sc_lineai.
        findViewById(R.id.sc_lineai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }




}
