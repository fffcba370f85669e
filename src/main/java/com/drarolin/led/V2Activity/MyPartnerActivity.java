/*
 * Shows the signed-in member's partner network: one optional parent partner and a list of lower
 * partners, both fetched in a single GET request. initView sets the layout and calls find(), which
 * binds the views that the request callback later fills, so the views must be bound before a
 * response arrives. initData sends the token, an empty name and the current page to the member's
 * lower endpoint. onSuccess passes the parent to initParent, appends lower partners to partnerList
 * and has initLower attach an adapter over that list. Tapping either kind of partner opens
 * PartnerDetailActivity with its id and a type extra that tells the two kinds apart.
 */
package com.drarolin.led.V2Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarolin.led.R;
import com.drarolin.led.adapter.MyPartnerAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Friend_list;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的伙伴
 */

public class MyPartnerActivity extends BaseActivity {
    private static final String TAG = "MyPartnerActivity" ;
    private TextView par_tv_phone;
    private TextView tv_par_name;
    private ImageView iv_avater;
    private LinearLayout linear_p;
    private LinearLayout all_linear;
    private LinearLayout linear_no_partner;
    private LinearLayout friend_child_linar;
    private MyListView up_down;
    /**
     * Backs the lower-partner adapter; positions from item clicks index straight into it, so it
     * must match what the adapter shows.
     */
    List<Friend_list.DataEntity.LowerEntity> partnerList = new ArrayList<>();

    /**
     * Sent as the page query parameter; nothing in this class changes it from 1.
     */
    int page = 1;

    private void find() {
        iv_avater = (ImageView) findViewById(R.id.par_iv_avater);
        tv_par_name = (TextView) findViewById(R.id.par_tv_name);
        par_tv_phone = (TextView) findViewById(R.id.par_tv_phone);
        linear_p = (LinearLayout) findViewById(R.id.friend_p_linar);
        all_linear = (LinearLayout) findViewById(R.id.all_linear);
        linear_no_partner = (LinearLayout) findViewById(R.id.linear_no_partner);

        friend_child_linar = (LinearLayout) findViewById(R.id.friend_child_linar);
        up_down = (MyListView) findViewById(R.id.down_list);

        // Lower partners open the detail screen with type "1"; the parent row uses "2" in
        // initParent.
        up_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("eeeeeeeeeeee", "onItemClick: ");
                startActivity(new Intent(MyPartnerActivity.this, PartnerDetailActivity.class).
                        putExtra("id", partnerList.get(position).getId()).putExtra("type","1"));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtils.get(this, "token", "").toString());
        params.put("name", "");
        params.put("page", String.valueOf(page));
        // The member id comes from the "munberid" preference and defaults to an empty string, so
        // with no stored id the path becomes "member//lower".
        BaseTask task = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/lower",
                params, "get", "");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String resultJson) {
                LogUtils.d(TAG, "onSuccess伙伴列表: " + resultJson);
                Friend_list friend_list = JSONUtils.parseJSON(resultJson, Friend_list.class);
                // A response without data leaves every section at its layout default.
                if (friend_list.getData() != null) {
                    if (friend_list.getData().getParent() != null) {
                        final Friend_list.DataEntity.ParentEntity parentEntity = friend_list.getData().getParent();
                        linear_p.setVisibility(View.VISIBLE);
                        initParent(parentEntity);
                    }
                    // Entries are appended, not replaced, and then a new adapter is built over the
                    // whole list.
                    if (friend_list.getData().getLower().size() > 0) {
                        friend_child_linar.setVisibility(View.VISIBLE);
                        partnerList.addAll(friend_list.getData().getLower());
                        initLower();
                    }
                    // Empty state: with no parent and no lower partners, the content area is
                    // hidden and the no-partner message is shown. If either is present, for
                    // example a parent with zero lower partners, the content area is shown
                    // instead.
                    if (friend_list.getData().getParent() == null && friend_list.getData().getLower().size() <= 0) {
                        all_linear.setVisibility(View.GONE);
                        linear_no_partner.setVisibility(View.VISIBLE);
                    } else {
                        all_linear.setVisibility(View.VISIBLE);
                        linear_no_partner.setVisibility(View.GONE);
                    }
                }
            }

            // Failures are ignored, so the screen keeps the visibility its layout starts with.
            @Override
            public void onFail() {

            }
        });
    }

    private void initLower() {
        // Builds a fresh adapter on each call rather than notifying an existing one.
        MyPartnerAdapter adapter = new MyPartnerAdapter(partnerList, this, R.layout.item_myparter);
        up_down.setAdapter(adapter);
    }

    /**
     * Fills the parent row with avatar, name and mobile, and makes the whole row open that
     * parent's details.
     */
    private void initParent(final Friend_list.DataEntity.ParentEntity parentEntity) {
        //设置头像
        Glide.with(this)
                .load(parentEntity.getAvatar())
                .asBitmap()
                .placeholder(R.drawable.headportraitlogo)
                .override(480, 480)
                .into(new BitmapImageViewTarget(iv_avater) {
                    // The bitmap is requested at 480x480 and shown as-is by super.setResource,
                    // then replaced by a circular RoundedBitmapDrawable so the avatar is drawn
                    // round; the placeholder shows until it loads.
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_avater.setImageDrawable(circularBitmapDrawable);
                    }
                });
        tv_par_name.setText(parentEntity.getName());
        par_tv_phone.setText(parentEntity.getMobile());
        // Looks the row up again by id; it is the same view held in linear_p.
        findViewById(R.id.friend_p_linar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPartnerActivity.this, PartnerDetailActivity.class).
                        putExtra("id", parentEntity.getId()).putExtra("type","2"));
                LogUtils.d("aaaa", "onClick: " + parentEntity.getId());
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before find() binds its views.
        setContentView(R.layout.activity_my_partner);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header)).setText(getString(R.string.friend_list));

        find();
    }

}
