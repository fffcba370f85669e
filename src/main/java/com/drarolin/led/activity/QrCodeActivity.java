package com.drarolin.led.activity;

import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;

public class QrCodeActivity extends BaseActivity {
    private static final String TAG = "QrCodeActivity";
    private TextView textView;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_qr_code);
        // The back icon simply closes the scanner screen.
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textView = findViewById(R.id.tv_header);
        textView.setText("二维码扫描");

        // Clicks go to the onClick inherited from BaseActivity, since this class does not override
        // it.
        findViewById(R.id.open_flashlight).setOnClickListener(this);
        findViewById(R.id.close_flashlight).setOnClickListener(this);

    }
}
