/*
 * Shows a member's sales statistics from the server and lets the user filter them by an entry
 * picked from a date list. initView builds the screen and binds the views, and initData sends a
 * GET to member/<munberid>/account with the token and the current create_at filter. onSuccess
 * fills the money and count fields on every response. Only the first response fills the picker
 * entries, name, ID, day count and round avatar. Tapping tv_tj opens the picker, and a choice
 * updates create_at and calls initData again.
 */
package com.drarolin.led.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Achievement;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YeJiActivity extends BaseActivity {
    /**
     * Starts false and becomes true after the first response with data, so profile fields and
     * picker entries are filled only once and re-queries don't append the date list again.
     */
    private boolean flag;
    private TextView tv_id, tv_name, tv_nday, tv_led, tv_shop, tv_tj, tv_all_money, tv_per_money, tv_fri_money;
    private ImageView iv_avater;
    /**
     * Date filter sent as create_at with every request; an empty string means the total, with no
     * date filter.
     */
    private String create_at = "";

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_ye_ji);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header)).setText(getString(R.string.yjtj));
        init();
    }

    /**
     * Must run after setContentView, because the lookups search that layout; tv_tj clicks go to
     * this activity's onClick.
     */
    private void init() {
        tv_id = (TextView) this.findViewById(R.id.yj_tv_id);
        tv_name = (TextView) this.findViewById(R.id.yj_tv_name);
        tv_nday = (TextView) this.findViewById(R.id.yj_tv_day);
        tv_led = (TextView) this.findViewById(R.id.yj_tv_led_nember);
        tv_shop = (TextView) this.findViewById(R.id.yj_tv_shop_nember);
        tv_all_money = (TextView) this.findViewById(R.id.yj_tv_how_money);
        tv_per_money = (TextView) this.findViewById(R.id.yj_tv_per_money);
        tv_fri_money = (TextView) this.findViewById(R.id.yj_tv_fri_money);
        tv_tj = (TextView) this.findViewById(R.id.tv_tongj);
        tv_tj.setOnClickListener(this);
        iv_avater = (ImageView) this.findViewById(R.id.chaild_iv_avater);
    }

    private OptionsPickerView pvOptions;
    /**
     * Picker entries copied from the first response's date list; they stay empty if that list was
     * null.
     */
    private ArrayList<Achievement.DataEntity.DateListEntity> options1Items = new ArrayList<>();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_tongj:
                // The list is empty until a response with a date list has arrived, so the user
                // gets a toast instead of an empty picker.
                if (options1Items.size() > 0) {
                    initOptionPicker();
                } else {
                    ToastMgr.builder.display("您尚未有业绩");
                }
                break;

        }
    }

    /**
     * Builds a new picker on each tap over options1Items; a selection sets create_at and the
     * label, then re-queries.
     */
    private void initOptionPicker() {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                String s = options1Items.get(options1).getCreate_at();
                Log.d("aaaaaaaaaa", "onOptionsSelect: " + s);
                // The "总计" entry maps to an empty create_at, so the total is requested; any other
                // entry's value s is sent as it is and shown on tv_tj.
                if (s.equals("总计")) {
                    create_at = "";
                    tv_tj.setText("总计");
                    Log.d("aaaaaaa", "onSuccess " + create_at);
                } else {
                    create_at = s;
                    tv_tj.setText(s);
                    Log.d("aaaaaaaa", "onSuccess: " + create_at);
                }

                // Re-queries with the new filter; flag is already true, so only the money and
                // count fields change.
                initData();

            }
        }).setContentTextSize(20).setDividerColor(Color.LTGRAY).setSelectOptions(0, 1).setTitleColor(Color.BLACK).setCancelColor(Color.parseColor("#999999")).setSubmitColor(Color.parseColor("#ea9061")).isCenterLabel(false).setBackgroundId(0x66000000).build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }


    @Override
    public void initData() {
        super.initData();
        Map map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("create_at", create_at);
        new BaseTask(this, "member/" + SPUtils.get(YeJiActivity.this, "munberid", "") + "/account", map, "get").handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("cccccccccc", "onSuccess: " + result);
                Achievement achievement = JSONUtils.parseJSON(result, Achievement.class);
                // With null data, every field keeps its previous text.
                if (achievement.getData() != null) {

                    // Each nullable value falls back to a zero text; values that are present are
                    // shown with a leading space.
                    if (achievement.getData().getCount_price() != null) {
                        tv_per_money.setText(" " + achievement.getData().getCount_price());
                    } else {
                        tv_per_money.setText("0");
                    }
                    if (achievement.getData().getPrice() != null) {
                        tv_all_money.setText(" " + achievement.getData().getPrice());
                    } else {
                        tv_all_money.setText("0");
                    }
                    if (achievement.getData().getLower_price() != null) {
                        tv_fri_money.setText(" " + achievement.getData().getLower_price());
                    } else {
                        tv_fri_money.setText(" 0");
                    }
                    if (achievement.getData().getShop_number() != null) {
                        tv_shop.setText(achievement.getData().getShop_number() + "");
                    } else {
                        tv_shop.setText("0");

                    }
                    if (achievement.getData().getScreen_number() != null) {
                        tv_led.setText(achievement.getData().getScreen_number() + "");
                    } else {
                        tv_led.setText("0");
                    }
                    // Runs on the first response with data only.
                    if (!flag) {
                        if (achievement.getData().getDate_list() != null) {
                            options1Items.addAll(achievement.getData().getDate_list());
                        }
                        flag = true;
                        tv_name.setText(achievement.getData().getName());
                        tv_id.setText("ID: " + achievement.getData().getNumber());
                        // The server's create_at is shown here as the number of days since
                        // joining.
                        tv_nday.setText("加入业务平台: " + achievement.getData().getCreate_at() + "天");
                        Glide.with(YeJiActivity.this)
                                .load(achievement.getData().getAvatar())
                                .asBitmap()

                                .override(660, 660)
                                .into(new BitmapImageViewTarget(iv_avater) {

                                    @Override
                                    protected void setResource(final Bitmap resource) {
                                        super.setResource(resource);

                                        //创建一个RoundedBitmapDrawable,并且给定资源
                                        final RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);

                                        //设置是否是圆圈
                                        roundedBitmapDrawable.setCircular(true);

                                        //给予ImageView
                                        iv_avater.setImageDrawable(roundedBitmapDrawable);
                                    }
                                });

                    }
                    achievement.getData().getDate_list();

                }

            }

            @Override
            public void onFail() {

            }
        });
    }
}
