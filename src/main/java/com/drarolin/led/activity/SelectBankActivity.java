/*
 * Shows the member's bank cards in a list and hands the tapped card back through ClassEvent.
 * initData fetches the cards from member/<munberid>/bank with the stored token and refills list in
 * place. findView binds that same list to a BlankAdapter. On a tap, it packs the card's logo,
 * name, id and number into one JSON string, posts it with ClassEvent.setMessage and closes the
 * screen. The adapter is created in findView and must exist before the response arrives, because
 * onSuccess only notifies it.
 */
package com.drarolin.led.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarolin.led.R;
import com.drarolin.led.adapter.BlankAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.BlankMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEvent;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择银行卡
 */

public class SelectBankActivity extends BaseActivity {

   private static final String TAG = "MyBlanlMangerActivity";
   private ListView listView;
   /**
    * Shared with the adapter. It is cleared and refilled but never reassigned, so the adapter
    * keeps reading the current cards.
    */
   private List<BlankMode.DataEntity> list = new ArrayList<>();
   private BlankAdapter adapter;

   @Override
   public void initView() {
       super.initView();
       setContentView(R.layout.activity_select_bank);
       findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
       ((TextView) findViewById(R.id.tv_header)).setText("选择银行");
       findView();
   }

   private void findView() {
       listView = (ListView) findViewById(R.id.select_blank_list);
       adapter = new BlankAdapter(list, this, 1 + "");
       listView.setAdapter(adapter);
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               Gson gson = new Gson();
               List<Map> list1 = new ArrayList<>();
               Map map = new HashMap();
               // Row i is read from list at the tapped position, so list and the adapter's rows
               // must stay in the same order.
               map.put("logo", list.get(i).getBank_logo());//银行logo名称
               map.put("name", list.get(i).getBank_name());//银行名称
               map.put("id", list.get(i).getId());//银行ID
               map.put("number", list.get(i).getNumber());//银行卡号
               list1.add(map);
               // Gson turns the map alone into one JSON object with keys logo, name, id and
               // number. The receiver gets this string rather than the card object.
               ClassEvent.setMessage(gson.toJson(map));
               finish();
           }
       });
   }

   @Override
   public void initData() {
       super.initData();
       Map<String, String> param = new HashMap<String, String>();
       param.put("token", SPUtils.get(this, "token", "").toString());
       // The path embeds the member id stored in SPUtils under "munberid", and the token goes
       // along as a parameter.
       BaseTask baseTask = new BaseTask(this,"member/" + SPUtils.get(this, "munberid", "") + "/bank", param, "get");
       baseTask.handleResponse(new ResponseListener() {
           @Override
           public void onSuccess(String msg) {
               LogUtils.d(TAG, "onSuccessblank: " + msg);
               BlankMode blankMode = JSONUtils.parseJSON(msg, BlankMode.class);
               // A null data field keeps the old rows, but the adapter is still notified.
               if (blankMode.getData() != null) {
                   list.clear();
                   list.addAll(blankMode.getData());
               }
               adapter.notifyDataSetChanged();
           }

           @Override
           public void onFail() {
           }

       });
   }
}
