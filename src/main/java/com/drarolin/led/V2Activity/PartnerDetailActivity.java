/*
 * Shows one partner's details and a paged list of that partner's shops, loaded with pull-up
 * paging. initView sets the layout, binds the views and the pull listener in find(), and creates
 * the adapter once in initList over the list field. initData then requests the current page for
 * the id passed in the "id" extra. Each pull-up increments page and calls initData again. Each
 * success refreshes the member header and appends shops, while a failure rolls page back so the
 * same page is retried. An empty page turns pulling off, which ends the paging.
 */
package com.drarolin.led.V2Activity;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarolin.led.R;
import com.drarolin.led.adapter.PartnerDetailAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.FriendsDrtail;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PullLable_Utils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 伙伴信息详情
 */

public class PartnerDetailActivity extends BaseActivity {
    private static final String TAG = "PartnerDetailActivity";
    private TextView par_tv_phone;
    private TextView tv_par_name;
    private ImageView iv_avater;
    /**
     * One-based page sent to the server; it is raised before each pull-up request and lowered
     * again if that request fails.
     */
    private int page = 1;
    /**
     * Collects shops across all loaded pages; the adapter reads it directly, so it is changed in
     * place and then followed by notifyDataSetChanged.
     */
    private List<FriendsDrtail.DataEntity.ShopEntity> list = new ArrayList<>();
    private PartnerDetailAdapter adapter;
    private PullToRefreshListView frienddetail_listView;

    private void find() {
        iv_avater = (ImageView) findViewById(R.id.par_iv_avater);
        tv_par_name = (TextView) findViewById(R.id.par_tv_name);
        par_tv_phone = (TextView) findViewById(R.id.par_tv_phone);
        frienddetail_listView = (PullToRefreshListView) findViewById(R.id.frienddetail_listView);
        PullLable_Utils.setPullToRefreshLable(frienddetail_listView);
        frienddetail_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down does nothing, so the list is never reloaded from page 1.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载数据
                page++;
                initData();
            }
        });
    }

    /**
     * Must run after find(), since it attaches to the bound list view. It must also run before any
     * response, since onSuccess calls adapter.notifyDataSetChanged().
     */
    private void initList() {
        adapter = new PartnerDetailAdapter(list, this, R.layout.item_title_partner);
        frienddetail_listView.setAdapter(adapter);
    }

    /**
     * Called on every successful page, so the header is redrawn each time with the member from
     * that response.
     */
    private void initMessage(FriendsDrtail.DataEntity.MemberEntity member) {
        //设置头像
        Glide.with(this)
                .load(member.getAvatar())
                .asBitmap()
                .placeholder(R.drawable.headportraitlogo)
                .override(480, 480)
                .into(new BitmapImageViewTarget(iv_avater) {
                    // Same circular avatar handling as the partner list: the 480x480 bitmap is
                    // wrapped in a circular RoundedBitmapDrawable, which replaces the one
                    // super.setResource set.
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_avater.setImageDrawable(circularBitmapDrawable);
                    }
                });
        tv_par_name.setText(member.getName());
        par_tv_phone.setText(member.getMobile());
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtils.get(this, "token", "").toString());
        params.put("page", String.valueOf(page));
        // The path is the current member's lower endpoint followed by the partner id from the
        // intent; the type extra is not sent.
        BaseTask task = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/lower/" + getIntent().getStringExtra("id"),
                params, "get");
        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String resultJson) {
                LogUtils.d(TAG, "onSuccess:详情" + resultJson);
                final FriendsDrtail detailResult = JSONUtils.parseJSON(resultJson, FriendsDrtail.class);
                if (detailResult.getData()!=null){
                    FriendsDrtail.DataEntity.MemberEntity member = detailResult.getData().getMember();
                    initMessage(member);
                    // A page with shops is appended. An empty page, for example page 4 after three
                    // full pages, disables the pull mode so no further page is requested.
                    if (detailResult.getData().getShop().size() > 0) {
                        list.addAll(detailResult.getData().getShop());
                        adapter.notifyDataSetChanged();
                    }else {
                        Log.d(TAG, "onSuccess: 11111111111111111");
                        // The mode change is posted through CommonUtils.runOnUIThread, unlike the
                        // notify call above.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                frienddetail_listView.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        });

                    }
                }
                // Called whenever a response arrives, even with null data, so the refresh
                // indicator stops. onFail calls it as well.
                frienddetail_listView.onRefreshComplete();
            }

            @Override
            public void onFail() {
                // Undoes the increment made by onPullUpToRefresh so the next pull asks for the
                // same page: if page 3 fails, page drops to 2 and the next pull requests 3 again.
                // Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                frienddetail_listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_partner_detail);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header)).setText(getString(R.string.friend));

        find();
        initList();
    }
}
