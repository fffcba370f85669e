/*
 * Shows the details of one sign-in record. onCreate binds the map view and the two alternative
 * layouts, findView and wh_findView bind the text views and the photo grid, and getData then
 * requests the record using the stored token and the id and member_id from the launching intent.
 * The response handler fills both the on-site visit fields and the maintenance fields, and it
 * picks which layout is visible from the team type. It also drops a marker at the recorded
 * coordinates and appends the photo URLs to the grid's list. The views must be bound before
 * getData is called because the handler writes to them, and the activity forwards its lifecycle
 * events to the map view.
 */
package com.drarolin.led.signin.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.SignDetail;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.SignInDetailAdapter;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInDetailActivity extends BaseActivity {
    private static final String TAG = "SignInDetailActivity";

    private MapView mapView;
    private AMap aMap;

    /**
     * Containers for the two alternative layouts; getData makes exactly one of them visible
     * depending on the team type.
     */
    private LinearLayout in_whsign_in,in_sign_in;
    //外行人上门
    private TextView tv_shop_led_number,tv_adress,tv_shop_name,tv_name,tv_shop_size,tv_shop_money,tv_shop_phone,tv_shop_no_or_yesled,
            tv_shop_type,tv_status,tv_shop_no_content,tv_dae,tv_name_detail;
    //外行人维护
    private TextView tv_wh_shop_name,tv_wh_name,tv_wh_shop_lx_people,tv_wh_shop_phone,tv_wh_beizhu01,tv_wh_shop_content;

    /** 外行人维护评价*/
    private LinearLayout tv_status_linear;
    private TextView tv_pj_status,tv_pj_desis;



    private SignInDetailAdapter signInDetailAdapter;
    /**
     * Photo URLs shown in the grid. The adapter and the item click listener both read this same
     * list, so getData appends to it in place and then notifies the adapter instead of assigning a
     * new list.
     */
    private List<String> list = new ArrayList<>();


    private void findView() {
        ImageView back = findViewById(R.id.iv_header_back);
        TextView tv = findViewById(R.id.tv_header);
        back.setVisibility(View.VISIBLE);

        // The activity itself is the click listener; onClick finishes the activity for this view's
        // id.
        back.setOnClickListener(this);

        tv.setText("签到详情");

        tv_dae = findViewById(R.id.tv_date);
        tv_name_detail = findViewById(R.id.tv_name_detail);
        tv_adress = findViewById(R.id.tv_adress);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_name = findViewById(R.id.tv_name);
        tv_shop_size = findViewById(R.id.tv_shop_size);
        tv_shop_led_number = findViewById(R.id.tv_shop_led_number);
        tv_shop_money = findViewById(R.id.tv_shop_money);
        tv_shop_phone = findViewById(R.id.tv_shop_phone);
        tv_shop_no_or_yesled = findViewById(R.id.tv_shop_no_or_yesled);
        tv_shop_type = findViewById(R.id.tv_shop_type);
        tv_status = findViewById(R.id.tv_status);
        tv_shop_no_content = findViewById(R.id.tv_shop_no_content);




        MyGridView gv_signInDetail = findViewById(R.id.gv_signInDetail);
        gv_signInDetail.setFocusable(false);
        signInDetailAdapter = new SignInDetailAdapter(list, this, R.layout.item_gv_signindetail);
        gv_signInDetail.setAdapter(signInDetailAdapter);

        gv_signInDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the full image for the tapped cell, passing the URL at the same index in
                // list under the extra key iv_url.
                startActivity(new Intent(SignInDetailActivity.this, ImageDetailActivity.class).putExtra("iv_url",list.get(position)));
            }
        });


    }

    /**
     * Builds the GET parameters from the saved token (an empty string if none is stored) and the
     * id and member_id extras, then sends them to sign/single-detail.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token","").toString());
        map.put("id", getIntent().getStringExtra("id"));
        map.put("member_id", getIntent().getStringExtra("member_id"));

        BaseTask baseTask = new BaseTask(this, "sign/single-detail", map, "get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String res) {
                LogUtils.d(TAG, "onSucces签到详情 " + res);
                SignDetail signDetail = JSONUtils.parseJSON(res, SignDetail.class);
                // A response without data leaves every view unchanged and adds no marker or
                // photos.
                if(signDetail.getData()!=null) {
                    SignDetail.DataBean data = signDetail.getData();


                    try {
                        // Team type "2" shows the maintenance layout and its evaluation row; any
                        // other value shows the visit layout. A null team type throws here, and
                        // the outer catch then skips both filling blocks, while the finally block
                        // still places the marker and the photos.
                        if(data.getTeam_type().equals("2")){
                            in_whsign_in.setVisibility(View.VISIBLE);
                            in_sign_in.setVisibility(View.GONE);

                            tv_status_linear.setVisibility(View.VISIBLE);
                        }else{
                            in_whsign_in.setVisibility(View.GONE);
                            in_sign_in.setVisibility(View.VISIBLE);

                            tv_status_linear.setVisibility(View.GONE);
                        }

                        //上门
                            try {
                                // Both filling blocks run whatever the team type, so both layouts
                                // are filled and only their visibility differs. Each block has its
                                // own try, so a failure in one does not stop the other.
                                if(data.getLate_sign()!=null) {
                                    // The late marker tv_status is made visible only when
                                    // late_sign is "1"; the date is set in every branch.
                                    if (data.getLate_sign().equals("1"))
                                    {
                                        tv_status.setVisibility(View.VISIBLE);
                                        tv_dae.setText(data.getCreate_at());
                                    }else {
                                        tv_dae.setText(data.getCreate_at());
                                    }
                                }else {
                                    tv_dae.setText(data.getCreate_at());
                                }
                                tv_adress.setText(data.getShop_address());
                                tv_name_detail.setText(data.getTeam_name());
                                tv_name.setText(data.getMember_name());
                                tv_shop_name.setText(data.getShop_name());
                                tv_shop_size.setText(data.getShop_acreage());
                                tv_shop_led_number.setText(data.getShop_mirror_number());
                                tv_shop_money.setText(data.getMinimum_charge());
                                tv_shop_phone.setText(data.getContacts_mobile());
                                // Brand and count share one view separated by a space; for
                                // example, brand X with 3 screens shows "X 3".
                                tv_shop_no_or_yesled.setText(data.getScreen_brand_name() + " " + data.getScreen_number());
                                tv_shop_no_content.setText(data.getDescription()+ "");
                                // Maps the shop type codes 1, 2 and 3 to their labels. Any other
                                // code leaves the view's text as it was, and a null code throws
                                // and is logged by the catch below.
                                switch (data.getShop_type()) {
                                    case "1":
                                        tv_shop_type.setText("租赁");
                                        break;
                                    case "2":
                                        tv_shop_type.setText("自营");
                                        break;
                                    case "3":
                                        tv_shop_type.setText("连锁");
                                        break;


                                }
                            } catch (Exception e) {
                                LogUtils.d(TAG, "Exception: " + e.getMessage());
                            }

                            //维护
                            try {
                                tv_wh_name.setText(data.getMember_name());//御工程师
                                tv_wh_shop_name.setText(data.getShop_name());//商铺名称
                                tv_wh_shop_lx_people.setText(data.getContacts_name());//联系人
                                tv_wh_shop_phone.setText(data.getContacts_mobile());//联系电话
                                tv_wh_beizhu01.setText(data.getDescription()+"");//备注
                                tv_wh_shop_content.setText(data.getContent());//工作内容


                                tv_pj_desis.setText(data.getEvaluate_description());
                                // Evaluation codes 1 to 3 and 0 each set the label, background and
                                // text colour together; code 0 clears the background by passing
                                // resource id 0. Any other code leaves the view untouched.
                                switch (data.getEvaluate()) {
                                    case "1":
                                        tv_pj_status.setText("好评");
                                        tv_pj_status.setBackgroundResource(R.drawable.tv_bg_item_good);
                                        tv_pj_status.setTextColor(Color.parseColor("#ff7d09"));
                                        break;
                                    case "2":
                                        tv_pj_status.setText("中评");
                                        tv_pj_status.setBackgroundResource(R.drawable.tv_bg_item_mid);
                                        tv_pj_status.setTextColor(Color.parseColor("#ffbd83"));
                                        break;
                                    case "3":
                                        tv_pj_status.setText("差评");
                                        tv_pj_status.setBackgroundResource(R.drawable.tv_bg_item_bad);
                                        tv_pj_status.setTextColor(Color.parseColor("#cccccc"));
                                        break;
                                    case "0":
                                        tv_pj_status.setText("未评价");
                                        tv_pj_status.setBackgroundResource(0);
                                        tv_pj_status.setTextColor(Color.parseColor("#999999"));
                                        break;
                                }


                            } catch (Exception e) {
                                LogUtils.d(TAG, "Exception: " + e.getMessage());
                            }
                    }catch (Exception e){
                        LogUtils.d(TAG, "Exception: " + e.getMessage());
                    } finally {
                        //签到位置标记
                        LatLng latLng = new LatLng(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude()));
                        MarkerOptions markerOption01 = new MarkerOptions();

                        markerOption01.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.locationmarker01)));
                        markerOption01.position(latLng);
                        aMap.addMarker(markerOption01);
                        // Centres the camera on the sign-in point with zero zoom, tilt and
                        // bearing; the second moveCamera call then sets zoom level 14.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                latLng, 0, 0, 0));

                        aMap.moveCamera(cameraUpdate);
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                        //隐藏缩放按钮
                        aMap.getUiSettings().setZoomControlsEnabled(false);
                        // Appends rather than replaces, so the grid holds only this response's
                        // images as long as getData runs once per activity instance.
                        list.addAll(data.getImage_url());
                        signInDetailAdapter.notifyDataSetChanged();
                    }




                }
            }

            @Override
            public void onFail() {

            }
        });


    }

    /**
     * Binds the maintenance layout's views and the evaluation row. getData's handler writes to
     * these fields, so this method must run before it.
     */
    private void wh_findView(){
        tv_wh_shop_name = findViewById(R.id.tv_wf_shop_name);
        tv_wh_name = findViewById(R.id.tv_wh_name);
        tv_wh_shop_lx_people = findViewById(R.id.tv_wh_shop_lx_people);
        tv_wh_shop_phone = findViewById(R.id.tv_wh_shop_phone);
        tv_wh_shop_content = findViewById(R.id.tv_wh_shop_content);
        tv_wh_beizhu01 = findViewById(R.id.tv_wh_beizhu01);

        //评价
        tv_status_linear = findViewById(R.id.tv_status_linear);
        tv_pj_status = findViewById(R.id.tv_pj_status);
        tv_pj_desis = findViewById(R.id.tv_pj_desis);
    }




    @Override
    public void onClick(View v) {
        // Only the header back arrow is handled; it closes this screen.
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_detail);
        mapView = findViewById(R.id.mapview_signDetail);
        // Forwards creation and the saved state to the map view before its map is fetched and
        // later used by getData.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();

        in_whsign_in = findViewById(R.id.in_whsign_in);
        in_sign_in = findViewById(R.id.in_sign_in);

        // Order matters: both binding methods must run before getData, because the response
        // handler writes to the fields they set.
        findView();
        wh_findView();
        getData();

    }




    /**
     * These lifecycle overrides forward each activity event to the map view, which depends on its
     * host activity to drive its state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state into the same bundle that onCreate later passes
        // back to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }


}
