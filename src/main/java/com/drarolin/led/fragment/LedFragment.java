/*
 * Shows one shop's screens and details. The data comes from observer notifications, not from
 * requests this fragment makes. createView inflates the layout, registers with the shared
 * ClassEventShop observable and binds the views, and onDestroyView unregisters. On each
 * notification, update parses the argument's text as MyShop JSON, copies the screens into list,
 * rebuilds the grid adapter, fills the text views and shows or hides sections by the shop's status
 * and fields. onClick passes the ids that update stored to the two detail activities, so a click
 * before any update sends the initial empty ids.
 */
package com.drarolin.led.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseFragment;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.MyShop;
import com.drarolin.led.signin.activity.SeverShopPjActivity;
import com.drarolin.led.signin.activity.WhShopMessageActivity;
import com.drarolin.led.utils.ClassEventShop;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

// 我的屏幕
public class LedFragment extends BaseFragment implements Observer {
    /**
     * The shared observable fetched in createView. The same instance is passed to deleteObserver
     * in onDestroyView, so this fragment stops getting updates once its views are gone.
     */
    private Observable classEventShop;

    private static final String TAG = "LedFragment";
    private TextView tv_sq_name;
    private TextView tv_sq_gh;
    private TextView tv_sq_time;
    private TextView tv_sq_mobile;
    private TextView tv_sh_number;
    private TextView tv_sh_time;
    private TextView tv_sh_bh;
    private TextView tv_manger_name;
    private TextView tv_manger_phone;
    private TextView tv_manger_persion;
    private LinearLayout led_info;
    private LinearLayout layout_manger;
    private RelativeLayout layout_anzhuang;
    private RelativeLayout layout_bx;
    private LinearLayout led_status_linear;
    private LinearLayout no_shenhe_linar;
    private TextView led_tv_time;
    private LinearLayout line_phone;


    List<String>  tags = new ArrayList<>();
    private RelativeLayout relativeLayout;
    private TextView shop_tv_wh_name;
    private TextView shop_tv_wh_content;
    private TextView shop_tv_wh_time;
    private LinearLayout wh_sh_liner;
    /**
     * Sign id of the latest maintenance entry, sent when shop_tv_wh_name is clicked. update
     * overwrites it only when an entry is present, so an update without one keeps the previous
     * value.
     */
    private String id="";

    /**
     * Shop id from the latest update, sent when the new-maintenance-message row is clicked.
     */
    private String shop_id="";
    private MyGridView listView;
    /**
     * Data behind the grid adapter. update clears and refills it, then initList wraps it in a new
     * adapter.
     */
    List<MyShop.DataEntity.ShopEntity.ScreensEntity> list = new ArrayList<>();
    private String status;

    private View layout;
    /**
     * Every lookup goes through layout, so this must run after the inflate in createView. It also
     * sends clicks on the message row and the maintainer name to onClick.
     */
    private void findView(){
        tv_manger_name = (TextView) layout.findViewById(R.id.shop_tv_manger_name);
        tv_manger_phone = (TextView) layout.findViewById(R.id.shop_tv_manger_phone);
        tv_manger_persion = (TextView) layout.findViewById(R.id.tv_manger_persion);
        listView =layout.findViewById(R.id.shop_lv_led);
        // The grid only displays: it is kept unfocusable and disabled, so it does not take focus
        // or react to taps.
        listView.setFocusable(false);
        listView.setEnabled(false);
        tv_sq_name = (TextView) layout.findViewById(R.id.tv_sq_name);
        tv_sq_gh = (TextView) layout.findViewById(R.id.tv_sq_gh);
        tv_sq_time = (TextView) layout.findViewById(R.id.tv_sq_time);
        tv_sq_mobile = (TextView) layout.findViewById(R.id.tv_sq_mobile);
        tv_sh_number = (TextView) layout.findViewById(R.id.tv_sh_number);
        tv_sh_time = (TextView) layout.findViewById(R.id.tv_sh_time);
        tv_sh_bh = (TextView) layout.findViewById(R.id.tv_sh__bh);
        led_tv_time = (TextView) layout.findViewById(R.id.led_tv_time);
        led_info = (LinearLayout) layout.findViewById(R.id.led_manger_info);
        layout_manger = (LinearLayout) layout.findViewById(R.id.line_manger);
        layout_anzhuang = (RelativeLayout) layout.findViewById(R.id.linear_anzhuang);
        layout_bx = (RelativeLayout) layout.findViewById(R.id.linear_bx);
        led_status_linear = (LinearLayout) layout.findViewById(R.id.led_status_linear);
        no_shenhe_linar = (LinearLayout) layout.findViewById(R.id.no_shenhe_linar);
        wh_sh_liner = (LinearLayout) layout.findViewById(R.id.sh_anLinear);
        shop_tv_wh_name = layout.findViewById(R.id.shop_tv_wh_name);
        shop_tv_wh_time = layout.findViewById(R.id.shop_tv_wh_time);
        shop_tv_wh_content = layout.findViewById(R.id.shop_tv_wh_content);
        relativeLayout = layout.findViewById(R.id.rel_new_wh_message);
        relativeLayout.setOnClickListener(this);
        shop_tv_wh_name.setOnClickListener(this);
    }

