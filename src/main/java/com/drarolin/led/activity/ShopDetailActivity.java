/*
 * Shows one shop's details loaded from the server. initView binds the views through findView, then
 * uses the intent's "type" extra to choose between the screen panel and the shop panel and its
 * "status" extra to choose the header title. initData sends that same type, with the stored token,
 * to "shop/<id>", so it relies on initView having run first. A successful response fills the text
 * fields, appends the images and screens to the two shared lists, builds the horizontal image
 * strip and the screen status list from them, and uses the shop's status code to pick the status
 * text and which extra panels appear.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarolin.led.R;
import com.drarolin.led.adapter.MyRecycleAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.ShopMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDetailActivity extends BaseActivity {
    private static final String TAG = "ShopDetailActivity";
    private RecyclerView recyler;
    private TextView tv_status, tv_shopname, tv_shopadress, tv_shopNo, tv_phone, tv_persionName, tv_manger_name, tv_manger_id, tv_manger_phone;
    private MyListView listView;

    List<String> TZ = new ArrayList<>();
    //店铺图片
    List<ShopMode.DataEntity.ShopImagesEntity> shop_image = new ArrayList<>();
    //显示屏
    List<ShopMode.DataEntity.ScreensEntity> list = new ArrayList<>();
    /**
     * Starts as "1", but initView always replaces it with the intent's "type" extra, and initData
     * sends that value as "shop_type".
     */
    private String type = "1";
    private LinearLayout line_phone;
    private LinearLayout layout_manger;
    private TextView tv_sq_name, tv_sq_gh, tv_sq_time, tv_sq_mobile, tv_sh_name,
            tv_sh_number, tv_sh_time, tv_sh_bh;
    //店铺信息
    private LinearLayout shop_info;
    //屏幕管理
    private LinearLayout led_info;
    private LinearLayout layout_anzhuang;
    private String status;
    private LinearLayout led_status_linear;
    /**
     * Holds the intent's "status" extra. It sets the header title here, and initData checks it
     * again when the shop status is "5" or "6".
     */
    private String status1;
    private LinearLayout layout_bx;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_detail);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        findView();
        type = getIntent().getStringExtra("type");
        // A type of "1" shows the screen panel and hides the shop panel. Any other value does the
        // reverse.
        if (type.equals("1")) {
            led_info.setVisibility(View.VISIBLE);
            shop_info.setVisibility(View.GONE);
        } else {
            led_info.setVisibility(View.GONE);
            shop_info.setVisibility(View.VISIBLE);

        }
        status1 = getIntent().getStringExtra("status");
        // Only "1", "2" and "3" set a title; for any other value the header keeps whatever text
        // the layout gives it.
        switch (status1) {
            case "1":
                tv_header.setText("业务查询");
                break;
            case "2":
                tv_header.setText("安装业务");
                break;
            case "3":
                tv_header.setText("屏幕管理");
                break;
        }
    }

    private void findView() {
        recyler = (RecyclerView) findViewById(R.id.shop_reyler_image);
        tv_status = (TextView) findViewById(R.id.shop_tv_status);
        tv_shopname = (TextView) findViewById(R.id.shop_tv_shopname);
        tv_shopadress = (TextView) findViewById(R.id.shop_tv_shopadress);
        tv_shopNo = (TextView) findViewById(R.id.shop_tv_shopnumber);
        tv_phone = (TextView) findViewById(R.id.shop_tv_shoppersion_mobile);
        tv_persionName = (TextView) findViewById(R.id.shop_tv_shoppersion_name);
        line_phone = (LinearLayout) findViewById(R.id.phone_shop_linaer);
        tv_manger_name = (TextView) findViewById(R.id.shop_tv_manger_name);
        tv_manger_id = (TextView) findViewById(R.id.shop_tv_manger_id);
        tv_manger_phone = (TextView) findViewById(R.id.shop_tv_manger_phone);
        listView = (MyListView) findViewById(R.id.shop_lv_led);
        tv_sq_name = (TextView) findViewById(R.id.tv_sq_name);
        tv_sq_gh = (TextView) findViewById(R.id.tv_sq_gh);
        tv_sq_time = (TextView) findViewById(R.id.tv_sq_time);
        tv_sq_mobile = (TextView) findViewById(R.id.tv_sq_mobile);
        tv_sh_name = (TextView) findViewById(R.id.tv_sh_name);
        tv_sh_number = (TextView) findViewById(R.id.tv_sh_number);
        tv_sh_time = (TextView) findViewById(R.id.tv_sh_time);
        tv_sh_bh = (TextView) findViewById(R.id.tv_sh__bh);
        led_info = (LinearLayout) findViewById(R.id.led_manger_info);
        shop_info = (LinearLayout) findViewById(R.id.led_shop_sh_info);
        layout_manger = (LinearLayout) findViewById(R.id.line_manger);
        layout_anzhuang = (LinearLayout) findViewById(R.id.linear_anzhuang);
        led_status_linear = (LinearLayout) findViewById(R.id.led_status_linear);
        // The screen status container is made visible on every load, whatever the type.
        led_status_linear.setVisibility(View.VISIBLE);
        layout_bx = (LinearLayout) findViewById(R.id.linear_bx);
    }

    private void initList() {
        Baseadapter<ShopMode.DataEntity.ScreensEntity> adapter = new Baseadapter<ShopMode.DataEntity.ScreensEntity>(list, this, R.layout.shop_item_led_status) {
            @Override
            public void convert(ViewHolder helper, ShopMode.DataEntity.ScreensEntity item) {
                ImageView imageView = helper.getView(R.id.item_led_iv_status);
                helper.setText(R.id.item_led_tv_status_01, item.getName());
                TextView textView = helper.getView(R.id.item_led_tv_status_02);
                // Caches the row's original text colors in the tag the first time this view is
                // bound. A recycled row that last showed the abnormal color can then be put back
                // to its default colors in the "1" branch.
                if (textView.getTag() == null) {
                    textView.setTag(textView.getTextColors());
                }
                // A screen status of "1" gets the normal text, the default colors and the normal
                // icon. Any other value gets the abnormal text, a fixed hex color and the
                // exception icon.
                if (item.getStatus().equals("1")) {
                    helper.setText(R.id.item_led_tv_status_02, "屏幕正常");
                    textView.setTextColor((ColorStateList) textView.getTag());
                    imageView.setImageResource(R.drawable.normalscreenicon);
                } else {
                    helper.setText(R.id.item_led_tv_status_02, "屏幕异常");
                    textView.setTextColor(Color.parseColor("#ea6e61"));
                    imageView.setImageResource(R.drawable.screenexceptionicon);
                }

            }
        };
        listView.setAdapter(adapter);
    }

    //图片显示
    private void initRecler() {
        LinearLayoutManager linearLayout = new LinearLayoutManager(ShopDetailActivity.this);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyler.setLayoutManager(linearLayout);
        // The adapter is built over shop_image, so initRecler is only called after that list has
        // been filled from the response.
        MyRecycleAdapter adapter = new MyRecycleAdapter(ShopDetailActivity.this, shop_image);
        recyler.setAdapter(adapter);
        adapter.setOnItemClickLitener(new MyRecycleAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Gson gson = new Gson();

                // Passes the whole image list as JSON and the tapped index as a string, under the
                // key "postion" as spelled. For example, tapping the third image sends "2".
                startActivity(new Intent(ShopDetailActivity.this, ImageZoomActivity.class).putExtra("list", gson.toJson(shop_image))
                        .putExtra("postion", position + ""));

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> params = new HashMap<>();
        // Uses the token saved in SPUtils, or an empty string when none is stored.
        params.put("token", SPUtils.get(this, "token", "").toString());
        params.put("shop_type", type);
        // The request path includes the intent's "id" extra; an id of "42" gives "shop/42".
        BaseTask task = new BaseTask(this, "shop/" + getIntent().getStringExtra("id"), params, "get");

        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                ShopMode model = JSONUtils.parseJSON(result, ShopMode.class);
                // When data is null nothing on screen is updated and the views keep their layout
                // values.
                if (model.getData() != null) {
                    ShopMode.DataEntity data = model.getData();
                    tv_shopname.setText(data.getShop().getName());
                    tv_shopadress.setText(data.getShop().getArea_name() + data.getShop().getAddress());
                    tv_shopNo.setText(data.getShop().getScreen_number());
                    tv_persionName.setText(data.getShop().getApply_name());
                    tv_phone.setText(data.getShop().getApply_mobile());
                    // Results are appended and never cleared. A second successful response would
                    // repeat every image and screen. Images and screens are guarded against null.
                    if (data.getShop_images() != null) {
                        shop_image.addAll(data.getShop_images());
                    }
                    if (data.getScreens() != null) {
                        list.addAll(data.getScreens());
                    }
                    // A new adapter is created for each list on each successful response, so both
                    // views show the lists exactly as they are just after the appends.
                    initRecler();
                    //屏幕列表
                    initList();

                    //提单信息
                    tv_sq_name.setText(data.getShop().getMember_name());

                    tv_sq_mobile.setText(data.getShop().getMobile());
                    tv_sq_time.setText(data.getShop().getCreate_at());
                    //审核信息
                    tv_sh_name.setText(data.getShop().getAuditing_user());
                    tv_sh_number.setText(data.getShop().getScreen_number());
                    tv_sh_time.setText(data.getShop().getAuditing_time());
                    //维护信息
                    tv_manger_name.setText(data.getShop().getMember_name());

                    tv_manger_phone.setText(data.getShop().getMobile());
                    // The reason row is only filled and shown when the fail reason is neither null
                    // nor empty; otherwise layout_bx is left as it was.
                    if (data.getShop().getFail_reason() != null && !data.getShop().getFail_reason().equals("")) {
                        tv_sh_bh.setText(data.getShop().getFail_reason());
                        layout_bx.setVisibility(View.VISIBLE);
                    }
                    // Statuses "1" and "4" also reveal the maintenance panel. Status "5" has no
                    // break and falls through to "6". Any unlisted code leaves tv_status
                    // unchanged.
                    switch (data.getShop().getStatus()) {
                        case "0":
                            tv_status.setText(MyApplication.context.getString(R.string.shenhe1));
                            break;
                        case "1":
                            //显示维护信息
                            layout_manger.setVisibility(View.VISIBLE);
                            tv_status.setText("申请未通过");
                            break;

                        case "2":
                            tv_status.setText("待安装");
                            break;
                        case "3":
                            tv_status.setText("安装待审核");
                            break;
                        case "4":
                            //显示维护信息
                            layout_manger.setVisibility(View.VISIBLE);
                            tv_status.setText("安装未通过");
                            break;
                        case "5":
                            //代表已安装
                        case "6":
                            tv_status.setText("已安装");

                            // When the screen was opened with status "3", an installed shop shows
                            // its screen state instead of the installed label. A screen_status of
                            // "1" reads normal; anything else reads abnormal and uses the same
                            // fixed color as the list rows.
                            if (status1.equals("3")) {
                                if (data.getShop().getScreen_status().equals("1")) {
                                    tv_status.setText("屏幕正常");
                                } else {
                                    tv_status.setText("屏幕异常");
                                    tv_status.setTextColor(Color.parseColor("#ea6e61"));
                                }

                            }
                            break;

                    }
                    //如果建议屏和申请屏数不同的话 这展示出来
                    if (!data.getShop().getApply_screen_number().equals(data.getShop().getScreen_number())) {
                        layout_anzhuang.setVisibility(View.VISIBLE);
                    }
                }

            }

            // A failed request does nothing, so the views keep their layout values.
            @Override
            public void onFail() {
            }
        });

    }
}
