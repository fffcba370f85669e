/*
 * Dialog for choosing the kind of bank account to bind: each of the two choices starts
 * BangDingActivity with a "type" extra and then dismisses, and the close icon only dismisses. The
 * listeners are attached in onCreate right after the layout is set.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.drarolin.led.R;
import com.drarolin.led.activity.BangDingActivity;

public class BankDiaolg extends Dialog {
    /**
     * Kept so the listeners can start BangDingActivity from the context the dialog was created
     * with.
     */
    private Context context;

    public BankDiaolg(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public BankDiaolg(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a translucent status bar for the dialog window before the content is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_blank_type);
        // 个人
        findViewById(R.id.type_persion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two choices differ only in this extra: "1" here and "2" for the public
                // choice below.
                context.startActivity(new Intent(context, BangDingActivity.class).putExtra("type", "1"));
                dismiss();
            }
        });
        // 关闭
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 对公
        findViewById(R.id.type_pulick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, BangDingActivity.class).putExtra("type", "2"));
                dismiss();
            }
        });
    }
}
