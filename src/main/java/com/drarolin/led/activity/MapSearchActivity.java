/*
 * Address search screen. Every edit of the address field sends the text and the chosen city label
 * to InputTipTask, which fills RecomandAdapter with suggestions. Tapping a suggestion returns its
 * address and coordinates with result code 100 and finishes the screen. The city label is changed
 * through an inner popup that lists four fixed cities.
 */
package com.drarolin.led.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.CitySelctAdapter;
import com.drarolin.led.adapter.RecomandAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mapLib.InputTipTask;
import com.drarolin.led.mapLib.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */

public class MapSearchActivity extends BaseActivity implements TextWatcher {

    private TextView tv_header_right;

    private EditText tv_adress_name;
    private RecomandAdapter mRecomandAdapter;
    private ListView listView;
    private ImageView ivFinsh;
    private LinearLayout linear_shi;
    private TextView tv_shi;
    private ImageView iv_shi;
    /**
     * The fixed cities offered in the city popup; onCreate copies all four into list, which backs
     * the popup's adapter.
     */
    private String[] city = new String[]{"北京市", "上海市", "广州市", "深圳市"};
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        list.add(city[0]);
        list.add(city[1]);
        list.add(city[2]);
        list.add(city[3]);
        /***
         * 初始化页面
         */
        initTitle();

    }

    /**
     * Binds the views, attaches this activity as text watcher and click listener, and wires
     * suggestion taps back to the caller.
     */
    private void initTitle() {
        //返回按钮
        ivFinsh = (ImageView) findViewById(R.id.iv_header_back);
        ivFinsh.setOnClickListener(this);

        tv_adress_name = (EditText) findViewById(R.id.tv_adress_name);
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);

        linear_shi = (LinearLayout) findViewById(R.id.linear_shi);
        linear_shi.setOnClickListener(this);
        //选择的城市
        tv_shi = (TextView) findViewById(R.id.tv_sheng);
        iv_shi = (ImageView) findViewById(R.id.iv_shi);

        listView = (ListView) findViewById(R.id.lv_list);

        tv_adress_name.addTextChangedListener(this);


        mRecomandAdapter = new RecomandAdapter(getApplicationContext());
        listView.setAdapter(mRecomandAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestion rows are PositionEntity objects supplied through the adapter by
                // InputTipTask.
                PositionEntity positionEntity = (PositionEntity) mRecomandAdapter.getItem(position);
                Intent intent = new Intent(MapSearchActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("adress", positionEntity.address);
                // Coordinates are turned into strings by concatenation, so the receiver reads them
                // as string extras.
                intent.putExtra("lat", "" + positionEntity.latitue);
                intent.putExtra("lon", "" + positionEntity.longitude);
                // The caller gets code 100 with address, lat and lon extras before this screen
                // finishes.
                setResult(100, intent);
                finish();
            }
        });

    }


    /**
     * 箭头点击弹出框
     */


    class Measage_popuWidow {

        private Context context;
        private PopupWindow popupWindow;

        public Measage_popuWidow(Context context) {

            this.context = context;

            View inflate = LayoutInflater.from(context).inflate(R.layout.pop_linear_show, null);
            // Passing true makes the popup focusable from the start, so taps and keys go to it.
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //获取控件景
            ListView listView = (ListView) inflate.findViewById(R.id.lv_pop);
            // The arrow view of the shared popup layout is hidden here.
            ImageView iv_iv_gone = (ImageView) inflate.findViewById(R.id.is_iv_gone);


            //隐藏空箭头
            iv_iv_gone.setVisibility(View.GONE);

            CitySelctAdapter citySelctAdapter = new CitySelctAdapter(list, MapSearchActivity.this);
            listView.setAdapter(citySelctAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Picking a city only changes the label; the next text change sends the new
                    // city with its search.
                    tv_shi.setText(list.get(position).toString());
                    dissmiss();
                }
            });
        }

        public void dissmiss() {
            popupWindow.dismiss();
        }

        /**
         * Focus and outside-touch changes made after showing take effect on the visible window
         * only through update(), which is called last.
         */
        public void showAsDropDown(View view) {
            popupWindow.showAsDropDown(view);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs on every character typed or deleted, sending the full current text and the city
        // label to the shared InputTipTask instance.
        InputTipTask.getInstance(mRecomandAdapter).searchTips(getApplicationContext(), s.toString(), tv_shi.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.linear_shi:
                // The city list opens below the back button, not below the city label.
                new Measage_popuWidow(this).showAsDropDown(ivFinsh);
                break;
            default:
                break;
        }
    }
}
