/*
 * Lists the current user's shops. initView sets the header and calls findView, which attaches an
 * adapter over the shared list to the RecyclerView. It then calls getData, which requests
 * "my-shop/list" with the stored token. A response with status "200" either replaces the list
 * contents and refreshes the adapter, or shows the empty-state layout when data is null. Tapping a
 * row opens a screen that depends on that shop's operate type.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.ShopListAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.ShopListModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListActivity extends BaseActivity {
    private static final String TAG = "ShopListActivity";
    private RecyclerView recyclerView;
    private ShopListAdapter shopListAdapter;
    private List<ShopListModel.DataBean> list = new ArrayList<>();
    private LinearLayout rl_noShop;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_list);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("店铺列表");
        // The activity itself handles the click, and onClick closes the screen when the back icon
        // is tapped.
        iv_back.setOnClickListener(this);
        // findView runs before getData so the adapter and empty-state view already exist when the
        // response arrives.
        findView();
        getData();
    }

    private void findView() {
        rl_noShop = (LinearLayout) findViewById(R.id.rl_noShop);
        recyclerView = (RecyclerView) findViewById(R.id.rv_shopList);
        shopListAdapter = new ShopListAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(shopListAdapter);
        shopListAdapter.setOnItemClickListner(new ShopListAdapter.OnItemClickListner() {
            @Override
            public void OnItemClick(View view, int position) {
                // Operate type "1" or "2" opens ShopBranchActivity and "4" opens HeadShopActivity,
                // each with the shop id under "shop_id". Any other type, such as "3", opens
                // nothing.
                if( list.get(position).getShop_operate_type().equals("1")||list.get(position).getShop_operate_type().equals("2")) {
                    startActivity(new Intent(ShopListActivity.this, ShopBranchActivity.class).putExtra("shop_id", list.get(position).getId()));
                }
                if( list.get(position).getShop_operate_type().equals("4")){
                    startActivity(new Intent(ShopListActivity.this,HeadShopActivity.class).putExtra("shop_id", list.get(position).getId()));
                }

            }
        });
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(ShopListActivity.this, "token", "").toString());
        BaseTask task = new BaseTask(this, "my-shop/list", params, "get", "no");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {

                Log.d(TAG, "onSuccess: ddddddsssssssssss" + result);
                ShopListModel shopListModel = JSONUtils.parseJSON(result, ShopListModel.class);
                // A status other than "200" leaves both the list and the visibility of both views
                // unchanged.
                if (shopListModel.getStatus().equals("200")) {
                    if (shopListModel.getData() != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        rl_noShop.setVisibility(View.GONE);
                        // Clearing first means a repeated load replaces the rows instead of adding
                        // duplicates.
                        list.clear();
                        list.addAll(shopListModel.getData());
                        shopListAdapter.notifyDataSetChanged();
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        rl_noShop.setVisibility(View.VISIBLE);
                    }

                }
            }

            // A failed request is ignored, and the list keeps its previous contents.
            @Override
            public void onFail() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back icon is handled here; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }
    }

}
