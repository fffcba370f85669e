/*
 * Shows the outcome of a WeChat payment for an ad order and then checks with the server whether
 * the booked slots were secured. onCreate sets the layout, reads the order id from shared
 * preferences and passes the launching intent to the WeChat API, which calls back onResp. onResp
 * binds all views and picks a layout from the result code. On success it shows a waiting animation
 * and calls paiQi, whose network callback swaps in the final result. Because views are bound only
 * in onResp, paiQi and onClick rely on onResp having run first.
 */
package com.drarolin.led.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarolin.led.R;
import com.drarolin.led.activity.OrdetDetailActivity;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.WaitPaiQiModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;
	private LinearLayout ll_xianXia;
	private LinearLayout ll_alipay;
	private LinearLayout ll_alipay_fail;
	private LinearLayout ll_waitting;
	private TextView tv_head;
	private ImageView iv_gif;
	/**
	 * Order id read from preferences in onCreate and passed to the order detail screen by every
	 * result row.
	 */
	private String orderid;
	/**
	 * Explanation text, shown only when some or all of the paid slots were lost.
	 */
	private TextView tv_pianCha;
	private TextView tv_adSuccess;

	// Asks the server how many of the paid ad slots were actually secured and shows the result.
	private void paiQi(){
		Map<String, String> params = new HashMap<>();
		params.put("token",SPUtils.get(this,"token","").toString());
		LogUtils.d(TAG, "111111111tokenmember/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/prevorder/" + orderid);
		// The path re-reads the member id and "order_id" from preferences rather than using the
		// orderid field. Both come from the same preference key.
		new BaseTask(this, "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/prevorder/" + SPUtils.get(this, "order_id", "").toString(), params, "get", "ddd").
				handleResponse1(new ResponseListener() {
					@Override
					public void onSuccess(String result) {
						LogUtils.d(TAG, "111111111onSuccess: " + result);
						WaitPaiQiModel waitPaiQiModel = JSONUtils.parseJSON(result, WaitPaiQiModel.class);
						// If the status is not "200" or either price is null, no view changes and
						// the waiting layout stays on screen.
						if (waitPaiQiModel.getStatus().equals("200") && waitPaiQiModel.getData().getOrder_price() != null &&
								waitPaiQiModel.getData().getDeal_price() != null){
							LogUtils.d(TAG, "onSuccess: ddddddddddqqqqqqqqqqq");
							// Equal prices mean every slot was bought: for example, order 300 and
							// deal 300 show plain success with no explanation text.
							if (waitPaiQiModel.getData().getOrder_price().equals(waitPaiQiModel.getData().getDeal_price())){
								LogUtils.d(TAG, "onSuccess: dddddddddd");
								ll_waitting.setVisibility(View.GONE);
								ll_alipay.setVisibility(View.VISIBLE);
								tv_pianCha.setVisibility(View.GONE);
							}else{
								LogUtils.d(TAG, "onSuccess: ddddddddddgggggggggggggg");
								// A deal price of "0" means no slot was bought, so the headline
								// becomes the failure message and the text points to the service
								// phone.
								if (waitPaiQiModel.getData().getDeal_price().equals("0")){
									ll_waitting.setVisibility(View.GONE);
									ll_alipay.setVisibility(View.VISIBLE);
									tv_pianCha.setVisibility(View.VISIBLE);
									tv_adSuccess.setText("您的广告订单已购买失败！");
									tv_pianCha.setText("\t\t很抱歉，由于在您付款期间，选择广告档期全部被他人抢先购买，因此未能成功购买对应广告档期 。" +
											"\n\t\t我们建议您可以在订单详情页重新选择投放时间\n\t\t" + "若您不同意修改投放时间或有任何意见请联系客服：\n\t\t" + waitPaiQiModel.getData().getService_phone());
								}else{
									// Partial case: for example, order 300 and deal 120 shows both
									// amounts and says the loss will be made up with extra slots.
									ll_waitting.setVisibility(View.GONE);
									ll_alipay.setVisibility(View.VISIBLE);
									tv_pianCha.setVisibility(View.VISIBLE);
									tv_pianCha.setText("\t\t由于在您付款期间，选择广告档期部分被他人抢先购买。您实付" + waitPaiQiModel.getData().getOrder_price() + "元，购买的实际广告总额价值为" +
											waitPaiQiModel.getData().getDeal_price() + "元。\n\t\t我们会按照您购买的档期播出，对于您的损失我们将会按照增加档期的方式进行补播。\n\t\t" +
											"若您不同意我们的补播方案或者有任何意见请联系客服：\n\t\t" + waitPaiQiModel.getData().getService_phone());
								}
							}
						}
					}

					// On failure the waiting animation keeps running, since nothing hides it.
					@Override
					public void onFail() {

					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// All three result rows open the same order detail screen, and the back icon closes this
		// one.
		switch (v.getId()){
			case R.id.iv_header_back:
				finish();
				break;
			case R.id.rl_paySuccess_check:
				startActivity(new Intent(this,OrdetDetailActivity.class).putExtra("order_id",orderid));
				break;
			case R.id.rl_paySuccess_alipay:
				startActivity(new Intent(this,OrdetDetailActivity.class).putExtra("order_id",orderid));
				break;
			case R.id.rl_paySuccess_alipayFail:
				startActivity(new Intent(this,OrdetDetailActivity.class).putExtra("order_id",orderid));
				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pay_success);

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the payment result delivered by WeChat and dispatches it to onReq or
        // onResp on this activity.
        api.handleIntent(getIntent(), this);
		orderid = SPUtils.get(this,"order_id","").toString();
		LogUtils.d(TAG, "1111111111order_idWX" + orderid);


	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes getIntent return the newest result when WeChat reuses this running
		// activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtils.d(TAG, "3333333331onPayFinish, errCode = " + req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {

		// Views are looked up here, not in onCreate, so the fields stay null until the first
		// response arrives. Each later response binds them again.
		ll_xianXia = (LinearLayout) findViewById(R.id.ll_paySuccess_xianXia);
		ll_alipay = (LinearLayout) findViewById(R.id.ll_paySuccess_alipay);
		ll_alipay_fail = (LinearLayout) findViewById(R.id.ll_paySuccess_alipayFail);
		ll_waitting = (LinearLayout) findViewById(R.id.ll_waitting);
		iv_gif = ((ImageView) findViewById(R.id.iv_waitting));
		findViewById(R.id.rl_paySuccess_check).setOnClickListener(this);
		findViewById(R.id.rl_paySuccess_alipay).setOnClickListener(this);
		findViewById(R.id.rl_paySuccess_alipayFail).setOnClickListener(this);
		tv_pianCha = (TextView) findViewById(R.id.tv_pianCha);
		tv_adSuccess = (TextView) findViewById(R.id.tv_adSuccess);


		ImageView iv_back = (ImageView) findViewById(R.id.iv_header_back);
		tv_head = (TextView) findViewById(R.id.tv_header);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		LogUtils.d(TAG, "11111111onPayFinish, errCode = " + resp.errCode);
		// Code 0 is success. The waiting layout covers the gap until paiQi's server answer decides
		// between the success and shortfall views.
		if (resp.errCode == 0){
			Log.d(TAG, "onResp: ffffffffffffffff");
			tv_head.setText("支付成功");
			ll_xianXia.setVisibility(View.GONE);
			ll_alipay_fail.setVisibility(View.GONE);
			ll_waitting.setVisibility(View.VISIBLE);

			// The source-cache strategy keeps the original GIF data on disk so the animation is
			// not decoded from a transformed copy.
			Glide.with(this).load(R.drawable.paiqi).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_gif);
			paiQi();
		}
		// Codes -1 and -2 show the failure layout. Any other code leaves the header and layouts as
		// the layout file defines them.
		if (resp.errCode == -1 || resp.errCode == -2){
			tv_head.setText("支付失败");
			ll_alipay_fail.setVisibility(View.VISIBLE);
			ll_alipay.setVisibility(View.GONE);
			ll_xianXia.setVisibility(View.GONE);
		}
	}
}
