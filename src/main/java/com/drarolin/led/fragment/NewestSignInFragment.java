/*
 * Shows a team's sign-in records for one day in a list that loads more pages on pull-up, and
 * switches between that list, a no-team panel and a no-data panel according to each server reply.
 * onCreateView sets the query date to today and calls initView, which binds the adapter and
 * listeners but sends no request itself. Rows are added by initData, which sends token, page, date
 * and team id to the team footmark endpoint. The pull-up listener and both reply handlers share
 * the page counter, and the fragment stays registered with the shared footprint observable while
 * its view exists.
 */
package com.drarolin.led.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarolin.led.R;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.mode.FootPrintModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.activity.SignInDetailActivity;
import com.drarolin.led.signin.adapter.TeamPrintSignInAdapter;
import com.drarolin.led.utils.ClassEventFootPrint;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class NewestSignInFragment extends Fragment implements Observer {
    /**
     * Shared observable from ClassEventFootPrint; initView registers this fragment with it and
     * onDestroyView removes it again.
     */
    private Observable classEventFootPrint;

    public PullToRefreshListView lv_signIn;

    /**
     * Backing rows for the adapter; initData changes this list and then notifies the adapter so
     * the view redraws.
     */
    public List<FootPrintModel.DataBean.SignDataBean> list_signIn = new ArrayList<>();
    private TeamPrintSignInAdapter signInAdapter;
    private View layout;
    private static final String TAG = "NewestSignInFragment";
    /**
     * One-based page number sent with each request; the reply handlers only lower it while it is
     * above 1, so it never drops below 1.
     */
    public int page = 1;
    private String teamId = "";
    private LinearLayout ll_noteam;
    private LinearLayout ll_nodata;
    /**
     * Value sent as create_at; onCreateView fills it with today in year-month-day form with
     * dashes, and setTeamId can replace it.
     */
    private String creadAt = "";
    String currentDate;
    private SimpleDateFormat sdf;
    private Date dt;


    private void initView() {
        classEventFootPrint = ClassEventFootPrint.getClassEvent();
        classEventFootPrint.addObserver(this);
        lv_signIn = (PullToRefreshListView) layout.findViewById(R.id.lv_signIn);
        signInAdapter = new TeamPrintSignInAdapter(list_signIn, getActivity(),R.layout.item_lv_sign);
        lv_signIn.setAdapter(signInAdapter);
        signInAdapter.notifyDataSetChanged();

        ll_noteam = (LinearLayout) layout.findViewById(R.id.ll_noteam);
        ll_nodata = (LinearLayout) layout.findViewById(R.id.ll_nodata);

        dt = new Date();
        sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // Formats today with the Chinese date pattern and converts it back into dash form; the
        // result is kept in currentDate, which update may overwrite.
        currentDate = strToDate(sdf.format(dt));
        Log.d(TAG, "onCreateView: " + currentDate);


        // Only the pull-from-end gesture is enabled, so each pull asks for the next page rather
        // than reloading the first.
        lv_signIn.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_signIn.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ends the refresh indicator at once so the list is not left spinning if this
                // callback ever fires.
                lv_signIn.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request and is lowered again when that page
                // comes back empty. loadType 1 appends to the rows already shown.
                page++;
                initData(1);
            }
        });

        lv_signIn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Subtracting one maps the tapped row back to its index in list_signIn; the detail
            // screen receives that record's id and member_id as extras.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's header row takes position 0
                startActivity(new Intent(NewestSignInFragment.this.getActivity(), SignInDetailActivity.class)
                        .putExtra("id", list_signIn.get(position-1).getId())
                        .putExtra("member_id",list_signIn.get(position-1).getMember_id()));
            }
        });

    }

    /**
     * Turns a date written as year年month月day日 into a year-month-day string with dashes; if parsing
     * fails, the ParseException is printed and the empty string is returned.
     */
    public static String strToDate(String time) {
        String rDate = "";
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
            Date d = sf.parse(time);
            // With three pattern letters the year is still formatted in full, so the output keeps
            // four-digit years.
            sf = new SimpleDateFormat("yyy-MM-dd");
            rDate = sf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rDate;
    }

    /**
     * Any loadType other than 1 clears the list before the reply's rows are added; the refresh
     * indicator is completed after a success and after a failure.
     */
    public void initData(final int loadType) {

        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(getActivity(), "token", "").toString());
        map.put("page", String.valueOf(page));
        map.put("create_at", creadAt);
        map.put("team_id", teamId);
        LogUtils.d(TAG, "new:ddddddddd " + creadAt + "/" + teamId);

        // GET request to sign/team-footmark with the map above; the listener below receives the
        // result.
        new BaseTask(NewestSignInFragment.this.getActivity(), "sign/team-footmark", map, "get", "d")
                .handleResponse1(new ResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d(TAG, "onSuccess:tttttttttt " + result);
                        FootPrintModel footPrintModel = JSONUtils.parseJSON(result, FootPrintModel.class);
                        // If the status is not 200 or data is missing, the views and the list stay
                        // as they were and only the refresh indicator is ended.
                        if (footPrintModel.getStatus().equals("200") && footPrintModel.getData() != null) {
                            // When the reply's team_id is 0, records are shown only for
                            // member_type 3; any other member type gets the no-team panel and the
                            // list is hidden.
                            if (footPrintModel.getData().getTeam_id().equals("0")) {
                                if (footPrintModel.getData().getMember_type().equals("3")) {
                                    if (footPrintModel.getData().getSign_data().size() != 0) {
                                        ll_noteam.setVisibility(View.GONE);
                                        ll_nodata.setVisibility(View.GONE);
                                        lv_signIn.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty first page means nothing exists for this day,
                                        // so the no-data panel replaces the list; an empty later
                                        // page keeps the rows already loaded on screen.
                                        if (page == 1) {
                                            lv_signIn.setVisibility(View.GONE);
                                            ll_noteam.setVisibility(View.GONE);
                                            ll_nodata.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_noteam.setVisibility(View.GONE);
                                            ll_nodata.setVisibility(View.GONE);
                                            lv_signIn.setVisibility(View.VISIBLE);
                                        }

                                        // Past the first page, an empty reply also shows a toast
                                        // saying there is nothing more to load.
                                        if (page > 1)
                                            ToastMgr.builder.display("没有更多消息了...");
                                    }
                                } else {
                                    ll_noteam.setVisibility(View.VISIBLE);
                                    ll_nodata.setVisibility(View.GONE);
                                    lv_signIn.setVisibility(View.GONE);
                                }

                            } else {
                                // With a non-zero team id the same visibility rules apply, but
                                // without the member-type check.
                                if (footPrintModel.getData().getSign_data().size() != 0) {
                                    ll_noteam.setVisibility(View.GONE);
                                    ll_nodata.setVisibility(View.GONE);
                                    lv_signIn.setVisibility(View.VISIBLE);
                                } else {
                                    Log.d(TAG, "onSuccess: kkkkkkkk" + page);
                                    if (page == 1) {
                                        lv_signIn.setVisibility(View.GONE);
                                        ll_noteam.setVisibility(View.GONE);
                                        ll_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_noteam.setVisibility(View.GONE);
                                        ll_nodata.setVisibility(View.GONE);
                                        lv_signIn.setVisibility(View.VISIBLE);
                                    }

                                    if (page > 1)
                                        ToastMgr.builder.display("没有更多消息了...");
                                }
                            }


                            if (footPrintModel.getData().getSign_data().size() > 0) {

                                if (loadType != 1)
                                    list_signIn.clear();
                                list_signIn.addAll(footPrintModel.getData().getSign_data());

                                signInAdapter.notifyDataSetChanged();
                            } else if (page > 1) {
                                page--;
                            }
                        }
                        Log.d(TAG, "onSuccess: hhhhhhhhhhhhhhhhhhhhhhhhhh");
                        // Posted to the UI thread here, while onFail ends the refresh directly.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                lv_signIn.onRefreshComplete();
                            }
                        });

                    }

                    @Override
                    public void onFail() {
                        // A failed request rolls the page back in the same way, so the next pull
                        // retries that page.
                        if (page > 1) {
                            page--;
                        }
                        lv_signIn.onRefreshComplete();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_newest_sign_in, container, false);
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added first; a month or day below 10 gets a
        // leading zero, so month index 2 gives 03 and day 7 gives 07.
        String mMonth = String.valueOf((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1);
        String mDay = String.valueOf(calendar.get(Calendar.DATE) < 10 ? "0" + calendar.get(Calendar.DATE) : calendar.get(Calendar.DATE));
        // Today's date overwrites any date passed to setTeamId before the view was created.
        creadAt = mYear + "-" + mMonth + "-" + mDay;
        initView();
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Removes the observer that initView added, so the shared observable no longer holds this
        // fragment once its view is gone.
        classEventFootPrint.deleteObserver(this);
        super.onDestroyView();
    }

    /**
     * Stores team and date for the next initData call; nothing is requested here.
     */
    public void setTeamId(String teamId, String date) {
        this.teamId = teamId;
        this.creadAt = date;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only records the notified value; no reload is triggered.
        currentDate = arg.toString();
    }
}
