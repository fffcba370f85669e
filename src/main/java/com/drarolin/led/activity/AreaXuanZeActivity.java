/*
 * Lets the user browse the areas attached to an order as a province, city and county cascade, and
 * shows a tapped county's streets in a popup. Every level is fetched from the same endpoint,
 * "member/{stored munberid}/order/{order_id}/area", varying only by parent_id, plus type=1 when
 * the screen was opened with type "1". Loading chains by itself: initP fetches provinces, its
 * success loads the first province's cities through initC, and that success loads the first city's
 * counties through initX. A tap restarts the chain below the tapped level. Each list field is
 * shared between its adapter and the callback that fills it.
 */
package com.drarolin.led.activity;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.AreaXuanzeAdapter;
import com.drarolin.led.adapter.TouFangPlaceAdapter;
import com.drarolin.led.adapter.XuanZeCityAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.ProvinceMode;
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

public class AreaXuanZeActivity extends BaseActivity {
    private static final String TAG = "AreaXuanZeActivity";
    private ListView lv_pro;
    private ListView lv_city;
    private ListView lv_xian;

    private List<ProvinceMode.DataBean> list_sheng=new ArrayList<>();
    private List<ProvinceMode.DataBean> list_shi=new ArrayList<>();
    private List<ProvinceMode.DataBean> list_xian=new ArrayList<>();
    private List<ProvinceMode.DataBean> list_jd=new ArrayList<>();//街道数据
    private TouFangPlaceAdapter adapter;
    private XuanZeCityAdapter adapter_xian;
    private TouFangPlaceAdapter adapter_city;
    /**
     * Both values come from the launching Intent in initView. type must be non-null, because every
     * request builder calls type.equals on it.
     */
    private String order_id,type;
    private PopupWindow popupWindow;
    private AreaXuanzeAdapter areaXuanzeAdapter;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_area_xuan_ze);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_header)).setText("已选择地区");
        // Read before initP runs, since initP and every later request put order_id into the URL.
        order_id = getIntent().getStringExtra("order_id");
        type = getIntent().getStringExtra("type");
        LogUtils.d(TAG,"1111111111initView:order_id "+order_id);
        LogUtils.d(TAG,"1111111111initView:type "+type);
        init();
        initP();
    }

    private void init() {
        lv_pro = (ListView) findViewById(R.id.lv_xian_province);
        lv_city = (ListView) findViewById(R.id.lv_xian_city);
        lv_xian = (ListView) findViewById(R.id.lv_xian_xian);
        // The province and city adapters start with row 0 selected, which matches the automatic
        // load of the first province's cities and the first city's counties.
        adapter = new TouFangPlaceAdapter(list_sheng,this,2);
        lv_pro.setAdapter(adapter);
        adapter.setSelectItem(0);

        adapter_city = new TouFangPlaceAdapter(list_shi,this,3);
        lv_city.setAdapter(adapter_city);
        adapter_city.setSelectItem(0);
        adapter_xian = new XuanZeCityAdapter(list_xian,this);
        lv_xian.setAdapter(adapter_xian);
        /**
         * 初始化省市区
         */
        lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {//省
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both child lists are cleared first so the previous province's entries are not
                // kept while initC loads.
                list_xian.clear();
                list_shi.clear();
                adapter_xian.notifyDataSetChanged();
                adapter_city.notifyDataSetChanged();
                // initC replies asynchronously. On success it refills the city list and then loads
                // the counties of that list's first city.
                initC(list_sheng.get(position).getId());
                // Reset to row 0 because the reloaded city list starts with the entry whose
                // counties initC requests.
                adapter_city.setSelectItem(0);
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {//市
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Counties are cleared so the previous city's counties are not kept while initX loads.
                list_xian.clear();
                adapter_xian.notifyDataSetChanged();
                // Loads counties only; the city highlight then moves to the tapped row.
                initX(list_shi.get(position).getId());
                adapter_city.setSelectItem(position);
                adapter_city.notifyDataSetChanged();
            }
        });
        lv_xian.setOnItemClickListener(new AdapterView.OnItemClickListener() {//县
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list_jd.clear();
                // A fresh adapter is built over list_jd before initJD runs. The street callback
                // notifies areaXuanzeAdapter and showPopup binds that same instance, so the reply
                // fills the popup's list.
                areaXuanzeAdapter = new AreaXuanzeAdapter(list_jd, AreaXuanZeActivity.this);
                initJD(list_xian.get(position).getId());
                // The popup opens at once with the county name as its title; the streets appear
                // when initJD's reply arrives.
                showPopup(list_xian.get(position).getName());//展示弹框
            }
        });

    }

    /**
     * 初始化市
     * @param parent_id
     */
    private void initC(String parent_id) {
        Map<String,String> map=new HashMap<>();
        map.put("token",SPUtils.get(AreaXuanZeActivity.this,"token","").toString());
        map.put("parent_id",parent_id);
        // type=1 is added only when the screen was opened with type "1"; any other value sends no
        // type parameter.
        if (type.equals("1")){
            map.put("type","1");
        }
        // Example: with a stored munberid of 7 and an order_id of 42, the URL is
        // "member/7/order/42/area".
        String url="member/"+SPUtils.get(AreaXuanZeActivity.this,"munberid","")+"/order/"+order_id+"/area";
       BaseTask baseTask=new BaseTask(this,url,map,"get");
       baseTask.handleResponse(new ResponseListener() {
           @Override
           public void onFail() {

           }

           @Override
           public void onSuccess(String response) {
               LogUtils.d("ccccccccccccccccc","initC: "+response);
               ProvinceMode shiData = JSONUtils.parseJSON(response, ProvinceMode.class);
               // Missing or empty data leaves the city list as it was. Otherwise the first city's
               // counties are requested and the city list is replaced in full.
               if (shiData.getData()!=null && !shiData.getData().isEmpty()){
                   initX(shiData.getData().get(0).getId());
                   list_shi.clear();
                   list_shi.addAll(shiData.getData());
                   adapter_city.notifyDataSetChanged();
               }
           }
       });
    }

    /**
     * 街道数据
     * @param parent_id
     */
    private void initJD(String parent_id) {
        Map<String,String> map=new HashMap<>();
        map.put("token",SPUtils.get(AreaXuanZeActivity.this,"token","").toString());
        map.put("parent_id",parent_id);
        if (type.equals("1")){
            map.put("type","1");
        }
        String url="member/"+SPUtils.get(AreaXuanZeActivity.this,"munberid","")+"/order/"+order_id+"/area";
        BaseTask baseTask=new BaseTask(this,url,map,"get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d("jjjjjjjjj","onSuccess: xxxxxxxxxxxxxxxx"+response);
                ProvinceMode jdData = JSONUtils.parseJSON(response, ProvinceMode.class);
                // A non-null street list, even an empty one, replaces the previous streets.
                if (jdData.getData()!=null){
                    list_jd.clear();
                    list_jd.addAll(jdData.getData());
                    areaXuanzeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 隶属省
     */
    private void initP() {
        Map<String,String> map=new HashMap<>();
        map.put("token",SPUtils.get(AreaXuanZeActivity.this,"token","").toString());
        // The province request sends an empty parent_id, while the lower levels send the id of the
        // tapped or first parent.
        map.put("parent_id","");
        if (type.equals("1")){
            map.put("type","1");
        }
        LogUtils.d(TAG,"1111111111initView:order_id "+order_id);
        LogUtils.d(TAG,"1111111111initView:url"+"member/"+ SPUtils.get(AreaXuanZeActivity.this,"munberid","")+"/order/"+order_id+"/area");
        BaseTask baseTask=new BaseTask(this,"member/"+ SPUtils.get(AreaXuanZeActivity.this,"munberid","")+"/order/"+order_id+"/area",map,"get","no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String response) {
                Log.d("aaaaaaaaa","onSuccess: "+response+
                        "member/"+ SPUtils.get(MyApplication.context,"munberid","")+
                        "/order/"+getIntent().getStringExtra("order_id")+"/area");
                ProvinceMode shengData = JSONUtils.parseJSON(response, ProvinceMode.class);
                // Provinces are appended without clearing, and the cascade starts from the first
                // one, which matches the initial row-0 selection.
                if (shengData.getData()!=null && !shengData.getData().isEmpty()){
                    initC(shengData.getData().get(0).getId());
                    list_sheng.addAll(shengData.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 初始化县
     * @param parent_id
     */
    private void initX(String parent_id) {
        Map<String,String> map=new HashMap<>();
        map.put("token",SPUtils.get(AreaXuanZeActivity.this,"token","").toString());
        map.put("parent_id",parent_id);
        if (type.equals("1")){
            map.put("type","1");
        }
        String url="member/"+SPUtils.get(AreaXuanZeActivity.this,"munberid","")+"/order/"+order_id+"/area";
        BaseTask baseTask=new BaseTask(this,url,map,"get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d("aaaaaaaaa","onSuccess: xxxxxxxxxxxxxxxx"+response);
                ProvinceMode xian = JSONUtils.parseJSON(response, ProvinceMode.class);
                // A non-null county list, even an empty one, replaces the previous counties.
                if (xian.getData()!=null){
                    list_xian.clear();
                    list_xian.addAll(xian.getData());
                    adapter_xian.notifyDataSetChanged();
                }
            }
        });
    }
    private void showPopup(String name) {  //街道弹框展示
        View view=View.inflate(this, R.layout.layout_popup_select_street,null);
        // A new layout and PopupWindow are built for each county tap. The popup wraps its content,
        // so its size follows what ImageUtils sets on ll_streetPopup.
        popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView lv_street= (ListView) view.findViewById(R.id.lv_street);
        TextView tv_titlePopup= (TextView) view.findViewById(R.id.tv_title_popup);
        ImageView iv_closePopup= (ImageView) view.findViewById(R.id.iv_close_popup);
        LinearLayout ll_streetPopup= (LinearLayout) view.findViewById(R.id.ll_street_popup);
        lv_street.setAdapter(areaXuanzeAdapter);
        tv_titlePopup.setText(name);
        // Each popup opens with the first street highlighted.
        areaXuanzeAdapter.setSelectItem(0);
        lv_street.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a street only moves the highlight; nothing is sent or handed back to the
                // caller.
                areaXuanzeAdapter.setSelectItem(position);
                areaXuanzeAdapter.notifyDataSetChanged();
            }
        });
        iv_closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ImageUtils.ViewHeightAndWith(ll_streetPopup,600.0,950.0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Setting a background drawable together with outside-touchable lets a touch outside the
        // popup dismiss it; colour 0 is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // lv_pro only supplies the window to attach to; Gravity.CENTER with zero offsets centres
        // the popup on screen.
        popupWindow.showAtLocation(lv_pro, Gravity.CENTER,0,0);
    }
}
