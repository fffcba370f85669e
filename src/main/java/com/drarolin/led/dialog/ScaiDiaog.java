/*
 * Dialog showing the supported ad material format, file size and dimensions passed in at
 * construction. A tap on sc_lineai closes it.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarolin.led.R;

public class ScaiDiaog extends Dialog {
    private Context context;
    private TextView tv_no;
    private TextView tv_na;
    private String size;
    private String spec;
    private String format;


    /**
     * Leaves format, size and spec null, so the labels would read "null" after their prefixes.
     */
    public ScaiDiaog(Context context) {
        super(context);
    }

    public ScaiDiaog(Context context, int themeResId, String format, String size, String spec) {
        super(context, themeResId);
        this.format = format;
        this.size = size;
        this.spec = spec;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_sucai);

        TextView tv_format = findViewById(R.id.tv_scaiDiao_format);
        TextView tv_size = findViewById(R.id.tv_scaiDiao_size);
        TextView tv_spec = findViewById(R.id.tv_scaiDiao_spec);

        // Each label is a fixed Chinese prefix followed by the raw value, with no formatting.
        tv_format.setText("支持的广告素材格式:" + format);
        tv_size.setText("素材大小:" + size);
        tv_spec.setText("广告素材尺寸:" + spec);

        // sc_lineai is the only view given a listener, and it only closes the dialog.
        findViewById(R.id.sc_lineai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
