/*
 * Lets a signed-in user move their account to a new phone number: it requests an SMS code for the
 * entered number, then submits the number, code and password. If the server accepts the change, it
 * logs the user out and sends them back to login. The country code starts as "86" and is replaced
 * whenever the QuHaoClassEvent observable notifies this activity through update(). The observer is
 * registered in initView and removed in onDestroy, so updates only reach a live activity.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.QuHaoDialog;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Code;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PhoneInfo;
import com.drarolin.led.utils.QuHaoClassEvent;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.TimeCount;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ChangePhoneActivity extends BaseActivity implements Observer {

	private static final String TAG = "ChangePhoneActivity";
	private EditText et_phone, et_code, et_password;
	private TextView tv_sendCode, tv_qh;
	private RelativeLayout rl_sure;
	/**
	 * Drives the send-code countdown shown on tv_sendCode: 60000 ms in total, ticking every 1000
	 * ms, which gives 60 one-second steps.
	 */
	private TimeCount timeCount;
	/**
	 * Sent as country_code with both the verify request and the change request, so both use
	 * whichever code the user selected last.
	 */
	private String country_code = "86";

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_change_phone);
		QuHaoClassEvent.getClassEvent().addObserver(this);
		findView();

	}

	private void findView() {
		ImageView backImage = (ImageView) findViewById(R.id.iv_header_back);
		TextView textpage = (TextView) findViewById(R.id.tv_header);
		backImage.setVisibility(View.VISIBLE);
		textpage.setVisibility(View.GONE);
		// Every clickable view registers this activity as its listener, and onClick then
		// dispatches on the view id.
		backImage.setOnClickListener(this);

		TextView tv_prompt = (TextView) findViewById(R.id.tv_prompt);

		tv_qh = (TextView) findViewById(R.id.tv_changePhone_quHao);
		tv_qh.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_changePhone_phone);
		et_code = (EditText) findViewById(R.id.et_changePhone_code);
		et_password = (EditText) findViewById(R.id.et_changePhone_password);
		rl_sure = (RelativeLayout) findViewById(R.id.rl_changPhone_sure);
		tv_sendCode = (TextView) findViewById(R.id.tv_changePhone_send);
		tv_sendCode.setOnClickListener(this);
		rl_sure.setOnClickListener(this);
		timeCount = new TimeCount(60000, 1000, tv_sendCode);
		// The span covers character indexes 6 up to but not including 12, which is six characters,
		// so the prompt string must be at least 12 characters long.
		SpannableStringBuilder ss = new SpannableStringBuilder(getString(R.string.prompt).toString());
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ea8102")), 6,
				12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_prompt.setText(ss);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.rl_changPhone_sure:
			goChange();
			break;
		case R.id.tv_changePhone_send:
			sendCode();
			break;
		case R.id.tv_changePhone_quHao:
			new QuHaoDialog(this, R.style.dialog_style).show();
			break;
		default:
			break;
		}

	}

	/**
	 * 更换手机号
	 */
	private void goChange() {
		// Field values are read at click time and sent without local checks, so an empty field is
		// sent as an empty string.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", et_phone.getText().toString());
		map.put("verify", et_code.getText().toString());
		map.put("country_code", country_code);
		map.put("password", et_password.getText().toString());
		map.put("token", SPUtils.get(MyApplication.context, "token", "")
				.toString());

		// The path embeds the stored member id, so id 42 gives "member/42/mobile" with method
		// "put". A missing id gives "member//mobile".
		new BaseTask(this, "member/"
				+ SPUtils.get(MyApplication.context, "munberid", "").toString()
				+ "/mobile", map, "put")
				.handleResponse(new ResponseListener() {

					@Override
					public void onSuccess(String msg) {
						Log.d(TAG, "onSuccess: " + msg);
						Code code = JSONUtils.parseJSON(msg, Code.class);
						// Only status "200" triggers the logout. Either way the server's message
						// is shown as a toast.
						if (code.getStatus().toString().equals("200")) {
							ToastMgr.builder.display(code.getMessage()
									.toString());
							initfinsh();
						} else {
							ToastMgr.builder.display(code.getMessage()
									.toString());
						}
					}

					@Override
					public void onFail() {

					}
				});

	}

	// 注销请求
	private void initfinsh() {
		// The token is read here, before either thread starts, so the second thread's removal of
		// the "token" key cannot affect the logout request.
		final String token = SPUtils.get(ChangePhoneActivity.this, "token",
				"").toString();
		// 耗时任务，比如加载网络数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a background thread, and nothing waits for it. The logout uses the token
				// captured above plus this device's id.
				Map<String, String> map = new HashMap<String, String>();

				map.put("token", token);
				map.put("equipment_number",
						PhoneInfo.getDeviceId(getApplicationContext()));

				// Both callbacks are empty, so the logout result never changes what the user sees.
				// Clearing the session and navigating are done by the second thread regardless.
				new BaseTask(ChangePhoneActivity.this, "member/logout", map,
						"post", "dd")
						.handleResponse1(new ResponseListener() {

							@Override
							public void onSuccess(String msg) {
							}

							@Override
							public void onFail() {

							}
						});
			}
		}).start();
		// 开辟一个线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The one-second sleep delays removing the keys. The logout token was already
					// read before the threads started.
					Thread.sleep(1000);
					// Clears the stored session keys, so later reads of "token" or "munberid" fall
					// back to their defaults.
					SPUtils.remove(ChangePhoneActivity.this, "token");
					SPUtils.remove(ChangePhoneActivity.this, "munberid");
					SPUtils.remove(ChangePhoneActivity.this, "phone");
					SPUtils.remove(ChangePhoneActivity.this, "myshop");
					SPUtils.remove(ChangePhoneActivity.this, "JPush");
					SPUtils.remove(ChangePhoneActivity.this, "tearm_id");
					SPUtils.remove(ChangePhoneActivity.this, "zheng");
					SPUtils.remove(ChangePhoneActivity.this, "fan");
					// LoginActivity is started only after the tracked activities are finished.
					AppManager.finishAllActivity();
					startActivity(new Intent(ChangePhoneActivity.this,
							LoginActivity.class));
				} catch (InterruptedException e) {
					// If the sleep is interrupted, no keys are removed and no navigation happens.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Requests a verification code (type "1") for the entered number. Status "200" starts the
	 * countdown; any other status, or a failed request, stops it and runs its finish handling at
	 * once.
	 */
	private void sendCode() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SPUtils.get(this, "token", "").toString());
		map.put("mobile", et_phone.getText().toString());
		map.put("country_code", country_code);
		map.put("type", "1");
		new BaseTask(this, "verify", map, "get")
				.handleResponse(new ResponseListener() {

					@Override
					public void onSuccess(String msg) {
						LogUtils.d("aaa", "cccccc" + msg);
						Code code = JSONUtils.parseJSON(msg, Code.class);
						// Unlike goChange, this compares getStatus() directly with "200".
						if (code.getStatus().equals("200")) {
							timeCount.start();
						} else {
							timeCount.cancel();
							// Runs the timer's finish step immediately instead of waiting out the
							// remaining ticks.
							timeCount.onFinish();
							ToastMgr.builder.display(code.getMessage());
						}
					}

					@Override
					public void onFail() {
						timeCount.cancel();
						timeCount.onFinish();
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the shared observable would keep a reference to the destroyed activity and
		// keep notifying it.
		QuHaoClassEvent.getClassEvent().deleteObserver(this);
	}

	@Override
	public void update(Observable o, Object data) {
		// Null notifications are ignored. For data "44", the label shows "+44" while country_code
		// stores "44" without the plus sign.
		if (data != null) {
			tv_qh.setText("+" + data.toString());
			country_code = data.toString();
		}

	}

}
