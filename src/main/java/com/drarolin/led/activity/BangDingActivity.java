/*
 * Lets the user bind a bank card to their account, in either a personal or an enterprise variant
 * chosen by the "type" intent extra. initView reads that extra, find() adapts the form to it, and
 * getBank() loads the bank list that the options picker later shows. Tapping the code view
 * requests a verification code and runs a countdown on that view. Tapping the confirm view runs
 * Bangding(), and every one of its checks must pass before post() sends the form. The picked
 * bank's id is held in blank_id between the picker and post().
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.MessageDialog;
import com.drarolin.led.mode.Bank;
import com.drarolin.led.mode.Code;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.CheckCode;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.TimeCount;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑定银行卡
 */
public class BangDingActivity extends BaseActivity {

    private InputMethodManager imm;
    private EditText ed_phone;
    private EditText ed_code;
    private TextView ed_name;
    private EditText ed_bank_card;
    private TextView tv_bank;
    private OptionsPickerView pvOptions;
    private String blank_id;//选中银行的id

    /**
     * Filled by getBank() and empty until that request succeeds, so the picker can open with no
     * rows.
     */
    private ArrayList<Bank.DataEntity> options1Items = new ArrayList<>();
    private TextView tv_code;
    private Dialog dialog;
    /**
     * Countdown bound to tv_code. It is replaced on every code request and stays null until the
     * first one.
     */
    private TimeCount timeCount;

    private static final String TAG = "BangDingActivity";
    private String type="";//1、个人2企业

