/*
 * Lets a member view their profile and pick a management area. initData fetches the member's
 * record, fills the header labels and the area list, and decides from member_type, area_list and
 * admin_area which parts of the layout are shown. Tapping a row records its area code and name.
 * The confirm button then branches on the fetched examine_status: it either shows a status dialog
 * or a confirmation dialog whose confirm calls putArea, which sends the chosen area and closes the
 * screen when the server answers with status 200.
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.AreaDiaog;
import com.drarolin.led.dialog.ShFailDiaog;
import com.drarolin.led.dialog.ShZhongDiaog;
import com.drarolin.led.mode.Area;
import com.drarolin.led.mode.Code;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAreaActivity extends BaseActivity {
    private AppListAdapter appListAdapter;
    private ImageView iv_avater;
    private MyListView listView;
    /**
     * Maps row positions to a flag. Each row's checkbox listener and getView both write it, but
     * the checked state a row shows on screen ends up decided by selectedPosition.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Index of the tapped row. It starts at a value that no row below position 100000 matches, so
     * no row shows as checked before a tap.
     */
    private int selectedPosition = 100000;
    private List<Area.DataEntity.AreaListEntity> list = new ArrayList<>();
    private TextView tv_name, tv_id, tv_nday, tv_area;
    private LinearLayout linearLayout;
    /**
     * Area code of the tapped row. It stays empty until a tap, and the confirm button refuses to
     * continue while it is empty.
     */
    private String a_id = "";
    /**
     * Set from the fetched record in initData and read by the confirm button to pick which dialog
     * to show. It stays null until that request succeeds.
     */
    private String examine_status;
    private TextView tv_work;
    /**
     * Display name of the tapped row, shown in the confirmation dialog.
     */
    private String name;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_my_area);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText(getString(R.string.my_my));
        // find must run after setContentView, because it looks up views in that layout.
        find();

    }

    private void find() {
        tv_id = (TextView) findViewById(R.id.yj_tv_id);
        tv_name = (TextView) findViewById(R.id.yj_tv_name);
        tv_nday = (TextView) findViewById(R.id.yj_tv_day);
        tv_area = (TextView) findViewById(R.id.yj_tv_area);
        iv_avater = (ImageView) findViewById(R.id.chaild_iv_avater);
        listView = (MyListView) findViewById(R.id.area_listView);
        tv_work = (TextView) findViewById(R.id.area_tv_work);
        linearLayout = (LinearLayout) findViewById(R.id.linear_area_);

        appListAdapter = new AppListAdapter();
        listView.setAdapter(appListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap records the row's position, area code and name, then redraws the list so
                // getView checks every visible checkbox against the new selectedPosition.
                selectedPosition = position;
                a_id = list.get(position).getArea();
                name = list.get(position).getName();
                appListAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.bn_sure).setOnClickListener(this);
    }

    /**
     * Adapter over the shared list field. getCount reads list directly, so any change to list must
     * be followed by notifyDataSetChanged.
     */
    class AppListAdapter extends BaseAdapter {
        private LayoutInflater mInfalter;

        public AppListAdapter() {
            this.mInfalter = LayoutInflater.from(MyAreaActivity.this);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            AppHorder appHorder;
            // Rows are recycled. A fresh row is inflated and its views are cached in an AppHorder
            // tag, while a recycled row reuses the cached views.
            if (convertView == null) {
                convertView = mInfalter.inflate(R.layout.list_cb_area, null);
                appHorder = new AppHorder();
                appHorder.textView = (TextView) convertView.findViewById(R.id.cb_tv_area);
                appHorder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_box);
                convertView.setTag(appHorder);
            } else {
                appHorder = (AppHorder) convertView.getTag();
            }
            appHorder.textView.setText(list.get(position).getName());
            // The listener is replaced on every bind so it refers to the current position of a
            // recycled row. It is set before the setChecked calls below, so those calls fire it
            // too.
            appHorder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        map.put(position, true);

                    } else {
                        map.remove(position);
                    }
                }
            });
            if (map != null && map.containsKey(position)) {
                appHorder.checkBox.setChecked(true);
            } else {
                appHorder.checkBox.setChecked(false);
            }

            // Overrides the check above, so only the row equal to selectedPosition ends up
            // checked. For example, after tapping row 2, row 2 shows checked and rows 0, 1 and 3
            // show unchecked. The map entries written here replace whatever the listener has just
            // stored.
            if (selectedPosition == position) {
                appHorder.checkBox.setChecked(true);
                map.put(position, false);
            } else {
                appHorder.checkBox.setChecked(false);
                map.put(position, true);

            }

            return convertView;
        }

        class AppHorder {
            TextView textView;
            CheckBox checkBox;

        }
    }


    @Override
    public void initData() {
        super.initData();
        // The request carries only the stored token. The member id from preferences goes into the
        // path member/{munberid}/area.
        Map<String, Object> dat = new HashMap<>();
        dat.put("token", SPUtils.get(this, "token", "").toString());
        Log.d("aaaaaaaaaaaa", "initData: " + SPUtils.get(this, "munberid", ""));
        new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/area", dat, "get").handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("cccccccccccc", "onSuccess:a " + s);
                Area area = JSONUtils.parseJSON(s, Area.class);
                // Nothing is drawn when data is null. Rows are appended without clearing, so list
                // grows by the fetched rows each time this succeeds.
                if (area.getData() != null) {
                    if (area.getData().getArea_list() != null) {
                        list.addAll(area.getData().getArea_list());
                    }
                    examine_status = area.getData().getExamine_status();
                    appListAdapter.notifyDataSetChanged();
                    tv_name.setText(area.getData().getName());
                    tv_id.setText("工号: " + area.getData().getNumber());
                    tv_nday.setText("电话: " + area.getData().getMobile());
                    // With no area list, member_type "1" hides the selector and the area label and
                    // shows the not-eligible message, while any other type shows the assigned
                    // admin_area. With a list, admin_area "0" reveals the selector and shows the
                    // area as pending; any other value shows the assigned area.
                    if (area.getData().getArea_list() == null) {
                        if (area.getData().getMember_type().equals("1")) {
                            tv_work.setText("您还未达成业务合作人要求，不可选择管理区域");
                            linearLayout.setVisibility(View.GONE);
                            tv_work.setVisibility(View.VISIBLE);
                            tv_area.setVisibility(View.GONE);

                        } else {
                            tv_work.setVisibility(View.VISIBLE);
                            tv_area.setText("区域: " + area.getData().getAdmin_area());
                        }
                    } else {
                        if (area.getData().getAdmin_area().equals("0")) {
                            linearLayout.setVisibility(View.VISIBLE);
                            tv_area.setText("区域:  待选择");
                        } else {
                            tv_work.setVisibility(View.VISIBLE);
                            tv_area.setText("区域: " + area.getData().getAdmin_area());
                        }
                    }

                    // Loads the avatar URL from the record into the header image through the
                    // Glides helper.
                    Glides.Image(MyAreaActivity.this, iv_avater, area.getData().getAvatar(), 500, 500);

                }

            }

            @Override
            public void onFail() {

            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bn_sure:
                // A row must have been tapped before anything else happens.
                if (a_id.equals("")) {
                    ToastMgr.builder.display("您还未选择地区");
                    return;
                }
                // examine_status values "-1", "2" and "0" each open their own dialog and stop
                // there. Only another value reaches the confirmation dialog that can submit the
                // area.
                if (examine_status.equals("-1")) {
                    AreaDiaog diaog = new AreaDiaog(this, R.style.MyDialogStyles);
                    diaog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    diaog.show();
                } else if (examine_status.equals("2")) {
                    ShFailDiaog diaog = new ShFailDiaog(this, R.style.MyDialogStyles);
                    diaog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    diaog.show();
                } else if (examine_status.equals("0")) {
                    ShZhongDiaog diaog = new ShZhongDiaog(this, R.style.MyDialogStyles);
                    diaog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    diaog.show();
                } else {
                    final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
                    dialog.setContentView(R.layout.dialog_select);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    TextView tv_area = (TextView) dialog.findViewById(R.id.diaog_area);
                    // Shows the tapped row's name for the user to confirm.
                    tv_area.setText(name);
                    dialog.findViewById(R.id.native_).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirm closes the dialog before starting the request, while cancel
                            // only closes it.
                            dialog.dismiss();
                            putArea();
                        }
                    });
                    dialog.findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
        }
    }

    /**
     * Sends the selected area code as admin_area in a PUT to the same member area path that
     * initData reads.
     */
    private void putArea() {
        Map<String, Object> dat = new HashMap<>();
        dat.put("token", SPUtils.get(this, "token", "").toString());
        dat.put("admin_area", a_id);
        new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/area", dat, "put").handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("cccccccccccc", "onSuccess:a " + s + a_id);
                Code code = (Code) JSONUtils.parseJSONArray(s, Code.class);
                // On status "200" the screen closes and a success toast appears. Any other status
                // shows the server's message and keeps the screen open.
                if (code.getStatus().equals("200")) {

                    finish();
                    ToastMgr.builder.display("选择成功");
                } else {
                    ToastMgr.builder.display(code.getMessage());
                }
            }
            @Override
            public void onFail() {

            }
        });
    }
}
