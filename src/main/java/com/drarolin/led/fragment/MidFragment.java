/*
 * Lists the member's messages page by page, with a search box that filters by keyword. Typing,
 * pull-down and initdata each set page back to 1 and clear list before post requests a page, while
 * pull-up advances page and appends. Each post bumps requestSeq, and only the newest request's
 * reply is applied, so stale pages from an earlier keyword never land in list. Tapping an item
 * opens its web page and marks it read in memory only.
 */
package com.drarolin.led.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarolin.led.R;
import com.drarolin.led.activity.WebActivity;
import com.drarolin.led.adapter.MessageAdapter;
import com.drarolin.led.base.BaseFragment;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.mode.message;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PullLable_Utils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MidFragment extends BaseFragment {
    private View layout;
    private TextView textView;
    private ImageView iv_close;
    /**
     * Next page to request, counting from 1. Pull-up advances it before post, and a failed newest
     * request steps it back.
     */
    private int page = 1;
    private PullToRefreshListView listView;
    /**
     * Messages shown by adapter. The UI handlers and the replies change it and then notify the
     * adapter.
     */
    List<message.DataEntity> list = new ArrayList<>();
    List<message.DataEntity> messageBuffer = new ArrayList<>();
    List<message.DataEntity> messageCache = new ArrayList<>();
    private EditText editText;
    private MessageAdapter adapter;
    private View emptyView;
    private TextView tv_message;
    private InputMethodManager imm; //键盘
    private int first = 1;


    /**
     * Current search text. It is sent as keyword with each post and handed to each new
     * MessageAdapter.
     */
    private String key  = "";
    private boolean flag;
    /**
     * Grows with every post. A reply whose captured seq no longer matches has been overtaken by a
     * later request.
     */
    private int requestSeq;

    private void init(){
        listView =layout.findViewById(R.id.meess_lv);
        PullLable_Utils.setPullToRefreshLable(listView);
        editText = layout.findViewById(R.id.edit_mid);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(final CharSequence s, int start, final int before, final int count) {
              // Each keystroke starts a fresh search: key, list and page are reset before post.
              // Typing "ab" sends one request for "a" and another for "ab", and only the "ab"
              // reply is kept.
              key = s.toString();
                list.clear();
                if (adapter != null)
                adapter.notifyDataSetChanged();
                page = 1;
                if (!s.toString().equals("")){
                    iv_close.setVisibility(View.VISIBLE);
                    textView.setText("消息搜索");
                }else{
                    textView.setText("消息");
                    iv_close.setVisibility(View.GONE);
                }
                post();

                // Rebuilds the adapter with the new key, but only once init has created one. Any
                // exception here is swallowed.
                try {
                    if (adapter!=null)
                        initlist();
                }catch (Exception e){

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
        iv_close = layout.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("消息");
                iv_close.setVisibility(View.GONE);
                // Clearing the text fires onTextChanged, which resets the list itself and posts an
                // unfiltered request.
                editText.setText("");
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over from page 1 with an empty list, and the list view is
                // disabled after the request is sent.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                post();
                listView.setEnabled(false);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before post reads it, e.g. from 2 to 3. If that request fails
                // while still the newest, onFail puts it back to 2.
                page++;
                post();
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position runs one higher than the list index, so the row at position 1 is list
                // element 0.
                if (list.size() > 0){
                    // WebActivity loads wabUrl plus message/<id>, with the stored token as a query
                    // parameter.
                    String url = RetroFactory.wabUrl +"message/"+ list.get(position-1).getId() + "?token=" + SPUtils.get(getActivity(), "token", "");
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url",url));
                    list.get(position-1).setStatus("1"); // 把内存中的消息状态改为已读
                    // The tapped row's unread marker is hidden directly. The notify redraws the
                    // rows from the changed status.
                    view.findViewById(R.id.mess_ad_iv).setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        initlist();
    }

    private void initlist() {

        // The key is passed to the constructor, so a new adapter is needed whenever key changes.
        adapter = new MessageAdapter(list,getActivity(),R.layout.adapter_mess_item,key);

        listView.setAdapter(adapter);
        Log.d("aaaaaaa", "initlist:aaaaaaaaaaa ");
    }
    private void post(){
        // seq is captured before the request, so each callback can tell whether a newer post has
        // been made since.
        final int seq = ++requestSeq;
        Map<String,String> params = new HashMap<>();
        params.put("token",SPUtils.get(getActivity(),"token","").toString());
        params.put("page",String.valueOf(page));
        params.put("keyword",key);
        BaseTask baseTask = new BaseTask(getActivity(), "member/" + SPUtils.get(getActivity(), "munberid", "") + "/message", params, "get", "");
        baseTask.handleResponse1(new ResponseListener() {

            @Override
            public void onFail() {
                // Only the newest request steps page back, and page never drops below 1 here.
                if (seq == requestSeq && page > 1) {
                    page--;
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(final String json) {
                LogUtils.d("ccccccc", "onSuccess: "+json);
                // A stale reply is dropped whole, including its refresh completion. The newer
                // request's own callback completes the refresh.
                if (seq != requestSeq) {
                    return;
                }
                final message message1 =JSONUtils.parseJSON(json,message.class);
                // Null data means no messages for this page. The empty view's text depends on
                // whether a keyword is set, and from page 2 on a toast says there are no more.
                // page is left as it is.
                if (message1.getData() != null){
                    list.addAll(message1.getData());
                    adapter.notifyDataSetChanged();
                }else {
                    LogUtils.d("aaaaaaaaaa", "onSuccess: " + key);
                    if (key.equals("")) {
                        tv_message.setText("您还没有消息");
                    }else {
                        tv_message.setText("找不到相关消息...");
                    }
                    listView.setEmptyView(emptyView);
                    if (page > 1){
                        ToastMgr.builder.display("没有更多消息了...");
                    }
                }
                // Completion is posted through CommonUtils.runOnUIThread here, while onFail calls
                // it directly.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
            }
        });

    }

    @Override
    protected void initdata() {
        super.initdata();
            // Reloads page 1 for the current key from scratch and drops any pages already loaded.
            list.clear();
            page = 1;
            post();

    }





    @Override
    protected View createView() {
        layout = View.inflate(getActivity(), R.layout.fragment_mid, null);
        // The header and empty view are set up before init, which wires the listeners that use
        // textView, emptyView and tv_message.
        layout.findViewById(R.id.iv_header_back).setVisibility(View.GONE);
        textView = layout.findViewById(R.id.tv_header);
        textView.setText(getString(R.string.message));
        emptyView = View.inflate(getActivity(), R.layout.laytout_no_message, null);
        tv_message = emptyView.findViewById(R.id.t_no_mess);
        init();
        // imm is set after init(). The action key's listener uses it only later.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return layout;
    }





    /**
     * This and the lifecycle overrides after it only add a log line around the super call and
     * change nothing else.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Log.d("1111111111", "onAttach: 11111");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("1111111111", "onAttach: onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("1111111111", "onAttach: onActivityCreated");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("1111111111", "onAttach: onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("1111111111", "onAttach: onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("1111111111", "onAttach: onDestroyView");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d("1111111111", "onAttach: onPause");
    }
}