    private EditText bang_ed_name01;
    private EditText bang_ed_bank;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_bang_ding);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView header= (TextView) findViewById(R.id.tv_header);
        header.setText("绑定银行卡");
        // Appending to "" turns a missing extra into the text "null" rather than a null reference,
        // so the later type.equals calls cannot throw. Any value other than "2" is handled as
        // personal.
        type=""+getIntent().getStringExtra("type");
        // find() reads type to relabel the form, so type must be set before it runs.
        find();
        // Started here so the bank list is usually loaded before the user opens the picker.
        getBank();
    }

    /**
     * 绑定银行卡
     */
    private void Bangding() {


        // Checks run in order and stop at the first failure, so each tap shows one toast and only
        // a fully valid form reaches post(). Enterprise accounts need a typed account name first
        // because their name field is editable.
        if (type.equals("2") && bang_ed_name01.getText().toString().equals("")) {
            ToastMgr.builder.display("您的账户名称不能为空");
        } else if (ed_bank_card.getText().toString().equals("")) {
            ToastMgr.builder.display("您的银行卡不能为空");
        } else if (type.equals("2") ? !CheckCode.checkCard(ed_bank_card.getText().toString()) : !CheckCode.checkBankCard(ed_bank_card.getText().toString())) {
            ToastMgr.builder.display("您的银行卡格式不正确");
        } else if (type.equals("2")) {
            if (bang_ed_bank.getText().toString().equals("")) {
                ToastMgr.builder.display("您的开户行不能为空");
            } else if (ed_phone.getText().toString().equals("")) {
                ToastMgr.builder.display("手机号不能为空");
            } else if (ed_phone.getText().toString().length() != 11) {
                ToastMgr.builder.display("手机格式不正确");
            } else if (ed_code.getText().toString().equals("")) {
                ToastMgr.builder.display("验证码不能为空");
            } else {
                post();
            }
        } else if (tv_bank.getText().toString().equals("请选择银行")) {
            ToastMgr.builder.display("请选择银行");
        } else if (ed_phone.getText().toString().equals("")) {
            ToastMgr.builder.display("手机号不能为空");
        } else if (ed_phone.getText().toString().length() != 11) {
            ToastMgr.builder.display("手机格式不正确");
        } else if (ed_code.getText().toString().equals("")) {
            ToastMgr.builder.display("验证码不能为空");
        } else {
            post();
        }


    }

    private void find() {
        // ed_name is a TextView that is prefilled from the stored "name" preference at the end of
        // this method, so personal users see their stored name but cannot edit it.
        ed_name = (TextView) findViewById(R.id.bang_ed_name);
        ed_phone = (EditText) findViewById(R.id.bang_ed_phone);
        ed_code = (EditText) findViewById(R.id.bang_ed_code);
        ed_bank_card = (EditText) findViewById(R.id.bang_ed_bank_no);

        tv_bank = (TextView) findViewById(R.id.bang_tv_bank);
        tv_bank.setOnClickListener(this);
        RelativeLayout rel_bank_zhihang= (RelativeLayout) findViewById(R.id.rel_bank_zhihang);
        TextView tv_bank_blank= (TextView) findViewById(R.id.tv_card_blank);
        TextView tv_bank_name= (TextView) findViewById(R.id.tv_card);
        TextView tv_bank_zhanghao= (TextView) findViewById(R.id.tv_card_number);

        bang_ed_name01= (EditText) findViewById(R.id.bang_ed_name01);
        // Enterprise mode swaps the read-only name for the editable bang_ed_name01, shows the
        // typed bank field and the branch row, and relabels the fields. For any other type the
        // layout is left as inflated.
        bang_ed_bank= (EditText) findViewById(R.id.bang_ed_bank);if(type.equals("2")){
            tv_bank_name.setText("账户名称 ");
            tv_bank_blank.setText("开户银行 ");
            tv_bank_zhanghao.setText("账 户 号 ");
            bang_ed_name01.setVisibility(View.VISIBLE);
            ed_name.setVisibility(View.GONE);
            bang_ed_bank.setVisibility(View.VISIBLE);
            ed_phone.setHint("请输入法人代表手机号");
            rel_bank_zhihang.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.rel_sure).setOnClickListener(this);
        findViewById(R.id.image_warn).setOnClickListener(this);
        tv_code = (TextView) findViewById(R.id.bd_tv_code);
        tv_code.setOnClickListener(this);
        // SPUtils.get is concatenated with "" to produce the text that is shown.
        ed_name.setText(SPUtils.get(this, "name", "") + "");
    }

    private void getBank() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "") + "");
        // Fetches the bank list with the stored token. On success the rows are appended to
        // options1Items, and a null data list leaves it unchanged.
        new BaseTask(this, "bank", map, "get", "").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("aaa", "cccccc" + result);
                Bank mode = JSONUtils.parseJSON(result.toString(), Bank.class);
                if (mode.getData() != null) {
                    // addAll appends rather than replaces; getBank is called only from initView,
                    // so rows are added once per screen.
                    options1Items.addAll(mode.getData());
                }
            }

            @Override
            public void onFail() {
                // 尚未获取过验证码时计时器为空
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount.onFinish();
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getcode() {

        // Only emptiness is checked before sending; the 11-character rule is applied later in
        // Bangding().
        if (ed_phone.getText().toString().equals("")) {
            ToastMgr.builder.display("手机号不能为空");
        } else {
            // A new 60-second timer with 1-second ticks on tv_code is built on every tap, but it
            // starts only after the server answers with status "200".
            timeCount = new TimeCount(60000, 1000, tv_code);
            Map<String, String> map = new HashMap<>();
            map.put("mobile", ed_phone.getText().toString());
            map.put("token", SPUtils.get(this, "token", "") + "");
            map.put("type", "3");
            new BaseTask(this, "verify", map, "get").handleResponse(new ResponseListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d("aaa", "cccccc" + result);
                    Code mode = JSONUtils.parseJSON(result.toString(), Code.class);
                    // On any other status, cancel plus onFinish resets tv_code at once, and the
                    // server's message is shown.
                    if (mode.getStatus().equals("200")) {
                        timeCount.start();
                    } else {
                        timeCount.cancel();
                        timeCount.onFinish();
                        ToastMgr.builder.display(mode.getMessage());
                    }


                }

                @Override
                public void onFail() {
                    // A failed request also resets the countdown view, so the user can request a
                    // code again.
                    timeCount.cancel();
                    timeCount.onFinish();
                }
            });

        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rel_sure:
                Bangding();
                break;
            case R.id.bd_tv_code:
                getcode();
                break;
            case R.id.image_warn:
                // Shows a fixed notice only and leaves the form unchanged.
                new MessageDialog(this).showDialog("为了资金安全，只能绑定当前身份信息名下的银行卡");
                break;
            case R.id.bang_tv_bank://银行信息
                // The soft keyboard is hidden first so it does not cover the picker.
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tv_bank.getWindowToken(), 0);
                setBlank();
                break;
        }
    }

    private void setBlank() {
        initOptionPicker();
    }

    /**
     * 银行数据选择器
     */
    private void initOptionPicker() {
        // A new picker is built on each tap, and it lists whatever options1Items holds at that
        // moment.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 < 0 || options1 >= options1Items.size()) {
                    return;
                }
                // The displayed name and blank_id come from the same row, so tv_bank and the id
                // sent by post() stay in step. A later pick overwrites both.
                String tx = options1Items.get(options1).getName();
                blank_id = options1Items.get(options1).getId();
                tv_bank.setText(tx);
                // The colour change from the prompt style marks that a real bank has been
                // selected.
                tv_bank.setTextColor(getResources().getColor(R.color.car_text_black));
            }
        }).setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0, 1)
                .setTitleColor(0xFF000000)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#ea9061"))
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * 安全提示弹窗
     */
    private void initdiaog() {
        // Builds the safety notice dialog and keeps it in the dialog field, so both close views
        // dismiss the same instance.
        dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.setContentView(R.layout.dialog_safe);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.show();
        dialog.findViewById(R.id.close_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 提交绑定银行卡
     */

    private void post() {
        // Every request carries token, type, number, mobile and verify. bank_id is blank_id
        // appended to "", so it holds the last pick, or "null" if no pick was made.
        Map map = new HashMap();
        map.put("token", SPUtils.get(BangDingActivity.this, "token", "") + "");
        String types="";
        if(type.equals("2")){
            types="2";
            // Enterprise binding sends the typed account name and the typed bank name along with
            // the picked bank id.
            map.put("name",bang_ed_name01.getText().toString()+"");
            map.put("bank_name",bang_ed_bank.getText().toString()+"");
            map.put("bank_id", blank_id+"");
        }else {
            types="1";
            // Personal binding sends the stored, prefilled name rather than text the user typed.
            map.put("name",ed_name.getText().toString()+"");
            map.put("bank_id", blank_id+"");
        }
        // types follows type, except that any value other than "2" is sent as "1".
        map.put("type", types);
        map.put("number", ed_bank_card.getText().toString() + "");
        map.put("mobile", ed_phone.getText().toString() + "");
        map.put("verify", ed_code.getText().toString() + "");
        LogUtils.d(TAG, "post: "+blank_id);
        // The path embeds the member id stored under "munberid". The response message is shown
        // whatever the status, and only status "200" closes the screen.
        new BaseTask(BangDingActivity.this, "member/" + SPUtils.get(BangDingActivity.this, "munberid", "") + "/bank", map, "post").handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "onSuccessblank: "+result);
                Code mode = JSONUtils.parseJSON(result.toString(), Code.class);
                if (mode.getStatus().equals("200")) {
                    finish();
                }
                ToastMgr.builder.display(mode.getMessage());
            }


            @Override
            public void onFail() {

            }
        });
    }


}
