/*
 * Shows a one-off dialog with the given text, which either the close_linear area or the close icon
 * closes. Each showDialog call builds a new Dialog with MyDialogStyles and keeps no reference, so
 * callers cannot dismiss it themselves.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarolin.led.R;

public class MessageDialog {
    private Context context;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void showDialog(String content) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyles);
        dialog.setContentView(R.layout.dialog_safe);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        dialog.show();
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        // Both close targets do the same thing; either one ends the dialog.
        dialog.findViewById(R.id.close_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
