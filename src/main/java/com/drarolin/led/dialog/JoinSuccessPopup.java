/*
 * Shows a full-screen popup centred in the window that holds the given TextView, and hands it to a
 * JoinTeamSuccessTimeCount. Each joinPopup call inflates and shows a new popup; the instance keeps
 * no reference to it between calls.
 */
package com.drarolin.led.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.utils.JoinTeamSuccessTimeCount;

public class JoinSuccessPopup {
    private Context context;
    private TextView tv;

    public JoinSuccessPopup(Context context,TextView tv) {
        this.context = context;
        this.tv = tv;
    }
    public void joinPopup() {
        View contentView_time = LayoutInflater.from(context).inflate(R.layout.layout_joinsuccess_popup, null);
        // The last argument makes the popup focusable, so touches and key events go to it while it
        // is shown.
        PopupWindow popupWindow = new PopupWindow(contentView_time, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(false);//点击外部不可取消该popupWindow
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow.showAtLocation(tv, Gravity.CENTER,0, 0);//位置显示
        //3秒后自动关闭
        JoinTeamSuccessTimeCount joinTeamSuccessTimeCount =    new JoinTeamSuccessTimeCount(3000L,1000L,popupWindow);
        joinTeamSuccessTimeCount.start();

    }
}
