/*
 * Lists, in a grid, the team members who have not signed in on a given day, fetched from the
 * not-sign endpoint as soon as the view is built. initView registers with the shared footprint
 * observable, binds the adapter and the tap handler, then calls getNoSign with the team id and
 * date last passed to setTeamId. A tap opens a member's sign-in history, gated by the value from
 * setPermission and the member id saved in preferences.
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
import android.widget.GridView;
import android.widget.LinearLayout;

import com.drarolin.led.R;
import com.drarolin.led.mode.TeamPrintNoSignModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.activity.MySignInActivity;
import com.drarolin.led.signin.adapter.TeamPrintNoSignInAdapter;
import com.drarolin.led.utils.ClassEventFootPrint;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class NoSignInFragment extends Fragment implements Observer {
    private Observable classEventFootPrint;

    private LinearLayout ll_nopeople;
    private GridView gridView_noSignIn;
    /**
     * Backing rows for the grid adapter; each successful reply that carries data replaces its
     * contents.
     */
    public List<TeamPrintNoSignModel.DataBean> list_noSignIn = new ArrayList<>();
    private TeamPrintNoSignInAdapter noSignInAdapter;
    private View layout;
    private static final String TAG = "NoSignInFragment";
    private String teamId = "";
    private String creadAt = "";
    /**
     * Unset until setPermission is called; the tap handler reads it, and the value 1 allows
     * viewing other members.
     */
    private String permission;
    String currentDate;
    private Date dt;
    private SimpleDateFormat sdf;

    private void initView() {
        classEventFootPrint = ClassEventFootPrint.getClassEvent();
        classEventFootPrint.addObserver(this);
        ll_nopeople = (LinearLayout) layout.findViewById(R.id.ll_nopeople);
        gridView_noSignIn = (GridView) layout.findViewById(R.id.gv_signIn_no);
        noSignInAdapter = new TeamPrintNoSignInAdapter(list_noSignIn, getActivity(), R.layout.adapter_home_gird);
        gridView_noSignIn.setAdapter(noSignInAdapter);
        noSignInAdapter.notifyDataSetChanged();

        gridView_noSignIn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty permission string turns taps into no-ops.
                if (permission.equals(""))
                    return;
                Log.d(TAG, "onItemClick permission: " + permission);
                Log.d(TAG, "onItemClick: " + list_noSignIn.get(position).getMember_id());
                Log.d(TAG, "onItemClick:11 " + SPUtils.get(getActivity(), "munberid", "").toString());
                // A member can always open their own record, matched by the id saved under
                // munberid; opening anyone else's needs permission 1, otherwise a toast refuses.
                if (list_noSignIn.get(position).getMember_id().equals(SPUtils.get(getActivity(), "munberid", "").toString())) {
                    // The id extra is the member name's id, turned into a string by the
                    // empty-string prefix.
                    startActivity(new Intent(getActivity(), MySignInActivity.class).putExtra("id", "" + list_noSignIn.get(position).getMemberName().getId()));
                } else {
                    if (permission.equals("1")) {
                        startActivity(new Intent(getActivity(), MySignInActivity.class).putExtra("id", "" + list_noSignIn.get(position).getMemberName().getId()));
                    } else ToastMgr.builder.display("无权查看其他人签到记录");
                }
            }
        });

        getNoSign();
    }

    /**
     * Parses year年month月day日 and returns the same date with dashes, or the empty string when
     * parsing fails.
     */
    public static String strToDate(String time){
        String rDate = "";
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
            Date d = sf.parse(time);
            sf = new SimpleDateFormat("yyy-MM-dd");
            rDate = sf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  rDate;
    }

    /**
     * The query has no page field, so each reply stands for the whole set and replaces the grid.
     */
    public void getNoSign() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(getActivity(), "token", "").toString());
        map.put("create_at", creadAt);
        map.put("team_id", teamId);
        LogUtils.d(TAG, "getNoSign:ddddddddd " + creadAt + "/" + teamId);

        new BaseTask(NoSignInFragment.this.getActivity(), "sign/not-sign", map, "get", "d")
                .handleResponse1(new ResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d(TAG, "onSuccess: dffffffffff" + result);
                        TeamPrintNoSignModel noSignModel = JSONUtils.parseJSON(result, TeamPrintNoSignModel.class);
                        // A non-200 reply, like onFail, changes nothing, so the previous grid
                        // stays on screen.
                        if (noSignModel.getStatus().equals("200")) {
                            // Present data, even with no entries, shows the grid; null data shows
                            // the no-people panel instead.
                            if (noSignModel.getData() != null) {
                                list_noSignIn.clear();
                                list_noSignIn.addAll(noSignModel.getData());
                                noSignInAdapter.notifyDataSetChanged();
                                gridView_noSignIn.setVisibility(View.VISIBLE);
                                ll_nopeople.setVisibility(View.GONE);
                            } else {
                                gridView_noSignIn.setVisibility(View.GONE);
                                ll_nopeople.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_no_sign_in, container, false);

        // initView also sends the first request, so setTeamId must run before the view is created
        // for that request to use its values.
        initView();
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Removes the observer added in initView.
        classEventFootPrint.deleteObserver(this);
        super.onDestroyView();
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * Stores team and date for the next getNoSign call; no request is sent here.
     */
    public void setTeamId(String teamId, String date) {
        this.teamId = teamId;
        this.creadAt = date;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only records and logs the value; the grid is not reloaded.
        currentDate = arg.toString();
        Log.d(TAG, "update:dddddddddd " + arg.toString());
    }
}
