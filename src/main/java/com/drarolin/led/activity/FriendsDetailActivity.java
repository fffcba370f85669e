/*
 * Shows one partner's profile and their shop entries, loaded page by page from
 * member/{munberid}/lower/{id} using the "id" and "type" extras that FriendsActivity supplies.
 * initView sets the layout and calls init, which binds the views and pull-to-refresh; each refresh
 * runs initData. Each successful reply appends its shops to shop_list and rebuilds the list
 * adapter. The profile header is filled only once per screen, guarded by flag.
 */
package com.drarolin.led.activity;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.drarolin.led.R;
import com.drarolin.led.adapter.ShopAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.FriendsDrtail;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PullLable_Utils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsDetailActivity extends BaseActivity {


    private MyListView listView;
    private List<FriendsDrtail.DataEntity.ShopEntity> shop_list = new ArrayList<>();
    private List<FriendsDrtail.DataEntity.MemberEntity> member_list = new ArrayList<>();
    private ImageView iv_avater;
    private TextView textView;
    private PullToRefreshScrollView scrollView;
    /**
     * One-based page index; pull-down resets it to 1 and pull-up advances it.
     */
    private int page = 1;

    private void init() {
        LinearLayout rel = (LinearLayout) findViewById(R.id.fre_detail_rel);
        listView = (MyListView) findViewById(R.id.frienddetail_listView);
        tv_name = (TextView) findViewById(R.id.friends_name);
        tv_number = (TextView) findViewById(R.id.friends_number);
        tv_leavel = (TextView) findViewById(R.id.friends_leavel);
        tv_gh = (TextView) findViewById(R.id.friends_gonghao);
        iv_avater = (ImageView) findViewById(R.id.fr_iv_avater);
        textView = (TextView) findViewById(R.id.detail_f_message);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.friend_scorll);
        PullLable_Utils.setPullToRefreshLable(scrollView);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            //下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is emptied before page 1 is requested again, so the reply replaces the
                // shops instead of repeating them.
                shop_list.clear();
                page = 1;
                initData();
            }

            //上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page++;
                initData();
            }
        });


    }

    /**
     * Builds a new ShopAdapter over shop_list on every call, so the view always shows the whole
     * accumulated list.
     */
    private void initList() {
        listView.setAdapter(new ShopAdapter(shop_list, this, R.layout.adapter_friend_shop));
    }


    private TextView tv_name, tv_number, tv_gh, tv_leavel;


    private void initmember(final FriendsDrtail.DataEntity.MemberEntity data) {
        tv_name.setText(data.getName());
        LogUtils.d("fffffff", "1111111111type" + getIntent().getStringExtra("type"));
        // The "type" extra must be present, since equals is called on it; "1" labels the profile
        // as someone the member introduced, any other value as the member's introducer.
        if (getIntent().getStringExtra("type").equals("1")) {
            tv_leavel.setText("我介绍的人");
        } else {
            tv_leavel.setText("我的介绍人");
        }

        tv_number.setText(getString(R.string.mobile)+"  "+ data.getMobile());

        // Loads the avatar as a bitmap capped at 660 by 660, shows the placeholder meanwhile, and
        // replaces the result with a circular drawable before display.
        Glide.with(this)
                .load(data.getAvatar())
                .asBitmap()
                .placeholder(R.drawable.no_image)
                .override(660, 660)
                .into(new BitmapImageViewTarget(iv_avater) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_avater.setImageDrawable(circularBitmapDrawable);
                    }
                });


    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("page", String.valueOf(page));
        // The friend's id from the launching intent is appended to the path, so each screen only
        // fetches that one partner's data.
        BaseTask bt = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/lower/" + getIntent().getStringExtra("id"), map, "get");
        bt.handleResponse(new ResponseListener() {
            @Override
            public void onFail() {
                // A failed pull-up steps page back so the same page is requested again next time;
                // page never drops below 1.
                if (page > 1) {
                    page--;
                }
                scrollView.onRefreshComplete();
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d("cccccccccccc", "onSuccess: " + response);
                FriendsDrtail df = JSONUtils.parseJSON(response, FriendsDrtail.class);
                if (df.getData() != null) {
                    // Every successful reply adds its member object here, so the list grows with
                    // each page.
                    member_list.add(df.getData().getMember());
                    shop_list.addAll(df.getData().getShop());
                    initList();
                    // The shop heading is shown once any shops have loaded and is never hidden
                    // again.
                    if (shop_list.size() > 0) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    // flag makes the header fill only from the first successful reply; later pages
                    // only add shops.
                    if (!flag) {
                        flag = true;
                        initmember(df.getData().getMember());

                    }


                }
                scrollView.onRefreshComplete();
            }
        });

    }

    /**
     * Stays false until the first reply with data has filled the profile header.
     */
    private boolean flag;

    @Override
    public void initView() {
        super.initView();

        // The layout must be set before init, whose findViewById lookups depend on it.
        setContentView(R.layout.activity_friends_detail);
        init();

        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header)).setText(getString(R.string.friend));

    }


}
