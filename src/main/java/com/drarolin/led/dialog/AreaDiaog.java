/*
 * Two-button dialog that builds its views in onCreate: the cancel text only dismisses it, while
 * the other text opens IdentityValidateNoticeActivity and then dismisses it.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.activity.IdentityValidateNoticeActivity;
import com.drarolin.led.helper.MyApplication;

public class AreaDiaog extends Dialog {

    private TextView tv_no, tv_na;

    /**
     * Kept so the click listener can start the activity from the context the dialog was created
     * with.
     */
    private Context context;
    public AreaDiaog(Context context) {
        super(context);
        this.context = context;
    }

    public AreaDiaog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area);
        //初始化视图
        init();
    }

    /**
     * Runs after setContentView in onCreate, because findViewById searches the content view and
     * finds nothing before it is set.
     */
    private void init() {
        tv_no = (TextView) findViewById(R.id.cancle_no);
        tv_na = (TextView) findViewById(R.id.native_);

        //点取消
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaDiaog.this.dismiss();
            }
        });

        //点认证
        tv_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent takes its package from the application context, while the dialog's
                // own context starts the activity.
                context.startActivity(new Intent(MyApplication.context, IdentityValidateNoticeActivity.class));
                AreaDiaog.this.dismiss();
            }
        });
    }
}
