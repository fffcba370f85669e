/*
 * Live search of install history: each text change sends the keyword to install-history/install
 * and lists the results, and tapping a row opens RemoveScreenActivity for that shop. searchSeq
 * numbers the requests so that only the response to the latest one is applied, and clearing the
 * text bumps it to drop any still pending.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.SearchAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.InstallHistory;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLedHistoryActivity extends BaseActivity {
    private ListView listView;
    private SearchAdapter adapter;
    List<InstallHistory.DataBean> list = new ArrayList<>();
    private LinearLayout no_text;
    /**
     * Counter of issued searches; each request keeps its own number, and a response is ignored
     * unless that number is still current. Typing "a" then "ab" issues 1 and 2; if 1 answers last,
     * it is dropped.
     */
    private int searchSeq;

    /**
     * Overload taking the keyword; it calls the base initData each time before sending.
     */
    public void initData(String search) {
        super.initData();
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("key_word", search);
        BaseTask baseTask = new BaseTask(this, "install-history/install", map, "get", "no");
        final int seq = ++searchSeq;
        baseTask.handleResponse2(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("aaaaaaaaaaa", "onSuccessrrrrrr: " + result);
                // The stale check comes before parsing so that an older, slower response cannot
                // overwrite newer results.
                if (seq != searchSeq) return;
                // A null result leaves the current list and the no-results view unchanged.
                if (null != result) {
                    InstallHistory installHistory = JSONUtils.parseJSON(result, InstallHistory.class);
                    // Replaces rather than appends, so each keyword shows only its own hits; a
                    // null data array shows the no-results view.
                    list.clear();
                    if (null != installHistory.getData()) {
                        list.addAll(installHistory.getData());
                        no_text.setVisibility(View.GONE);
                    } else {
                        no_text.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {
                // A failed latest search empties the list and shows the no-results view.
                if (seq != searchSeq) return;
                list.clear();
                no_text.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_search_led_history);
        findViewById(R.id.tv_cancle_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText ed_search = (EditText) findViewById(R.id.ed_search);
        no_text = (LinearLayout) findViewById(R.id.linear_no_title);
        final ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        listView = (ListView) findViewById(R.id.lv_search);
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke with non-empty text starts a new request; nothing throttles
                // them, and the sequence check only discards older answers.
                if (s.length() > 0) {
                    iv_close.setVisibility(View.VISIBLE);
                    initData(s.toString());
                } else {
                    // Bumped without sending a request so that any response already in flight is
                    // ignored and cannot refill the cleared list.
                    searchSeq++;
                    iv_close.setVisibility(View.GONE);
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which already bumps searchSeq and clears
                // the list; the lines below repeat that.
                ed_search.setText("");
                iv_close.setVisibility(View.GONE);
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });
        adapter = new SearchAdapter(list, this, R.layout.adapter_content);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Types "1" to "4" open RemoveScreenActivity with the row's id as shop_id and the
                // same value as shop_type; any other type does nothing.
                switch (list.get(position).getType()) {
                    case "1":
                        startActivity(new Intent(SearchLedHistoryActivity.this, RemoveScreenActivity.class)
                                .putExtra("shop_id", list.get(position).getId())
                                .putExtra("shop_type", "1"));
                        break;
                    case "2":
                        startActivity(new Intent(SearchLedHistoryActivity.this, RemoveScreenActivity.class)
                                .putExtra("shop_id", list.get(position).getId())
                                .putExtra("shop_type", "2"));
                        break;
                    case "3":
                        startActivity(new Intent(SearchLedHistoryActivity.this, RemoveScreenActivity.class)
                                .putExtra("shop_id", list.get(position).getId())
                                .putExtra("shop_type", "3"));
                        break;
                    case "4":
                        startActivity(new Intent(SearchLedHistoryActivity.this, RemoveScreenActivity.class)
                                .putExtra("shop_id", list.get(position).getId())
                                .putExtra("shop_type", "4"));
                        break;
                }


            }
        });
    }
}
