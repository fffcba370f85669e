package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog with the given theme whose content is the given layout.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        setContentView(layoutId);
    }
}
