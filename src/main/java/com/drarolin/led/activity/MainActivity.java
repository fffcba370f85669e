/*
 * Hosts the bottom tabs shown after login and swaps one fragment at a time into a single
 * container. It also registers the device's push id with the server until the server confirms it.
 * Checking a tab goes through the RadioGroup listener to showFragment, which hides every existing
 * fragment and shows or adds the chosen one in the same transaction. Fragments are looked up by
 * tag in initView, so restored instances are reused rather than added again. onResume can switch
 * tabs from a type extra, and Back must be pressed twice within two seconds to leave.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.fragment.AdFragment;
import com.drarolin.led.fragment.HeadFragment;
import com.drarolin.led.fragment.HomeFragment;
import com.drarolin.led.fragment.MidFragment;
import com.drarolin.led.fragment.MyFragment;
import com.drarolin.led.mode.Jpush;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
    /**
     * fragment标签
     */
    private static final String fragment1Tag = "fragment1";
    /**
     * Tags and fields do not line up by number: fragment4Tag belongs to headFragment and
     * fragment5Tag to fragment_middle, while fragment1Tag to fragment3Tag match fragment1 to
     * fragment3.
     */
    private static final String fragment2Tag = "fragment2";
    private static final String fragment3Tag = "fragment3";
    private static final String fragment4Tag = "fragment4";
    private static final String fragment5Tag = "fragment5";
    /**
     * fragment
     */
    private HomeFragment fragment1;
    private Fragment fragment2;
    private MyFragment fragment3;
    private Fragment fragment4;
    private AdFragment fragment_middle;
    private HeadFragment headFragment;
    private RelativeLayout main_linear;
    /**
     * rb
     */
    public RadioButton rb1;
    public RadioButton rb2;
    public RadioButton rb3;
    public RadioButton rb4;
    public RadioButton rb5;
    private RadioGroup rg;
    /**
     * manager
     */
    private FragmentManager fm;
    /**
     * 日志
     */
    private static final String TAG = "MainActivity";

    private void init() {
        findViewById(R.id.main_linear0).setOnClickListener(this);
        main_linear = (RelativeLayout) findViewById(R.id.main_linear_middle);
        main_linear.setOnClickListener(this);
        // ad_open is the value that iniJpush saves. Once the JPush marker is stored, that request
        // is skipped, so later launches rely on this saved value to show or hide the third button.
        rb3.setVisibility(SPUtils.get(this, "ad_open", "").toString().equals("1") ? View.VISIBLE : View.GONE);
    }

    /**
     * 按钮点击事件
     */
    private void rgSetClick() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button order and fragment index differ: r1 shows index 0, r2 index 1, r3 index
                // 4, r4 index 2 and r5 index 3.
                switch (checkedId) {
                    case R.id.main_r1:
                        showFragment(0);
                        rb1.setSelected(true);

                        break;
                    case R.id.main_r2:
                        showFragment(1);
                        break;
                    case R.id.main_r3:
                        showFragment(4);

                        break;
                    case R.id.main_r4:
                        showFragment(2);
                        break;
                    case R.id.main_r5:
                        showFragment(3);
                        break;
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        //设置显示view
        setContentView(R.layout.activity_main);
        // Fragments kept by the manager across recreation are found here by tag. showFragment
        // creates a new one only where its field is still null.
        fm = getSupportFragmentManager();
        fragment1 = (HomeFragment) fm.findFragmentByTag(fragment1Tag);
        fragment2 = fm.findFragmentByTag(fragment2Tag);
        fragment3 = (MyFragment) fm.findFragmentByTag(fragment3Tag);
        headFragment = (HeadFragment) fm.findFragmentByTag(fragment4Tag);
        fragment_middle = (AdFragment) fm.findFragmentByTag(fragment5Tag);
        rg = (RadioGroup) findViewById(R.id.rg_main_bottom);
        rb1 = (RadioButton) findViewById(R.id.main_r1);
        rb4 = (RadioButton) findViewById(R.id.main_r4);
        rb3 = (RadioButton) findViewById(R.id.main_r3);
        rb2 = (RadioButton) findViewById(R.id.main_r2);
        rb5 = (RadioButton) findViewById(R.id.main_r5);

        //第一次进来设为true
        rb1.setChecked(true);
        // rb1 is checked before rgSetClick installs the listener, so that check shows nothing. The
        // explicit showFragment(0) at the end of this method shows the first tab instead.
        init();
        //点击事件
        rgSetClick();
        //极光注册
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "run: " + SPUtils.contains(MainActivity.this, "JPush"));
                // The JPush key is written only after the server returns a non-empty push id.
                // Until then, registration runs again on each launch.
                if (!SPUtils.contains(MainActivity.this, "JPush")) {
                    LogUtils.d(TAG, "run:11111111111111 " + SPUtils.contains(MainActivity.this, "JPush"));
                    iniJpush();
                }
            }
        }).start();
        //显示第一个view
        showFragment(0);
    }

    /**
     * Sends the stored token and the push registration id as a PUT to a path built from the stored
     * member id, through handleResponse1. For member id 5 the path is member/5/pushid; with no
     * stored id it becomes member//pushid.
     */
    private void iniJpush() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtils.get(this, "token", "").toString());
        params.put("push_id", "" + JPushInterface.getRegistrationID(this));
        LogUtils.d(TAG, "iniJpush: member//" + SPUtils.get(this, "munberid", "") + "/pushid");
        LogUtils.d(TAG, "iniJpush: " + JPushInterface.getRegistrationID(this));
        BaseTask task = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/pushid", params, "put", "aaa");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess: " + response);
                Jpush jpush = JSONUtils.parseJSON(response, Jpush.class);
                // Here status is compared as an int, unlike the string comparison in login.
                if (jpush.getStatus() == 200) {
                    // is_open says whether this member may book ads: it decides the ad tab.
                    SPUtils.put(MainActivity.this, "ad_open", "" + jpush.getData().getIs_open());
                    // Uses the same rule as init, so the button follows the server value at once
                    // and the saved value on later launches.
                    rb3.setVisibility("1".equals(jpush.getData().getIs_open()) ? View.VISIBLE : View.GONE);
                    if (!jpush.getData().getPush_id().equals("")) {
                        SPUtils.put(MainActivity.this, "JPush", "JPush");
                    }
                }

            }

            @Override
            public void onFail() {


            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. A press at t and
            // another at t+1500 ms finishes the activity; a gap of 2500 ms shows the toast again
            // and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes Back, so the default handling does not close the activity on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;

    /**
     * 设置控制fragment的隐藏和显示
     */
    private void hideFragment(FragmentTransaction ft) {
        // Hides every fragment field that is set, so the one shown afterwards in showFragment is
        // the only visible fragment.
        if (null != fragment1) {
            ft.hide(fragment1);
        }
        if (null != fragment2) {
            ft.hide(fragment2);
        }
        if (null != fragment3) {
            ft.hide(fragment3);
        }
        if (null != fragment_middle) {
            ft.hide(fragment_middle);
        }
        if (null != headFragment) {
            ft.hide(headFragment);
        }


    }

    /**
     * 控制显示哪个界面
     *
     * @param index
     */
    public void showFragment(int index) {
        // Each call hides everything, then either shows the existing fragment or adds a new one
        // under its tag. A new instance is created only the first time its index is chosen.
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        switch (index) {
            case 0:
                if (null != headFragment) {

                    ft.show(headFragment);
                } else {
                    headFragment = new HeadFragment();
                    ft.add(R.id.rl_main_container, headFragment, fragment4Tag);
                }
                break;
            case 1:
                if (null != fragment1) {
                    ft.show(fragment1);

                    // Only a re-shown HomeFragment gets getData from this method; a newly added
                    // one does not. The same holds for MyFragment at index 3.
                    fragment1.getData();
                } else {
                    fragment1 = new HomeFragment();
                    ft.add(R.id.rl_main_container, fragment1, fragment1Tag);
                }
                break;
            case 2:
                if (null != fragment2) {
                    ft.show(fragment2);
                } else {
                    fragment2 = new MidFragment();
                    ft.add(R.id.rl_main_container, fragment2, fragment2Tag);
                }
                break;
            case 3:
                if (null != fragment3) {
                    ft.show(fragment3);
                    fragment3.getData();
                } else {
                    fragment3 = new MyFragment();
                    ft.add(R.id.rl_main_container, fragment3, fragment3Tag);
                }
                break;
            case 4:
                if (null != fragment_middle) {
                    ft.show(fragment_middle);
                } else {
                    fragment_middle = new AdFragment();
                    ft.add(R.id.rl_main_container, fragment_middle, fragment5Tag);
                }
                break;

        }
        // commit schedules the transaction rather than running it at once.
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // The type extra picks a tab by checking its button, which runs the RadioGroup listener: 1
        // shows index 1, 4 shows index 4 and 3 shows index 3. Any other value, including the
        // default 0, leaves the current tab.
        int type = intent.getIntExtra("type", 0);
        Log.d(TAG, "onResume: " + type);
        if (type == 1) {
            rb2.setChecked(true);
            // The extra is removed so that a later resume does not switch tabs again. Checking a
            // button that is already checked fires no change, so the tab then stays as it is.
            intent.removeExtra("type");
        }
        if (type == 4) {
            rb3.setChecked(true);
            intent.removeExtra("type");
        }
        if (type == 3) {
            rb5.setChecked(true);
            intent.removeExtra("type");
        }

    }
}
