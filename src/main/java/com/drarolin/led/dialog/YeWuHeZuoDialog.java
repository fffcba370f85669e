/*
 * Shows a business-cooperation message by building a fresh Dialog on each showDialog call. The
 * dialog uses the MyDialogStyles theme and the context given at construction.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;

/**
 * 业务合作弹窗
 */
public class YeWuHeZuoDialog {

    private Context context;

    public YeWuHeZuoDialog(Context context) {

        this.context=context;
    }

    public void  showDialog(String stringtext){
        View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_shop_yewu, null);
        final Dialog dialogshow = new Dialog(context, R.style.MyDialogStyles);
        dialogshow.setContentView(dialogview);

        TextView native_tv = (TextView) dialogview.findViewById(R.id.native_tv);
        TextView tv_content = (TextView) dialogview.findViewById(R.id.tv_content);
        tv_content.setText(stringtext);
        native_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogshow.dismiss();
            }
        });


        // Tapping the mody_dialog_linear view also dismisses the dialog, giving a second way to
        // close it besides native_tv.
        dialogview.findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogshow.dismiss();
            }
        });

        dialogshow.show();
    }


}
