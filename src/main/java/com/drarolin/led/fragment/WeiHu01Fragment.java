/*
 * Shows one team's sign-in and evaluation counts for a single day, which defaults to yesterday.
 * The team id comes from team_id() before the view is built, or later from "name,id" messages that
 * the shared ClassEventSelcetTeam observable delivers to update(). The date can be changed with a
 * date picker. Each change calls getTeaMemNum(), which requests "sign/sign-datas" with the token,
 * team id and date, fills the count TextViews, and then calls initGone() so the arrow icons match
 * the counts. onClick opens a detail list only for rows whose count is not "0". The observer is
 * registered in createView and removed in onDestroy.
 */
package com.drarolin.led.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseFragment;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Yw_Mode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.activity.SelctTeamActivity;
import com.drarolin.led.signin.activity.SignPeopleNumberActivity;
import com.drarolin.led.utils.ClassEventSelcetTeam;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that a team picked on the selection screen reaches this fragment through
 * update() instead of through an activity result.
 */
public class WeiHu01Fragment extends BaseFragment implements Observer {
    private View layout;
    private static final String TAG = "WeiHu01Fragment";
    private RelativeLayout rl_team_type;
    private TimePickerView pvTime;
    private TextView textView,
            tv_team,//团队名称
            tv_zaitui_num,//早退人数
            tv_zaitui_people,//早退
            tv_time_people,//超时签到人数
            tv_time_people_01,//超时签到人数
            tv_wdb_people,//未达标人数
            tv_wdb_people01,//未达标人数
            tv_no_sign_people,//未签到人数
            tv_no_sign_people01,//未签到人数
            tv_all_people_number,//总签到人数
            tv_pg_good,//好评人数
            tv_pg_zp,//中评人数
            tv_pg_zp01,//中评人数
            tv_cha_pj,//差评人数
            tv_cha_pj01,//差评人数
            tv_cha_lv,//差评率
            tv_all_pj;//总评价数

    private LinearLayout linear_zaotui_people_num;//早退

    /**
     * create_at is the "yyyy-MM-dd" date sent to the server, and time_day is the same day in the
     * display form shown in tv_date; the date picker keeps them in step.
     */
    private String
            create_at,//签到时间
            time_day,//签到时间
            name;//团队名称

    /**
     * An empty id means no preset team. createView then replaces it with "maintain" and leaves the
     * team row clickable, while a non-empty id locks that row.
     */
    private String id = "";//获取团队id

    @Override
    protected View createView() {
        layout = View.inflate(getActivity(), R.layout.fragment_wei_hu01, null);
        ClassEventSelcetTeam.getClassEvent().addObserver(this);//添加观察者

        // 3600 * 1000 * 24 = 86,400,000 ms, which is one day and still fits in an int, so the
        // product does not overflow before the subtraction from the long timestamp.
        long yes = new Date().getTime() - 3600 * 1000 * 24;//获取昨天的时间戳
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat yes_time = new SimpleDateFormat("yyyy-MM-dd");
        // The same instant is formatted twice: once for the request parameter and once for the
        // label.
        create_at = yes_time.format(yes);//格式化时间，请求

        time_day = sdf.format(yes);//格式化时间
        // find() must run before initGone() and getTeaMemNum() because both read and write the
        // TextViews it looks up. Here initGone() works on the layout's initial text until the
        // response arrives.
        find();
        initGone();
        // team_id() only takes effect if it is called before createView, because this check runs
        // once when the view is built.
        if (id.equals("")) {
            id = "maintain";
        } else {
            rl_team_type.setEnabled(false);//设置无法选择团队
            layout.findViewById(R.id.iv_arrow).setVisibility(View.GONE);//隐藏箭头
        }
        Log.d(TAG, "getview: " + id);
        getTeaMemNum();
        return layout;
    }

