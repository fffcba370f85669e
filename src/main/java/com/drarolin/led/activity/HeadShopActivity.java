/*
 * Shows a head shop's page: a header filled from a shop-detail request, three tabs (ads, signing
 * info, branch list), an agreement link and a coder button. initView reads shop_id from the intent
 * and stores it with SPUtils, finds the pager before findView attaches an adapter to it, then
 * calls getData. getData's callback fills listData and reward_agreed, which the click handlers
 * read later. The coder button opens the order page once either the server's reward_agreed or the
 * local argee flag is "1"; otherwise it shows WebDiaog, whose agree button opens that page, sets
 * argee and posts the agreement.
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
import com.drarolin.led.fragment.BranchListFragment;
import com.drarolin.led.fragment.ShopAdFragment;
import com.drarolin.led.fragment.SignInfoFragment;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.HeadShopModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.ClassEventShopTime;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 总店的主页
 */
public class HeadShopActivity extends BaseActivity {

    private static final String TAG = "HeadShopActivity";
    private ImageView iv_bg;
    private ViewPager viewPager;
    //店铺名称
    private TextView tv_shopName;
    //状态
    private TextView tv_status;
    //标签标题
    private String[] mTitle = new String[3];
    private List<Fragment> list = new ArrayList<>();

    private TabLayout tab_layout;

    //店铺id
    public String shop_id = "";
    //店铺头像
    private ImageView iv_shopImageview;

    /**
     * Each successful detail response appends one entry; the agreement button only reads the
     * first.
     */
    private List<HeadShopModel.DataBean.ShopInfoBean> listData = new ArrayList<>();
    /**
     * Set to "1" by the dialog's agree button, so the coder button opens the order page without
     * waiting for the server's flag.
     */
    private String argee = "0";


    //分店是否可以做码单   判断
    private String reward_agreed;
    public String status = "";


    /**
     * viewPager must already be assigned, because this method sets its adapter and binds the tabs
     * to it.
     */
    private void findView() {
        iv_bg = (ImageView) findViewById(R.id.iv_head_bg);
        iv_shopImageview = (ImageView) findViewById(R.id.iv_shopImageview);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);

        tv_status = (TextView) findViewById(R.id.tv_status_headShop);

        findViewById(R.id.iv_agreement).setOnClickListener(this);
        findViewById(R.id.iv_back_headShop).setOnClickListener(this);
        findViewById(R.id.iv_coder).setOnClickListener(this);

