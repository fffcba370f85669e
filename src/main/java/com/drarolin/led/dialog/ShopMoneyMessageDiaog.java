/*
 * Shows a fixed shop-price message layout over a translucent status bar and closes when
 * mody_dialog_linear is tapped. Nothing is filled in or reported back, so callers just create and
 * show it.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarolin.led.R;

public class ShopMoneyMessageDiaog extends Dialog {
    private Context context;
    private String size;
    private String spec;
    private String format;

    private TextView tv_na;
    private TextView tv_no;

    public ShopMoneyMessageDiaog(Context context) {
        super(context);
    }

    /**
     * Stores the context and passes the theme id to Dialog.
     */
    public ShopMoneyMessageDiaog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_shop_money);



        // Looked up after setContentView, which must run first or the view is missing.
        findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }




}
