/*
 * Shows the fixed failure layout over a translucent status bar; its one handler, on the native_
 * view, closes the dialog. Nothing is passed in or sent out.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarolin.led.R;

public class ShFailDiaog extends Dialog {
    private Context context;
    private TextView tv_na;
    private TextView tv_no;

    public ShFailDiaog(Context context) {
        super(context);
    }

    /**
     * Only this constructor keeps the context; the theme comes from the caller.
     */
    public ShFailDiaog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Depends on setContentView having run, which onCreate does first.
     */
    private void init() {
        tv_na = (TextView) findViewById(R.id.native_);




        tv_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_fail);
        init();
    }

}
