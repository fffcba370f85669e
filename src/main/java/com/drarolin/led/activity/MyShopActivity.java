/*
 * Shows the signed-in member's shop screen: it fetches shop data from the "member/{id}/myshop"
 * endpoint, fills a header with the shop name, logo, a blurred background and a status label, and
 * hosts two fragments in a tabbed ViewPager. Each successful response is parsed into MyShop and
 * also handed as a raw string to ClassEventShop and ClassEvent. A popup lists the member's shops,
 * and picking one re-fetches the data for that shop id. The activity observes ClassEventFinsh and
 * reloads the default shop whenever it is notified with a non-null argument. Views must be bound
 * by no_shop before find and initShop run, because both use those fields.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.fragment.LedFragment;
import com.drarolin.led.fragment.ShopFragment;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.MyShop;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.ClassEvent;
import com.drarolin.led.utils.ClassEventFinsh;
import com.drarolin.led.utils.ClassEventShop;
import com.drarolin.led.utils.FastBlurUtil;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.view.Pop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的店铺
 */
public class MyShopActivity extends BaseActivity implements Observer {
    /**
     * Bound in no_shop and given its adapter in find, so no_shop has to run first.
     */
    private ViewPager viewPager;
    private TabLayout tab_layout;
    /**
     * Pages shown by the ViewPager; the order here must match the titles in mTitle, since both are
     * read by the same position.
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * Tab titles read by getPageTitle by position, so it needs at least as many entries as list
     * has fragments.
     */
    private String[] mTitle = new String[2];
    private TextView tv_name, tv_status, tv_vp;//店铺名字、审核状态,展屏
    private ImageView iv_logo, bg_image_view;//店铺logo，背景图
    private RelativeLayout no_sq, rel_image;//开店区域、信息区域
    private LinearLayout layout;
    /**
     * Shops offered in the switch popup. Only the parameterless initShop refills it, and it does
     * so in place so the adapter built in showPopo keeps pointing at the same list.
     */
    private List<MyShop.DataEntity.ItemEntity> itemEntityList = new ArrayList<>();
    /**
     * Id of the shop picked in the popup; the parameterless initShop ignores it and always sends
     * an empty id.
     */
    private String shop_id = "";//店铺id
    private boolean flag;

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_my_shop);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.tv_header);
        //设置观察者
        ClassEventFinsh.getClassEvent().addObserver(this);
        tv.setText("我的店铺");
        tv_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_name.setSelected(true);
        // Binds the shared view fields first, because find uses viewPager and the response
        // handlers in initShop use the header views.
        no_shop();

        find();
        initShop();
        // SPUtils.get returns an Object, hence equals on the result; with the default "" the
        // static background is not shown. A successful load can later replace it with the blurred
        // shop image.
        if (SPUtils.get(this, "myshop", "").equals("0")) {
            bg_image_view.setVisibility(View.VISIBLE);
            bg_image_view.setImageResource(R.mipmap.my_shop_bac);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes away, so a later notification cannot reach update
        // and start a request that touches views of a destroyed screen.
        ClassEventFinsh.getClassEvent().deleteObserver(this);
        super.onDestroy();
    }

    private void find() {
        mTitle[0] = "屏幕信息";
        mTitle[1] = "店铺信息";

        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        // Colors are in ARGB form: unselected tabs use white at alpha 0x55 (about a third opaque),
        // and the selected tab is solid white.
        tab_layout.setTabTextColors(Color.parseColor("#55ffffff"), Color.WHITE);

        list.add(new LedFragment());
        list.add(new ShopFragment());

        MyFragmentPagerApapter pagerApapter = new MyFragmentPagerApapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerApapter);
        // Tabs are built from the adapter's page titles, so their labels come from mTitle.
        tab_layout.setupWithViewPager(viewPager);
        tab_layout.setTabsFromPagerAdapter(pagerApapter);


    }

    /**
     * 初始化
     */
    private void initShop() {
        // An empty shop_id asks the server for the member's default shop.
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("shop_id", "");
        // The path is built from the stored member id; for example, an id of 12 gives
        // "member/12/myshop". The token goes along in the request map.
        new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/myshop", map, "get")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(final String response) {
                        LogUtils.d("cccccccc", "onSuccess:     " + response);
                        final MyShop shopInfo = JSONUtils.parseJSON(response, MyShop.class);
                        // When the parsed data is null, nothing on screen or in the shop list
                        // changes.
                        if (shopInfo.getData() != null) {
                            // The raw response is published before the shop check, so these
                            // receivers get it even when the member has no shop yet.
                            ClassEventShop.setMessage(response);
                            ClassEvent.setMessage(response);
                            // Cleared and refilled instead of replaced, so the popup adapter,
                            // which holds this exact list, sees the new items.
                            itemEntityList.clear();
                            itemEntityList.addAll(shopInfo.getData().getItem());
                            // With a shop, the info area is shown and the open-shop area and tv_vp
                            // are hidden. Without one, the reverse happens and the method returns
                            // before any header field is filled.
                            if (shopInfo.getData().getShop() != null) {
                                no_sq.setVisibility(View.GONE);
                                rel_image.setVisibility(View.VISIBLE);
                                tv_vp.setVisibility(View.GONE);
                            } else {
                                no_sq.setVisibility(View.VISIBLE);
                                rel_image.setVisibility(View.GONE);
                                tv_vp.setVisibility(View.VISIBLE);
                                return;
                            }
                            bg_image_view.setVisibility(View.VISIBLE);
                            Log.d("aaaaaaaaaaa", "onSuccess: " + shopInfo.getData().getShop().getShop_image());
                            tv_name.setText(shopInfo.getData().getShop().getName());
                            // The logo URL gets a fixed query string appended, and 400 and 400 are
                            // passed to Glides.Image for the image request.
                            Glides.Image(MyShopActivity.this, iv_logo, shopInfo.getData().getShop().getShop_image() + "?imageView2/0/h/200", 400, 400);

                            // The background bitmap is fetched on a worker thread so the network
                            // call does not block the main thread. The result is posted back
                            // through CommonUtils.runOnUIThread because views may only be changed
                            // on the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (shopInfo.getData().getShop().getShop_image() != null) {
                                            // The second argument, 5, is passed through to
                                            // GetUrlBitmap as is. If anything throws, the catch
                                            // below swallows it and the background stays as it
                                            // was.
                                            final Bitmap blurBitmap = FastBlurUtil.GetUrlBitmap(shopInfo.getData().getShop().getShop_image() + "?imageView2/0/h/400", 5);
                                            CommonUtils.runOnUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    bg_image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                    bg_image_view.setImageBitmap(blurBitmap);
                                                }
                                            });

                                        }

                                    } catch (Exception e) {

                                    }
                                }
                            }).start();


                            // Maps the status code to a label. Codes "0" to "4" each get a fixed
                            // text ("0" comes from a string resource). Codes "5" and "6" both show
                            // normal only when screen_status is "1" and abnormal otherwise. Any
                            // other code leaves the previous text in place.
                            switch (shopInfo.getData().getShop().getStatus()) {
                                case "0":
                                    tv_status.setText(MyApplication.context.getString(R.string.shenhe1));
                                    break;
                                case "1":
                                    tv_status.setText("申请未通过");
                                    break;
                                case "2":
                                    tv_status.setText("待安装");
                                    break;
                                case "3":
                                    tv_status.setText("安装待审核");
                                    break;
                                case "4":
                                    tv_status.setText("安装未通过");
                                    break;
                                case "5":
                                    if (shopInfo.getData().getShop().getScreen_status().equals("1")) {
                                        tv_status.setText("屏幕正常");
                                    } else {
                                        tv_status.setText("屏幕异常");
                                    }
                                    break;
                                case "6":
                                    if (shopInfo.getData().getShop().getScreen_status().equals("1")) {
                                        tv_status.setText("屏幕正常");
                                    } else {
                                        tv_status.setText("屏幕异常");
                                    }
                                    break;
                            }

                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 切换
     */
    private void initShop(String shop_id) {
        // Works like the parameterless initShop, but requests the given shop id and does not touch
        // itemEntityList, so the popup keeps listing the shops from the last default load.
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        // For example, choosing a shop whose id is 7 sends shop_id "7" with the same token and
        // path as the default load.
        map.put("shop_id", shop_id);
        new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/myshop", map, "get")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(final String response) {
                        LogUtils.d("cccccccc", "onSuccess:     " + response);
                        final MyShop shopInfo = JSONUtils.parseJSON(response, MyShop.class);
                        if (shopInfo.getData() != null) {
                            ClassEventShop.setMessage(response);
                            ClassEvent.setMessage(response);

                            // Same visibility rule as the default load: when no shop comes back,
                            // the open-shop area is shown and the header is left unfilled.
                            if (shopInfo.getData().getShop() != null) {
                                no_sq.setVisibility(View.GONE);
                                rel_image.setVisibility(View.VISIBLE);
                                tv_vp.setVisibility(View.GONE);
                            } else {
                                no_sq.setVisibility(View.VISIBLE);
                                rel_image.setVisibility(View.GONE);
                                tv_vp.setVisibility(View.VISIBLE);
                                return;
                            }
                            bg_image_view.setVisibility(View.VISIBLE);
                            Log.d("aaaaaaaaaaa", "onSuccess: " + shopInfo.getData().getShop().getShop_image());
                            tv_name.setText(shopInfo.getData().getShop().getName());
                            Glides.Image(MyShopActivity.this, iv_logo, shopInfo.getData().getShop().getShop_image() + "?imageView2/0/h/200", 400, 400);

                            // Same off-main-thread blur fetch as the default load, with the result
                            // posted back to the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (shopInfo.getData().getShop().getShop_image() != null) {
                                            final Bitmap blurBitmap = FastBlurUtil.GetUrlBitmap(shopInfo.getData().getShop().getShop_image() + "?imageView2/0/h/400", 5);
                                            CommonUtils.runOnUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    bg_image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                    bg_image_view.setImageBitmap(blurBitmap);
                                                }
                                            });

                                        }

                                    } catch (Exception e) {

                                    }
                                }
                            }).start();


                            // Same status-to-label mapping as the default load; codes outside "0"
                            // to "6" leave the label unchanged.
                            switch (shopInfo.getData().getShop().getStatus()) {
                                case "0":
                                    tv_status.setText(MyApplication.context.getString(R.string.shenhe1));
                                    break;
                                case "1":
                                    tv_status.setText("申请未通过");
                                    break;
                                case "2":
                                    tv_status.setText("待安装");
                                    break;
                                case "3":
                                    tv_status.setText("安装待审核");
                                    break;
                                case "4":
                                    tv_status.setText("安装未通过");
                                    break;
                                case "5":
                                    if (shopInfo.getData().getShop().getScreen_status().equals("1")) {
                                        tv_status.setText("屏幕正常");
                                    } else {
                                        tv_status.setText("屏幕异常");
                                    }
                                    break;
                                case "6":
                                    if (shopInfo.getData().getShop().getScreen_status().equals("1")) {
                                        tv_status.setText("屏幕正常");
                                    } else {
                                        tv_status.setText("屏幕异常");
                                    }
                                    break;
                            }

                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 没有店铺
     */
    private void no_shop() {
        // Binds every view field that the loaders and the popup use later; each lookup depends on
        // the layout set in initView.
        viewPager = (ViewPager) findViewById(R.id.shop_vp);
        no_sq = (RelativeLayout) findViewById(R.id.no_sq_shop);
        rel_image = (RelativeLayout) findViewById(R.id.rel_inage_);
        tv_vp = (TextView) findViewById(R.id.tv_vp);
        tv_status = (TextView) findViewById(R.id.shop_tv_status);
        iv_logo = (ImageView) findViewById(R.id.shop_iv_logo);
        bg_image_view = (ImageView) findViewById(R.id.bg_image_view);
        layout = (LinearLayout) findViewById(R.id.vp_linaer);
        // Opens the shop-creation web page in WebActivity. The URL is RetroFactory.wabUrl plus a
        // fixed path, with the stored token added as a query parameter.
        findViewById(R.id.shop_anzhuang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyShopActivity.this, WebActivity.class)
                        .putExtra("url", RetroFactory.wabUrl + "/shop/create?type=dianpu&token=" + SPUtils.get(MyShopActivity.this, "token", "")));
            }
        });
        // Passing this routes the click to the activity's onClick override below.
        findViewById(R.id.linear_shop_numben).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles the click first, and only the shop-name row opens the shop list.
        if (v.getId() != R.id.linear_shop_numben) {
            return;
        }
        showPopo();
    }

    /**
     * 店铺列表弹窗
     */
    private void showPopo() {
        // Inflated with no parent, because the view becomes the content of a popup rather than
        // part of the activity layout.
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_status, null);
        final Pop popup = new Pop(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ListView listView = (ListView) view.findViewById(R.id.popu_list_shop);
        // The header row holds an add-shop button that closes the popup and opens the same
        // creation page used by the button bound in no_shop.
        View headerview = LayoutInflater.from(this).inflate(R.layout.shop_list_header, null);
        headerview.findViewById(R.id.new_add_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                startActivity(new Intent(MyShopActivity.this, WebActivity.class)
                        .putExtra("url", RetroFactory.wabUrl + "/shop/create?type=dianpu&token=" + SPUtils.get(MyShopActivity.this, "token", "")));
            }
        });
        // Each row shows a shop name from itemEntityList, the list the default load refills in
        // place.
        listView.setAdapter(new Baseadapter<MyShop.DataEntity.ItemEntity>(itemEntityList, this, R.layout.layout_shop_name) {
            @Override
            public void convert(ViewHolder holder, MyShop.DataEntity.ItemEntity data) {
                holder.setText(R.id.item_name_shop, data.getName());
            }
        });
        listView.addHeaderView(headerview);
        // The header counts as position 0, so shop rows start at 1. Tapping the first shop gives i
        // = 1, which reads itemEntityList.get(0). The popup closes on any tap, the header
        // included.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popup.dismiss();
                //第0项是列表头部
                if (i < 1) {
                    return;
                }
                // The new name is shown at once, before the request finishes; the success handler
                // then sets it again from the server data.
                tv_name.setText(itemEntityList.get(i - 1).getName());
                shop_id = itemEntityList.get(i - 1).getId() + "";
                // Loads the chosen shop without reloading the shop list.
                initShop(shop_id);
            }
        });
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // The popup opens anchored under the shop name.
        popup.showAsDropDown(tv_name);
    }

    /**
     * Page count and page content come from list, and titles come from mTitle at the same
     * position, so the two arrays must stay aligned.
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

    /**
     * java.util.Observable calls this on the thread that sent the notification. Any non-null
     * argument triggers a full default reload, which also resets the header to the default shop
     * rather than the one picked in the popup. A null argument is ignored.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (o != null) {
            initShop();
        }
    }


}
