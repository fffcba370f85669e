/*
 * Shows one team's sign-ins for a date on a 2D map. The team name, date and total come from Intent
 * extras, a GET to sign/team-all-data fetches the records, and each record becomes a numbered
 * marker. The remaining lifecycle callbacks forward to the MapView so the map follows the
 * activity.
 */
package com.drarolin.led.signin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.AllSignIn;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllSignInActivity extends BaseActivity {


    private TextView tv_team, tv_signTiem, tv_date;
    private MapView mapView;
    private AMap aMap;
    /**
     * Collects every sign record received; markers are drawn from the same response data.
     */
    List<AllSignIn.DataBean.SignDataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sign_in);
        ImageView iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(this);
        tv_header.setText("全部签到");
        mapView = (MapView) findViewById(R.id.mv_allSignIn);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        aMap = mapView.getMap();
        //设置地图缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
        //隐藏地图上的放大缩小按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);

        //调用初始化
        initdata();

        //网络请求
        getData();
    }

    /**
     * Adds one marker per record in list order, titled with its creation time and captioned with
     * the shop name; one MarkerOptions is reconfigured before each addMarker. Latitude and
     * longitude must be numeric strings, since Double.valueOf throws NumberFormatException
     * otherwise; an empty list adds nothing.
     */
    private void findView(List<AllSignIn.DataBean.SignDataBean> data) {
        LatLng latLng = null;
        MarkerOptions markerOptions = new MarkerOptions();    //创建标记Marker选项

        for (int i = 0; i < data.size(); i++) {
            latLng = new LatLng(Double.valueOf(data.get(i).getLatitude()), Double.valueOf(data.get(i).getLongitude()));
            markerOptions.position(latLng).title(data.get(i).getCreate_at()).snippet(data.get(i).getShop_name());
            // Index 0 shows "1" and index 1 shows "2", matching the order the server returned.
            markerOptions.icon(BitmapDescriptorFactory.fromView(createMarkerView(String.valueOf(i + 1))));  //设置Marker图标
            aMap.addMarker(markerOptions); //在地图中添加标记
        }
    }

    /**
     * The token, team_id and create_at go out as query parameters because the task uses "get"; a
     * missing extra puts null into the map. This BaseTask constructor shows a loading dialog that
     * handleResponse closes.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        map.put("team_id", getIntent().getStringExtra("id"));
        map.put("create_at", getIntent().getStringExtra("create_at"));
        LogUtils.d("aaaaaaa", "onSucces全部签到" + getIntent().getStringExtra("id"));
        LogUtils.d("aaaaaaa", "onSucces全部签到" + getIntent().getStringExtra("create_at"));
        BaseTask baseTask = new BaseTask(this, "sign/team-all-data", map, "get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String string) {
                LogUtils.d("aaaaaaa", "onSucces全部签到" + string);
                AllSignIn allSignIn = JSONUtils.parseJSON(string, AllSignIn.class);
                // Markers are added only when data is present; a failed request leaves the map
                // empty, with BaseTask already showing its Toast.
                if (allSignIn.getData() != null) {
                    list.addAll(allSignIn.getData().getSign_data());
                    findView(allSignIn.getData().getSign_data());
                }

            }

            @Override
            public void onFail() {

            }
        });

    }

    private void initdata() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_team = (TextView) findViewById(R.id.tv_team);
        tv_signTiem = (TextView) findViewById(R.id.tv_signTiem);
        tv_date.setText(getIntent().getStringExtra("create_at"));
        tv_team.setText(getIntent().getStringExtra("team_name"));
        String text = getIntent().getStringExtra("total_signin");
        // The extra must be present and at least four characters long. The span runs from index 3
        // to one before the end, so in a 7-character text characters 3 to 5 turn orange while the
        // first three and the last keep the default colour. A shorter text makes end fall below
        // start and setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff7d09"));
        builder.setSpan(colorSpan, 3, text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_signTiem.setText(builder);
    }

    /**
     * 自定义 MarkerOption view
     */
    protected View createMarkerView(String number) {
        // Inflated with no parent, so the layout's root layout parameters are not applied; the
        // returned view holds the marker number and becomes the icon through
        // BitmapDescriptorFactory.fromView.
        View markerModuleView = getLayoutInflater().inflate(R.layout.layout_marker_style, null);
        TextView marker_tv = (TextView) markerModuleView.findViewById(R.id.tv_marker);
        marker_tv.setText(number);
        return markerModuleView;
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

    /**
     * Each lifecycle override forwards the same event to the MapView after the activity's own
     * handling, which the map needs to run and release its resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
