/*
 * Hosts two bottom tabs, WeiHuSignInFragment and FootPrintFragment, in one container and switches
 * between them by hiding and showing them instead of replacing them. On creation it reuses any
 * fragments the FragmentManager already holds under their tags, then shows the first tab. Each
 * switch hides both fragments, then either shows the existing one and calls its initData or adds a
 * new instance, all in one transaction.
 */
package com.drarolin.led.signin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.fragment.FootPrintFragment;
import com.drarolin.led.fragment.WeiHuSignInFragment;

public class WeiHuSignInActivity extends BaseActivity{
    private RadioGroup rg;
    private WeiHuSignInFragment weiHuSignInFragment;
    private FootPrintFragment footPrintFragment;
    private FragmentManager fm;
    /**
     * These tags let findView recover existing fragments after recreation, so they are not added
     * twice.
     */
    private String WEIHUSIGNINFRAGMENT="WeiHuSignInFragment";
    private String FOOTPRINTFRAGMENT="FootPrintFragment";

    private RadioButton rb_signIn;
    private RelativeLayout rl_container_signIn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_hu_sign_in);
        findView();
    }

    private void findView() {
        rl_container_signIn = (RelativeLayout) findViewById(R.id.rl_container_signIn);

        fm = getSupportFragmentManager();
        // Both lookups return null on first launch and the earlier instances after recreation.
        weiHuSignInFragment = (WeiHuSignInFragment) fm.findFragmentByTag(WEIHUSIGNINFRAGMENT);
        footPrintFragment = (FootPrintFragment) fm.findFragmentByTag(FOOTPRINTFRAGMENT);
        showFragment(1);
        rg = (RadioGroup) findViewById(R.id.rg_signIn_bottom);
        rb_signIn = (RadioButton) findViewById(R.id.signIn_r1);
        // The first button is checked before the listener is registered, so showFragment(1) is not
        // run a second time.
        rb_signIn.setChecked(true);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.signIn_r1:
                        showFragment(1);
                        break;
                    case R.id.signIn_r2:
                        showFragment(2);
                        break;
                }
            }
        });

    }

    /**
     * Hides whichever fragments exist and skips null ones, so only the fragment shown afterwards
     * is visible.
     */
    private void hideFragment(FragmentTransaction transaction){
        if(weiHuSignInFragment!=null){
            transaction.hide(weiHuSignInFragment);
        }
        if(footPrintFragment!=null){
            transaction.hide(footPrintFragment);
        }
    }

    private void showFragment(int index) {
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 1:
                // An existing fragment is shown and refreshed with initData("1"); a new one is
                // only added, so initData is not called here on its first display.
                if (weiHuSignInFragment != null) {
                    transaction.show(weiHuSignInFragment);
                    weiHuSignInFragment.initData("1");
                } else {
                    weiHuSignInFragment = new WeiHuSignInFragment();
                    transaction.add(R.id.rl_container_signIn, weiHuSignInFragment,WEIHUSIGNINFRAGMENT);
                }
                break;
            case 2:
                if (footPrintFragment != null) {
                    transaction.show(footPrintFragment);
                    footPrintFragment.initData();
                } else {
                    footPrintFragment = new FootPrintFragment();
                    transaction.add(R.id.rl_container_signIn, footPrintFragment,FOOTPRINTFRAGMENT);
                }
                break;
        }
        // One commit per switch applies the hides and the show together.
        transaction.commit();
    }
}
