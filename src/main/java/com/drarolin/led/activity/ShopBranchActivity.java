/*
 * Shows one shop in a three-page tabbed screen (shop ads, screen info, shop info). It stores the
 * shop type and id in SPUtils and builds the pager. It then fetches the shop record from a
 * member-scoped endpoint. The response fills the header (name, image, status text), is published
 * through ClassEventShop, ClassEvent and ClassEventShopTime, and leaves the agreement link and
 * counters in fields. The right-hand button opens CoderOrderMoneyActivity if the reward agreement
 * is marked accepted; otherwise it shows WebDiaog, whose accept button opens that activity and
 * posts the acceptance. reflex resizes the tab views once the tab strip has been laid out.
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.fragment.LedFragment;
import com.drarolin.led.fragment.ShopAdFragment;
import com.drarolin.led.fragment.ShopFragment;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.MyShop;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.ClassEvent;
import com.drarolin.led.utils.ClassEventShop;
import com.drarolin.led.utils.ClassEventShopTime;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopBranchActivity extends BaseActivity {
    private TabLayout tab_layout;
    private ViewPager viewPager;
    private String[] mTitle = new String[3];
    private List<Fragment> list = new ArrayList<>();
    private String shop_web;
    private ImageView iv_shop;
    private TextView tv_shop_status, tv_shop_name;
    private ImageView iv_shop_xy, _rel_iv_shop;
    public String shop_id;
    private LinearLayout line_shop_;
    /**
     * Starts at "0" and becomes "1" only when the dialog's accept button is tapped; it lives only
     * in this activity instance, and the server's agreed value never reaches it.
     */
    private String argee = "0";
    /**
     * Empty until a response arrives, so before that the right button can only pass its check
     * through argee.
     */
    private String reward_agreed = "";
    private static final String TAG = "ShopBranchActivity";
    /**
     * Public and filled from the shop response; they stay null until getData succeeds.
     */
    public String num, time;
    private String url;
    public String status = "";

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_branch);
        // Written before the fragments are built and before the request, so anything reading
        // "shop_type" from SPUtils sees "1" for this screen; postAree sends the same value.
        SPUtils.put(this, "shop_type", "1");
        viewPager = (ViewPager) findViewById(R.id.shop_vp);
        // viewPager must be assigned before find(), because find() attaches the adapter to it.
        find();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_right).setOnClickListener(this);
        // shop_id comes only from the launching intent; it is also saved to SPUtils and used by
        // getData, onClick and the dialog.
        shop_id = getIntent().getStringExtra("shop_id");
        Log.d("aaaaa", "initView: " + shop_id);
        SPUtils.put(this, "shop_id", shop_id);
        // initShop must find the header views before getData, because the success callback writes
        // into them.
        initShop();
        getData();
    }


    private void find() {
        mTitle[0] = "店铺广告";
        mTitle[1] = "屏幕信息";
        mTitle[2] = "店铺信息";

        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        tab_layout.setTabTextColors(Color.parseColor("#999999"), Color.parseColor("#ff7d09"));
        // Child 0 of the TabLayout is the strip holding the tab views; dividers are drawn only
        // between tabs, inset 30 px.
        LinearLayout linearLayout = (LinearLayout) tab_layout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(30);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.item_line));
        // The fragment order must match mTitle: index 0 is the ad page, 1 the screen page, 2 the
        // shop page.
        list.add(new ShopAdFragment());
        list.add(new LedFragment());
        list.add(new ShopFragment());
        MyFragmentPagerApapter mMFragmentPagerApapter = new MyFragmentPagerApapter(getSupportFragmentManager());
        viewPager.setAdapter(mMFragmentPagerApapter);
        tab_layout.setupWithViewPager(viewPager);
        // Rebuilds the tabs from the adapter's page titles, so each tab shows the matching mTitle
        // entry.
        tab_layout.setTabsFromPagerAdapter(mMFragmentPagerApapter);
        // With only three pages, a limit of 3 keeps every fragment alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        reflex(tab_layout);
    }


    /**
     * Serves the fragment instances created in find() instead of making new ones; getCount comes
     * from list while titles come from mTitle, so both must keep the same length.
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


    private void initShop() {
        iv_shop = (ImageView) findViewById(R.id.iv_shop_branch);
        _rel_iv_shop = (ImageView) findViewById(R.id._rel_iv_shop);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_status = (TextView) findViewById(R.id.tv_shop_status);
        iv_shop_xy = (ImageView) findViewById(R.id.iv_shop_xy);
        line_shop_ = (LinearLayout) findViewById(R.id.line_shop_);
        iv_shop_xy.setOnClickListener(this);
    }

    /**
     * 请求接口
     */
    private void getData() {
        // The token and shop_id go as request parameters, and the member id read from SPUtils
        // under "munberid" forms part of the path.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("shop_id", shop_id);
        BaseTask baseTask = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/myshop", map, "get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("cccccccc", "onSuccess:     " + result);
                MyShop myShop = JSONUtils.parseJSON(result, MyShop.class);
                // If the response has no data, nothing is shown or published, and line_shop_ keeps
                // its layout visibility.
                if (myShop.getData() != null) {
                    try {
                        // The raw JSON is published before any view is touched, so it is sent even
                        // if filling the views later throws.
                        ClassEventShop.setMessage(result);
                        ClassEvent.setMessage(result);
                        line_shop_.setVisibility(View.VISIBLE);
                        tv_shop_name.setText(myShop.getData().getShop().getName());
                        num = myShop.getData().getShop().getImage_num();
                        time = myShop.getData().getShop().getLoop_time();
                        // This local shadows the argee field, so the server's agreed flag only
                        // travels inside the message below.
                        String argee = myShop.getData().getShop().getAgreed();
                        // Comma-joined as count, loop time, agreed, status; for example "5", "10",
                        // "0" and "2" give "5,10,0,2".
                        ClassEventShopTime.setMessage(num + "," + time + "," + argee+","+myShop.getData().getShop().getStatus());
                        // shop_web and url both hold the agreement name; shop_web feeds the
                        // read-agreement button and url is handed to WebDiaog.
                        shop_web = myShop.getData().getShop().getAgreement_name();
                        reward_agreed = myShop.getData().getShop().getReward_agreed();
                        url = myShop.getData().getShop().getAgreement_name();
                        Glides.Image(myShop.getData().getShop().getShop_image(), iv_shop);
                        String status = myShop.getData().getShop().getStatus();
                        // Maps the status code to a label; a code outside 0 to 6 leaves the
                        // previous text, and a null status throws inside the try.
                        switch (status) {
                            case "1":
                                tv_shop_status.setText("申请未通过");
                                break;
                            case "0":
                                tv_shop_status.setText(MyApplication.context.getString(R.string.shenhe1));
                                break;
                            case "2":
                                tv_shop_status.setText("待安装");
                                break;
                            case "3":
                                tv_shop_status.setText("安装待审核");
                                break;
                            case "4":
                                tv_shop_status.setText("安装未通过");
                                break;
                            case "5":
                                // Only status 5 looks further: screen_status "1" means online, any
                                // other value shows offline.
                                if (myShop.getData().getShop().getScreen_status().equals("1")) {
                                    tv_shop_status.setText("屏幕正常");
                                } else {
                                    tv_shop_status.setText("屏幕离线");
                                }
                                break;
                            case "6":
                                tv_shop_status.setText("店铺已关闭");
                                break;
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "onSuccess: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_shop_xy://阅读协议
                // The agreement page gets the stored token appended as a query string.
                startActivity(new Intent(this, WebActivity.class).putExtra("url", shop_web + "?token=" + SPUtils.get(MyApplication.context, "token", "").toString()));
                break;
            case R.id.iv_right:
                // Either the server-side reward flag or a local acceptance in this session skips
                // the agreement dialog.
                if (reward_agreed.equals("1") || argee.equals("1")) {
                    startActivity(new Intent(this, CoderOrderMoneyActivity.class).putExtra("type", "1").putExtra("shop_id", shop_id));
                } else {
                    new WebDiaog(this, R.style.MyDialogStyle, url).show();
                }
                break;
        }
    }

    /**
     * Full-screen dialog showing the reward agreement in a WebView, with a cancel button and an
     * accept button.
     */
    class WebDiaog extends Dialog {
        private Context context;
        private String url;
        private WebView tv_ad_web;
        private TextView tv_na, tv_no;

        public WebDiaog(Context context) {
            super(context);
        }

        public WebDiaog(Context context, int themeResId, String url) {
            super(context, themeResId);
            this.context = context;
            this.url = url;
        }

        /**
         * 初始化
         */
        private void init() {
            tv_na = (TextView) findViewById(R.id.native_);
            tv_ad_web = (WebView) findViewById(R.id.tv_ad_web);
            findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            WebSettings webSettings = tv_ad_web.getSettings();
            webSettings.setSaveFormData(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setBlockNetworkImage(false);
            // Loads the reward-agreed page under RetroFactory.wabUrl with the saved token,
            // independent of the url passed to the constructor.
            tv_ad_web.loadUrl(RetroFactory.wabUrl + "shop/reward-agreed?token=" + SPUtils.get(ShopBranchActivity.this, "token", ""));
            tv_na.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting opens the order screen at once, sets argee so later taps on the
                    // right button skip the dialog, closes the dialog, then posts the acceptance
                    // on a separate thread.
                    context.startActivity(new Intent(context, CoderOrderMoneyActivity.class).putExtra("type", "1").putExtra("shop_id", shop_id));
                    argee = "1";
                    dismiss();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            postAree();
                        }
                    }).start();
                }
            });
        }

        /**
         * Sends shop_type "1", shop_id, agreed "1" and the token to shop/agree-reward. The result
         * is only logged and a failure is ignored, so the local argee stays "1" either way.
         */
        private void postAree() {
            Map<String, String> map = new HashMap<>();
            map.put("shop_type", "1");
            map.put("shop_id", shop_id);
            map.put("agreed", "1");
            map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
            BaseTask baseTask = new BaseTask(context, "shop/agree-reward", map, "post", "");
            baseTask.handleResponse2(new ResponseListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d("aaaaaa", "onSuccessbbbbbbbb同意协议: " + result);
                }

                @Override
                public void onFail() {
                }
            });
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The translucent status bar flag is set before the content view is attached.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明状态栏
            setContentView(R.layout.dialog_webview);
            // init must follow setContentView, since every findViewById inside it looks in the
            // dialog's content.
            init();
        }
    }

    /**
     * Posted to the tab layout so it runs after the current layout pass, when the tab views exist
     * and may already have widths.
     */
    public void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // For example, a 100 px title gives a 110 px tab that, with its margins,
                        // takes 220 px of the strip.
                        tabView.setPadding(5, 0, 5, 0);
                        //测量mTextView的宽度，tab宽度与文字宽度一致
                        int width = 0;
                        width = mTextView.getWidth();
                        // A text view that has not been laid out reports width 0; measuring with
                        // unspecified specs gives its natural text width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab is made as wide as its text plus its 5 px padding, with 55 px on
                        // each side. Longer titles therefore widen the strip.
                        params.width = width + tabView.getPaddingLeft() + tabView.getPaddingRight();
                        params.leftMargin = 55;
                        params.rightMargin = 55;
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

}
