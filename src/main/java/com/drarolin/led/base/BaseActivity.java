package com.drarolin.led.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drarolin.led.R;
import com.drarolin.led.utils.AppManager;

/**
 * Base of the app's screens. onCreate runs initView (where subclasses call setContentView) and then
 * initData. Every screen is kept in AppManager's stack until it is destroyed.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        initView();
        initData();
        // A shared header's back arrow that the screen left without a listener closes the screen.
        View back = findViewById(R.id.iv_header_back);
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void initView() {

    }

    public void initData() {

    }

    /**
     * Subclasses handle their own clicks, the header's back arrow included.
     */
    @Override
    public void onClick(View v) {

    }

    /** Opens another screen. */
    public void readyGo(Context context, Class<?> clazz) {
        startActivity(new Intent(context, clazz));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.removeActivity(this);
    }
}
