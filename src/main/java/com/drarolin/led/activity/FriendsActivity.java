/*
 * Shows the signed-in member's introducer and the people they introduced, fetched page by page
 * from member/{munberid}/lower, with a search box and a level drop-down filtering the list.
 * initView sets the layout and calls init, which wires the search box, pull-to-refresh and item
 * clicks; each of these funnels into initData, which sends the current key, page and leavel
 * values. Replies fill the parent header, the level choices on the first reply that carries them,
 * and lowerList, which initLower turns into a fresh FriendAdapter. requestSeq tags each request so
 * only the newest reply changes the screen or rolls back the page.
 */
package com.drarolin.led.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.drarolin.led.R;
import com.drarolin.led.adapter.FriendAdapter;
import com.drarolin.led.adapter.FriendPopupWindowAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Friend_list;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PullLable_Utils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.MyListView;
import com.drarolin.led.view.Pop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *我的上线和下线
 */


public class FriendsActivity extends BaseActivity {

    private MyListView up_down;
    private ImageView iv_avater,iv_jian,iv_close;

    private TextView tv_par_name, tv_lv, tv_no;

    private EditText editText;
    private LinearLayout l_f, linear_p;
    private Pop popupWindow;
    /**
     * True while the level popup is open; every path that opens or dismisses the popup sets it,
     * and onClick reads it to decide whether a tap opens or closes.
     */
    private boolean flag=false;
    private PullToRefreshScrollView scrollView;
    /**
     * One-based page index sent with each request; search, pull-down and level choice reset it to
     * 1, and pull-up advances it.
     */
    private int page = 1;
    /**
     * Level filter sent as "level"; it stays 0 until a level is chosen in the popup, and 0
     * together with an empty key selects the "no partners yet" message.
     */
    private int leavel = 0;
    /**
     * Current search text, sent as "name" and handed to each new FriendAdapter.
     */
    private String key="";
    private InputMethodManager imm;
    private View noMessageView;
    /**
     * Incremented by every initData call, so a reply whose captured number differs belongs to a
     * request that a later one replaced.
     */
    private int requestSeq;

    /**
     * Runs from initView after setContentView and after iv_close and imm are assigned, since
     * listeners here use both; tv_no is looked up afterwards, which works because it is only read
     * inside callbacks.
     */
    private void init() {
        up_down = (MyListView) findViewById(R.id.down_list);
        iv_avater = (ImageView) findViewById(R.id.par_iv_avater);
        tv_par_name = (TextView) findViewById(R.id.par_tv_name);

        scrollView= (PullToRefreshScrollView) findViewById(R.id.friend_scorll);
        PullLable_Utils.setPullToRefreshLable(scrollView);


        iv_jian= (ImageView) findViewById(R.id.friend_iv);
        tv_lv = (TextView) findViewById(R.id.friend_tv_leavel);
        findViewById(R.id.friend_linear).setOnClickListener(this);
        editText= (EditText) findViewById(R.id.edit_friends);
        LinearLayout rel= (LinearLayout) findViewById(R.id.friend_linear_p);
        l_f= (LinearLayout) findViewById(R.id.linear_f);
        linear_p= (LinearLayout) findViewById(R.id.friend_p_linar);
        // Returns true for every touch, so touches on this layout stop here; an open popup is
        // dismissed and the level label and arrow return to their closed look.
        rel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    tv_lv.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_jian.setImageResource(R.drawable.drop_downicon);
                    popupWindow.dismiss();
                    flag=false;
                }
                return true;
            }
        });
        // The cursor stays hidden until the first touch on the field, so the box does not look
        // active when the screen opens.
        editText.setCursorVisible(false);//先隐藏光标
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    editText.setCursorVisible(true);
                }
                // Returning false lets the EditText handle the touch as usual, so it still takes
                // focus and opens the keyboard.
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("aaaaaaaaa", "onTextChanged:aaaaaaaaaaaa "+s.toString());
                // Every change restarts the search: page goes back to 1, the list is emptied and
                // shown empty, then a request is sent; rapid typing sends one request per change,
                // and requestSeq keeps only the newest reply.
                key=s.toString();
                page=1;
                lowerList.clear();
                initLower();
                initData();