        mTitle[0] = "店铺广告";
        mTitle[1] = "签约信息";
        mTitle[2] = "分店列表";

        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        tab_layout.setTabTextColors(Color.parseColor("#999999"), Color.parseColor("#ff7d09"));
        // The tab layout's first child is the strip holding the tab views; dividers go only
        // between tabs.
        LinearLayout linearLayout = (LinearLayout) tab_layout.getChildAt(0);

        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(20);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(HeadShopActivity.this, R.drawable.item_line));

        list.add(new ShopAdFragment());
        list.add(new SignInfoFragment());
        list.add(new BranchListFragment());
        MyFragmentPagerApapter apapter = new MyFragmentPagerApapter(getSupportFragmentManager());
        viewPager.setAdapter(apapter);
        tab_layout.setupWithViewPager(viewPager);

        tab_layout.setTabsFromPagerAdapter(apapter);

        // Runs after the tabs exist, because it resizes each tab view in the strip.
        reflex(tab_layout);

    }


    /**
     * Sends a GET carrying the stored token; failures are ignored, so the header keeps its layout
     * defaults.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        //获取token
        String token = (String) SPUtils.get(HeadShopActivity.this, "token", "");
        map.put("token", token);
        BaseTask baseTask = new BaseTask(HeadShopActivity.this, "my-shop/detail/" + shop_id, map, "get", "no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess: ddddddsssssssssss" + response);
                HeadShopModel headShopModel = JSONUtils.parseJSON(response, HeadShopModel.class);
                // Only status "200" with non-null data and shop info changes anything on screen.
                if (headShopModel.getStatus().equals("200")) {
                    if (headShopModel.getData() != null) {

                        if (headShopModel.getData().getShop_info() != null) {
                            listData.add(headShopModel.getData().getShop_info());
                            String head_image = headShopModel.getData().getShop_info().getHead_image();
                            if (headShopModel.getData().getShop_info().getCompany_name() != null) {
                                tv_shopName.setText(headShopModel.getData().getShop_info().getCompany_name());
                            }

                            //签约时间
                            if (headShopModel.getData().getShop_info().getImage_num() != null && headShopModel.getData().getShop_info().getLoop_time() != null && headShopModel.getData().getShop_info().getAgreed() != null) {
                                ClassEventShopTime.setMessage(headShopModel.getData().getShop_info().getImage_num() + "," + headShopModel.getData().getShop_info().getLoop_time() + "," + headShopModel.getData().getShop_info().getAgreed());
                            }
                            tv_status.setText("审核通过");
                            reward_agreed = headShopModel.getData().getShop_info().getReward_agreed();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_head_shop);
        viewPager = (ViewPager) findViewById(R.id.shop_vp);


        // Only a present extra replaces shop_id and its stored copy; shop_type is stored as "2" on
        // every open.
        if (getIntent().getStringExtra("shop_id") != null) {
            shop_id = getIntent().getStringExtra("shop_id");
            SPUtils.put(HeadShopActivity.this, "shop_id", shop_id);
        }
        SPUtils.put(HeadShopActivity.this, "shop_type", "2");

        LogUtils.d(TAG, "initView: " + shop_id);
        //初始化控件
        findView();
        //获取数据
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_headShop:
                finish();
                break;
            case R.id.iv_agreement:
                // Does nothing until the detail response has added an entry.
                if (listData.size() > 0) {
                    startActivity(new Intent(HeadShopActivity.this, WebActivity.class).putExtra("url", listData.get(0).getAgreement_name()));
                }
                break;
            case R.id.iv_coder:

                if(reward_agreed==null){
                    return;

                }
                // Either "1" flag is enough; the order page receives type "2" and head_id taken
                // from the intent extra rather than the shop_id field.
                if (argee.equals("1")||reward_agreed.equals("1")){
                    Intent intent = new Intent(HeadShopActivity.this, CoderOrderMoneyActivity.class);
                    intent.putExtra("type", "2").putExtra("head_id",getIntent().getStringExtra("shop_id"));
                    startActivity(intent);
                }else {
                    // The dialog receives type "2" and the intent's shop id, which its agree
                    // button uses.
                    new WebDiaog(this,R.style.MyDialogStyle,"url","2",getIntent().getStringExtra("shop_id")).show();
                }
                break;
        }
    }


    /**
     * Serves the prebuilt fragments from list with titles from mTitle at the same index, so both
     * must keep the same length and order.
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
        public android.support.v4.app.Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }

    /**
     * Posting delays the work until the tab layout has been laid out. For each tab, the private
     * mTextView is read by reflection and the tab's width is set to the text width plus 5 px
     * padding on each side, e.g. 100 px of text gives a 110 px tab with 55 px margins. A missing
     * field or denied access is caught and printed, which leaves the remaining tabs unchanged.
     */
    public void reflex(final TabLayout tabLayout) {
        //了解源码得知 线的长度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(5, 0, 5, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A text view with no width yet is measured unconstrained, so its natural
                        // text width is used.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The indicator spans the tab view, so matching its width to the text
                        // plus its 5 px padding makes the line as wide as the text and padding;
                        // spacing goes into margins, in pixels.
                        params.width = width + tabView.getPaddingLeft() + tabView.getPaddingRight();
                        // Spacing between tabs goes into the margins, which leaves the tab width,
                        // and with it the indicator, unchanged.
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

/**
 * An inner class, so the agree button can write the enclosing activity's argee flag.
 */
public   class WebDiaog  extends Dialog {
        private TextView  tv_na;
        private TextView tv_no;
        private WebView tv_ad_web;
        private Context context;//上下文
        private  String type;
        private String shop_id;
        private String url;


        public WebDiaog(Context context) {
            super(context);
        }
        /**
         * Stores the caller's context, type and shop id for the agree button and the POST; init
         * loads its page from RetroFactory.wabUrl rather than from url.
         */
        public WebDiaog(Context context, int themeResId, String url,String type,String shop_id) {
            super(context, themeResId);
            this.context=context;
            this.url=url;
            this.type = type;
            this.shop_id = shop_id;
        }
        /**
         * Needs the dialog layout in place, so onCreate calls it after setContentView.
         */
        private void init() {
            tv_na = (TextView) findViewById(R.id.native_);
            tv_ad_web = (WebView)findViewById(R.id.tv_ad_web);
            findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            WebSettings webSettings = tv_ad_web.getSettings();
            webSettings.setSaveFormData(true);
            //开启javascript
            webSettings.setJavaScriptEnabled(true);
            //不支持缩放
            webSettings.setSupportZoom(false);
            //编码
            webSettings.setDefaultTextEncodingName("utf-8");
            //加载网络图片不出现阻塞
            webSettings.setBlockNetworkImage(false);
            //加载页面
            tv_ad_web.loadUrl(RetroFactory.wabUrl+"shop/reward-agreed?token="+SPUtils.get(HeadShopActivity.this,"token",""));
            //同意后进入码单页面并提交同意
            tv_na.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the order page first and dismisses the dialog, then sets argee and
                    // sends the agreement on a background thread.
                    context.startActivity(new Intent(context, CoderOrderMoneyActivity.class).putExtra("type", type).putExtra("head_id",shop_id) );

                    dismiss();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            argee = "1";
                            postAree();
                        }
                    }).start();
                }
            });
        }

        /**
         * POSTs shop_type, shop_id, agreed=1 and the token to "shop/agree-reward"; the response is
         * only logged and failures are ignored, so argee stays "1" either way.
         */
        private void postAree() {
            Map<String, String> headMap = new HashMap<>();

            headMap.put("shop_type", type);
            headMap.put("shop_id", shop_id);
            headMap.put("agreed", "1");

            //获取token
            String token = (String) SPUtils.get(MyApplication.context, "token", "");
            headMap.put("token", token);

            BaseTask baseTask = new BaseTask(context, "shop/agree-reward", headMap, "post", "");
            baseTask.handleResponse2(new ResponseListener() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(String response) {
                    LogUtils.d("aaaaaa", "onSuccessbbbbbbbb: " + response);

                }
            });

        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The translucent status bar flag is set before the layout is inflated.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentView(R.layout.dialog_webview);
            init();
        }
    }
}
