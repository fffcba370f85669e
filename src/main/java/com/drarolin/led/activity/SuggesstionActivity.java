/*
 * Lets the user send a problem description and a suggestion, read from two text fields, to the
 * "feedback" endpoint through BaseTask, along with the token read via SPUtils. The header back
 * arrow and the system back button share one guard: if the suggestion field has text, an
 * AlertDialog asks for confirmation because unsent text is lost, and otherwise the screen closes
 * at once. A response whose status is "200" shows a thank-you toast and closes the screen, and any
 * other status shows the server's message.
 */
package com.drarolin.led.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Code;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

public class SuggesstionActivity extends BaseActivity {
    private static final String TAG = "SuggesstionActivity";

    /**
     * Submit area; its clicks reach onClick because this activity is registered as the listener in
     * findView.
     */
    private RelativeLayout rl_sure;
    private EditText et_problem;
    private EditText et_sugesstion;
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_suggesstion);
        findView();
    }
    /**
     * Must run after setContentView in initView, or the lookups here would find nothing.
     */
    private void findView(){
        ImageView iconBack = (ImageView) findViewById(R.id.iv_header_back);
        TextView tvHeader = (TextView) findViewById(R.id.tv_header);
        //显示返回按钮
        iconBack.setVisibility(View.VISIBLE);
        //设置返回点击事件
        iconBack.setOnClickListener(this);

        tvHeader.setText(getString(R.string.suggesiton));
        et_problem = (EditText) findViewById(R.id.et_sugesstion_problem);
        et_sugesstion = (EditText) findViewById(R.id.et_sugesstion_sugesstion);
        rl_sure = (RelativeLayout) findViewById(R.id.rl_suggestion_sure);
        rl_sure.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_suggestion_sure:

                done();
                break;
            case R.id.iv_header_back:
                // Only the suggestion field decides whether to warn, so text typed only in the
                // problem field is dropped without a prompt.
                if(! et_sugesstion.getText().toString().equals("")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("您的意见还未提交，退出不可保存");

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }else{
                    finish();
                }

                break;
        }
    }
    @Override
    public void onBackPressed() {
        if(! et_sugesstion.getText().toString().equals("")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您的意见还未提交，退出不可保存");

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }else{
            finish();
        }
    }

    private void done( ){
        // The map is filled before validation, so the values sent are the field contents at the
        // moment of the click.
        Map<String,String> map = new HashMap<>();
        map.put("question", et_problem.getText().toString());
        map.put("content",et_sugesstion.getText().toString());
        // The token falls back to an empty string when nothing is stored under "token".
        map.put("token",SPUtils.get(MyApplication.context,"token","").toString());
        Log.d(TAG, "done: 11111111"+et_problem.getText().toString());
        // Submission is blocked only when both fields are empty, so one filled field is enough;
        // for example, problem "" with suggestion "abc" still goes to the server.
        if(et_sugesstion.getText().toString().equals("")&&et_problem.getText().toString().equals("")){
            ToastMgr.builder.display("问题或者建议不能为空");
            return;
        }
        BaseTask baseTask = new BaseTask(this, "feedback",map,"post");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess: "+s);
                Code code = JSONUtils.parseJSON(s,Code.class);
                // Success is judged by the status compared as the string "200"; on any other
                // status the screen stays open so the user can retry.
                if(code.getStatus().toString().equals("200")){
                    ToastMgr.builder.display("您的意见已成功提交，感谢您的支持与配合！");
                    finish();
                }else{
                    ToastMgr.builder.display( code.getMessage().toString());
                }
            }

            @Override
            public void onFail() {

            }
        });
    }
}
