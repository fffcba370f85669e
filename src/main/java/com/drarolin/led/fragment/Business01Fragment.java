/*
 * Shows a day's sign-in statistics for a team: how many people signed in late, did not sign in,
 * fell short of target or left early, plus shop totals and repeat-shop figures. createView
 * defaults the day to yesterday, wires the views and calls getTeaMemNum, which fetches
 * "sign/sign-datas" for the current id and create_at, fills the counters and then lets initGone
 * add arrows. The date picker, the team selector (through the observer update) and team_id all
 * change id or create_at, and the first two then fetch again. Tapping a non-zero counter opens a
 * detail screen with the same team, day and count.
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
import com.drarolin.led.signin.activity.RepeatShopSignActivity;
import com.drarolin.led.signin.activity.SelctTeamActivity;
import com.drarolin.led.signin.activity.SignPeopleNumberActivity;
import com.drarolin.led.utils.ClassEventSelcetTeamYw;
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
 * Registers itself as an Observer of ClassEventSelcetTeamYw so that a team picked elsewhere
 * reaches update as a "name,id" string.
 */
public class Business01Fragment extends BaseFragment implements Observer {

    private View layout;
    private TextView textView;
    private TimePickerView pvTime;
    private RelativeLayout rl_team_type;
    private TextView tv_team;
    private TextView tv_time_people;            //超时人数
    private TextView tv_no_sign_people;            //未签到人数
    private TextView tv_wdb_people;         //未达标人数
    private TextView tv_all_people_number;
    private TextView tv_all_shop_number;
    private TextView tv_shop_cf_number;
    private TextView tv_zaitui_num;
    private TextView tv_time_people_01;            //超时人数
    private TextView tv_no_sign_people01;            //未签到人数
    private TextView tv_wdb_people01;
    private TextView tv_shop_timeer;
    private TextView tv_shop_cf_number01;
    private TextView tv_shop_repeat_lv;
    /**
     * Human-readable form of the selected day, shown in textView; only set in createView, while
     * the picker writes textView directly.
     */
    private String time_day;
    /**
     * Server-side form of the selected day as yyyy-MM-dd, sent as create_at and passed on to every
     * detail screen.
     */
    private String create_at;
    /**
     * Team id sent as team_id; empty until team_id or createView fills it, and replaced by update
     * when another team is picked.
     */
    private String id = "";
    private String name;
    private LinearLayout linear_zaotui_people_num;
    private TextView tv_zaitui_people;

    /**
     * Looks up every counter view and attaches this fragment as click listener; it needs layout
     * already inflated and time_day already formatted, because it ends by showing time_day.
     */
    private void find() {
        layout.findViewById(R.id.rl_date_footPrint).setOnClickListener(this);
        rl_team_type = (RelativeLayout) layout.findViewById(R.id.rl_team_type);
        rl_team_type.setOnClickListener(this);
        layout.findViewById(R.id.line_time_people).setOnClickListener(this);
        layout.findViewById(R.id.line_wdb_people).setOnClickListener(this);
        layout.findViewById(R.id.line_no_sign_people).setOnClickListener(this);
        layout.findViewById(R.id.line_shop_cf_number).setOnClickListener(this);
        textView = (TextView) layout.findViewById(R.id.tv_date);
        tv_team = (TextView) layout.findViewById(R.id.tv_team);
        tv_time_people = (TextView) layout.findViewById(R.id.tv_time_people);
        tv_time_people_01 = (TextView) layout.findViewById(R.id.tv_time_people_01);
        tv_wdb_people = (TextView) layout.findViewById(R.id.tv_wdb_people);
        tv_wdb_people01 = (TextView) layout.findViewById(R.id.tv_wdb_people01);
        tv_no_sign_people = (TextView) layout.findViewById(R.id.tv_no_sign_people);
        tv_no_sign_people01 = (TextView) layout.findViewById(R.id.tv_no_sign_people01);
        tv_shop_timeer = (TextView) layout.findViewById(R.id.tv_shop_timeer);
        tv_shop_repeat_lv = (TextView) layout.findViewById(R.id.tv_shop_repeat_lv);
        tv_shop_cf_number = (TextView) layout.findViewById(R.id.tv_shop_cf_number);
        tv_shop_cf_number01 = (TextView) layout.findViewById(R.id.tv_shop_cf_number01);
        tv_all_shop_number = (TextView) layout.findViewById(R.id.tv_all_shop_number);
        tv_all_people_number = (TextView) layout.findViewById(R.id.tv_all_people_number);
        tv_zaitui_num = (TextView) layout.findViewById(R.id.tv_zaotui_people_num);
        tv_zaitui_people = (TextView) layout.findViewById(R.id.tv_zaotui_people);
        linear_zaotui_people_num = (LinearLayout) layout.findViewById(R.id.linear_zaotui_people_num);
        linear_zaotui_people_num.setOnClickListener(this);


        textView.setText(time_day);
    }

