/*
 * Opens the barcode scanner as soon as the screen is built, hands the decoded text to
 * ClassEventWeb, and then closes. initView wires the back and flashlight buttons and starts
 * CaptureActivity for a result. onActivityResult reads the "barCode" extra from that result.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.utils.ClassEventWeb;
import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity;

public class QrCodeActivity extends BaseActivity {
    private static final String TAG = "QrCodeActivity";
    private TextView textView;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_qr_code);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textView = findViewById(R.id.tv_header);
        textView.setText("二维码扫描");

        // Both flashlight buttons use this activity as their click listener, through the onClick
        // it inherits from BaseActivity.
        findViewById(R.id.open_flashlight).setOnClickListener(this);
        findViewById(R.id.close_flashlight).setOnClickListener(this);
        // The scan is started with request code 5, and onActivityResult does not check that code.
        startActivityForResult(new Intent(this, CaptureActivity.class), 5);
    }

    // The scanned text goes to the page that asked for it (ClassEventWeb); a cancelled scan posts nothing.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ClassEventWeb.setMessage(data.getStringExtra("barCode"));
        }
        // The activity finishes on any result, so it closes after a single scan or a cancel.
        finish();
    }
}