    /**初始化屏幕适配器
     *
     */
        private void initList() {
        Log.d("aaaaaaaaaaaaa", "convert: " + list.size());

        // A new adapter is built on each call over the same list instance, so the grid redraws
        // from whatever update just put in list.
        listView.setAdapter(new Baseadapter<MyShop.DataEntity.ShopEntity.ScreensEntity>(list,getActivity(),R.layout.shop_item_led_status) {

            @Override
            public void convert(ViewHolder holder, MyShop.DataEntity.ShopEntity.ScreensEntity item) {
                ImageView imageView = (ImageView) holder.getView(R.id.item_led_iv_status);
                holder.setText(R.id.item_led_tv_status_01,item.getName());
                TextView textView = (TextView) holder.getView(R.id.item_led_tv_status_02);
                // Only status "1" gets the normal text and background. Any other value, e.g. "0"
                // or "2", gets the offline text and the red background. getStatus() is
                // dereferenced, so every screen entry needs a status.
                if (item.getStatus().equals("1")){
                    holder.setText(R.id.item_led_tv_status_02,"屏幕正常");
                    textView.setBackgroundResource(R.drawable.bg_sreen_15);
                }else {
                    holder.setText(R.id.item_led_tv_status_02,"屏幕离线");
                    TextView tv_02 = (TextView) holder.getView(R.id.item_led_tv_status_02);
                    tv_02.setBackgroundResource(R.drawable.bg_sreen_red_15);
               }
            }

        });
    }


    @Override
    protected View createView() {
        layout = View.inflate(getActivity(), R.layout.fragment_led, null);

        //注册观察者
        classEventShop = ClassEventShop.getClassEvent();
        // Registering once per created view pairs with deleteObserver in onDestroyView, so a
        // recreated view registers again.
        classEventShop.addObserver(this);


        findView();
        return layout;
    }