    /**
     * Builds the GET parameters from the stored token (empty string if none is saved), the current
     * id and create_at, and writes the parsed counters into the views on success.
     */
    private void getTeaMemNum() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        map.put("team_id", id);
        map.put("create_at", create_at);
        Log.d("aaaaaaaaaa", "getTeaMemNum: " + id);
        Log.d("aaaaaaaaaa", "getTeaMemNum: " + create_at);

        new BaseTask(getActivity(), "sign/sign-datas", map, "get", "no").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String t) {
                LogUtils.d("aaaaaaa", "onSucces添加好友 " + t);
                Yw_Mode mode = JSONUtils.parseJSON(t, Yw_Mode.class);
                // Only the overtime count decides between the two branches: when it is null every
                // counter shows "0", otherwise all values come straight from the response.
                if (mode.getData().getOvertime_sign_member_number() != null) {
                    tv_time_people.setText(mode.getData().getOvertime_sign_member_number());
                    tv_all_people_number.setText(mode.getData().getTotal_sign_member_number());
                    tv_no_sign_people.setText(mode.getData().getNo_sign_member_number());
                    tv_wdb_people.setText(mode.getData().getUnqualified_member_number());
                    tv_all_shop_number.setText(mode.getData().getTotal_sign_shop_number());
                    tv_shop_cf_number.setText(mode.getData().getRepeat_shop_number());
                    // The rate gets a "%" suffix only in this branch; the fallback writes a bare
                    // "0".
                    tv_shop_repeat_lv.setText(mode.getData().getRepeat_sign_rate() + "%");
                    tv_shop_timeer.setText(mode.getData().getRepeat_sign_number());
                    tv_zaitui_num.setText(mode.getData().getLeave_early_number());
                    // The team label is only refreshed here; the zero branch leaves the previous
                    // team name in place.
                    tv_team.setText(mode.getData().getTeam_name());
                } else {
                    tv_time_people.setText("0");
                    tv_all_people_number.setText("0");
                    tv_no_sign_people.setText("0");
                    tv_wdb_people.setText("0");
                    tv_all_shop_number.setText("0");
                    tv_shop_cf_number.setText("0");
                    tv_shop_repeat_lv.setText("0");
                    tv_shop_timeer.setText("0");
                    tv_zaitui_num.setText("0");
                }
                // Runs after the texts are written because it decides the arrows from exactly
                // these texts.
                initGone();
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Puts the gray arrow on the right of each label whose counter text is not exactly "0", and
     * removes it when it is; the match is textual, so any other text, including an empty one, gets
     * an arrow.
     */
    private void initGone() {

        try {

            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.grayarrow);
            // setCompoundDrawables draws the drawable with the bounds it already has, so without
            // these bounds the arrow would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (tv_time_people.getText().toString().equals("0")) {
                tv_time_people_01.setCompoundDrawables(null, null, null, null);
            } else {
                tv_time_people_01.setCompoundDrawables(null, null, drawable, null);
            }
            if (tv_wdb_people.getText().toString().equals("0")) {
                tv_wdb_people01.setCompoundDrawables(null, null, null, null);
            } else {
                tv_wdb_people01.setCompoundDrawables(null, null, drawable, null);
            }
            if (tv_no_sign_people.getText().toString().equals("0")) {
                tv_no_sign_people01.setCompoundDrawables(null, null, null, null);
            } else {
                tv_no_sign_people01.setCompoundDrawables(null, null, drawable, null);
            }
            if (tv_shop_cf_number.getText().toString().equals("0")) {
                tv_shop_cf_number01.setCompoundDrawables(null, null, null, null);
            } else {
                tv_shop_cf_number01.setCompoundDrawables(null, null, drawable, null);
            }
            if (tv_zaitui_num.getText().toString().equals("0")) {
                tv_zaitui_people.setCompoundDrawables(null, null, null, null);
            } else {
                tv_zaitui_people.setCompoundDrawables(null, null, drawable, null);
            }

        } catch (Exception e) {

        }

    }

    /**
     * 日期选择器
     */
    private void initTimePicker() {
        // Yesterday, used both as the preselected day and as the upper end of the allowed range;
        // on the first of a month DATE becomes 0 and the lenient Calendar rolls it back to the
        // last day of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
        //选择起始时间，与系统当前时间比较
        Calendar selectedDate = Calendar.getInstance();
        // Lower bound of the selectable range; the range passed below ends at calendar, not at
        // endDate.
        selectedDate.set(2018, 9, 10);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2021, 11 , 28);
        //时间选择器
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The formatted parts are zero-padded, so month 3 and day 5 become "03" and "05"
                // in both the label and create_at.
                String format = new SimpleDateFormat("yyyy-MM").format(date);
                String format1 = new SimpleDateFormat("yyyy").format(date);
                String format2 = new SimpleDateFormat("MM").format(date);
                String format3 = new SimpleDateFormat("dd").format(date);
                textView.setText(format1 + "年" + format2 + "月" + format3 + "日");
                // Changing the day refetches at once with the current id.
                create_at = format1 + "-" + format2 + "-" + format3;
                getTeaMemNum();
            }
        });
        //年月日时分秒 的显示与否，不设置则默认全部显示
        builder.setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)//是否显示为对话框样式
                .setDate(calendar)
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setCancelColor(Color.parseColor("#999999"))//取消按钮颜色
                .setSubmitColor(Color.parseColor("#ea9061"))//确定按钮文字颜色
                .setRangDate(selectedDate, calendar)//起始终止年月日设定
                .setLabel("", "", "", "", "", "")//默认设置为年月日时分秒
                .build();
        // A new picker is created and shown on every tap of the date row.
        pvTime = new TimePickerView(builder);
        pvTime.show();
    }

    @Override
    protected View createView() {
        layout = View.inflate(getActivity(), R.layout.fragment_business01, null);

        // Milliseconds of one day, 24*60*60*1000 = 86,400,000, subtracted from now; the cast makes
        // the arithmetic long.
        long l = new Date().getTime() - (long) 24 * 60 * 60 * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

        // Both formats come from the same instant, so the shown day and the requested day always
        // agree at start.
        create_at = sdf1.format(l);
        time_day = sdf.format(l);
        //注册
        ClassEventSelcetTeamYw.getClassEvent().addObserver(this);

        // find must come before initGone, which reads the counter views it looks up.
        find();
        initGone();

        // With no id given through team_id, the request uses "business" and the team row stays
        // tappable; with an id the row is disabled and its arrow hidden, locking the screen to
        // that team.
        if (id.equals("")) {
            id = "business";
        } else {
            rl_team_type.setEnabled(false);
            layout.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        }

        Log.d("Business01Fragment", "getview: " + id);
        getTeaMemNum();
        return layout;
    }


    @Override
    public void onClick(View v) {
        // Every counter case returns early when its text is "0", so empty lists are never opened.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_date_footPrint:
                initTimePicker();
                break;

            case R.id.rl_team_type:
                intent = new Intent(getActivity(), SelctTeamActivity.class);
                // The selector receives the current id and type "business"; its choice comes back
                // through update.
                intent.putExtra("id", id);
                intent.putExtra("type", "business");
                startActivity(intent);
                break;
            case R.id.line_no_sign_people:
                if (tv_no_sign_people.getText().toString().equals("0"))
                    return;
                // member_type picks the list in the detail screen: 3 here with not signed in, 6
                // early leave, 1 overtime sign-in and 2 below target.
                intent = new Intent(getActivity(), SignPeopleNumberActivity.class)
                        .putExtra("name", "未签到人数")
                        .putExtra("team_id", id)
                        .putExtra("people_num", tv_no_sign_people.getText().toString())
                        .putExtra("create_at", create_at)
                        .putExtra("member_type", "3")
                        .putExtra("time", textView.getText().toString())
                        .putExtra("team", tv_team.getText().toString());
                startActivity(intent);
                break;
            case R.id.linear_zaotui_people_num:
                if (tv_zaitui_num.getText().toString().equals("0"))
                    return;
                intent = new Intent(getActivity(), SignPeopleNumberActivity.class)
                        .putExtra("name", "早退人数")
                        .putExtra("team_id", id)
                        .putExtra("people_num", tv_zaitui_num.getText().toString())
                        .putExtra("create_at", create_at)
                        .putExtra("member_type", "6")
                        .putExtra("time", textView.getText().toString())
                        .putExtra("team", tv_team.getText().toString());
                startActivity(intent);
                break;
            case R.id.line_time_people:
                if (tv_time_people.getText().toString().equals("0"))
                    return;
                intent = new Intent(getActivity(), SignPeopleNumberActivity.class)
                        .putExtra("name", "超时签到人数")
                        .putExtra("time", textView.getText().toString())
                        .putExtra("people_num", tv_time_people.getText().toString())
                        .putExtra("team_id", id)
                        .putExtra("create_at", create_at)
                        .putExtra("member_type", "1")
                        .putExtra("team", tv_team.getText().toString());
                startActivity(intent);
                break;
            case R.id.line_wdb_people:
                if (tv_wdb_people.getText().toString().equals("0"))
                    return;
                intent = new Intent(getActivity(), SignPeopleNumberActivity.class)
                        .putExtra("name", "未达标人数")
                        .putExtra("team_id", id)
                        .putExtra("people_num", tv_wdb_people.getText().toString())
                        .putExtra("create_at", create_at)
                        .putExtra("member_type", "2")
                        .putExtra("time", textView.getText().toString())
                        .putExtra("team", tv_team.getText().toString());
                startActivity(intent);
                break;
            case R.id.line_shop_cf_number:
                if (tv_shop_cf_number.getText().toString().equals("0"))
                    return;
                // Repeat shops open a different screen and send no member_type or name, only team,
                // day and count.
                intent = new Intent(getActivity(), RepeatShopSignActivity.class)
                        .putExtra("team_id", id).putExtra("time", textView.getText().toString())
                        .putExtra("team", tv_team.getText().toString())
                        .putExtra("create_at", create_at)
                        .putExtra("people_num", tv_shop_cf_number.getText().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in createView so the event source stops calling this
        // fragment after it is destroyed.
        ClassEventSelcetTeamYw.getClassEvent().deleteObserver(this);
    }

    /**
     * Only takes effect on the locking logic if called before createView; a later call just
     * changes the id for the next fetch.
     */
    public void team_id(String team_id) {
        id = team_id;
    }

    @Override
    public void update(Observable observable, Object o) {
        try {
            LogUtils.d("Business01Fragment", "update: " + o.toString());
            String[] split = o.toString().split(",");
            name = split[0];
            id = split[1];
            tv_team.setText(name);
            getTeaMemNum();
        } catch (Exception e) {
            LogUtils.d("Business01Fragment", "update: " + e.getMessage());
        }
    }
}
