/*
 * Shows a phone number and, on confirm, asks for CALL_PHONE at runtime, then dials that number
 * once it is granted. Cancel only closes. Confirm dismisses right after starting the request, so
 * the grant callback runs after the dialog is gone and relies on the stored context and phone. A
 * denial does nothing.
 */
package com.drarolin.led.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.utils.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class ShouHouDiaog extends Dialog {
    private Context context;
    private String phone;
    private TextView tv_na;
    private TextView tv_no;
    private TextView tv_phone_400;

    public ShouHouDiaog(Context context) {
        super(context);
    }

    /**
     * The same phone string is displayed in tv_phone_400 and used for the call.
     */
    public ShouHouDiaog(Context context, int themeResId, String phone) {
        super(context, themeResId);
        this.context = context;
        this.phone = phone;
    }

    private void init() {
        tv_na = (TextView) findViewById(R.id.native_);
        tv_phone_400 = (TextView) findViewById(R.id.tv_phone_400);
        tv_phone_400.setText(phone);
        findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so dismiss runs before the user answers the
                // permission prompt.
                requestPermission(Manifest.permission.CALL_PHONE);
                dismiss();
            }
        });

    }
    /**
     * 申请拨打电话权限，获准后拨号。
     */
    private void requestPermission(String... permissions) {
        // The rationale is shown when the system asks for one; the number is dialed only from
        // onGranted.
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        // ACTION_CALL places the call straight away rather than opening the
                        // dialer, which is why CALL_PHONE is requested first.
                        Intent phoneItent_1 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                        context.startActivity(phoneItent_1);

                    }
                })
                .onDenied(new Action<List<String>>() {
                    // A denial is silently ignored; the dialog has already closed.
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                    }
                })
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_phone);
        init();
    }

}
