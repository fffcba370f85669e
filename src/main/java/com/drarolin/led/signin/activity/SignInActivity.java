/*
 * Hosts a sign-in fragment and a footprint fragment in one container, switched by the bottom radio
 * group (signIn_r1 for sign-in, signIn_r2 for footprint). Fragments are first looked up by tag, so
 * any the FragmentManager restored after recreation are reused rather than added again. Each
 * switch hides whichever fragments exist and then shows or adds the chosen one in a single
 * transaction, and the sign-in fragment is shown first.
 */
package com.drarolin.led.signin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.fragment.FootPrintFragment;
import com.drarolin.led.fragment.SignInFragment;

/**
 * 签到的地图页面以及足迹的页面
 */
public class SignInActivity extends BaseActivity implements AMapLocationListener {

  private static final String TAG = "SignInActivity";
  private MapView mapView;
  private AMap aMap;
  private MyLocationStyle myLocationStyle;
  private AMapLocationClient mLocationClient = null;
  public AMapLocationClientOption mLocationOption = null;
  private TextView tv_date, tv_team, tv_signIn_address;
  private RadioGroup rg;
  private RadioButton rb_signIn;
  private RelativeLayout rl_container_signIn;
  private FragmentManager fm;
  private SignInFragment signInFragment;
  private FootPrintFragment footPrintFragment;
  /**
   * These tags are used both to look fragments up in findView and to add them in showFragment, so
   * both uses must keep the same strings.
   */
  private String SIGNINFRAGMENT = "SignInFragment";
  private String FOOTPRINTFRAGMENT = "FootPrintFragment";

  private void findView() {
    rl_container_signIn = (RelativeLayout) findViewById(R.id.rl_container_signIn);
    fm = getSupportFragmentManager();
    signInFragment = (SignInFragment) fm.findFragmentByTag(SIGNINFRAGMENT);
    footPrintFragment = (FootPrintFragment) fm.findFragmentByTag(FOOTPRINTFRAGMENT);
    // The first fragment is shown before the listener is attached, so the setChecked call below
    // does not trigger a second showFragment.
    showFragment(1);
    rg = (RadioGroup) findViewById(R.id.rg_signIn_bottom);
    rb_signIn = (RadioButton) findViewById(R.id.signIn_r1);
    rb_signIn.setChecked(true);
    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.signIn_r1:
            showFragment(1);
            break;
          case R.id.signIn_r2:
            showFragment(2);
            break;
          default:
            break;
        }

      }
    });

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_in);
    findView();

  }

  /**
   * Either fragment can still be null because each is created only when first shown.
   */
  private void hideFragment(FragmentTransaction ft) {
    if (signInFragment != null) {
      ft.hide(signInFragment);
    }
    if (footPrintFragment != null) {
      ft.hide(footPrintFragment);
    }
  }

  /**
   * For example, the first showFragment(2) hides the sign-in fragment, creates the footprint
   * fragment and adds it under its tag; a later showFragment(1) hides it and shows the existing
   * sign-in fragment. Any other index only hides both.
   */
  private void showFragment(int index) {
    FragmentTransaction ft = fm.beginTransaction();
    hideFragment(ft);
    switch (index) {


      case 1:
        if (signInFragment != null) {
          ft.show(signInFragment);
        } else {
          signInFragment = new SignInFragment();
          ft.add(R.id.rl_container_signIn, signInFragment, SIGNINFRAGMENT);
        }
        break;
      case 2:
        if (footPrintFragment != null) {
          ft.show(footPrintFragment);
        } else {
          footPrintFragment = new FootPrintFragment();
          ft.add(R.id.rl_container_signIn, footPrintFragment, FOOTPRINTFRAGMENT);
        }
        break;

    }
    ft.commit();
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
  }

  @Override
  public void onLocationChanged(AMapLocation aMapLocation) {

  }

}
