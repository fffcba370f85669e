/*
 * Shows the user's shop details from JSON pushed by an observable instead of fetching them itself.
 * createView inflates the layout, binds views and registers with the Observable from
 * ClassEvent.getClassEvent(), and onDestroyView unregisters it. Each notification is parsed into
 * MyShop in update, which fills the text fields, refills shop_image and rebuilds the horizontal
 * image strip. Tapping an image opens ImageZoomActivity with the whole list and the tapped
 * position.
 */
package com.drarolin.led.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarolin.led.R;
import com.drarolin.led.activity.ImageZoomActivity;
import com.drarolin.led.adapter.MyShopRecycleAdapter;
import com.drarolin.led.base.BaseFragment;
import com.drarolin.led.dialog.ShopMoneyMessageDiaog;
import com.drarolin.led.mode.MyShop;
import com.drarolin.led.mode.ShopMode;
import com.drarolin.led.utils.ClassEvent;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的店铺
 */
public class ShopFragment extends BaseFragment implements Observer {
    /**
     * Kept in a field so that onDestroyView removes the same observer registration that createView
     * added.
     */
    private Observable classEvent;


    private View layout;
    private TextView tv_shopadress;
    private LinearLayout shop_info, led_info;
    private TextView tv_status;
    private TextView tv_shopname;
    private TextView tv_shopNo;
    private TextView tv_phone;
    private TextView tv_persionName;
    private TextView tv_manger_name;
    private TextView tv_manger_phone;
    private TextView tv_manger_id;
    private MyListView listView;
    private RecyclerView recyler;
    private String id = "";
    private String type = "1";
    /**
     * Backs both the image adapter and the zoom intent; update clears and refills this same list
     * object on each notification.
     */
    List<MyShop.DataEntity.ShopImagesEntity> shop_image = new ArrayList<>();

    List<ShopMode.DataEntity.ScreensEntity> list = new ArrayList<>();
    private TextView money_send;
    private TextView money_weihu;


    @Override
    protected View createView() {
        layout = View.inflate(getActivity(), R.layout.fragment_shop, null);
        // After this registration update can fire at any time. The matching deleteObserver in
        // onDestroyView stops updates from writing to views that no longer exist.
        classEvent = ClassEvent.getClassEvent();
        classEvent.addObserver(this);//添加观察者
        findView();
        return layout;
    }

    @Override
    public void onDestroyView() {
        classEvent.deleteObserver(this);
        super.onDestroyView();
    }

    private void findView() {
        recyler = (RecyclerView) layout.findViewById(R.id.shop_reyler_image);
        tv_status = (TextView) layout.findViewById(R.id.shop_tv_status);
        tv_shopname = (TextView) layout.findViewById(R.id.shop_tv_shopname);
        tv_shopadress = (TextView) layout.findViewById(R.id.shop_tv_shopadress);
        tv_shopNo = (TextView) layout.findViewById(R.id.shop_tv_shopnumber);
        tv_phone = (TextView) layout.findViewById(R.id.shop_tv_shoppersion_mobile);
        tv_persionName = (TextView) layout.findViewById(R.id.shop_tv_shoppersion_name);
        money_send = (TextView) layout.findViewById(R.id.money_send);
        money_weihu = (TextView) layout.findViewById(R.id.money_weihu);
    }


    @Override
    public void update(Observable o, Object arg) {

        // arg must carry the shop JSON as its string form. Only a payload with both data and
        // data.shop set changes the screen; anything else leaves it untouched.
        MyShop myShop = JSONUtils.parseJSON(arg.toString(), MyShop.class);
        if (myShop.getData() != null) {
            final MyShop.DataEntity data = myShop.getData();
            if (data.getShop() != null) {
                tv_shopname.setText(data.getShop().getName());
                // The area name and the street address are joined with no separator.
                tv_shopadress.setText(data.getShop().getArea_name() + data.getShop().getAddress());
                tv_shopNo.setText(data.getShop().getScreen_number());
                tv_persionName.setText(data.getShop().getApply_name());
                tv_phone.setText(data.getShop().getApply_mobile());
                // Clearing before addAll stops the list from collecting duplicates when several
                // notifications arrive.
                shop_image.clear();
                shop_image.addAll(data.getShop_images());
                //首年发放佣金
                money_send.setText("首年" + Integer.valueOf(data.getShop().getApply_brokerage()) / 100 + "元," + "第二年每月发放" + Integer.valueOf(data.getShop().getApply_brokerage_by_month()) / 100 + "元");
                //每块屏每月维护费
                money_weihu.setText(Integer.valueOf(data.getShop().getMonth_price()) / 100 + "元/月(每块屏幕)");
                // The amounts above arrive in the smallest unit and are shown in yuan by integer
                // division by 100, so a brokerage of "12345" reads as 123 and the remainder is
                // dropped. A non-numeric value makes Integer.valueOf throw NumberFormatException.
                // Tapping the fee line opens the fee explanation dialog.
                money_weihu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ShopMoneyMessageDiaog(getActivity(), R.style.MyDialogStyles).show();
                    }
                });
                // Each update builds a new adapter over the same shop_image list.
                initRecler();
            }
        }

    }

    /**
     * 展示图片
     */
    private void initRecler() {
        // The horizontal orientation lays the shop images out in a single row that scrolls
        // sideways.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyler.setLayoutManager(mLayoutManager);
        MyShopRecycleAdapter mMyShopRecycleAdapter = new MyShopRecycleAdapter(getActivity(), shop_image);
        recyler.setAdapter(mMyShopRecycleAdapter);
        mMyShopRecycleAdapter.setOnItemClickLitener(new MyShopRecycleAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int postion) {
                Gson gson = new Gson();
                // The viewer gets the full list serialized by Gson and the tapped index as a
                // string, so the third image sends "2".
                startActivity(new Intent(getActivity(), ImageZoomActivity.class).putExtra("list", gson.toJson(shop_image)).putExtra("postion", postion + ""));
            }
        });

    }


}
