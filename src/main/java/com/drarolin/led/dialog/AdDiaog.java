/*
 * Shows a dialog with a phone number, a dial button and a cancel button; tapping dial asks for the
 * call permission through AndPermission and places the call once it is granted. onCreate sets the
 * translucent status flag and the layout, then init finds the views and wires the clicks. init has
 * to come after setContentView, because findViewById only finds views in the layout that is
 * already set. The context and phone stored by the three-argument constructor are used both for
 * the text shown and for the call intent.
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
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.utils.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class AdDiaog extends Dialog {
    private Context context;
    private TextView tv_na, tv_ad_p, tv_no;
    /**
     * Shown in tv_ad_p and appended to "tel:" when the call is made.
     */
    private String phone;

    public AdDiaog(@NonNull Context context) {
        super(context);
    }


    public AdDiaog(Context context, int themeResId, String phone) {
        super(context, themeResId);
        this.context = context;
        this.phone = phone;
    }


    /**
     * Requires setContentView to have run, because each lookup here searches the dialog's layout.
     */
    private void init() {

        tv_na = findViewById(R.id.native_);
        tv_ad_p = findViewById(R.id.tv_ad_p);
        tv_ad_p.setText(phone);
        // Cancel only dismisses the dialog and never starts a call.
        findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdDiaog.this.dismiss();
            }
        });

        tv_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission(Manifest.permission.CALL_PHONE);
            }
        });
    }


    /**
     * Varargs so several permissions could be asked for together; here it is called only with
     * CALL_PHONE.
     */
    private void requestPermission(final String... permissions) {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // 申请权限
                AndPermission.with(context)
                        .runtime()
                        .permission(permissions)
                        // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                        // 这样避免用户勾选不再提示，导致以后无法申请权限。
                        .rationale(new RuntimeRationale())
                        // 这里的动作，会等到用户同意授权的时候，系统会自动回调。
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // ACTION_CALL places the call directly and needs CALL_PHONE, which
                                // is why it is sent only after permission is granted. For example,
                                // a phone of "123" gives the URI tel:123.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                context.startActivity(intent);
                                // The dialog closes only after the call activity has been started.
                                dismiss();
                            }
                        })
                        // 这里的动作，会等到用话拒绝授权的时候，系统会自动回调。
                        .onDenied(new Action<List<String>>() {
                            // On denial nothing happens and the dialog stays open, so the user can
                            // tap dial again or cancel.
                            @Override
                            public void onAction(@NonNull List<String> permissions) {

                            }
                        })
                        // 开始申请权限
                        .start();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is added before the layout is set.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_ad);
        init();
    }

}
