/*
 * Dialog for editing a nickname: it prefills the edit field, and on confirm it posts the new name,
 * the record id and the stored token to reward/update-name. Only a successful response broadcasts
 * the name through ClassEventNikename and closes the dialog. On failure nothing happens and the
 * dialog stays open. onCreate sets the layout before init binds the views.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEventNikename;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

public class ModfiyNickName extends Dialog {
    private static final String TAG = "ModfiyNickName";

    private TextView tv_no, tv_na, tv_ad_p;
    private Context context;
    private String nickName;
    private String id;
    private EditText editText;

    /**
     * Leaves context, nickName and id unset; only the four-argument constructor supplies the
     * values that init and postData read.
     */
    public ModfiyNickName(Context context) {
        super(context);
    }

    public ModfiyNickName(Context context, int themeResId, String nickName, String id) {
        super(context, themeResId);
        this.context = context;
        this.nickName = nickName;
        this.id = id;
    }

    private void init() {
        tv_na = findViewById(R.id.native_);
        tv_ad_p = findViewById(R.id.tv_ad_p);
        editText = findViewById(R.id.ed_name_01);
        editText.setText(nickName);
        findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is stopped here with a toast; text made only of spaces passes this
                // check.
                if (editText.getText().toString().equals("")) {
                    ToastMgr.builder.display("昵称不能为空");
                } else {
                    postData();
                }
            }
        });
    }

    private void postData() {
        String url = "reward/update-name";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("nickname", editText.getText().toString());
        // The token is read from shared preferences through the application context and defaults
        // to an empty string.
        params.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        BaseTask task = new BaseTask(context, url, params, "post");
        task.handleResponse(new ResponseListener() {
            // The failure callback does nothing, so the dialog stays open without a message.
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "onSuccess:列表数据 " + result);
                //通知昵称已修改
                ClassEventNikename.setMessage(editText.getText().toString());
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_modfiy_name);
        init();
    }
}
