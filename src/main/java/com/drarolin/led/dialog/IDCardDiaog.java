/*
 * Dialog prompting identity validation: cancel closes it, and the confirm view opens
 * IdentityValidateNoticeActivity and then closes it. An optional phone string from the
 * three-argument constructor replaces the number shown in tv_phone_400. onCreate sets a
 * translucent status bar and the dialog_idcard layout before init binds the views, so the lookups
 * depend on that order.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.activity.IdentityValidateNoticeActivity;

public class IDCardDiaog extends Dialog {

    private TextView tv_na;
    private TextView tv_no;
    private Context context;
    /**
     * Empty means keep the layout's own text; the first two constructors leave it empty.
     */
    private String phone = "";
    private TextView tv_phone_400;


    public IDCardDiaog(Context context) {
        super(context);
        this.context = context;
    }

    public IDCardDiaog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public IDCardDiaog(Context context, int themeResId, String phone) {
        super(context, themeResId);
        this.context = context;
        this.phone = phone;
    }

    private void init() {
        tv_na = findViewById(R.id.native_);
        tv_phone_400 = findViewById(R.id.tv_phone_400);
        // Only a non-empty phone overrides the number the layout already shows.
        if (!phone.equals("")){
            tv_phone_400.setText(phone);
        }
        findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Same view as tv_na, found again by id; the listener goes on that view.
        findViewById(R.id.native_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the notice screen from the constructor's context with no extras, then
                // closes the dialog.
                context.startActivity(new Intent(context, IdentityValidateNoticeActivity.class));
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_idcard);
        init();
    }
}
