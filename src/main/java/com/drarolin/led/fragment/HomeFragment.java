/*
 * Builds the home screen from one server call: on each start it requests the "index" endpoint with
 * the stored token and keeps the parsed result as the only entry in list. It then rebuilds the
 * banner, the rolling notice line and the function grid from that entry. The banner, notice and
 * grid builders all read list.get(0), so they may only run after getData has succeeded at least
 * once. Grid taps are routed by each function's target string, with extra checks for team creation
 * and for GPS-based sign-in. The fragment observes ClassEventHome from createView until onDestroy
 * and reacts to "home" events while attached.
 */
package com.drarolin.led.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.MyInstalTeamActivity;
import com.drarolin.led.activity.ShareWebActivity;
import com.drarolin.led.activity.WebActivity;
import com.drarolin.led.adapter.MyPageAdapter;
import com.drarolin.led.base.BaseFragment;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.dialog.GPSDiaog;
import com.drarolin.led.dialog.IDCardDiaog;
import com.drarolin.led.dialog.MessageDialog;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.Jump;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Home;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.signin.activity.SignInActivity;
import com.drarolin.led.signin.activity.SignInDataActivity;
import com.drarolin.led.signin.activity.WeiHuSignInActivity;
import com.drarolin.led.utils.ClassEventHome;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.RuntimeRationale;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.view.AutoTextView;
import com.drarolin.led.view.LoopViewPager;
import com.drarolin.led.view.MyGridView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class HomeFragment extends BaseFragment implements Observer {
    private View layout;
    /**
     * Holds at most one entry, because getData clears the list before adding the response data.
     * Before the first successful load it is empty, so any get(0) call at that point throws.
     */
    List<Home.DataEntity> list = new ArrayList<>();
    private AutoTextView autoTextView;
    private TextView textView;
    private MyGridView gridView;
    private LoopViewPager loopViewPager;
    private LinearLayout linearLayout;
    private ImageView point;
    /**
     * Index of the banner dot currently shown as selected (disabled). initBanner resets it to 0
     * whenever it rebuilds the dots.
     */
    private int prePointIndex;
    private ImageView home_image;
    private TextView tv_more;
    private static final String TAG="HomeFragment";
    /**
     * Last non-null shop value from the index response; getData also saves it under the "myshop"
     * preference key.
     */
    private String myshop = "";
    /**
     * Resolves views from the inflated layout, so it must run after createView has set layout. The
     * "more" click assumes the host is MainActivity: it shows fragment 2 and checks rb4 so the
     * bottom tab matches.
     */
    private void init(){
        autoTextView = (AutoTextView)layout.findViewById(R.id.home_tv_notice);
        textView = (TextView)layout.findViewById(R.id.tv_auto);
        gridView = (MyGridView)layout.findViewById(R.id.home_my_gird);
        loopViewPager = (LoopViewPager)layout.findViewById(R.id.head_loop);
        linearLayout = (LinearLayout)layout.findViewById(R.id.item_vp_container);
        home_image = (ImageView)layout.findViewById(R.id.image_home);
        tv_more = (TextView)layout.findViewById(R.id.home_tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               MainActivity mainActivity = (MainActivity) getActivity();
               mainActivity.showFragment(2);
               mainActivity.rb4.setChecked(true);
            }
        });


    }
    /**
     * Copies the notice titles into a String array for the scrolling AutoTextView. It then makes a
     * tap open the notice whose title is currently on screen.
     */
    private void initAuto(){
        List<Home.DataEntity.NoticeEntity> notices = list.get(0).getNotice();

        ArrayList<String> stringArrayList = new ArrayList<>();
        for(int i = 0 ; i < notices.size(); i++) {
            stringArrayList.add(notices.get(i).getTitle());
        }
        String[] arr = new String[stringArrayList.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = stringArrayList.get(i);
            // setTextArray runs once per element with the same array. Only the last call sees it
            // fully filled, and with no notices it is never called.
            autoTextView.setTextArray(arr);
        }
        // Compares the text in textView with each notice title and opens the first match in
        // WebActivity. For notice id 7 and token abc the URL is wabUrl +
        // "message/7?type=notice&token=abc". A tap matching no title does nothing.
        autoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for(int i = 0 ; i < notices.size(); i++) {
                    if (notices.get(i).getTitle().equals(textView.getText().toString())) {
                        String str = RetroFactory.wabUrl + "message/"+notices.get(i).getId()+"?type=notice&token="+ SPUtils.get(getActivity(),"token","");
                        startActivity(new Intent(getActivity(),WebActivity.class).putExtra("url",str));
                        return;
                    }
                }    
            }
        });
    }
    /**
     * More than one banner gives a looping pager with one dot per banner. One banner gives a
     * single static, clickable image. With zero banners, banners.get(0) throws inside the outer
     * try, which swallows it; the image is left visible and unloaded.
     */
    private void initBanner(){

        final List<Home.DataEntity.BannerEntity >banners = list.get(0).getBanner();
        if (banners.size()>1) {
            loopViewPager.setAdapter(new MyPageAdapter(banners, getActivity()));
            linearLayout.removeAllViews();
            prePointIndex = 0;
            for (int i = 0; i < banners.size(); i++) {
                ImageView point = new ImageView(MyApplication.context);
                // Each dot is 15px wide with a 10px gap on its right. The layout is rebuilt from
                // scratch because removeAllViews ran first.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 10;
                point.setScaleType(ImageView.ScaleType.FIT_XY);
                point.setLayoutParams(params);
                point.setBackgroundResource(R.drawable.banner_select);
                // The enabled state marks the current dot: dot 0 starts disabled as the selected
                // one, and all others start enabled.
                if (i == 0) {
                    point.setEnabled(false);
                } else {
                    point.setEnabled(true);
                }
                linearLayout.addView(point);
            }
            loopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                    // Swaps the selected dot. For example, moving from page 0 to page 2 disables
                    // child 2, re-enables child 0 and stores 2. getChildAt must receive an index
                    // below the dot count, which equals banners.size().
                    linearLayout.getChildAt(i).setEnabled(false);
                    linearLayout.getChildAt(prePointIndex).setEnabled(true);
                    prePointIndex = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            home_image.setVisibility(View.GONE);
            loopViewPager.setVisibility(View.VISIBLE);
        }else {
            loopViewPager.setVisibility(View.GONE);
            home_image.setVisibility(View.VISIBLE);
            try{
                Glides.Image(getActivity(),banners.get(0).getImage_url(),home_image);
                home_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            Intent intent;
                            // A target of "share" opens ShareWebActivity with the raw link. Any
                            // other or null target opens WebActivity with the token added through
                            // CommonUtils.withToken. All three branches set the same flags.
                            if (banners.get(0).getTarget()!=null) {
                                if (banners.get(0).getTarget().equals("share")) {
                                    intent = new Intent(MyApplication.context, ShareWebActivity.class);
                                    intent.putExtra("url", banners.get(0).getLink_url());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                                } else {
                                    intent = new Intent(MyApplication.context, WebActivity.class);
                                    intent.putExtra("url", CommonUtils.withToken(banners.get(0).getLink_url(), SPUtils.get(getActivity(), "token", "")));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                            }else {
                                intent = new Intent(MyApplication.context, WebActivity.class);
                                intent.putExtra("url", CommonUtils.withToken(banners.get(0).getLink_url(), SPUtils.get(getActivity(), "token", "")));
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // Any exception while building or starting the intent is swallowed, so
                            // a tap on a broken banner does nothing.
                            startActivity(intent);
                        }catch (Exception e){ }
                    }
                });
                }catch (Exception e){

                }

            }
        }


    /**
     * Binds each function's name and its image, loaded at 300x300, into the grid. The click
     * handler routes the tapped function based on its target and link.
     */
    private void initGird(){

        final List<Home.DataEntity.FunctionEntity> functions = list.get(0).getFunction();

        gridView.setAdapter(new Baseadapter<Home.DataEntity.FunctionEntity>(functions,getActivity(),R.layout.adapter_home_gird) {
            @Override
            public void convert(ViewHolder holder, Home.DataEntity.FunctionEntity functionEntity) {
                holder.setText(R.id.adapter_home_tv,functionEntity.getName());
                ImageView view = holder.getView(R.id.adapter_home_iv);
                Glides.Image(getActivity(),view,functionEntity.getImage_url(),300,300);

            }

        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                int time;
                String target = functions.get(i).getTarget();
                LogUtils.d(TAG, "onItemClick: targeteeeeeeeeee"+target );
                // With a link URL there are three special targets: "xiaozu", "sign" and
                // "sign_count". Every other target goes through Jump.SwichJump with the link and
                // the shop id, or "" when the shop id is null. Without a link, SwichJump gets ""
                // as the URL. Here target is dereferenced, so a null target with a non-null link
                // throws.
                if (functions.get(i).getLink_url()!=null){
                    if (target.equals("xiaozu")) {
                        // The member_examine_status values are handled this way: "-1" shows the
                        // ID-card dialog, "0" or "2" shows a pending message, and "1" goes on to
                        // the team checks. Any other value does nothing. The checks are separate
                        // ifs, but a single string can match only one of them.
                        if (list.get(0).getMember_examine_status().equals("-1")) {
                            new IDCardDiaog(getActivity(), R.style.MyDialogStyle,"您还未进行实名认证,无法创建小组\n是否前去进行实名认证").show();
                        }

                        if (list.get(0).getMember_examine_status().equals("0") ||
                                list.get(0).getMember_examine_status().equals("2")){
                            new MessageDialog(getActivity()).showDialog("您的实名认证还未通过,\n暂时无法创建安装小组");
                        }
                        if (list.get(0).getMember_examine_status().equals("1")) {
                            // With create_team_status "0", join_team_status decides the result:
                            // "0" jumps to the creation page and "1" shows a member-only message.
                            if (list.get(0).getCreate_team_status().equals("0") && list.get(0).getJoin_team_status().equals("0")) {
                                if (functions.get(i).getShop_id() != null) {
                                    Jump.SwichJump(target, getActivity(), functions.get(i).getLink_url(), functions.get(i).getShop_id());

                                } else {
                                    Jump.SwichJump(target, getActivity(), functions.get(i).getLink_url(), "");

                                }
                            }
                            if (list.get(0).getCreate_team_status().equals("0") && list.get(0).getJoin_team_status().equals("1")){
                                new MessageDialog(getActivity()).showDialog("您已是小组成员,暂无权限查看此模块");

                            }
                            // Any create_team_status other than "0" is treated as the member's own
                            // team id. It opens MyInstalTeamActivity and saves that value under
                            // "tearm_id"; for example, "15" is stored as "15".
                            if (!(list.get(0).getCreate_team_status().equals("0"))) {
                                startActivity(new Intent(getActivity(), MyInstalTeamActivity.class));

                                    SPUtils.put(getActivity(),"tearm_id",list.get(0).getCreate_team_status());
                            }
                        }
                    }else {
                        if (target.equals("sign")){
                            // With location services on, the runtime fine-location permission is
                            // requested next. With them off, GPSDiaog is shown instead and no
                            // permission is requested.
                            if (gpsIsOpen(MyApplication.context)) {
                                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                            }else {
                                new GPSDiaog(getActivity(),R.style.MyDialogStyle).show();
                            }
                        }else if (target.equals("sign_count")){
                            Intent intent = new Intent(getActivity(), SignInDataActivity.class);
                            String sign_member_type = functions.get(i).getSign_member_type();
                            // Maps sign_member_type to time. "3" puts type "-1", then time 2
                            // starts with an empty team_id. "2" puts the function's
                            // sign_team_type, then time 1 starts with its team_id. "1" (time 0)
                            // and any other value (time -1) start nothing. A null value throws in
                            // the string switch.
                            switch (sign_member_type){
                                case "3":
                                    intent.putExtra("type","-1");
                                    time = 2;
                                    break;
                                case "1":
                                    time = 0;
                                    break;
                                case "2":
                                    intent.putExtra("type",functions.get(i).getSign_team_type());
                                    time = 1;
                                    break;
                                default:
                                    time = -1;
                                    break;
                            }
                            switch (time){
                                case 1:
                                    intent.putExtra("team_id", functions.get(i).getTeam_id());
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent.putExtra("team_id","");
                                    startActivity(intent);
                                    break;
                                case 0:
                                    break;
                                default:
                                    break;
                            }
                        }else {
                            if (functions.get(i).getShop_id() != null) {
                                Jump.SwichJump(target, getActivity(), functions.get(i).getLink_url(), functions.get(i).getShop_id());
                            } else {
                                Jump.SwichJump(target, getActivity(), functions.get(i).getLink_url(), "");
                            }
                        }

                    }

                }else{
                    if (functions.get(i).getShop_id() != null) {
                        Jump.SwichJump(target, getActivity(), "", functions.get(i).getShop_id());

                    } else {
                        Jump.SwichJump(target, getActivity(), "", "");
                    }
                }
            }
        });
    }

    /**
     * request permissions.
     */
    private void requestPermission(final String... permissions) {
        // Runs the AndPermission request on the UI thread, with RuntimeRationale explaining the
        // request. After a grant, the stored sign_team_type picks the screen: "0" and "1" open
        // SignInActivity and "2" opens WeiHuSignInActivity. Other values open nothing, and a
        // denial does nothing.
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AndPermission.with(getActivity())
                        .runtime()
                        .permission(permissions)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Reads sign_team_type from the cached home data, not from the
                                // tapped grid item.
                                if (list.get(0).getSign_team_type().equals("1")) {
                                    startActivity(new Intent(getActivity(), SignInActivity.class));
                                }
                                if (list.get(0).getSign_team_type().equals("2")) {
                                    startActivity(new Intent(getActivity(), WeiHuSignInActivity.class));

                                }
                                if(list.get(0).getSign_team_type().equals("0")){
                                    startActivity(new Intent(getActivity(), SignInActivity.class));
                                }
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                            }
                        })
                        .start();
            }
        });

    }

    /**
     * Sends a GET to "index" with the stored token. On failure, or on any status other than "200",
     * the list and the views keep their previous content.
     */
    public void getData() {
        Log.d(TAG, "getData: -------------------");
        Map<String, String> param = new HashMap<>();
        param.put("token", SPUtils.get(getActivity(),"token","").toString());
        BaseTask baseTask = new BaseTask(getActivity(), "index", param, "get", "");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess: "+response);
                Home home = JSONUtils.parseJSON(response,Home.class);
                if (home.getStatus().equals("200")) {
                    // Clearing before adding keeps the list at exactly one entry, so get(0) always
                    // refers to the newest data.
                    list.clear();
                    list.add(home.getData());
                    if (home.getData().getMyshop() != null) {
                        myshop  = home.getData().getMyshop();

                        SPUtils.put(getActivity(), "myshop", home.getData().getMyshop());
                    }
                    // Stops the pager's image timer before the banner and its adapter are rebuilt.
                    loopViewPager.stopImageTimerTask();
                    // Only initBanner is posted to the UI thread; initAuto and initGird run
                    // directly in the callback. The notice and the grid can therefore be rebuilt
                    // before the banner.
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            initBanner();
                        }
                    });

                    initAuto();
                    initGird();

                }
            }
            @Override
            public void onFail() {
            }
        });

    }

    /**
     * From KitKat on, reads LOCATION_MODE: a missing setting counts as off, and any mode other
     * than OFF counts as on. Older systems read LOCATION_PROVIDERS_ALLOWED, so "gps,network" gives
     * true while an empty or null string gives false.
     */
    public boolean gpsIsOpen(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            {
                int locationMode = 0;
                    try {
                        locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            }

        }else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);

        }
    }
    @Override
    protected View createView() {
        // Inflated with no parent. The observer is registered before init, so events can arrive as
        // soon as the view exists.
        layout = View.inflate(getActivity(), R.layout.fragment_home,null);
        ClassEventHome.getClassEvent().addObserver(HomeFragment.this);
        init();
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
            // Reloads on every start, so coming back to this screen refreshes all three sections.
            getData();
    }

    @Override
    public void onDestroy() {
        // Removes the observer before destruction, so ClassEventHome stops calling update on this
        // fragment afterwards.
        ClassEventHome.getClassEvent().deleteObserver(HomeFragment.this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only the "home" event is handled, and only while a host activity exists. A null argument
        // would throw on toString.
        if (o.toString().equals("home")){
            if (getActivity() != null) {
                initdata();
            }

        }
    }
}