// The clear button is shown only while there is text; for example, deleting the last character
// leaves "", which hides it.
if (!s.toString().equals("")){
    iv_close.setVisibility(View.VISIBLE);
}else {
    iv_close.setVisibility(View.GONE);
}

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The list follows the text as it is typed, so the action key only closes the keyboard.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the TextWatcher above, which empties key, resets page and
                // sends a new request.
                iv_close.setVisibility(View.GONE);
                editText.setText("");
                lowerList.clear();
                initLower();
            }
        });
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            //下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down starts again from page 1 with an empty list, so the reply is not
                // appended to stale rows.
                page=1;
                lowerList.clear();
                initLower();
                initData();
            }
            //上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page; if that request fails, onFail steps page back so
                // the next pull asks for the same page again.
                page++;
                initData();
            }
        });

        up_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("eeeeeeeeeeee", "onItemClick: ");
                // The position indexes lowerList directly, so the adapter must be built on that
                // same list; type "1" tells the detail screen this is someone the member
                // introduced.
                startActivity(new Intent(FriendsActivity.this, FriendsDetailActivity.class)
                        .putExtra("id", lowerList.get(position).getId()).putExtra("type","1"));
            }
        });

    }


    /**
     * Filled from the first reply that carries level data and never refreshed, because first is
     * cleared after the first copy.
     */
    List<Friend_list.DataEntity.LevelEntity> levelList = new ArrayList<>();//等级
    List<Friend_list.DataEntity.ParentEntity> parentList = new ArrayList<>();//家长
    List<Friend_list.DataEntity.LowerEntity> lowerList = new ArrayList<>();//小孩
    List<Friend_list.DataEntity.LowerEntity> lowerCache = new ArrayList<>();
    private boolean first=true;//刚进来时

    /**
     * Builds a new adapter on every call rather than notifying the old one, so the list view
     * redraws from lowerList and the current key.
     */
    private void initLower() {

        Log.d("aaaaaaaa", "initLower: "+lowerList.size());
        up_down.setAdapter(new FriendAdapter(lowerList,this, R.layout.adapter_friend_item,key));

    }

    /**
     * Fills the introducer header and sets its click to open the detail screen with type "2"; each
     * reply with a parent replaces the click listener with one bound to that parent.
     */
    private void initParent(final Friend_list.DataEntity.ParentEntity data) {
        Glides.Image(MyApplication.context, iv_avater, data.getAvatar(), 450, 450);
        tv_par_name.setText(data.getName());

        findViewById(R.id.friend_p_linar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendsActivity.this, FriendsDetailActivity.class)
                        .putExtra("id", data.getId()).putExtra("type","2"));
                Log.d("aaaa", "onClick: "+data.getId());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The number captured here is compared with requestSeq inside the callbacks to detect
        // superseded replies.
        final int seq = ++requestSeq;
        Map<String, String> map = new HashMap<>();
        // Request path is member/{munberid}/lower. Token, name, page and level are sent as query values.
        map.put("token", SPUtils.get(this, "token", "").toString());

        map.put("name", key);
        map.put("page", String.valueOf(page));
        map.put("level", String.valueOf(leavel));

        BaseTask bt = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/lower",
                map, "get","");
        bt.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {
                // Only the newest request rolls page back; for example, a failed pull-up from page
                // 2 to 3 returns page to 2, while a failure from an older request leaves page
                // alone.
                if (seq == requestSeq && page > 1) {
                    page--;
                }
                scrollView.onRefreshComplete();
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d("cccccccccccc", "onSuccess: " + response);
                if (seq != requestSeq) return;
                LogUtils.d("cccccccccccc", "onSuccessdddd: " + String.valueOf(leavel));
                Friend_list dt = JSONUtils.parseJSON(response, Friend_list.class);
                // A reply to a request that a newer one replaced is ignored. Otherwise the
                // refresh indicator completes, with or without a data object.
                if (dt.getData() != null) {
                    if (dt.getData().getParent() != null) {
                        initParent(dt.getData().getParent());
                        linear_p.setVisibility(View.VISIBLE);

                    }
                    if (dt.getData().getLevel() != null) {
                        // Level choices are copied only once, so later replies cannot duplicate
                        // the popup entries.
                        if (first){
                            levelList.addAll(dt.getData().getLevel());
                            first=false;
                        }
                    }
                    Log.d("cccccccccccccc", "onSucaaaaaacess: "+dt.getData().getLower().size());
                    //有没有更多数据
                    if (dt.getData().getLower().size() > 0) {
                        // On page 1 the list is cleared before appending, covering a refresh that
                        // began while older rows were still shown; later pages are appended.
                        if (page == 1) {
                            lowerList.clear();
                        }
                        lowerList.addAll(dt.getData().getLower());
                        initLower();
                        tv_no.setVisibility(View.GONE);
                        up_down.setVisibility(View.VISIBLE);
                        Log.d("cccccccccccccc", "onSucaaaaaacess22222222: ");

                    } else {
                        Log.d("cccccccccccccc", "onSucaaaaaacess33333333: ");
                        // An empty page beyond the first means the end was reached, so a toast
                        // says there are no more partners and the rows already shown stay.
                        if (page > 1) {
                            ToastMgr.builder.display("没有更多伙伴了...");
                        }
                        // The empty message appears only when nothing is listed; with leavel 0 and
                        // an empty key it says the member has no partners yet, otherwise that no
                        // matching partner was found.
                        if (lowerList.size() == 0) {
                            if (leavel == 0&&key.equals("")) {
                                tv_no.setText("您暂时还没有伙伴...");
                            } else {
                                tv_no.setText("找不到相关伙伴信息...");
                            }
                            tv_no.setVisibility(View.VISIBLE);
                            up_down.setVisibility(View.GONE);

                        }
                    }
                }
                // Runs on every current reply, including one without a data object, so the
                // pull-to-refresh indicator never stays spinning.
                scrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // The window pans instead of resizing when the keyboard opens.
        getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_friends);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header)).setText(getString(R.string.friend_list));

        noMessageView = View.inflate(this, R.layout.laytout_no_message, null);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        ((TextView)noMessageView.findViewById(R.id.t_no_mess)).setText("找不到相关伙伴消息");
        // Must be looked up before init, which attaches its click listener.
        iv_close= (ImageView) findViewById(R.id.iv_close);

