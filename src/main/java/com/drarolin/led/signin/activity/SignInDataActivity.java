/*
 * Shows sign-in data as tabs over a ViewPager, with the fragments chosen by the type extra. "1"
 * gives one Business01Fragment tab, "2" one WeiHu01Fragment tab and "-1" both, with the business
 * tab first. Each fragment gets the team_id extra before it is listed. initView reads the extras,
 * sets the header and calls find, which fills list and mTitle for the inner pager adapter to read
 * by position. Only in the two-tab case are the tabs resized to fit their text after layout.
 */
package com.drarolin.led.signin.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.fragment.Business01Fragment;
import com.drarolin.led.fragment.WeiHu01Fragment;
import com.drarolin.led.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SignInDataActivity extends BaseActivity {
  /**
   * Sized for at most two tabs; only the entries below list.size() are ever read.
   */
  private String[] mTitle = new String[2];
  private List<Fragment> list = new ArrayList<>();
  /**
   * Replaced in initView by the type extra before find reads it.
   */
  private String type = "1";
  private String team_id;
  private TabLayout tab_layout;
  private ViewPager viewPager;

  private void find() {
    if (type.equals("1")) {
      mTitle[0] = "业务";
      Business01Fragment business01Fragment = new Business01Fragment();
      business01Fragment.team_id(team_id);
      list.add(business01Fragment);

    }
    if (type.equals("2")) {
      mTitle[0] = "维护";
      WeiHu01Fragment weiHu01Fragment = new WeiHu01Fragment();
      weiHu01Fragment.team_id(team_id);
      list.add(weiHu01Fragment);

    }
    if (type.equals("-1")) {
      WeiHu01Fragment weiHu01Fragment = new WeiHu01Fragment();
      weiHu01Fragment.team_id(team_id);
      Business01Fragment business01Fragment = new Business01Fragment();
      business01Fragment.team_id(team_id);
      mTitle[0] = "业务";
      mTitle[1] = "维护";
      list.add(business01Fragment);
      list.add(weiHu01Fragment);

    }
    tab_layout = (TabLayout) findViewById(R.id.tab_layout);
    viewPager = (ViewPager) findViewById(R.id.shop_vp);
    tab_layout.setTabTextColors(Color.parseColor("#999999"), Color.parseColor("#ff7d09"));
    // The adapter is built after list is filled, and getCount reads list.size() at each call.
    MyFragmentPagerApapter adapter = new MyFragmentPagerApapter(getSupportFragmentManager());
    viewPager.setAdapter(adapter);
    // Tab labels come from getPageTitle, so mTitle must be filled before this call.
    tab_layout.setupWithViewPager(viewPager);
    if (type.equals("-1")) {
      reflex(tab_layout);
    }
  }

  /**
   * Posting defers the work until the tab strip has been laid out. The strip is taken as the
   * TabLayout's first child, and each tab's private mTextView field is read by reflection.
   */
  public void reflex(final TabLayout tabLayout) {
    tabLayout.post(new Runnable() {//往主线程消息队列发送消息
      @Override
      public void run() {
        try {
          //拿到tabLayout的mTabStrip属性
          LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
          for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
            Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
            mTextViewField.setAccessible(true);
            TextView mTextView = (TextView) mTextViewField.get(tabView);
            // Padding and margins are raw pixels, not dp. Each tab is made as wide as its text
            // plus its 10 px padding, with 105 px on each side.
            tabView.setPadding(10, 0, 10, 0);
            //测量mTextView的宽度，使tab宽度与文字一致
            int width = mTextView.getWidth();
            // A view that has not been laid out reports width 0. measure(0, 0) passes UNSPECIFIED
            // specs, so the text's natural width is used.
            if (width == 0) {
              mTextView.measure(0, 0);
              width = mTextView.getMeasuredWidth();
            }
            //设置tab宽度和左右间距
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // For example, text 120 px wide gives a tab 140 px wide, and the margins add 210 px
            // more.
            params.width = width + tabView.getPaddingLeft() + tabView.getPaddingRight();
            params.leftMargin = 105;
            params.rightMargin = 105;
            tabView.setLayoutParams(params);
            tabView.invalidate();
          }

        } catch (NoSuchFieldException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }

      }
    });
  }

  private void title() {
    ImageView back = (ImageView) findViewById(R.id.iv_header_back);
    TextView tv_meu = (TextView) findViewById(R.id.tv_header);
    back.setVisibility(View.VISIBLE);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    tv_meu.setText("签到数据");
  }

  @Override
  public void initView() {
    // The extras are read before find, which chooses the fragments by type.
    super.initView();
    setContentView(R.layout.activity_sign_in_data);
    type = getIntent().getStringExtra("type");
    team_id = getIntent().getStringExtra("team_id");
    LogUtils.d("aaaaaa", "initView: " + team_id);
    title();
    find();
  }

  /**
   * FragmentPagerAdapter asks getItem only for positions it has no fragment for, and it keeps
   * fragments once created, so later changes to list do not replace pages already shown.
   */
  class MyFragmentPagerApapter extends FragmentPagerAdapter {

    public MyFragmentPagerApapter(FragmentManager fm) {
      super(fm);

    }

    @Override
    public int getCount() {
      return list.size();
    }

    @Override
    public Fragment getItem(int position) {
      return list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mTitle[position];
    }

  }
}
