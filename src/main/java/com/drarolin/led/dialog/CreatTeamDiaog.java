/*
 * Shows a dialog with a fixed image and an optional phone number. Confirming opens
 * CreatTeamActivity and closes the dialog, while cancelling only closes it. onCreate inflates
 * dialog_idcard and then calls init to fill the views and attach both click listeners.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.activity.CreatTeamActivity;

public class CreatTeamDiaog extends Dialog {

    private TextView tv_na, tv_no, tv_phone_400;

    private Context context;
    /**
     * Only the three-argument constructor sets this. Otherwise it stays empty.
     */
    private String phone = "";

    public CreatTeamDiaog(Context context) {
        super(context);

    }

    /**
     * Both themed constructors store the context that the confirm click later uses to start the
     * activity.
     */
    public CreatTeamDiaog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public CreatTeamDiaog(Context context, int theme, String phone) {
        super(context, theme);
        this.context = context;
        this.phone = phone;
    }


    private void init() {

        tv_na = (TextView) findViewById(R.id.native_);
        tv_phone_400 = (TextView) findViewById(R.id.tv_phone_400);
        ImageView iv_img = (ImageView) findViewById(R.id.iv_image);
        iv_img.setImageResource(R.drawable.createagroupicon);
        // Empty means no phone was given, so the layout's own text is kept.
        if (!phone.equals("")) {
            tv_phone_400.setText(phone);
        }

        findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.native_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the stored context before dismissing.
                context.startActivity(new Intent(context, CreatTeamActivity.class));
                dismiss();
            }
        });

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_idcard);
        init();
    }

}
