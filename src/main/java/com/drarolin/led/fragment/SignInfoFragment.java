/*
 * Shows a shop's contract details: owner identity, contact, company registration and scanned
 * document images. createView binds the views, and findView also reads shop_id from stored
 * preferences. getData then requests my-shop/detail/ with that id and the login token. The
 * response is parsed into HeadShopModel, and each non-null field goes into its text view or is
 * loaded by Glide into its image view.
 */
package com.drarolin.led.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseFragment;
import com.drarolin.led.mode.HeadShopModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺签约信息
 */
public class SignInfoFragment extends BaseFragment {
    private View layout;
    private static final String TAG = "SignInfoFragment";
    /**
     * findView replaces this from the stored "shop_id" preference before getData uses it in the
     * request path.
     */
    public String shop_id = "";

    private TextView tv_name_corporation, tv_identityNum, tv_phoneNumber, tv_companyName, tv_creditNumber, tv_companyAddress_signInfo, tv_companyAddress_detail;
    private ImageView iv_identityZheng, iv_identity_fan, iv_business_licence, iv_other1, iv_other2;
    private RelativeLayout rl_other;

    @Override
    protected View createView() {
        layout = View.inflate(getActivity(), R.layout.fragment_sign_info, null);
        // findView must run first, because it binds the views the callback writes to and sets
        // shop_id for the URL.
        findView();
        getData();
        return layout;
    }

    /**
     * 获取网络数据
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(getActivity(), "token", "").toString());
        // A shop_id of "15" requests my-shop/detail/15; an empty id leaves the path ending at the
        // slash.
        BaseTask baseTask = new BaseTask(getActivity(), "my-shop/detail/" + shop_id, params, "get", "no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                Log.d(TAG, "onSuccess: ddddddsssssssssss" + response);
                // The reply can arrive after the fragment is detached. With no activity there is
                // no context for Glide, so the response is dropped.
                if (getActivity() == null) {
                    return;
                }
                HeadShopModel headShopModel = JSONUtils.parseJSON(response, HeadShopModel.class);
                // A non-200 status, or missing data or shop_info, leaves every view at its layout
                // default.
                if (headShopModel.getStatus().equals("200")) {
                    if (headShopModel.getData() != null && headShopModel.getData().getShop_info() != null) {
                        // Each field is written only when present, so an absent field keeps the
                        // layout's placeholder instead of clearing it.
                        if (headShopModel.getData().getShop_info().getName() != null) {
                            tv_name_corporation.setText(headShopModel.getData().getShop_info().getName());
                        }
                        if (headShopModel.getData().getShop_info().getIdentity_card_num() != null) {
                            tv_identityNum.setText(headShopModel.getData().getShop_info().getIdentity_card_num());
                        }
                        if (headShopModel.getData().getShop_info().getMobile() != null) {
                            tv_phoneNumber.setText(headShopModel.getData().getShop_info().getMobile());
                        }
                        if (headShopModel.getData().getShop_info().getCompany_name() != null) {
                            tv_companyName.setText(headShopModel.getData().getShop_info().getCompany_name());
                        }
                        if (headShopModel.getData().getShop_info().getRegistration_mark() != null) {
                            tv_creditNumber.setText(headShopModel.getData().getShop_info().getRegistration_mark());
                        }
                        if (headShopModel.getData().getShop_info().getCompany_area_name() != null) {
                            tv_companyAddress_signInfo.setText(headShopModel.getData().getShop_info().getCompany_area_name());
                        }
                        if (headShopModel.getData().getShop_info().getCompany_address() != null) {
                            tv_companyAddress_detail.setText(headShopModel.getData().getShop_info().getCompany_address());
                        }
                        // Glide loads the document scans by URL into their image views
                        // asynchronously.
                        if (headShopModel.getData().getShop_info().getIdentity_card_front() != null) {
                            Glide.with(getActivity()).load(headShopModel.getData().getShop_info().getIdentity_card_front()).into(iv_identityZheng);
                        }
                        if (headShopModel.getData().getShop_info().getIdentity_card_back() != null) {
                            Glide.with(getActivity()).load(headShopModel.getData().getShop_info().getIdentity_card_back()).into(iv_identity_fan);
                        }
                        if (headShopModel.getData().getShop_info().getBusiness_licence() != null) {
                            Glide.with(getActivity()).load(headShopModel.getData().getShop_info().getBusiness_licence()).into(iv_business_licence);
                        }
                        // A non-null list of other images shows the extra row. Exactly one entry
                        // fills the first slot, two entries fill both, and any other size shows
                        // the row with neither slot loaded. A null list hides the row.
                        if (headShopModel.getData().getShop_info().getOther_image() != null) {
                            rl_other.setVisibility(View.VISIBLE);
                            if (headShopModel.getData().getShop_info().getOther_image().size() == 1) {
                                Glide.with(getActivity()).load(headShopModel.getData().getShop_info().getOther_image().get(0)).into(iv_other1);
                            }
                            if (headShopModel.getData().getShop_info().getOther_image().size() == 2) {
                                Glide.with(getActivity()).load(headShopModel.getData().getShop_info().getOther_image().get(0)).into(iv_other1);
                                Glide.with(getActivity()).load(headShopModel.getData().getShop_info().getOther_image().get(1)).into(iv_other2);
                            }
                        } else {
                            rl_other.setVisibility(View.GONE);
                        }
                    }
                }

            }

            // Failures are ignored, so the screen stays at its layout defaults.
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 子控件引入
     */
    private void findView() {
        // The stored preference, read with "" as the default, is the only source of shop_id for
        // the request.
        if (SPUtils.get(getActivity(), "shop_id", "") != null) {
            shop_id = SPUtils.get(getActivity(), "shop_id", "").toString();
        }

        tv_name_corporation = (TextView) layout.findViewById(R.id.tv_name_corporation);
        tv_identityNum = (TextView) layout.findViewById(R.id.tv_identityNum);
        tv_phoneNumber = (TextView) layout.findViewById(R.id.tv_phoneNumber);
        tv_companyName = (TextView) layout.findViewById(R.id.tv_companyName);
        tv_creditNumber = (TextView) layout.findViewById(R.id.tv_creditNumber);
        tv_companyAddress_signInfo = (TextView) layout.findViewById(R.id.tv_companyAddress_signInfo);
        tv_companyAddress_detail = (TextView) layout.findViewById(R.id.tv_companyAddress_detail);

        iv_identityZheng = (ImageView) layout.findViewById(R.id.iv_identityZheng);
        iv_identity_fan = (ImageView) layout.findViewById(R.id.iv_identity_fan);
        iv_business_licence = (ImageView) layout.findViewById(R.id.iv_business_licence);


        rl_other = (RelativeLayout) layout.findViewById(R.id.rl_other);
        iv_other1 = (ImageView) layout.findViewById(R.id.iv_other1);
        iv_other2 = (ImageView) layout.findViewById(R.id.iv_other2);
    }
}
