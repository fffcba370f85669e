/*
 * Dialog listing country calling codes fetched from system/country-code. onCreate binds the list
 * to an empty adapter first and then starts the request; a successful response appends the parsed
 * entries and refreshes the list. Tapping a row makes it the only flagged entry, sends its code
 * through QuHaoClassEvent and closes the dialog.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.QuHaoAdapter;
import com.drarolin.led.mode.QuHaoModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.QuHaoClassEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuHaoDialog extends Dialog {
    private static final String TAG = "QuHaoDialog";
    private Context context;
    /**
     * The adapter and the response handler share this list, so both see the same entries; addAll
     * is the only thing that fills it.
     */
    private List<QuHaoModel.DataBean> list = new ArrayList<>();
    private QuHaoAdapter adapter;
    private ListView listView;

    public QuHaoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        BaseTask task = new BaseTask(context, "system/country-code", params, "get", "no");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "onSuccess: " + result);
                QuHaoModel quHaoModel = JSONUtils.parseJSON(result, QuHaoModel.class);
                // A null data field leaves the list as it is, but the list still refreshes.
                if (quHaoModel.getData() != null) {
                    list.addAll(quHaoModel.getData());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void init() {
        listView = findViewById(R.id.lv_quHao);
        adapter = new QuHaoAdapter(list, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick: " + position);
                // Clears every flag before setting the tapped one, so at most one row is flagged.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).flag = false;
                }
                list.get(position).flag = true;
                adapter.notifyDataSetChanged();
                //区号绑定
                QuHaoClassEvent.setMessage(list.get(position).getCountry_code());
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_quhao);
        // init must come first, because the success callback refreshes the adapter that init
        // creates.
        init();
        getData();
    }
}
