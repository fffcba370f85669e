/*
 * Searches for shops by keyword near coordinates handed in by the caller, and lists what the
 * server returns. onCreate builds the views and runs a first search with the keyword extra already
 * in the search box; later searches run when the user sends from the keyboard. Each successful
 * search refills the one shared list in place and shows either the list or the rl_over view.
 * Tapping a row hands that shop to a freshly started SelectorShopActivity as launch extras.
 */
package com.drarolin.led.signin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.SelectorShopModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.SelectorShopAdapter;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists shops matching a keyword near the caller's coordinates. Picking one reopens
 * SelectorShopActivity with that shop's id, name, address and coordinates, then closes this screen.
 */
public class SercheShopResultActivity extends BaseActivity {
    private static final String TAG = "SercheShopResultActivit";
    private ListView listView;
    private EditText et_serch;
    /**
     * The one list object shared by every adapter and by the item click handler; it is refilled in
     * place, so a clicked position always indexes the latest results.
     */
    private List<SelectorShopModel.DataBean> list = new ArrayList<>();
    private SelectorShopAdapter selectorShopAdapter;
    /**
     * Shown instead of the list when a search succeeds with no data.
     */
    private RelativeLayout rl_over;

    private void findView() {
        listView = (ListView) findViewById(R.id.lv_serchShop);
        et_serch = (EditText) findViewById(R.id.et_serch);
        rl_over = (RelativeLayout) findViewById(R.id.rl_over);
        // getData reads the search text from this box, so the first search in onCreate uses this
        // keyword.
        et_serch.setText(getIntent().getStringExtra("keyword"));
        // This adapter is never attached; getData attaches a new one after each successful search.
        selectorShopAdapter = new SelectorShopAdapter(this, list);
        findViewById(R.id.iv_serchClose).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        et_serch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // The send action, or an Enter key event, runs the search. keyEvent is null for
                // plain IME actions, hence the null check. Returning true consumes the action.
                if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    getData();
                    return true;
                }
                return false;
            }
        });
        // Positions match list because the adapter is built over that same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The earlier selector screen is finished through AppManager and a new one is
                // started, so the choice arrives as launch extras rather than as an activity
                // result.
                AppManager.finishActivity(SelectorShopActivity.class);
                startActivity(new Intent(SercheShopResultActivity.this, SelectorShopActivity.class)
                        .putExtra("id", list.get(i).getId())
                        .putExtra("name", list.get(i).getName())
                        .putExtra("address", list.get(i).getAddress())
                        .putExtra("longitude", list.get(i).getLoc().getCoordinates().get(0))
                        .putExtra("latitude", list.get(i).getLoc().getCoordinates().get(1)));
                // Closing here returns the user straight to the new selector screen.
                finish();
            }
        });
    }

    /**
     * Sends the stored token, the current box text and the caller's coordinate extras, then shows
     * the result or the rl_over view.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The token defaults to "" when none is stored.
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("word", et_serch.getText().toString());
        // Coordinates are passed on exactly as the caller's string extras; they are not the
        // device's current position.
        map.put("longitude", getIntent().getStringExtra("longitude"));
        map.put("latitude", getIntent().getStringExtra("latitude"));
        LogUtils.d(TAG, "onSuccess:tttttttttt ddddd" + getIntent().getStringExtra("longitude") + "/" + getIntent().getStringExtra("latitude"));
        BaseTask mTask = new BaseTask(this, "sign/shop-search", map, "get", "d");
        mTask.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess:tttttttttt ttttt" + response);
                SelectorShopModel selectorShopModel = JSONUtils.parseJSON(response, SelectorShopModel.class);
                // Only status "200" changes the views; any other status, or onFail, leaves the
                // previous results on screen.
                if (selectorShopModel.getStatus().equals("200")) {
                    if (selectorShopModel.getData() != null) {
                        rl_over.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Clearing and refilling keeps the same list object that the click handler
                        // reads.
                        list.clear();
                        list.addAll(selectorShopModel.getData());
                        selectorShopAdapter = new SelectorShopAdapter(SercheShopResultActivity.this, list);
                        listView.setAdapter(selectorShopAdapter);
                        selectorShopAdapter.notifyDataSetChanged();
                    } else {
                        rl_over.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * BaseActivity's handling runs first, then the two ids this screen owns.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.tv_cancle:
                finish();
                break;
            case R.id.iv_serchClose:
                // Clearing the text does not search again; the old results stay listed.
                et_serch.getText().clear();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serche_shop_result);
        // findView must come first, because getData reads et_serch and updates listView and
        // rl_over.
        findView();
        getData();
    }

}
