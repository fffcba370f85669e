/*
 * Shows the install-staff certification result with a countdown helper driving the tv_time000
 * label. The screen closes itself when a TimeOutMessageEvent whose str is "0" is posted on
 * EventBus. It registers with the bus in initView and unregisters in onDestroy, so events reach it
 * only while it is alive. Tapping back or the countdown label calls the helper's onFinish directly
 * instead of finish().
 */
package com.drarolin.led.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.utils.InstalSuccessTimeCount;
import com.drarolin.led.utils.TimeOutMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InstallAuthenticationSuccessActivity extends BaseActivity {
    private InstalSuccessTimeCount timeCount;
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_install_authentication_success);
        EventBus.getDefault().register(this);
        ImageView headerBack = (ImageView) findViewById(R.id.iv_header_back);
        TextView addQ = (TextView) findViewById(R.id.tv_header);
        headerBack.setVisibility(View.VISIBLE);
        headerBack.setOnClickListener(this);
        addQ.setText("安装人员认证");
        TextView tv_four =(TextView) findViewById(R.id.tv_time000);
        tv_four.setOnClickListener(this);
         // The helper is kept in a field so onClick can end it early. It is built with 5 * 1000
         // and 1000 and bound to the label it updates.
         timeCount = new InstalSuccessTimeCount(5 * 1000, 1000, tv_four);
        timeCount.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch ((v.getId())){
            case R.id.iv_header_back:
                // Back and the label both call onFinish rather than finish(), so how the screen
                // closes depends on that helper.
                timeCount.onFinish();
                break;
            case R.id.tv_time000:
                timeCount.onFinish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. Without it the default bus would keep a
        // reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(TimeOutMessageEvent event) {
        Log.d("ddddddddd", "userEventBus:ddddddddddd "+event);
        // Only the exact value "0" closes the screen. Other events are logged and ignored, and a
        // null str would throw here.
        if (event.str.equals("0")) {
            finish();
        }
    }
}
