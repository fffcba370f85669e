/*
 * Shows a team's candidate members grouped under letter headings and lets the user tick several of
 * them, then posts the chosen ids to add them to the team. initView builds the views, fetches the
 * grouped members with getData, and wires three ways to change the selection: tapping a child row,
 * tapping a row in the name-search results, and jumping to a letter group from the A–Z side list.
 * Both selection handlers share the per-member flag, the counter num and the id list list_id,
 * keeping them in step and refreshing the header button label. The header button joins list_id
 * into one comma-separated string and sends it from addMember, closing the screen when the server
 * reports status "200".
 */
package com.drarolin.led.signin.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.AddMember;
import com.drarolin.led.mode.Meber_Search;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.MemberExbandAdapter;
import com.drarolin.led.signin.adapter.MemberSearchAdapter;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeberListActivity extends BaseActivity {
    private static final String TAG = "MeberListActivity";

    private ExpandableListView exlistView;
    private MemberExbandAdapter adapter;
    /**
     * Grouped member data from the server; each group has a title, matched against the A–Z
     * letters, and items carrying a selection flag.
     */
    private List<AddMember.DataBean> list = new ArrayList<>();
    private TextView tv_header_right;
    private ListView listView_search;
    private MemberSearchAdapter adapter1;

    private EditText editText;
    private RelativeLayout relativeLayout_ex;
    private LinearLayout linear_list;
    private ImageView iv_delete;

    /**
     * Rebuilt on every search text change from the members whose name contains the typed text, so
     * it holds copies whose flags must be mirrored back into list.
     */
    private List<Meber_Search> list_been = new ArrayList<>();
    /**
     * Ids of the currently selected members, in the order they were ticked; joined and sent by the
     * header button.
     */
    private List<String> list_id = new ArrayList<>();

    /**
     * Count of selected members, raised and lowered by the same toggles that add to and remove
     * from list_id, and shown in the header button label.
     */
    int num = 0;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_meber_list);
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);
        tv_header_right.setOnClickListener(this);
        tv_header_right.setTextColor(Color.parseColor("#cccccc"));
        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        exlistView = (ExpandableListView) findViewById(R.id.member_exBandListView);
        listView_search = findViewById(R.id.listView_search);
        relativeLayout_ex = findViewById(R.id.rel_exband);
        linear_list = findViewById(R.id.linear_list);
        // initList must run before initSearch because the text watcher refreshes adapter1, and
        // initSearch also assigns editText, which the delete icon's click clears.
        initList();
        initA_Z();
        initSearch();

        adapter = new MemberExbandAdapter(this, list);
        exlistView.setAdapter(adapter);
        // With no group indicator and the group click consumed below, groups stay as getData
        // expands them.
        exlistView.setGroupIndicator(null);

        exlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                view.setClickable(true);
                return true;
            }
        });
        exlistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Toggles this member: an unselected one is flagged, counted and its id appended;
                // a selected one is unflagged, uncounted and its id removed by value.
                if (!list.get(i).getItems().get(i1).flag) {
                    list.get(i).getItems().get(i1).flag = true;
                    num += 1;
                    list_id.add(list.get(i).getItems().get(i1).getId());
                } else {
                    num -= 1;
                    list.get(i).getItems().get(i1).flag = false;
                    list_id.remove(list.get(i).getItems().get(i1).getId());
                }
                // The label reflects the count, e.g. after two ticks it reads "添加(2)" in dark
                // text; at zero it returns to the plain grey label.
                if (num == 0) {
                    tv_header_right.setText("添加");
                    tv_header_right.setTextColor(Color.parseColor("#cccccc"));
                } else {
                    tv_header_right.setText("添加(" + num + ")");
                    tv_header_right.setTextColor(Color.parseColor("#333333"));
                }
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        // Called last because the response callback fills list and uses adapter and exlistView,
        // all of which are set up above.
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The stored token is sent with every request; an empty string is used when none is saved.
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        new BaseTask(this, "sign/inside-members", map, "get")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d("aaaaaaa", "onSuccess好友列表 " + s);
                        AddMember addMember = JSONUtils.parseJSON(s, AddMember.class);
                        if (addMember.getData() != null) {
                            // Groups are appended rather than replacing list, and every group is
                            // then expanded so all members are visible at once.
                            list.addAll(addMember.getData());
                            adapter.notifyDataSetChanged();
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                exlistView.expandGroup(i);
                            }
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
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.iv_delete:
                iv_delete.setVisibility(View.GONE);
                // Clearing the text fires the search watcher with an empty string, which hides the
                // result list and shows the grouped view again.
                editText.setText("");
                break;
            case R.id.tv_header_right:
                // Does nothing while no member is selected.
                if (list_id.size() > 0) {
                    String idList = list_id.toString();
                    // ArrayList.toString wraps the ids in brackets, so stripping the first and
                    // last character leaves a comma-separated list, e.g. ids 3 and 7 give "[3, 7]"
                    // and then "3, 7".
                    String memberIds = idList.substring(1, idList.length() - 1);
                    Log.d(TAG, "onClick: " + memberIds);
                    addMember(memberIds);
                }
                break;
        }
    }

    private void addMember(String memberIds) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        // The team to add members to comes from the launching intent's "id" extra.
        map.put("team_id", getIntent().getStringExtra("id"));
        map.put("member_id", memberIds);
        new BaseTask(this, "sign/add-members", map, "post")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d("aaaaaaa", "onSucces添加好友 " + s);
                        TongYongModel tl = JSONUtils.parseJSON(s, TongYongModel.class);
                        // Status is compared as the string "200"; on success the screen closes,
                        // otherwise the server's message is shown.
                        if (tl.getStatus().equals("200")) {
                            ToastMgr.builder.display("添加成功");
                            finish();
                        } else {
                            ToastMgr.builder.display(tl.getMessage());
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 点击搜素
     */
    private void initList() {
        adapter1 = new MemberSearchAdapter(this, list_been);
        listView_search.setAdapter(adapter1);
        listView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the search row's own flag, count and id exactly like the child click,
                // then copies the new flag onto every grouped member with the same id so the
                // grouped view shows the same selection.
                if (!list_been.get(position).flag) {
                    num += 1;
                    list_been.get(position).flag = true;
                    list_id.add(list_been.get(position).getId());

                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list.get(i).getItems().size(); j++) {
                            if (list.get(i).getItems().get(j).getId().equals(list_been.get(position).getId())) {
                                list.get(i).getItems().get(j).flag = true;
                            }
                        }
                    }
                } else {
                    num -= 1;
                    list_been.get(position).flag = false;
                    list_id.remove(list_been.get(position).getId());

                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list.get(i).getItems().size(); j++) {
                            if (list.get(i).getItems().get(j).getId().equals(list_been.get(position).getId())) {
                                list.get(i).getItems().get(j).flag = false;
                            }
                        }
                    }
                }
                if (num == 0) {
                    tv_header_right.setText("添加");
                    tv_header_right.setTextColor(Color.parseColor("#cccccc"));
                } else {
                    tv_header_right.setText("添加(" + num + ")");
                    tv_header_right.setTextColor(Color.parseColor("#333333"));
                }
                // Both adapters are refreshed because the flag change touches both lists.
                adapter1.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initSearch() {
        editText = (EditText) findViewById(R.id.ed_search_02);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /**
                 * 点搜索，首先清空一下列表
                 */
                list_been.clear();
                adapter1.notifyDataSetChanged();

                /**
                 * 名字包含输入内容的成员加入搜索列表
                 */
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).getItems().size(); j++) {
                        // String.contains is case-sensitive, and an empty search text matches
                        // every member; that full list stays hidden by the visibility switch
                        // below.
                        if (list.get(i).getItems().get(j).getName().contains(s.toString())) {
                            Meber_Search search = new Meber_Search();
                            search.setName(list.get(i).getItems().get(j).getName());
                            search.setId(list.get(i).getItems().get(j).getId());
                            search.setAvatar(list.get(i).getItems().get(j).getAvatar());
                            // The current selection flag is copied so members already ticked in
                            // the grouped view appear ticked among the results.
                            search.flag = list.get(i).getItems().get(j).flag;
                            list_been.add(search);
                            adapter1.notifyDataSetChanged();
                        }
                    }
                }

                /**
                 * 展开listview，隐藏其他界面
                 */
                if (s.toString().length() > 0) {
                    relativeLayout_ex.setVisibility(View.GONE);
                    linear_list.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    relativeLayout_ex.setVisibility(View.VISIBLE);
                    linear_list.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initA_Z() {
        ListView listview = (ListView) findViewById(R.id.listView_a_Z);
        // Fills YC with the 26 capital letters A to Z, one row per letter.
        for (int i = 'A'; i <= 'Z'; i++) {
            YC.add("" + (char) i);
        }
        listview.setAdapter(new Baseadapter<String>(YC, this, R.layout.a_z_member) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.toast_text, item);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String letter = YC.get(position).toString();
                for (int i = 0; i < list.size(); i++) {
                    if (letter.equals(list.get(i).getTitle())) {
                        exlistView.setSelectedGroup(i);
                    }
                }
                ToastMgr.builder.display(letter);
            }
        });
    }

    List<String> YC = new ArrayList<>();
}
