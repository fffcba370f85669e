/*
 * Shows a confirmation dialog for leaving a team and, on confirm, sends a delete request to the
 * team/{teamId} endpoint with the stored token. onCreate sets the dialog_unbind_team layout before
 * calling init, so the button lookups in init depend on that order. A reply whose status is "200"
 * passes "getData" to JoinTeamSuccessClassEvent, closes the dialog and removes the saved team id.
 * Any other reply, or a failure, leaves the dialog open.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.JoinTeamSuccessClassEvent;
import com.drarolin.led.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 解绑团队弹窗
 */
public class UnbindWithTeamDialog extends Dialog {
    private TextView tv_na;
    private TextView tv_no;
    private Context context;
    private String phone;
    private TextView tv_phone_400;
    private String teamId;

    public UnbindWithTeamDialog(Context context) {
        super(context);
    }

    /**
     * The theme and team id come from the caller. teamId is appended to the request path, so it
     * must be set before the confirm button is pressed.
     */
    public UnbindWithTeamDialog(Context context, int themeResId, String teamid) {
        super(context, themeResId);
        this.context = context;
        this.teamId = teamid;
    }

    private void init() {
        tv_na = (TextView) findViewById(R.id.native_);
        findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.native_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureUnbind();
            }
        });
    }

    private void sureUnbind() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        Log.d("dddddddd", "sureUnbind: "+teamId);
        BaseTask baseTask = new BaseTask(context, "team/"+teamId, map, "delete");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String str) {
                Log.d("sssssssss", "onSuccess: eeeeeeeeeeeeeee"+str);
                TongYongModel tongYongModel = JSONUtils.parseJSON(str, TongYongModel.class);
                // Only status "200" counts as unbound. In that case "getData" is handed to
                // JoinTeamSuccessClassEvent before the dialog closes and the stored "tearm_id" key
                // is removed.
                if(tongYongModel.getStatus().equals("200")){
                    JoinTeamSuccessClassEvent.setMessage("getData");
                    dismiss();
                    SPUtils.remove(context,"tearm_id");
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_unbind_team);
        init();
    }
}
