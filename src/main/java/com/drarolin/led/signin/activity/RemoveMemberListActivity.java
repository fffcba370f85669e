/*
 * Lists the members of the team whose id comes in the intent's "id" extra, lets the user toggle
 * members for removal, and after a confirmation dialog sends the selected ids in one delete
 * request. getdata fills list and stores the response's member_type in type, which gates
 * selection: "1" blocks every tap, and "2" blocks rows whose own member type is "2" or "3". The
 * header button's label tracks how many members are selected, and a successful delete closes the
 * activity.
 */
package com.drarolin.led.signin.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.DelteMode;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.DeleteMemberAdapter;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoveMemberListActivity extends BaseActivity {

    private TextView tv_header_right;
    private ListView listView;
    private DeleteMemberAdapter adapter;
    /**
     * Rows shown by the adapter; each row's flag marks whether it is currently selected.
     */
    private List<DelteMode.DataBean.ItemsBean> list = new ArrayList<>();
    /**
     * Member ids of the selected rows in the order they were picked, kept in step with the rows'
     * flags.
     */
    private List<String> list_id = new ArrayList<>();
    private String type;

    @Override
    public void initView() {
        super.initView();

        setContentView(R.layout.activity_remove_member_list);
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        tv_header_right = findViewById(R.id.tv_header_right);
        tv_header_right.setOnClickListener(this);
        listView = findViewById(R.id.listView_remove);
        getdata();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (type.equals("1")) {

                    return;
                } else if (type.equals("2")) {
                    if (list.get(i).getMember_type().equals("2") || list.get(i).getMember_type().equals("3")) {
                        return;
                    }
                }

                // Toggling a selected row removes its id and toggling an unselected row adds it;
                // the label shows a count whenever at least one row is selected, for example "(2)"
                // after picking two rows.
                if (list.get(i).flag) {
                    list.get(i).flag = false;
                    list_id.remove(list.get(i).getMember_id());
                    if (list_id.size() == 0) {
                        tv_header_right.setText("移除");
                    } else {
                        tv_header_right.setText("移除" + "(" + list_id.size() + ")");
                    }
                } else {
                    list.get(i).flag = true;
                    list_id.add(list.get(i).getMember_id());
                    tv_header_right.setText("移除" + "(" + list_id.size() + ")");
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * GETs the removable members with the team id appended to the path, replaces list, and builds
     * a new adapter that also receives type.
     */
    private void getdata() {
        final Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        new BaseTask(this, "sign/wait-delete-members/" + getIntent().getStringExtra("id"), map, "get")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d("aaaaaaa", "onSuccess删除好友列表 " + response);

                        DelteMode delteMode = JSONUtils.parseJSON(response, DelteMode.class);
                        if (delteMode.getData() != null) {
                            list.clear();
                            list.addAll(delteMode.getData().getItems());
                            type = delteMode.getData().getMember_type();
                            adapter = new DeleteMemberAdapter(RemoveMemberListActivity.this, list, type);
                            listView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;

            case R.id.tv_header_right:
                // Nothing happens when no member is selected.
                if (list_id.size() > 0) {
                    // Strips the brackets from List.toString, so ids "5" and "9" give "[5, 9]" and
                    // then "5, 9", joined by a comma and a space.
                    String ids = list_id.toString().substring(1, list_id.toString().length() - 1);
                    Log.d(TAG, "onClick: " + ids);
                    showNormalDialog(ids);

                }

                break;

            default:
                break;
        }
    }

    /**
     * DELETEs the given members from the team; status "200" closes the activity, and any other
     * status shows the server message as a toast.
     */
    private void removeMembers(String ids) {
        final Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        map.put("team_id", getIntent().getStringExtra("id"));
        map.put("member_id", ids);

        new BaseTask(this, "sign/delete-members", map, "delete")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d("aaaaaaa", "onSucces删除好友 " + response);
                        TongYongModel tongYongModel = JSONUtils.parseJSON(response, TongYongModel.class);
                        if (tongYongModel.getStatus().equals("200")) {

                            finish();

                        } else {
                            ToastMgr.builder.display(tongYongModel.getMessage());
                        }

                    }

                    @Override
                    public void onFail() {

                    }
                });

    }

    private static final String TAG = "RemoveMemberListActivit";

    /**
     * Builds the confirmation dialog, with the member count taken from list_id; confirming runs
     * removeMembers and dismisses the dialog, while tapping the outer layout or cancel only
     * dismisses it.
     */
    private void showNormalDialog(final String ids) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_new_cacle, null);// 显示的View
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.setContentView(contentView);
        TextView native_tv = contentView.findViewById(R.id.native_tv);
        TextView native_cancle = contentView.findViewById(R.id.native_cancle);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_content = contentView.findViewById(R.id.tv_content);

        native_tv.setText("确定");
        native_cancle.setText("取消");
        tv_title.setText("  是否将已选中的");
        tv_content.setText(list_id.size() + "位成员移除团队");

        native_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeMembers(ids);
                dialog.dismiss();

            }
        });

        contentView.findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.native_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