init();

        tv_no = (TextView) findViewById(R.id.tv_no_friends);

    }
/**
 * Back first closes an open level popup and restores the label and arrow; only when no popup is
 * showing does it leave the screen.
 */
@Override
public void onBackPressed() {
    if (popupWindow != null && popupWindow.isShowing()) {
        tv_lv.setTextColor(Color.parseColor("#4e4e4e"));
        iv_jian.setImageResource(R.drawable.drop_downicon);
        popupWindow.dismiss();
        flag=false;
    } else {
        super.onBackPressed();
    }
}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.friend_linear:
                // Toggles the popup: closed state highlights the label, flips the arrow and opens
                // it; open state restores both and dismisses it.
                if (!flag) {
                    tv_lv.setTextColor(Color.parseColor("#ea9061"));
                    iv_jian.setImageResource(R.drawable.pullupicon);
                    flag = true;
                    showPopup();
                } else {
                    tv_lv.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_jian.setImageResource(R.drawable.drop_downicon);
                    popupWindow.dismiss();
                    flag = false;
                }
                break;
        }
    }

    /**
     * Each call inflates a new popup, so popupWindow always refers to the latest one; it is shown
     * below l_f only when level choices have already arrived.
     */
    public void showPopup() {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_friend, null);
        popupWindow = new Pop(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ListView lv_type = (ListView) contentView.findViewById(R.id.lv_popup_area);
        RelativeLayout r= (RelativeLayout) contentView.findViewById(R.id.rel_01);
        // The full-screen popup's background layout closes it like the toggle does.
        r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_lv.setTextColor(Color.parseColor("#4e4e4e"));
                iv_jian.setImageResource(R.drawable.drop_downicon);
                popupWindow.dismiss();
                flag = false;
            }
        });
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        if (levelList.size() > 0) {
            final FriendPopupWindowAdapter levelAdapter = new FriendPopupWindowAdapter(levelList, this);
            lv_type.setAdapter(levelAdapter);
            //监听
            lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter marks the chosen row, and the level label shows its display
                    // value.
                    levelAdapter.setSelectItem(position);
                    levelAdapter.notifyDataSetChanged();
                    tv_lv.setText(levelList.get(position).getValue());
                    tv_lv.setTextColor(Color.parseColor("#4e4e4e"));
                    iv_jian.setImageResource(R.drawable.drop_downicon);
                    popupWindow.dismiss();
                    flag = false;
                    // The level key must be numeric text, since Integer.valueOf parses it; the
                    // search then restarts from page 1 with an empty list under the new level.
                    leavel = Integer.valueOf(levelList.get(position).getKey());
                    lowerList.clear();
                    initLower();
                    page = 1;
                    initData();
                }
            });
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            popupWindow.showAsDropDown(l_f);

        }

    }





}
