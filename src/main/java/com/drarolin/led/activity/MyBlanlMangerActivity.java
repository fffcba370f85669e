/*
 * Lists the member's saved bank cards and lets the user add or delete them. onResume fetches the
 * cards each time the screen comes to the front, refills list and switches between the list and
 * the empty placeholder. The header plus icon opens BankDiaolg. Tapping a card opens a confirm
 * dialog, and confirming sends a DELETE for that card and removes the row locally once the server
 * answers.
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.BlankAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.BankDiaolg;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.BlankMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBlanlMangerActivity extends BaseActivity {

    private static final String TAG = "MyBlanlMangerActivity";
    private ListView listView;
    private LinearLayout tv_add;
    private Dialog dialog;
    /**
     * Backing data shared with the adapter. Any change must be followed by
     * adapter.notifyDataSetChanged.
     */
    private List<BlankMode.DataEntity> list = new ArrayList<>();
    private BlankAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_my_blanl_manger);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        ImageView imageView = (ImageView) findViewById(R.id.iv_right_header);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.addicon_b);
        tv_header.setText("银行卡管理");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BankDiaolg(MyBlanlMangerActivity.this, R.style.MyDialogStyles).show();
            }
        });
        // Views must be looked up here, before the adapter is attached to listView below.
        findView();

        adapter = new BlankAdapter(list, this);
        listView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BlankAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The card id and the row position are captured at tap time and passed to the
                // confirm dialog.
                initdiaog(list.get(position).getId(), position);
            }
        });
    }

    private void findView() {
        listView = (ListView) findViewById(R.id.blank_list);
        tv_add = (LinearLayout) findViewById(R.id.money_tv_no_add);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so the cards are fetched again whenever the user
        // returns to this screen.
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/bank", map, "get").handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d(TAG, "onSuccessblank: " + s);
                BlankMode blankMode = JSONUtils.parseJSON(s, BlankMode.class);
                // Null or empty data shows the placeholder. Otherwise list is cleared before
                // refilling, so repeated resumes do not duplicate rows.
                if (blankMode.getData() != null && !blankMode.getData().isEmpty()) {
                    list.clear();
                    list.addAll(blankMode.getData());
                    tv_add.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    tv_add.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * cardId is the card id used in the delete path. position is the row removed locally once the
     * server accepts.
     */
    private void initdiaog(final String cardId, final int position) {
        // A new dialog is built on each tap and kept in the field, which both button listeners
        // read.
        dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.setContentView(R.layout.dialog_bank);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.show();
        dialog.findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.native_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm starts the delete and closes the dialog without waiting for the
                // response.
                delete(cardId, position);
                dialog.cancel();
            }
        });
    }

    private void delete(String cardId, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        // DELETE member/{munberid}/bank/{cardId}, using the application context rather than this
        // activity.
        new BaseTask(MyApplication.context, "member/" + SPUtils.get(MyApplication.context, "munberid", "") + "/bank/" + cardId, map, "delete", "").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("cccc", "onSuccessblank: " + s);
                // Removes the row at the position captured when the dialog opened, then shows the
                // placeholder once the last card is gone.
                list.remove(position);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    tv_add.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                initData();
            }

            @Override
            public void onFail() {

            }
        });
    }
}
