/*
 * Lists the entries of an order for a chosen date range and marks which ones cannot be bought.
 * From there the user can go on to change the time, but only while at least one entry has
 * capacity. initView reads day, once, order_id and the start time from the Intent, derives
 * end_time, and wires the header and the buttons. initData then fetches entries for
 * time..end_time, refills list and notEnoughDates, and rebuilds the adapter. A new start date sent
 * through ClassEventTime or ClassEventDialog re-runs the fetch, and a marker message closes the
 * screen.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.dialog.ModfiyTimeDiaog;
import com.drarolin.led.dialog.TimeDiaog;
import com.drarolin.led.mode.Led_Show;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEventDialog;
import com.drarolin.led.utils.ClassEventDialog1;
import com.drarolin.led.utils.ClassEventTime;
import com.drarolin.led.utils.GuangGaoUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ModfiyTimeShowLedActivity extends BaseActivity implements Observer {
    private Observable classEventDialog;
    private TextView textView,sum;
    private ListView listView;
    /**
     * day holds a count as text and is parsed at each use, so a null or non-numeric extra throws
     * NumberFormatException wherever Integer.valueOf(day) runs. time and end_time are replaced by
     * update.
     */
    private String day,once,order_id,time,end_time;
    List<Led_Show.DataEntity> list = new ArrayList<>();
    /**
     * Only its size is read, compared with list.size() to tell whether every entry is blocked.
     */
    List<String> notEnoughDates=new ArrayList<>();

    private void find() {
        findViewById(R.id.tv_na_modfiy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list also gives 0 == 0, so before data arrives, or on an empty result,
                // the toast is shown instead of the dialog.
                if(notEnoughDates.size()==list.size()){
                    ToastMgr.builder.display("所选时间无余量，请修改时间范围");
                }else{
                    // The dialog gets the offset day − 1 as text (day "7" gives "6"), the same
                    // offset used to derive end_time.
                    new TimeDiaog(ModfiyTimeShowLedActivity.this, R.style.MyDialogStyles,
                            time,
                            "" + (Integer.valueOf(day) - 1),
                            once, order_id).show();
                }

            }
        });
        findViewById(R.id.iv_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(notEnoughDates.size()==list.size()){
                    ToastMgr.builder.display("所选时间无余量，请修改时间范围");
                }else{
                    // Sends the same range that initData queried, so the page covers the period
                    // whose capacity was just checked.
                    startActivity(
                            new Intent(ModfiyTimeShowLedActivity.this, WebShowLedActivity.class)
                                    .putExtra("order_id", getIntent().getStringExtra("order_id"))
                                    .putExtra("start_at", time)
                                    .putExtra("end_at", end_time)
                                    .putExtra("once", once)
                                    .putExtra("day", "" + (Integer.valueOf(day) - 1)));
                }

            }
        });
        listView = (ListView) findViewById(R.id.list_time_led);
        sum = (TextView) findViewById(R.id.tv_sum_web);
    }

    private void initlist(){
        // Each call builds a new adapter over the shared list, so the ListView is reset after
        // every fetch.
        listView.setAdapter(new Baseadapter<Led_Show.DataEntity>(list, this, R.layout.item_lv_query) {
            @Override
            public void convert(ViewHolder holder, Led_Show.DataEntity item) {
                holder.setText(R.id.tv_address, item.getArea_name());
                holder.setText(R.id.tv_position, item.getAdvert_name());
                holder.setText(R.id.tv_mirror, "镜面数" + item.getMirror_number() + "面");
                holder.setText(R.id.tv_num, item.getScreen_number());
                ImageView icon = (ImageView) holder.getView(R.id.iv_query_head);
                holder.getView(R.id.tv_price).setVisibility(View.GONE);
                holder.getView(R.id.tv_price_query).setVisibility(View.GONE);
                LinearLayout notenough= (LinearLayout) holder.getView(R.id.ll_notenough);
                holder.getView(R.id.iv_add).setVisibility(View.GONE);
                Glide.with(ModfiyTimeShowLedActivity.this).load(item.getImage_url())
                        .asBitmap()
                        .into(icon);
                // An empty cant-buy text hides the warning row, and any other text is shown in it.
                // Both branches set visibility because rows are reused.
                if(item.getCant_buy_date().equals("")){
                    notenough.setVisibility(View.GONE);
                }else{
                    notenough.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_not_enough,item.getCant_buy_date());
                }

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // page is fixed at "1", so only the first page of results is requested. time and end_time
        // must already be set by initView or update.
        Map map = new HashMap();
        map.put("token", SPUtils.get(ModfiyTimeShowLedActivity.this, "token", "").toString());
        map.put("start_at", time);
        map.put("end_at", end_time);
        map.put("page", "1");
        LogUtils.d("aaaaaaaaaaaaaaaaaaa", "onSuccess:        member/" + SPUtils.get(ModfiyTimeShowLedActivity.this, "munberid", "") + "/ordermodifyview");
        new BaseTask(ModfiyTimeShowLedActivity.this,
                "member/"
                        + SPUtils.get(ModfiyTimeShowLedActivity.this, "munberid", "") + "/ordermodifyview/" + getIntent().getStringExtra("order_id"),
                map, "get", "").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String json) {
                Log.d("aaaaaaaaaaaa", "onSuccess: " + json);
                // A null response leaves the list and counts as they were. Clearing first makes a
                // repeat call from update replace the entries instead of appending to them.
                if (json != null) {
                    Led_Show einfos = JSONUtils.parseJSON(json, Led_Show.class);
                    list.clear();
                    list.addAll(einfos.getData());
                    notEnoughDates.clear();
                    // Collect the entries whose region has no capacity left
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).getCant_buy_date().equals("所选地区余量不足")){
                            notEnoughDates.add(list.get(i).getCant_buy_date());
                        }
                    }
                    initlist();
                    sum.setVisibility(View.VISIBLE);
                    // The total includes entries that have no capacity.
                    sum.setText(list.size() + "");
                }

            }

            @Override
            public void onFail() {

            }

        });
    }
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_modfiy_time_show_led);
        // Paired with deleteObserver in onDestroy. classEventDialog keeps the instance so that the
        // same object is removed.
        ClassEventTime.getClassEvent().addObserver(this);
        classEventDialog = ClassEventDialog.getClassEvent();
        classEventDialog.addObserver(this);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView = (TextView) findViewById(R.id.tv_header);
        textView.setTextSize(14);
        day = getIntent().getStringExtra("day");
        once = getIntent().getStringExtra("once");
        order_id = getIntent().getStringExtra("order_id");
        time=getIntent().getStringExtra("time");
        // Offset day − 1 means day "1" gives 0. The header repeats this computation.
        end_time=GuangGaoUtils.getDateStr(getIntent().getStringExtra("time"), Integer.valueOf(day) - 1);
        textView.setText(getIntent().getStringExtra("time") + "-" + GuangGaoUtils.getDateStr(getIntent().getStringExtra("time"), Integer.valueOf(day) - 1) + "  ");
        Drawable nav_up = getResources().getDrawable(R.drawable.downarrow);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        textView.setCompoundDrawables(null, null, nav_up, null);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the start_at extra, not the time extra that the header shows.
                new ModfiyTimeDiaog(ModfiyTimeShowLedActivity.this, R.style.MyDialogStyles,
                        Integer.valueOf(day),
                        order_id, once, "1", getIntent().getStringExtra("start_at")).show();
            }
        });
        find();
    }

    @Override
    public void update(Observable o, Object arg) {
        Log.d("aaaaaaaaaaaaaacccccccc", "update: "+arg.toString());
        // A message containing the marker text is forwarded to ClassEventDialog1 before closing.
        // Any other value from either observable is taken as a new start date.
        if (arg.toString().contains("aaaaaaaa")) {
            ClassEventDialog1.setMessage(arg.toString());
            finish();
        } else {
            // Updates the range as initView does, then reloads, so list, notEnoughDates and sum
            // all follow the new dates.
            time=arg.toString();
            end_time=GuangGaoUtils.getDateStr(arg.toString(), Integer.valueOf(day) - 1);
            textView.setText(arg.toString() + "-" +GuangGaoUtils.getDateStr(arg.toString(), Integer.valueOf(day) - 1) + "  ");
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Both registrations are removed before super.onDestroy, so no event reaches this
        // activity's views afterwards.
        ClassEventTime.getClassEvent().deleteObserver(this);
        classEventDialog.deleteObserver(this);
        super.onDestroy();
    }
}
