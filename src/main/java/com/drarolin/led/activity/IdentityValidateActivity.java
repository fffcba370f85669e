/*
 * Shows the member's identity-verification record and avatar, and opens IdentityActivity to submit
 * or resubmit it. initView inflates the layout and binds views in findVIew and meserView. It then
 * starts two GET requests through BaseTask, each sending the stored token and building its path
 * from the stored munberid value. getData fetches the identity record and fills the name, sex, ID
 * number and photo rows according to its examine status. getHeadImage fetches the member record
 * and loads its avatar into a circular image. The identity callback also adds the record to
 * identityData, which onClick reads to prefill the next screen.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.IdentityMessage;
import com.drarolin.led.mode.MyFragmentMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentityValidateActivity extends BaseActivity {

    private ImageView iv_header;
    private TextView tv_identity;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_photo;
    private TextView tv_validate;
    private TextView tv_status;
    private static final String TAG = "IdentityValidateActivity";
    private TextView tv_resion;
    private LinearLayout ll_resion;
    /**
     * Holds identity records added by getData's success callback; onClick reads only the first
     * entry, and the list is empty until a response carrying data arrives.
     */
    List<IdentityMessage.DataBean> identityData = new ArrayList<>();
    /**
     * Member record parsed in getHeadImage's callback; the Glide call reads the avatar URL from
     * it.
     */
    private MyFragmentMode myMode;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_identity_validate);
        // findVIew and meserView run before the requests start because the response callbacks
        // write into tv_validate, iv_header and the row views these methods assign.
        findVIew();
        meserView();
        getData();
        getHeadImage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back arrow just closes this screen.
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_validate2:
                Intent intent = null;
                // With a loaded record, the next screen gets the ID number, the name and a sex
                // label mapped from the code: "1" gives 男, "2" gives 女, and any other code sends
                // no sex extra. Without a record, IdentityActivity opens with no extras.
                if (identityData.size() > 0) {
                    intent = new Intent(IdentityValidateActivity.this, IdentityActivity.class);
                    intent.putExtra("id_number", identityData.get(0).getId_number());
                    if ("1".equals(identityData.get(0).getSex())) {
                        intent.putExtra("sex", "男");

                    } else if ("2".equals(identityData.get(0).getSex())) {
                        intent.putExtra("sex", "女");
                    }

                    intent.putExtra("name", identityData.get(0).getName());
                } else {
                    intent = new Intent(IdentityValidateActivity.this, IdentityActivity.class);
                }

                startActivity(intent);
                // Finishing after the launch keeps this screen off the back stack, so going back
                // from IdentityActivity skips it.
                finish();
                break;

        }
    }

    /**
     * Binds the shared header bar, with a visible back arrow and a title from a string resource,
     * plus the row views the identity callback fills. tv_validate and iv_header are bound
     * separately in meserView.
     */
    private void findVIew() {
        ImageView iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        iv_header_back.setVisibility(View.VISIBLE);
        tv_header.setText(getString(R.string.identity_validate));
        iv_header_back.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_validate_name);
        tv_sex = (TextView) findViewById(R.id.tv_validate_sex);
        tv_identity = (TextView) findViewById(R.id.tv_validate_number);
        tv_photo = (TextView) findViewById(R.id.tv_validate_photo);
        tv_status = (TextView) findViewById(R.id.tv_validate_status);
        tv_resion = (TextView) findViewById(R.id.tv_identity_resion);
        ll_resion = (LinearLayout) findViewById(R.id.ll_identity_resion);

    }

    private void getData() {
        LogUtils.d(TAG, "getData: 11111111111111");
        Map<String, String> params = new HashMap<>();
        // The token comes from app-wide stored values, and BaseTask sends it with a GET to
        // member/<munberid>/id.
        params.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        BaseTask task = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/id", params, "get");
        task.handleResponse(new ResponseListener() {


            @Override
            public void onFail() {
                // A failed request only logs, leaving the rows and identityData unchanged.
                LogUtils.d(TAG, "onFail: dddddddd");

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "11111111111onSuccess: " + response);
                // The body is parsed into IdentityMessage, and only a non-null data object is
                // stored and shown, so a response without one leaves the screen unchanged.
                IdentityMessage identityMessage = JSONUtils.parseJSON(response, IdentityMessage.class);

                if (identityMessage.getData() != null) {
                    identityData.add(identityMessage.getData());
                    // Branches on examine_status: "-1", "0", "1" and "2" each have a branch below,
                    // and any other value leaves the rows as laid out.
                    if (identityMessage.getData().getExamine_status().toString() != null && !identityMessage.getData().getExamine_status().toString().equals("")) {

                        // For "-1" only the button text changes; the rows keep their layout values
                        // and the button stays clickable.
                        if (identityMessage.getData().getExamine_status().equals("-1")) {
                            //待认证
                            tv_validate.setText("进行身份认证");
                        }
                        // Under review, the button gets a different background and stops taking
                        // clicks, the reason row is hidden, and the rows show the raw values, with
                        // the ID number unmasked.
                        if (identityMessage.getData().getExamine_status().equals("0")) {
                            //审核中
                            tv_validate.setText("实名认证待审核");
                            tv_validate.setBackgroundResource(R.drawable.rl__my_shape);
                            tv_validate.setClickable(false);
                            ll_resion.setVisibility(View.GONE);
                            // Each row shows its value, or 未完善 (not completed) when the value is
                            // empty, and its text is then set to the same grey.
                            if (identityMessage.getData().getName().toString() != null && !identityMessage.getData().getName().toString().equals("")) {
                                tv_name.setText(identityMessage.getData().getName().toString());
                            } else {
                                tv_name.setText("未完善");
                            }
                            tv_name.setTextColor(Color.parseColor("#4e4e4e"));
                            LogUtils.d(TAG, "11111111ddddddd1sexx " + identityMessage.getData().getSex().toString());
                            if (identityMessage.getData().getSex().toString() != null && !identityMessage.getData().getSex().toString().equals("")) {
                                // Sex codes map "1" to 男 and "2" to 女; any other non-empty code
                                // also shows 未完善.
                                if (identityMessage.getData().getSex().toString().equals("1")) {

                                    LogUtils.d(TAG, "onSuccess:ddddddddddd ");
                                    tv_sex.setText("男");
                                } else if (identityMessage.getData().getSex().toString().equals("2")) {

                                    tv_sex.setText("女");
                                } else {
                                    LogUtils.d(TAG, "onSuccess:ddddddddddd ");
                                    tv_sex.setText("未完善");
                                }
                            } else {
                                LogUtils.d(TAG, "onSuccess:ffffffffffffff ");
                                tv_sex.setText("未完善");
                            }

                            tv_sex.setTextColor(Color.parseColor("#4e4e4e"));
                            if (identityMessage.getData().getId_number().toString() != null && !identityMessage.getData().getId_number().toString().equals("")) {
                                StringBuilder sb = new StringBuilder();

                                String number = identityMessage.getData().getId_number().toString();
                                tv_identity.setText(number);
                            } else {
                                tv_identity.setText("未完善");
                            }

                            tv_identity.setTextColor(Color.parseColor("#4e4e4e"));
                            // The photo row reports only whether the back-side image value is
                            // non-empty; the image itself is not shown.
                            if (identityMessage.getData().getId_back_image().toString() != null && !identityMessage.getData().getId_back_image().toString().equals("")) {
                                tv_photo.setText("已完善");
                            } else {
                                tv_photo.setText("未完善");
                            }
                            tv_photo.setTextColor(Color.parseColor("#4e4e4e"));


                        }
                        // Approved records fill the rows the same way as under review, but with
                        // their own button background and a masked ID number.
                        if (identityMessage.getData().getExamine_status().equals("1")) {
                            //审核通过

                            tv_validate.setBackgroundResource(R.drawable.rl__my_shape2);
                            tv_validate.setText("身份已认证");
                            ll_resion.setVisibility(View.GONE);
                            tv_validate.setClickable(false);
                            if (identityMessage.getData().getName().toString() != null && !identityMessage.getData().getName().toString().equals("")) {
                                tv_name.setText(identityMessage.getData().getName().toString());
                            } else {
                                tv_name.setText("未完善");
                            }
                            tv_name.setTextColor(Color.parseColor("#4e4e4e"));

                            if (identityMessage.getData().getSex().toString() != null && !identityMessage.getData().getSex().toString().equals("")) {
                                if (identityMessage.getData().getSex().toString().equals("1")) {

                                    tv_sex.setText("男");
                                } else if (identityMessage.getData().getSex().toString().equals("2")) {
                                    tv_sex.setText("女");
                                } else {

                                    tv_sex.setText("未完善");
                                }
                            } else {
                                tv_sex.setText("未完善");
                            }

                            tv_sex.setTextColor(Color.parseColor("#4e4e4e"));
                            if (identityMessage.getData().getId_number().toString() != null && !identityMessage.getData().getId_number().toString().equals("")) {
                                StringBuilder sb = new StringBuilder();
                                // Every character from index 4 through length-5 becomes '*',
                                // keeping four characters at each end. For the 18-character number
                                // 123456789012345678 this gives 1234**********5678.
                                for (int i = 0; i < identityMessage.getData().getId_number().toString().length(); i++) {

                                    char s = identityMessage.getData().getId_number().toString().charAt(i);
                                    if (i >= 4 && i <= (identityMessage.getData().getId_number().toString().length() - 5)) {
                                        s = '*';
                                    }
                                    sb.append(s);
                                }

                                // Only the first 8 masked characters and the last 4 are kept, so
                                // the example shortens to 1234****5678. For numbers of 12 or more
                                // characters this shows exactly four stars, however long the
                                // middle was.
                                String number = sb.substring(0, 8) + sb.substring(sb.length() - 4, sb.length());
                                tv_identity.setText(number);
                            } else {
                                tv_identity.setText("未完善");
                            }

                            tv_identity.setTextColor(Color.parseColor("#4e4e4e"));

                            if (identityMessage.getData().getId_back_image().toString() != null && !identityMessage.getData().getId_back_image().toString().equals("")) {
                                tv_photo.setText("已完善");
                            } else {
                                tv_photo.setText("未完善");
                            }
                            tv_photo.setTextColor(Color.parseColor("#4e4e4e"));

                        }
                        // Rejected records show the button again as clickable 重新认证 (verify again)
                        // and make the reason row visible, with examine_desc in red when it is
                        // present.
                        if (identityMessage.getData().getExamine_status().equals("2")) {
                            //审核失败
                            tv_validate.setVisibility(View.VISIBLE);
                            tv_validate.setText("重新认证");
                            tv_validate.setBackgroundResource(R.drawable.rl__my_shape3);
                            tv_validate.setClickable(true);
                            ll_resion.setVisibility(View.VISIBLE);
                            // Saves the front and back image values through SPUtils under the keys
                            // zheng and fan.
                            SPUtils.put(IdentityValidateActivity.this, "zheng", identityMessage.getData().getId_front_image());
                            SPUtils.put(IdentityValidateActivity.this, "fan", identityMessage.getData().getId_back_image());
                            if (identityMessage.getData().getExamine_desc() != null && !identityMessage.getData().getExamine_desc().toString().equals("")) {
                                tv_resion.setText(identityMessage.getData().getExamine_desc().toString());
                                tv_resion.setTextColor(Color.RED);
                            }


                            if (identityMessage.getData().getName().toString() != null && !identityMessage.getData().getName().toString().equals("")) {
                                tv_name.setText(identityMessage.getData().getName().toString());
                            } else {
                                tv_name.setText("未完善");
                            }

                            LogUtils.d(TAG, "333333333getsex" + identityMessage.getData().getExamine_desc());
                            if (identityMessage.getData().getSex().toString() != null && !identityMessage.getData().getSex().toString().equals("")) {
                                if (identityMessage.getData().getSex().toString().equals("1")) {
                                    tv_sex.setText("男");
                                } else if (identityMessage.getData().getSex().toString().equals("2")) {
                                    tv_sex.setText("女");
                                } else {
                                    tv_sex.setText("未完善");
                                }
                            } else {
                                tv_sex.setText("未完善");
                            }

                            // The ID number is masked and shortened exactly as in the approved
                            // branch.
                            if (identityMessage.getData().getId_number().toString() != null && !identityMessage.getData().getId_number().toString().equals("")) {
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < identityMessage.getData().getId_number().toString().length(); i++) {

                                    char s = identityMessage.getData().getId_number().toString().charAt(i);
                                    if (i >= 4 && i <= (identityMessage.getData().getId_number().toString().length() - 5)) {
                                        s = '*';
                                    }
                                    sb.append(s);
                                }

                                String number = sb.substring(0, 8) + sb.substring(sb.length() - 4, sb.length());
                                tv_identity.setText(number);
                            } else {
                                tv_identity.setText("未完善");
                            }
                            // In this branch an empty back image leaves the photo row's text as
                            // laid out, with no 未完善 and no grey color.
                            if (identityMessage.getData().getId_back_image().toString() != null && !identityMessage.getData().getId_back_image().toString().equals("")) {
                                tv_photo.setText("已完善");
                            }


                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the member record from member/<munberid> with the stored token and, when it has an
     * avatar value, loads that avatar into iv_header.
     */
    private void getHeadImage() {
        Map<String, String> params3 = new HashMap<>();
        params3.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        BaseTask task3 = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "").toString(), params3, "get");
        task3.handleResponse(new ResponseListener() {
            // onFail does nothing, so the default logo set in meserView stays in place.
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String string) {
                LogUtils.d(TAG, "333333333333onSuccess: " + string);
                IdentityValidateActivity.this.myMode = JSONUtils.parseJSON(string, MyFragmentMode.class);
                if (IdentityValidateActivity.this.myMode.getData() != null && IdentityValidateActivity.this.myMode.getData().getAvatar() != null) {
                    try {
                        // Glide decodes the avatar as a bitmap sized by override(400, 400) and
                        // shows the logo placeholder meanwhile; any exception thrown while setting
                        // up the load is ignored.
                        Glide.with(IdentityValidateActivity.this).load(IdentityValidateActivity.this.myMode.getData().getAvatar()).asBitmap().placeholder(R.drawable.headportraitlogo).override(400, 400).into(new BitmapImageViewTarget(iv_header) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // super.setResource puts the square bitmap in first, and the next
                                // lines replace it with a circular RoundedBitmapDrawable built
                                // from the same bitmap.
                                super.setResource(resource);
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                                drawable.setCircular(true);
                                iv_header.setImageDrawable(drawable);
                            }
                        });
                    } catch (Exception ignored) {

                    }
                }
            }
        });


    }

    /**
     * Binds tv_validate and iv_header, then sizes the header block, the avatar, the button, three
     * spacer views and the avatar row through ImageUtils helpers with fixed numbers.
     */
    private void meserView() {

        View view1 = findViewById(R.id.view_speac1);
        View view_speac2 = findViewById(R.id.view_speac2);
        View view_speac3 = findViewById(R.id.view_speac3);
        LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
        RelativeLayout rl_my_head = (RelativeLayout) findViewById(R.id.rl_my_head2);
        iv_header = (ImageView) findViewById(R.id.iv_validate_header2);
        tv_validate = (TextView) findViewById(R.id.tv_validate2);


        ImageUtils.ViewHeightAndWith(ll_head, 650, 330);
        ImageUtils.ViewHeightAndWith(iv_header, 180, 180);
        ImageUtils.ViewHeightAndWith(tv_validate, 300, 60);

        ImageUtils.ViewHeight(view1, 1, 60);
        ImageUtils.ViewHeight(view_speac2, 1, 16);
        ImageUtils.ViewHeight(view_speac3, 1, 40);
        ImageUtils.ViewHeight(rl_my_head, 1, 270);


        // Button clicks go to onClick, where the tv_validate2 case opens IdentityActivity.
        tv_validate.setOnClickListener(this);
        // Shows the default logo until getHeadImage's response replaces it.
        Glide.with(this).load(R.drawable.headportraitlogo).asBitmap().override(400, 400).into(iv_header);


    }
}