    /*
    * 初始化控件
    */
    private void find() {
        // Every clickable row is routed to this fragment's onClick, which switches on the view id.
        layout.findViewById(R.id.rl_date_footPrint).setOnClickListener(this);
        rl_team_type = (RelativeLayout) layout.findViewById(R.id.rl_team_type);

        rl_team_type.setOnClickListener(this);
        layout.findViewById(R.id.line_time_people).setOnClickListener(this);//超时签到人数
        layout.findViewById(R.id.line_wdb_people).setOnClickListener(this);//未达标人数
        layout.findViewById(R.id.line_no_sign_people).setOnClickListener(this);//未签到人数
        layout.findViewById(R.id.line_chapj_lv).setOnClickListener(this);//差评率
        layout.findViewById(R.id.line_cha_pj).setOnClickListener(this);//差评人数
        layout.findViewById(R.id.line_pg_zp).setOnClickListener(this);//中评人数
        tv_time_people = (TextView) layout.findViewById(R.id.tv_time_people);//超时签到人数
        tv_time_people_01= (TextView) layout.findViewById(R.id.tv_time_people01);//超时签到人数
        tv_wdb_people = (TextView) layout.findViewById(R.id.tv_wdb_people);//未达标人数
        tv_wdb_people01 = (TextView) layout.findViewById(R.id.tv_wdb_people01);//未达标人数
        tv_no_sign_people = (TextView) layout.findViewById(R.id.tv_no_sign_people);//未签到人数
        tv_no_sign_people01 = (TextView) layout.findViewById(R.id.tv_no_sign_people01);//未签到人数
        tv_all_people_number = (TextView) layout.findViewById(R.id.tv_all_people_number);//总签到人数
        tv_pg_good = (TextView) layout.findViewById(R.id.tv_pg_good);//好评人数
        tv_pg_zp = (TextView) layout.findViewById(R.id.tv_pg_zp);//中评人数
        tv_pg_zp01 = (TextView) layout.findViewById(R.id.tv_pg_zp01);//中评人数
        tv_cha_pj = (TextView) layout.findViewById(R.id.tv_cha_pj);//差评人数
        tv_cha_pj01 = (TextView) layout.findViewById(R.id.tv_cha_pj01);//差评人数
        tv_cha_lv = (TextView) layout.findViewById(R.id.tv_cha_lv);//差评率
        tv_all_pj = (TextView) layout.findViewById(R.id.tv_all_pj);//总评数


        textView = (TextView) layout.findViewById(R.id.tv_date);
        tv_team = (TextView) layout.findViewById(R.id.tv_team);

        tv_zaitui_num = (TextView) layout.findViewById(R.id.tv_zaotui_people_num);//早退人数
        tv_zaitui_people = (TextView) layout.findViewById(R.id.tv_zaotui_people);//早退

        linear_zaotui_people_num = (LinearLayout) layout.findViewById(R.id.linear_zaotui_people_num);
        linear_zaotui_people_num.setOnClickListener(this);//早退人数


        // time_day has already been set by createView before find() is called, so the label shows
        // the default day immediately.
        textView.setText(time_day);

    }


    /*获取团队人数
    *
    * */
    private void getTeaMemNum() {
        Map<String, String> params = new HashMap<>();
        // The token is read from shared preferences, and an empty string is sent when none is
        // stored.
        params.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        params.put("team_id", id);
        params.put("create_at", create_at);
        Log.d("aaaaaaaaaa", "getTeaMemNum: " + id);
        Log.d("aaaaaaaaaa", "getTeaMemNum: " + create_at);
        // A GET request whose result arrives later in the listener; the fields are filled only
        // when onSuccess runs.
        BaseTask baseTask = new BaseTask(getActivity(), "sign/sign-datas", params, "get", "");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("aaaaaaa", "onSucces添加好友维护 " + response);

                // Only the overtime count is checked for null. When it is null, every count falls
                // back to "0" while tv_team keeps its previous name.
                Yw_Mode mode = JSONUtils.parseJSON(response, Yw_Mode.class);
                if (mode.getData().getOvertime_sign_member_number() != null) {
                    tv_time_people.setText(mode.getData().getOvertime_sign_member_number());//超时人数
                    tv_all_people_number.setText(mode.getData().getTotal_sign_member_number());//总签到人数
                    tv_no_sign_people.setText(mode.getData().getNo_sign_member_number());//未签到人数
                    tv_wdb_people.setText(mode.getData().getUnqualified_member_number());//未达标人数
                    tv_all_pj.setText(mode.getData().getTotal_evaluate_number());//总评数
                    tv_pg_good.setText(mode.getData().getGood_evaluate_number());//好评
                    tv_pg_zp.setText(mode.getData().getMiddle_evaluate_number());//中评
                    tv_cha_pj.setText(mode.getData().getBad_evaluate_number());//差评
                    // The rate is shown as received with "%" appended, so a value of "12.5"
                    // appears as "12.5%".
                    tv_cha_lv.setText(mode.getData().getBad_evaluate_rate() + "%");//差评率
                    tv_team.setText(mode.getData().getTeam_name());//团队名称
                    // The early-leave count is written without a label suffix, and initGone() and
                    // onClick compare it against "0" exactly like the other counts.
                    tv_zaitui_num.setText(mode.getData().getLeave_early_number());
                } else {
                    tv_time_people.setText("0");
                    tv_all_people_number.setText("0");
                    tv_no_sign_people.setText("0");
                    tv_wdb_people.setText("0");
                    tv_all_pj.setText("0");
                    tv_pg_good.setText("0");
                    tv_pg_zp.setText("0");
                    tv_cha_pj.setText("0");
                    tv_cha_lv.setText("0%");
                    tv_zaitui_num.setText("0");
                }
                // Runs after the texts change so that each arrow reflects the counts just
                // received.
                initGone();
            }

