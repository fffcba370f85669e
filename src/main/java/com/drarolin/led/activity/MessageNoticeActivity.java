/*
 * Shows three push-setting check boxes and keeps them in step with the server through BaseTask.
 * initView builds the views, wires one listener per box and then loads the saved notice status.
 * Each box change sends a PUT with the value 1 for checked or 2 for unchecked, using the stored
 * token and member id. A failed PUT flips the box back through revertToggle, whose reverting flag
 * stops that flip from sending another request. noticeTouched lets a user change to the notice box
 * win over a status response that arrives later.
 */
package com.drarolin.led.activity;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.MessageNoticeMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageNoticeActivity extends BaseActivity {
    private static final String TAG = "MessageNoticeActivity";
    private CheckBox cb_notice, cb_sound, cb_shock;
    /**
     * True only while revertToggle is setting a box, so every listener ignores that change.
     */
    private boolean reverting;
    /**
     * Set on the first notice-box change that is not a revert; once set, the getData response no
     * longer changes the notice box.
     */
    private boolean noticeTouched;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_message_notice);
        findView();
        // findView must run before getData, since the status response writes to cb_notice.
        getData();
    }

    private void findView() {
        ImageView iv_header_back = findViewById(R.id.iv_header_back);
        TextView tv_header = findViewById(R.id.tv_header);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(this);
        tv_header.setText("消息设置");
        cb_notice = findViewById(R.id.cb_notice);
        cb_sound = findViewById(R.id.cb_sound);
        cb_shock = findViewById(R.id.cb_shock);
        cb_notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d(TAG, "onCheckedChanged: isChecked" + isChecked);
                if (reverting) return;
                noticeTouched = true;
                // Every change, including programmatic setChecked calls other than reverts, sends one request.
                // A failed request reverts the box; successful responses are only logged.
                if (isChecked == true) {
                    Map<String, String> maplogin = new HashMap<>();
                    // Token and member id are read from SPUtils on every change, so each request
                    // uses the values stored at that moment.
                    maplogin.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
                    maplogin.put("push_status", "1");
                    // The notice setting goes to the member's /push path as push_status, while the
                    // sound and shock boxes PUT to the member path itself.
                    BaseTask baseTask1 = new BaseTask(MessageNoticeActivity.this, "member/" + SPUtils.get(MessageNoticeActivity.this, "munberid", "").toString() + "/push", maplogin, "put");
                    baseTask1.handleResponse(new ResponseListener() {
                        @Override
                        public void onSuccess(String object) {
                            LogUtils.d(TAG, "onSuccess: wwwwwwwwwwww" + object);
                        }

                        @Override
                        public void onFail() {
                            // The box had just been checked, so a failure unchecks it.
                            revertToggle(cb_notice, false);
                        }
                    });
                } else {
                    Map<String, String> maplogin = new HashMap<>();
                    maplogin.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
                    maplogin.put("push_status", "2");
                    BaseTask baseTask1 = new BaseTask(MessageNoticeActivity.this, "member/" + SPUtils.get(MessageNoticeActivity.this, "munberid", "").toString() + "/push", maplogin, "put");
                    baseTask1.handleResponse(new ResponseListener() {
                        @Override
                        public void onSuccess(String object) {
                            LogUtils.d(TAG, "onSuccess: mmmmmmmmmmmmm" + object);
                        }

                        @Override
                        public void onFail() {
                            // The box had just been unchecked, so a failure restores the checked
                            // state.
                            revertToggle(cb_notice, true);
                        }
                    });
                }
            }
        });
        cb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d(TAG, "onCheckedChanged: isChecked" + isChecked);
                // Sound changes do not set noticeTouched, and getData never sets this box.
                if (reverting) return;
                if (isChecked == true) {
                    Map<String, String> maplogin = new HashMap<>();
                    maplogin.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
                    maplogin.put("push_voice", "1");
                    // push_voice 1 or 2 goes to the member path with no suffix.
                    BaseTask baseTask1 = new BaseTask(MessageNoticeActivity.this, "member/" + SPUtils.get(MessageNoticeActivity.this, "munberid", "").toString(), maplogin, "put");
                    baseTask1.handleResponse(new ResponseListener() {
                        @Override
                        public void onSuccess(String object) {
                            LogUtils.d(TAG, "onSuccess: wwwwwwwwwwww" + object);
                        }

                        @Override
                        public void onFail() {
                            revertToggle(cb_sound, false);
                        }
                    });
                } else {
                    Map<String, String> maplogin = new HashMap<>();
                    maplogin.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
                    maplogin.put("push_voice", "2");
                    BaseTask baseTask1 = new BaseTask(MessageNoticeActivity.this, "member/" + SPUtils.get(MessageNoticeActivity.this, "munberid", "").toString(), maplogin, "put");
                    baseTask1.handleResponse(new ResponseListener() {
                        @Override
                        public void onSuccess(String object) {
                            LogUtils.d(TAG, "onSuccess: mmmmmmmmmmmmm" + object);
                        }

                        @Override
                        public void onFail() {
                            revertToggle(cb_sound, true);
                        }
                    });
                }
            }
        });
        cb_shock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged: isChecked" + isChecked);
                // Same revert guard and 1/2 encoding as the sound box.
                if (reverting) return;
                if (isChecked == true) {
                    Map<String, String> maplogin = new HashMap<>();
                    maplogin.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
                    // push_shock uses the same path as push_voice.
                    maplogin.put("push_shock", "1");
                    BaseTask baseTask1 = new BaseTask(MessageNoticeActivity.this, "member/" + SPUtils.get(MessageNoticeActivity.this, "munberid", "").toString(), maplogin, "put");
                    baseTask1.handleResponse(new ResponseListener() {
                        @Override
                        public void onSuccess(String object) {
                            LogUtils.d(TAG, "onSuccess: wwwwwwwwwwww" + object);
                        }

                        @Override
                        public void onFail() {
                            revertToggle(cb_shock, false);
                        }
                    });
                } else {
                    Map<String, String> maplogin = new HashMap<>();
                    maplogin.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
                    maplogin.put("push_shock", "2");
                    BaseTask baseTask1 = new BaseTask(MessageNoticeActivity.this, "member/" + SPUtils.get(MessageNoticeActivity.this, "munberid", "").toString(), maplogin, "put");
                    baseTask1.handleResponse(new ResponseListener() {
                        @Override
                        public void onSuccess(String object) {
                            LogUtils.d(TAG, "onSuccess: mmmmmmmmmmmmm" + object);
                        }

                        @Override
                        public void onFail() {
                            revertToggle(cb_shock, true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets a box without sending a request. The listener runs synchronously inside setChecked,
     * sees reverting and returns, and the flag is cleared afterwards. Android only calls the
     * listener when the state actually changes.
     */
    private void revertToggle(CheckBox box, boolean checked) {
        reverting = true;
        box.setChecked(checked);
        reverting = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }
    }

    private void getData() {
        Map<String, String> maplogin = new HashMap<>();
        maplogin.put("token", SPUtils.get(MyApplication.context, "token", "").toString());

        // Only the notice status is loaded; the sound and shock boxes keep their initial state
        // from the layout.
        BaseTask baseTask = new BaseTask(MessageNoticeActivity.this, "member/" + SPUtils.get(MessageNoticeActivity.this, "munberid", "").toString() + "/status", maplogin, "get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String object) {
                LogUtils.d(TAG, "onSuccess: ttttttttt" + object);
                MessageNoticeMode messageNoticeMode = JSONUtils.parseJSON(object, MessageNoticeMode.class);
                // Null data, an empty status or an earlier change by the user leaves the notice box untouched.
                if (noticeTouched || messageNoticeMode == null || messageNoticeMode.getData() == null || messageNoticeMode.getData().getPush_status() == null || messageNoticeMode.getData().getPush_status().toString().equals("")){
                    return;
                }
                // Any value other than "1" unchecks the box, e.g. "2". setChecked fires the
                // listener only when the state changes, so a box that already matches sends
                // nothing. Otherwise the listener sends a PUT with the same value and sets
                // noticeTouched.
                if (messageNoticeMode.getData().getPush_status().toString().equals("1")){
                    cb_notice.setChecked(true);
                }else {
                    cb_notice.setChecked(false);
                }
            }

            @Override
            public void onFail() {

            }
        });


    }
}