    @Override
    public void onDestroyView() {
        classEventShop.deleteObserver(this);
        super.onDestroyView();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The two cases open different screens with different ids: the message row sends shop_id,
        // and the maintainer's name sends the maintenance sign id.
        switch (v.getId()){
            case R.id.rel_new_wh_message:
                startActivity(new Intent(getActivity(),WhShopMessageActivity.class).putExtra("id",shop_id));

                break;
            case R.id.shop_tv_wh_name:
                startActivity(new Intent(getActivity(),SeverShopPjActivity.class).putExtra("id",id));
                break;
                default:
                    break;
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        Log.d("aaaaaaaaa", "update: "+arg.toString());
        // The list is cleared only when data is non-null, so a payload without data leaves the
        // previous screens and views unchanged.
        MyShop myShop = JSONUtils.parseJSON(arg.toString(), MyShop.class);
        if (myShop.getData() != null){
            MyShop.DataEntity data = myShop.getData();
            list.clear();
            if (data.getShop() != null){
                if (data.getShop().getScreens() != null){
                    list.addAll(data.getShop().getScreens());
                }


                // The maintenance fields sit inside a try, so a failure there is only logged and
                // the other shop fields are still filled. wh_sh_liner is made visible here and
                // never hidden.
                try {
                    if (data.getShop().getMaintainEnty() != null){
                        wh_sh_liner.setVisibility(View.VISIBLE);
                        shop_tv_wh_name.setText(data.getShop().getMaintainEnty().getMember_name());
                        shop_tv_wh_content.setText(data.getShop().getMaintainEnty().getContent());
                        shop_tv_wh_time.setText(data.getShop().getMaintainEnty().getCreate_at());
                        id = data.getShop().getMaintainEnty().getSign_id();
                    }
                }catch (Exception e){
                    Log.d(TAG, "update: "+e.getMessage());
                }


                shop_id = data.getShop().getId();
                // initList runs after list is refilled, so the new adapter sees the current
                // screens.
                initList();
                tv_sh_number.setText(data.getShop().getScreen_number());
                tv_sh_time.setText(data.getShop().getAuditing_time());


                led_tv_time.setText(data.getShop().getScreen_start_at());

                LogUtils.d("ledfragment", "1111111111update: " + data.getShop().getMember_name());
                LogUtils.d("ledfragment", "2222222222222222update: " + data.getShop().getMobile());
            tv_manger_name.setText(data.getShop().getMember_name());
            tv_manger_phone.setText(data.getShop().getMobile());
                // A null or empty fail reason hides the rejection row. Any non-empty reason is
                // written to tv_sh_bh and makes layout_bx visible.
                if (data.getShop().getFail_reason() == null || data.getShop().getFail_reason().equals("")) {
                    layout_bx.setVisibility(View.GONE);
                }else{
                    tv_sh_bh.setText(data.getShop().getFail_reason());
                    layout_bx.setVisibility(View.VISIBLE);
                }
                // Contact info is hidden when name and mobile are both null, or when mobile is
                // empty whatever the name; e.g. name "A" with mobile "" still hides it. The status
                // branch below can override the no_shenhe_linar choice made here.
                if (((data.getShop().getMember_name() == null) && (data.getShop().getMobile() == null)) || ("".equals(data.getShop().getMobile()))) {
                    led_info.setVisibility(View.GONE);
                    no_shenhe_linar.setVisibility(View.VISIBLE);
                }else {
                    led_info.setVisibility(View.VISIBLE);
                    no_shenhe_linar.setVisibility(View.GONE);
                }
                Log.d("aaaaaaaa", "update: "+data.getShop().getApply_screen_number());
                Log.d("aaaaaaaa", "update: "+data.getShop().getScreen_number());
                // The applied and current screen counts are compared as text: "3" vs "2" shows the
                // install row and "2" vs "2" hides it, while "02" vs "2" also counts as different.
                if (!data.getShop().getApply_screen_number().equals(data.getShop().getScreen_number())){
                    layout_anzhuang.setVisibility(View.VISIBLE);
                }else{
                    layout_anzhuang.setVisibility(View.GONE);

                }
                Log.d("ccccccccccc", "update: "+data.getShop().getStatus());
                // Status "6" disables the new-message row, so its clicks no longer reach onClick.
                // Every other status enables it again.
                if (data.getShop().getStatus().equals("6")){
                    relativeLayout.setEnabled(false);
                }else {
                    relativeLayout.setEnabled(true);
                }

                // Status "5" shows the status block, hides the manager block and leaves
                // no_shenhe_linar as chosen above. Other statuses hide the status block and show
                // the manager block only for "1" or "4".
                if (data.getShop().getStatus().equals("5")){
                    tv_manger_persion.setText("管理业务员信息");
                    led_status_linear.setVisibility(View.VISIBLE);
                    layout_manger.setVisibility(View.GONE);
                }else{
                    tv_manger_persion.setText("联系人/业务合作人信息");
                    led_status_linear.setVisibility(View.GONE);
                    if (data.getShop().getStatus().equals("1") || data.getShop().getStatus().equals("4")){
                        layout_manger.setVisibility(View.VISIBLE);
                    }else{
                        layout_manger.setVisibility(View.GONE);
                    }
                    // The early return for "0" skips only the final hide, so no_shenhe_linar keeps
                    // the visibility chosen by the contact-info check.
                    if (data.getShop().getStatus().equals("0")){
                        return;
                    }
                    no_shenhe_linar.setVisibility(View.GONE);
                }
            }
        }
    }
}