            // On failure nothing is reset, so the previous team's or day's counts stay on screen.
            @Override
            public void onFail() {


            }
        });

    }


    /**
     * Puts the gray right arrow beside each detail row whose count is not "0" and clears it
     * otherwise, matching onClick, which ignores taps on "0" rows. If the fragment has no
     * activity, getActivity() returns null, and the resulting exception is swallowed.
     */
    private void initGone() {
        try {
            Drawable drawable3 = getActivity().getResources().getDrawable(R.drawable.grayarrow);//右
            // setCompoundDrawables uses the drawable's own bounds, so they are set here to its
            // minimum size; without them the icon would not appear.
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
            // The test is an exact string match, so text such as "" or "00" still gets an arrow.
            if (tv_time_people.getText().toString().equals("0")) {
                tv_time_people_01.setCompoundDrawables(null, null, null, null);
            } else {
                tv_time_people_01.setCompoundDrawables(null, null, drawable3, null);
            }
            if (tv_wdb_people.getText().toString().equals("0")) {
                tv_wdb_people01.setCompoundDrawables(null, null, null, null);
            } else {
                tv_wdb_people01.setCompoundDrawables(null, null, drawable3, null);
            }
            if (tv_no_sign_people.getText().toString().equals("0")) {
                tv_no_sign_people01.setCompoundDrawables(null, null, null, null);
            } else {
                tv_no_sign_people01.setCompoundDrawables(null, null, drawable3, null);
            }
            if (tv_cha_pj.getText().toString().equals("0")) {
                tv_cha_pj01.setCompoundDrawables(null, null, null, null);
            } else {
                tv_cha_pj01.setCompoundDrawables(null, null, drawable3, null);
            }
            if (tv_pg_zp.getText().toString().equals("0")) {
                tv_pg_zp01.setCompoundDrawables(null, null, null, null);
            } else {
                tv_pg_zp01.setCompoundDrawables(null, null, drawable3, null);
            }
            if (tv_zaitui_num.getText().toString().equals("0")) {
                tv_zaitui_people.setCompoundDrawables(null, null, null, null);
            } else {
                tv_zaitui_people.setCompoundDrawables(null, null, drawable3, null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 时间选择器
     */
    private void initTimePicker() {
        // Starts from now minus one day. Calendar is lenient, so day 0 on the first of a month
        // rolls back to the last day of the previous month.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        selectedDate.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH) - 1);//给出一个指定的日期，显示控制当前时间为昨天，不可选择今天之后的时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument is one less than the calendar
        // month.
        startDate.set(2018, 9, 10);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2021, 11, 28);
        // The selection callback rebuilds both the display label and the request date from the
        // chosen date, then refetches for the current team.
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
                String y = sdf_year.format(date);
                SimpleDateFormat sdf_month = new SimpleDateFormat("MM");
                String m = sdf_month.format(date);
                SimpleDateFormat sdf_day = new SimpleDateFormat("dd");
                String d = sdf_day.format(date);
                SimpleDateFormat sdf_time = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf_time.format(date);
                textView.setText(y + "年" + m + "月" + d + "日");
                // Built from zero-padded parts, so it has the same "yyyy-MM-dd" shape as the
                // initial create_at.
                create_at = y + "-" + m + "-" + d;
                getTeaMemNum();
            }
        });
        //年月日时分秒的显示与否
        builder.setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)//是否显示为对话框样式
                .setDate(selectedDate)//要确保在下面的时间区间内
                .setTitleColor(0xff000000)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#ea9061"))
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .setLabel("", "", "", "", "", "")//各列标签为空
                .build();
        // A new picker is built and shown on every tap of the date row.
        pvTime = new TimePickerView(builder);
        pvTime.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        // Each statistic case does nothing when its count is "0". Otherwise it opens
        // SignPeopleNumberActivity with a label, team id, count, request date, a member_type code,
        // the display date and the team name.
        switch (v.getId()) {

            case R.id.rl_team_type://选团队


                intent = new Intent(getActivity(), SelctTeamActivity.class);
                intent.putExtra("id", id);
                // The chosen team comes back through update() on the shared observable, not as an
                // activity result.
                intent.putExtra("type", "maintain");
                startActivity(intent);
                break;
            case R.id.rl_date_footPrint://选时间
                initTimePicker();
                return;
            case R.id.linear_zaotui_people_num://早退人数
                if (tv_zaitui_num.getText().toString().equals("0")) {
                    return;
                }
                // Each statistic row sends its own member_type code, from "1" to "6", and this row
                // sends "6".
                intent = new Intent(getActivity(), SignPeopleNumberActivity.class).putExtra("name", "早退人数").putExtra("team_id", id)
                        .putExtra("people_num", tv_zaitui_num.getText().toString()).putExtra("create_at", create_at).putExtra("member_type", "6")
                        .putExtra("time", textView.getText().toString()).putExtra("team", tv_team.getText().toString());
                startActivity(intent);
                break;
            case R.id.line_time_people://超时签到人数
                if (tv_time_people.getText().toString().equals("0")) {
                    return;
                }
                // Sends code "1"; the count passed as people_num is the text currently shown, so
                // it reflects the last response.
                intent = new Intent(getActivity(), SignPeopleNumberActivity.class).putExtra("name", "超时签到人数").putExtra("team_id", id)
                        .putExtra("people_num", tv_time_people.getText().toString()).putExtra("create_at", create_at).putExtra("member_type", "1")
                        .putExtra("time", textView.getText().toString()).putExtra("team", tv_team.getText().toString());
                startActivity(intent);
                break;
            case R.id.line_wdb_people://未达标人数
                if (tv_wdb_people.getText().toString().equals("0")) {
                    return;
                }
                intent = new Intent(getActivity(), SignPeopleNumberActivity.class).putExtra("name", "未达标人数").putExtra("team_id", id)
                        .putExtra("people_num", tv_wdb_people.getText().toString()).putExtra("create_at", create_at).putExtra("member_type", "2")
                        .putExtra("time", textView.getText().toString()).putExtra("team", tv_team.getText().toString());
                startActivity(intent);
                break;
            case R.id.line_no_sign_people://未签到人数
                if (tv_no_sign_people.getText().toString().equals("0")) {
                    return;
                }
                intent = new Intent(getActivity(), SignPeopleNumberActivity.class).putExtra("name", "未签到人数").putExtra("team_id", id)
                        .putExtra("people_num", tv_no_sign_people.getText().toString()).putExtra("create_at", create_at).putExtra("member_type", "3")
                        .putExtra("time", textView.getText().toString()).putExtra("team", tv_team.getText().toString());
                startActivity(intent);
                break;
            case R.id.line_pg_zp://中评数
                if (tv_pg_zp.getText().toString().equals("0")) {
                    return;
                }
                // Sends code "4". Its extras are added in a different order, but it carries the
                // same keys as the other rows.
                intent = new Intent(getActivity(), SignPeopleNumberActivity.class).putExtra("name", "中评数").putExtra("people_num", tv_pg_zp.getText().toString())
                        .putExtra("team_id", id).putExtra("create_at", create_at).putExtra("member_type", "4")
                        .putExtra("time", textView.getText().toString()).putExtra("team", tv_team.getText().toString());
                startActivity(intent);
                break;
            case R.id.line_cha_pj://差评数
                if (tv_cha_pj.getText().toString().equals("0")) {
                    return;
                }
                intent = new Intent(getActivity(), SignPeopleNumberActivity.class).putExtra("name", "差评数").putExtra("team_id", id)
                        .putExtra("people_num", tv_cha_pj.getText().toString()).putExtra("create_at", create_at).putExtra("member_type", "5")
                        .putExtra("time", textView.getText().toString()).putExtra("team", tv_team.getText().toString());
                startActivity(intent);
                break;
            default:
                return;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in createView so that the shared observable no longer holds this
        // fragment or calls update() on its destroyed views.
        ClassEventSelcetTeam.getClassEvent().deleteObserver(this);//删除观察者
    }


    /**
     * Sets the team before the view is built, and a non-empty value also makes createView lock
     * team selection.
     */
    public void team_id(String team_id) {
        id = team_id;
    }

    /**
     * Expects arg in the form "name,id"; for example, "Team A,42" sets name to "Team A" and id to
     * "42". An arg without a comma makes split[1] throw, and a null arg fails on toString(); both
     * are caught and logged, leaving the screen unchanged.
     */
    @Override
    public void update(Observable o, Object arg) {
        try{
            LogUtils.d(TAG, "update: " + arg.toString());
            //订阅者接收消息
            String[] split = arg.toString().split(",");
            name = split[0];
            id = split[1];
            tv_team.setText(name);//更改团队名称
            // Refetches for the new team while keeping the currently selected date in create_at.
            getTeaMemNum();
        }catch (Exception e){
            Log.d(TAG, "update: "+e.getMessage());
        }

    }
}
