/*
 * Shows a maintenance sign-in form for one shop, fills it from the server and posts the completed
 * sign-in. onCreate builds the time option lists, then findView wires the content list and photo
 * grid, initdata loads the shop details and getCheckBox loads the selectable maintenance items.
 * Checked items are tracked in list_id, photo URLs arrive through the ClassEventPhoto observer
 * into list, and the two time pickers update the open and close time labels. sureSignIn checks the
 * form, joins ids and URLs into comma-separated strings and posts them with the shop and location
 * extras taken from the launching Intent.
 */
package com.drarolin.led.signin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.drarolin.led.Camera.PicCmeraPhotoActivity;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.mode.WeiHuContent;
import com.drarolin.led.mode.WeiHuSignIn_1Model;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.WeiHuContentAdapter;
import com.drarolin.led.signin.adapter.WeiHuSignInFormDeleteAdapter;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.CheckUpdate;
import com.drarolin.led.utils.ClassEventPhoto;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.RuntimeRationale;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.MyGridView;
import com.drarolin.led.view.MyListView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 维护签到表单
 */
public class WeiHuSignInFormActivity extends BaseActivity implements Observer {

    private static final String TAG = "WeiHuSignInFormActivity";
    private TextView tv_date, tv_team, tv_shop, tv_address, tv_name, tv_phone;
    /**
     * Photo grid data: uploaded image URLs followed by the "moren" placeholder, which is kept as
     * the last entry and acts as the add-photo cell.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Maintenance items from the server; each item's check flag drives both the list display and
     * list_id.
     */
    private List<WeiHuContent.DataBean> list_content = new ArrayList<>();
    private MyListView lv_weiHuContent;
    private WeiHuContentAdapter weiHuContentAdapter;
    private WeiHuSignInFormDeleteAdapter deleteAdapter;
    private TextView tv_open_time;
    private TextView tv_close_time;
    private EditText ed_beizhu;
    private List<WeiHuSignIn_1Model.DataBean> shop_data = new ArrayList<>();
    private String shopName = "";
    /**
     * Open-time hour choices (08 to 13), used as the first picker column and for mapping the label
     * back to an index.
     */
    private List<String> list_time = new ArrayList<>();
    /**
     * Close-time hour choices (18 to 23), the close-time counterpart of list_time.
     */
    private List<String> list_time1 = new ArrayList<>();
    /**
     * Minute choices in 10-minute steps, shared by both pickers.
     */
    private List<String> list_min = new ArrayList<>();
    /**
     * Ids of the checked maintenance items in the order they were checked; joined with commas as
     * maintain_content on submit.
     */
    List<String> list_id=new ArrayList<>();
    /**
     * Comma-joined photo URLs, set by sureSignIn only once at least one real photo precedes the
     * placeholder.
     */
    String image_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_hu_sign_in_form);
        //数数组初始化
      list_time.add("08");
        list_time.add("09");
        list_time.add("10");
        list_time.add("11");
        list_time.add("12");
        list_time.add("13");

        list_min.add("00");
        list_min.add("10");
        list_min.add("20");
        list_min.add("30");
        list_min.add("40");
        list_min.add("50");

        list_time1.add("18");
        list_time1.add("19");
        list_time1.add("20");
        list_time1.add("21");
        list_time1.add("22");
        list_time1.add("23");
        ImageView header_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        ed_beizhu = (EditText) findViewById(R.id.ed_beizhu);
        ed_beizhu.clearFocus();
        tv_name = (TextView) findViewById(R.id.tv_name_);
        tv_phone = (TextView) findViewById(R.id.tv_phone_);
        tv_open_time = (TextView) findViewById(R.id.tv_open_time);
        tv_close_time = (TextView) findViewById(R.id.tv_close_time);

        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(this);
        tv_header.setText("签到");
        Log.d(TAG, "onSuccess:dd "+getIntent().getStringExtra("shop_address"));
        findViewById(R.id.tv_sure).setOnClickListener(this);
        // Registers for photo events so update can add new image URLs; onDestroy removes the
        // registration.
        ClassEventPhoto.getClassEvent().addObserver(this);

        // findView must run before the two requests because their callbacks write to the text
        // views and notify the content adapter that it creates.
        findView();
        initdata();
        getCheckBox();

    }
    /**
     * Requests the maintenance item options with the stored token and appends them to list_content
     * on status "200"; nothing happens on failure.
     */
    private void getCheckBox() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        Log.d(TAG, "token loaded");
        new BaseTask(this, "sign/maintain-content", map, "get", "d").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess:tttttttttt " + response);  //返回的信息日志打印
                WeiHuContent weiHuContent = JSONUtils.parseJSON(response, WeiHuContent.class);
                if (JSONUtils.parseJSON(response, WeiHuContent.class).getStatus().equals("200")) {

                    list_content.addAll(weiHuContent.getData());
                    weiHuContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {

            }
        });

    }
    /**
     * Binds the content list and the photo grid and sets the click handlers for both, plus the
     * open and close time rows.
     */
    private void findView() {
        lv_weiHuContent = (MyListView) findViewById(R.id.lv_weiHuContent);
        lv_weiHuContent.setFocusable(false);
        weiHuContentAdapter = new WeiHuContentAdapter(this, list_content);
        lv_weiHuContent.setAdapter(weiHuContentAdapter);

        lv_weiHuContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                       // Tapping an item toggles its check flag and keeps
                                                       // list_id in step, adding the id on check and
                                                       // removing it on uncheck.
                                                       if( list_content.get(position).isCheck()){
                                                           list_content.get(position).setCheck(false);
                                                           list_id.remove(list_content.get(position).getId());
                                                       }else {
                                                           list_content.get(position).setCheck(true);
                                                           list_id.add(list_content.get(position).getId());
                                                       }
                                                       weiHuContentAdapter.notifyDataSetChanged();
                                                   }


                                               }


        );
        //打开扭打开关闭
        findViewById(R.id.rl_open).setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_team = (TextView) findViewById(R.id.tv_team);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // Seeds the grid with the placeholder alone, so an empty form shows only the add-photo
        // cell.
        list.add("moren");
        MyGridView gv = (MyGridView) findViewById(R.id.gv_weiHuSignInForm);
        deleteAdapter = new WeiHuSignInFormDeleteAdapter(list, this);
        gv.setAdapter(deleteAdapter);
        deleteAdapter.notifyDataSetChanged();
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the placeholder, starts the camera; any other cell opens the
                // full image for its URL.
                if (position == list.size() - 1) {
                    // On API 23 and above the camera is started from the permission grant
                    // callback; below it is started directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //执行你的动态权限操作
                        requestPermission(position, CheckUpdate.STORAGE);
                    } else {

                        Intent intent = new Intent(WeiHuSignInFormActivity.this, PicCmeraPhotoActivity.class);
                        intent.putExtra("name", getIntent().getStringExtra("name"));
                        // shopName is filled by initdata, so it stays empty if the shop request
                        // has not yet succeeded.
                        intent.putExtra("shop_name", shopName);
                        intent.putExtra("year", getIntent().getStringExtra("date"));
                        intent.putExtra("hour", getIntent().getStringExtra("now_time"));
                        startActivity(intent);
                    }


                } else {
                    Intent intent = new Intent(WeiHuSignInFormActivity.this, ImageDetailActivity.class);
                    intent.putExtra("iv_url", list.get(position));
                    startActivity(intent);
                }
                deleteAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Loads the shop record by team_id and shop_id from the launching Intent and fills the form
     * labels, contacts, shopName and the current screen on/off times.
     */
    private void initdata() {
        Map map = new HashMap();
        map.put("token", SPUtils.get(this, "token", "").toString());
        Log.d(TAG, "token loaded");
        new BaseTask(this, "sign/maintain-sign/" +
                getIntent().getStringExtra("team_id") + "/" +
                getIntent().getStringExtra("shop_id"), map, "get", "d").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess:tttttttttt " + response);
                WeiHuSignIn_1Model weiHuSignIn_1Model = JSONUtils.parseJSON(response, WeiHuSignIn_1Model.class);
                if (weiHuSignIn_1Model.getStatus().equals("200")) {
                    shop_data.add(weiHuSignIn_1Model.getData());
                    tv_date.setText(weiHuSignIn_1Model.getData().getNow_time());
                    tv_team.setText(weiHuSignIn_1Model.getData().getTeam_name());
                    tv_shop.setText(weiHuSignIn_1Model.getData().getShopInfo().getName());
                    // The address label uses the locationAddress Intent extra rather than the
                    // response, matching what sureSignIn sends as shop_address.
                    tv_address.setText(getIntent().getStringExtra("locationAddress"));
                    Log.d(TAG, "onSuccess: " + getIntent().getStringExtra("locationAddress"));
                    tv_name.setText(weiHuSignIn_1Model.getData().getShopInfo().getContacts_name());
                    tv_phone.setText(weiHuSignIn_1Model.getData().getShopInfo().getContacts_mobile());
                    shopName = weiHuSignIn_1Model.getData().getShopInfo().getName();
                    tv_open_time.setText(weiHuSignIn_1Model.getData().getShopInfo().getScreen_start_at());
                    tv_close_time.setText(weiHuSignIn_1Model.getData().getShopInfo().getScreen_end_at());
                }

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Runs the runtime permission request on the UI thread; on grant it starts the camera with the
     * same extras as the pre-M branch, and on denial nothing happens.
     */
    private void requestPermission(final int position, final String... permissions) {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AndPermission.with(WeiHuSignInFormActivity.this)
                        .runtime()
                        .permission(permissions)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {

                                // The position is checked again against the current list size when
                                // the grant arrives, so the camera only opens if the tapped cell
                                // is still the placeholder.
                                if (position == list.size() - 1) {

                                    Intent intent = new Intent(WeiHuSignInFormActivity.this, PicCmeraPhotoActivity.class);
                                    intent.putExtra("name", getIntent().getStringExtra("name"));
                                    intent.putExtra("shop_name", shopName);
                                    intent.putExtra("year", getIntent().getStringExtra("date"));
                                    intent.putExtra("hour", getIntent().getStringExtra("now_time"));
                                    startActivity(intent);
                                }

                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {}
                        }).start();
            }
        });

    }
    /**
     * Validates the form in order (screen time span, at least one item, at least one photo) and
     * stops with a toast at the first failure before posting.
     */
    private void sureSignIn() {
        String open_time = tv_open_time.getText().toString();
        String close_time = tv_close_time.getText().toString();
try {
    // Parses both labels as HH:mm and takes whole hours of close minus open; for example 08:00 to
    // 18:00 gives 10 and passes, while 08:10 to 18:00 is 9 h 50 min, truncates to 9 and is
    // rejected.
    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
    Date d1 = df.parse(close_time);
    Date d2 = df.parse(open_time);
    long diff = d1.getTime() - d2.getTime();
    Log.d(TAG, "sureSignIn: open" + open_time);
    Log.d(TAG, "sureSignIn: " + diff / 1000 / 60 / 60);
    if (diff / 1000 / 60 / 60 < 10) {
        ToastMgr.builder.display("屏幕开关机时间不能小于10个小时");

        return;
    }
}catch (Exception e){}
        if (list_id.size() == 0) {
            ToastMgr.builder.display("请选择维护内容");
            return;

        }
        Log.d(TAG, "onClickcccc: " +list_id.toString());
        String s = "";
        for (int j = 0; j < list_id.size(); j++) {
            s += list_id.get(j) + ",";
        }
        // Drops the trailing comma, e.g. ids 3 and 7 give "3,7"; list_id is non-empty here because
        // of the check above.
        s = s.substring(0, s.length() - 1);
        Log.d(TAG, "onClickcccc: " +s);

        // A size of 1 means only the placeholder is present, so no photo has been added yet.
        if (list.size() == 1) {
            ToastMgr.builder.display("请上传店铺图片");
            return;
        } else if (list.size() > 1) {
            // the last entry is the "add picture" placeholder
            String urls = "";
            // Stops before the last index to leave out the placeholder, e.g. ["a","b","moren"]
            // becomes "a,b".
            for (int i = 0; i < list.size() - 1; i++) {
                urls += list.get(i) + ",";

            }
            image_url = urls.substring(0, urls.length() - 1);
            LogUtils.d(TAG, "11111111111111selectorCity: " + image_url);
        }
        Map<String, String> map = new HashMap<String, String>();
        // Screen on/off times are only sent when the item whose content is "调整设备开关机时间" is checked.
        for (int i = 0; i < list_content.size(); i++) {
            if (list_content.get(i).getContent().equals("调整设备开关机时间")) {
                if (list_content.get(i).isCheck()) {
                    map.put("screen_start_at", tv_open_time.getText().toString());
                    map.put("screen_end_at", tv_close_time.getText().toString());
                    LogUtils.d(TAG, "sureSignIn: ddddddddd");
                }
            }
        }
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("team_id", getIntent().getStringExtra("team_id"));
        map.put("shop_id", getIntent().getStringExtra("shop_id"));
        map.put("shop_name", tv_shop.getText().toString());
        map.put("shop_address", getIntent().getStringExtra("locationAddress"));//地址
        map.put("longitude", getIntent().getStringExtra("longitude"));
        map.put("latitude", getIntent().getStringExtra("latitude"));
        map.put("contacts_name", tv_name.getText().toString());
        map.put("contacts_mobile", tv_phone.getText().toString());
        map.put("maintain_content", s);
        map.put("description", ed_beizhu.getText().toString());
        map.put("image_url", image_url);
        // The address_serch extra key is read as written and sent as address_search.
        map.put("address_search", getIntent().getStringExtra("address_serch"));
        LogUtils.d(TAG, "sureSignIn:teanid " + getIntent().getStringExtra("address_serch"));


        new BaseTask(this, "sign", map, "post", "d").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess:qqqqqqqqqqqqq" + response);
                TongYongModel tongYongModel = JSONUtils.parseJSON(response, TongYongModel.class);
                // On status "200" any open WeiHuSignInActivity is closed through AppManager, a new
                // one is started and this form finishes; other statuses only show the server
                // message.
                if (tongYongModel.getStatus().equals("200")) {
                    ToastMgr.builder.display(tongYongModel.getMessage());
                    AppManager.finishActivity(WeiHuSignInActivity.class);
                    readyGo(WeiHuSignInFormActivity.this, WeiHuSignInActivity.class);
                    finish();
                } else {
                    ToastMgr.builder.display(tongYongModel.getMessage());

                }

            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * Shows the open-time picker with columns list_time and list_min preselected at hour index i
     * and minute index j, then writes the chosen "HH:mm" to the open label.
     */
    public void initOpenTime(final int i, int j) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(WeiHuSignInFormActivity.this, new OptionsPickerView
                .OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Picking a time different from the current label checks the screen on/off item if
                // it is not already checked and adds its id, so the new time will be sent.
                if (!tv_open_time.getText().toString().equals(list_time.get(options1) + ":" + list_min.get(option2))) {
                    for (int i = 0; i < list_content.size(); i++) {
                        if (list_content.get(i).getContent().equals("调整设备开关机时间")) {
                            if (list_content.get(i).isCheck()) {

                            } else {
                                list_content.get(i).setCheck(true);
                                list_id.add(list_content.get(i).getId());
                            }

                            weiHuContentAdapter.notifyDataSetChanged();
                        }

                    }
                }
                // The label is updated even when the value is unchanged, and it is the text that
                // sureSignIn later reads and validates.
                tv_open_time.setText(list_time.get(options1) + ":" + list_min.get(option2));
            }

        })


                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#ea9061"))
                .build();

        pvOptions.setNPicker(list_time, list_min, null);
        pvOptions.setSelectOptions(i, j);
        pvOptions.show();
    }

    /**
     * Close-time counterpart of initOpenTime, using list_time1 for hours, preselecting opt1 and
     * opt2 and writing to the close label.
     */
    public void initclosetime(int opt1, int opt2) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(WeiHuSignInFormActivity.this, new OptionsPickerView
                .OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Same rule as the open picker: a changed close time checks the screen on/off item
                // and records its id once.
                if (!tv_close_time.getText().toString().equals(list_time1.get(options1) + ":" + list_min.get(option2))) {

                    Log.d(TAG, "onOptionsSelect: " + tv_close_time.getText().toString() + "/" + list_time1.get(options1) + ":" + list_min.get(option2));
                    for (int i = 0; i < list_content.size(); i++) {
                        if (list_content.get(i).getContent().equals("调整设备开关机时间")) {
                            if (list_content.get(i).isCheck()) {

                            } else {
                                list_content.get(i).setCheck(true);
                                list_id.add(list_content.get(i).getId());
                                Log.d(TAG, "onOptionsSelect: dddddddd");

                            }

                            weiHuContentAdapter.notifyDataSetChanged();
                        }
                    }

                }
                tv_close_time.setText(list_time1.get(options1) + ":" + list_min.get(option2));
            }

        })
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#ea9061"))
                .build();
        pvOptions.setNPicker(list_time1, list_min, null);
        pvOptions.setSelectOptions(opt1, opt2);
        pvOptions.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();

                break;
            // Maps the current "HH:mm" close label back to picker indices; for example "20:30"
            // gives hour index 2 and minute index 3. A value not in the lists leaves index 0.
            case R.id.rl_close:
                try {
                String i = "0";
                String i2 = "0";
                String close_time = tv_close_time.getText().toString();
                // A label shorter than two or three characters makes substring throw, and the
                // catch then opens the picker at 0,0.
                String close_hour = close_time.substring(0, 2);
                String close_minute = close_time.substring(3, close_time.length());
                for (int j = 0; j < list_time1.size(); j++) {
                    if (close_hour.equals(list_time1.get(j))) {
                        i = j + "";
                    }

                }
                for (int j = 0; j < list_min.size(); j++) {
                    if (close_minute.equals(list_min.get(j))) {
                        i2 = j + "";
                    }
                }


                initclosetime(Integer.valueOf(i), Integer.valueOf(i2));
            } catch (Exception e) {
                    initclosetime(0,0);
            }


                break;
            // Same index lookup as rl_close, using list_time for the open hour.
            case R.id.rl_open:

                try {
                String i = "0";
                String i2 = "0";
                String open_time = tv_open_time.getText().toString();
                String open_hour = open_time.substring(0, 2);
                String open_minute = open_time.substring(3, open_time.length());
                for (int j = 0; j < list_time.size(); j++) {
                    if (open_hour.equals(list_time.get(j))) {
                        i = j + "";
                    }

                }
                for (int j = 0; j < list_min.size(); j++) {
                    if (open_minute.equals(list_min.get(j))) {
                        i2 = j + "";
                    }
                }


                initOpenTime(Integer.valueOf(i), Integer.valueOf(i2));
            } catch (Exception e) {
                    initOpenTime(0,0);
            }
                break;
            case R.id.tv_sure://完成
                sureSignIn();
                break;
        }
    }

    /**
     * Removes this activity from the photo event observers to pair with the registration in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        ClassEventPhoto.getClassEvent().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Receives a new photo URL as arg and puts it in the grid.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg.toString() != null) {
            Log.d(TAG, "update: " + arg.toString());
            // Removes the placeholder, appends the URL and then appends the placeholder again, so
            // photos stay in arrival order and the add cell stays last.
            list.remove(list.size() - 1);
            list.add(arg.toString());
            list.add("moren");
            deleteAdapter.notifyDataSetChanged();
        }
    }
}
