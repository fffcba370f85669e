package com.drarolin.led.utils;

import android.widget.Toast;

import com.drarolin.led.helper.MyApplication;

/**
 * Shows short toasts; a new one replaces the one still showing.
 */
public class ToastMgr {
    public static ToastMgr builder = new ToastMgr();
    private Toast toast;

    public void display(CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
