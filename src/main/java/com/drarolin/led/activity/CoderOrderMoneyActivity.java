/*
 * Shows the scan-code order reward screen: a header with yesterday's and total reward, a paged
 * pull-up list of orders, a search box whose text is sent as mobile, and two drop-down filters for
 * shop and sort order. initView reads shop_id, head_id and type from the intent, then loads the
 * list and the header once. A filter, sort or search change resets page to 1, empties list and
 * calls getlistData, whose reply adds rows. getTopData fills listBeans, which the shop popup
 * shows. A row click opens a nickname dialog, and the new name comes back through the Observer
 * update, which edits the row stored in nicke_nameP.
 */
package com.drarolin.led.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarolin.led.R;
import com.drarolin.led.adapter.CoderOrderMoneyAdapter;
import com.drarolin.led.adapter.Pop_teamAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.ModfiyNickName;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.CorderList;
import com.drarolin.led.mode.CorderMoney;
import com.drarolin.led.mode.List_Mode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.activity.RewardMoneyDetailActivity;
import com.drarolin.led.utils.ClassEventNikename;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PullLable_Utils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class CoderOrderMoneyActivity extends BaseActivity implements Observer{
    private InputMethodManager imm;

    private static final String TAG = "CoderOrderMoneyActivity";
    /**
     * Shop branches from the header reply; getTopData fills it, and the shop popup grid reads it
     * by position, so a grid position maps straight to an entry here.
     */
    private List<CorderMoney.DataBean.BranchListBean> listBeans=new ArrayList<>();
    /**
     * Rows shown by adapter, which is built on this same list object, so it is changed in place
     * (clear, addAll) and each change is followed by notifyDataSetChanged.
     */
    private List<CorderList.DataBean> list=new ArrayList<>();
    private PullToRefreshListView listView;
    private CoderOrderMoneyAdapter adapter;
    private View view;
    /**
     * shop_id is the shop filter sent with every request, and an empty string means no shop;
     * branch_id keeps the intent's shop and is what the detail screen gets, even after the popup
     * changes shop_id.
     */
    private String shop_id="";
    private String head_id="";
    private String branch_id="";
    private RelativeLayout rel_saixuan;
    private TextView tv_shuaixuan,tv_shuaixuan02;
    private ImageView iv_right_down,iv_right_down02;
    /**
     * -1 means nothing chosen yet. shopP is the grid position of the confirmed shop; pxP is the id
     * of the chosen sort, which equals its list position 0 to 4.
     */
    private int shopP=-1,pxP=-1;
    /**
     * Sort id sent as create_at; "0" is the first, default entry of the sort popup.
     */
    private String px_id="0";
    private LinearLayout linear_top_view;
    private LinearLayout rel_saixuan02;
    private TextView tv_first_money,tv_all_money;
    /**
     * Page asked for next: pull-up raises it, every reset sets it to 1, and a failed request
     * lowers it again.
     */
    int page=1;
    private String type;
    private EditText et_serch;
    /**
     * Row whose nickname dialog was opened last; -1 until a row is clicked.
     */
    private int nicke_nameP=-1;
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_coder_order_money);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_header)).setText("扫码订单奖励金");
        // Both ids start from the same extra. A missing extra becomes an empty string so the
        // request maps send an empty value.
        if(getIntent().getStringExtra("shop_id")!=null){
            shop_id=getIntent().getStringExtra("shop_id");
            branch_id=getIntent().getStringExtra("shop_id");
        }else{
            shop_id="";
            branch_id="";
        }
        if(getIntent().getStringExtra("head_id")!=null){
            head_id=getIntent().getStringExtra("head_id");
        }else{
            head_id="";
        }
        type= getIntent().getStringExtra("type");
        // Registration is paired with deleteObserver in onDestroy.
        ClassEventNikename.getClassEvent().addObserver(this);
        // Inflated once and reused as the list's empty view by every empty, unparsable or failed
        // reply.
        view = View.inflate(this,R.layout.layout_no_order,null);
        // find must run before initSearch, which attaches to et_serch, and initList must create
        // adapter before a reply or a text change uses it.
        find();
        initList();
        initSearch();
        getlistData("");
        getTopData();
          imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          // The shop filter is hidden when type is "1"; the sort filter is always shown.
          rel_saixuan.setVisibility(type.equals("1")?View.GONE:View.VISIBLE);
    }


    /**
     * 查询
     */
    private void initSearch() {
        et_serch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "onTextChanged: 111111111111111hehe"+s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "onTextChanged: 222222222222222222hehe"+s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "onTextChanged: 333333333hehe"+s.toString());
                // Each edit restarts from page 1 with the whole current text; typing three
                // characters sends three requests.
                list.clear();
                adapter.notifyDataSetChanged();
                page=1;
                getlistData(s.toString());
            }
        });
        // The list follows the text as it is typed, so the search key only closes the keyboard.
        // imm is assigned at the end of initView. No key can arrive before that.
        et_serch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                imm.hideSoftInputFromWindow(et_serch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        });
    }
    /**
     * Clicks on the filters, the header area and yesterday's amount all go to this activity's
     * onClick.
     */
    private void find() {
        rel_saixuan =(RelativeLayout) findViewById(R.id.rel_saixuan);
        linear_top_view=(LinearLayout)findViewById(R.id.linear_top_view);
        linear_top_view.setOnClickListener(this);
        rel_saixuan02=(LinearLayout)findViewById(R.id.rel_saixuan02);
        rel_saixuan.setOnClickListener(this);
        rel_saixuan02.setOnClickListener(this);
        tv_shuaixuan=(TextView) findViewById(R.id.tv_shuaixuan);
        tv_shuaixuan02=(TextView) findViewById(R.id.tv_shuaixuan02);
        iv_right_down=(ImageView) findViewById(R.id.iv_right_down);
        iv_right_down02=(ImageView) findViewById(R.id.iv_right_down02);
        tv_first_money=(TextView) findViewById(R.id.tv_first_money);
        tv_all_money=(TextView) findViewById(R.id.tv_all_money);
        et_serch=(EditText)findViewById(R.id.et_serch);
        tv_first_money.setOnClickListener(this);
    }
    /**
     * 初始化列表
     */
    private void initList() {
        listView = (PullToRefreshListView) findViewById(R.id.meess_lv);
        // 设置上下拉刷新标识
        PullLable_Utils.setPullToRefreshLable(listView);
        // The adapter shares list and also gets type.
        adapter=new CoderOrderMoneyAdapter(list,this,type);
        listView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new CoderOrderMoneyAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Kept so update() knows which row to rename when the dialog reports a new name.
                nicke_nameP=position;
                new ModfiyNickName(CoderOrderMoneyActivity.this,R.style.MyDialogStyles,list.get(position).getNickname(),list.get(position).getId()).show();
            }
        });

        // 设置上下拉刷新数据和UI
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Pull-down does nothing; replies set the mode to pull from the end only.
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page with the current search text; onFail undoes this
                // increment.
                page++;
                getlistData(et_serch.getText().toString());
            }
        });
    }
    /**
     * Called once from initView, so listBeans holds a single load of the branch list, appended to
     * what it already has.
     */
    private void getTopData() {
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", shop_id+"");
        map.put("head_id", head_id+"");
        LogUtils.d(TAG, "getTopDatashop_id "+shop_id);
        LogUtils.d(TAG, "getTopDatahead_id"+head_id);
        map.put("token",SPUtils.get(MyApplication.context,"token","").toString() );
        BaseTask baseTask = new BaseTask(this, "reward/reward-list", map, "get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess:头部数据 "+response);
                CorderMoney parseJSON = JSONUtils.parseJSON(response, CorderMoney.class);
                if(parseJSON.getData()!=null) {
                    // The try guards only addAll: if the branch list is missing and addAll throws,
                    // the catch skips it and the finally block still writes both totals.
                    try {
                        listBeans.addAll(parseJSON.getData().getBranch_list());
                    }catch (Exception e){
                        // the branch list may be missing; the totals are still shown
                    }finally {
                        tv_all_money.setText("累计奖励金 (元) : "+parseJSON.getData().getTotal_reward());
                        tv_first_money.setText(parseJSON.getData().getYestoday_reward()+"");
                    }

                }
                }

            @Override
            public void onFail() {

            }
        });
    }
    /**
     * Requests one page of orders with the current shop, head, sort id and page; mobile is the
     * search text, empty for no search.
     */
    private void getlistData(final String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", shop_id+"");
        map.put("head_id", head_id+"");
        map.put("mobile", mobile);
        map.put("page", String.valueOf(page));
        map.put("create_at", px_id);
        LogUtils.d(TAG, "getlistDatashop_id "+shop_id);
        LogUtils.d(TAG, "getlistData head_id"+head_id);
        LogUtils.d(TAG, "getlistDatapage "+px_id);
        map.put("token",SPUtils.get(MyApplication.context,"token","").toString() );
        BaseTask baseTask = new BaseTask(this, "reward/shop-search", map, "get","no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess:列表数据 "+response);
                // Page 1 replaces the shown rows; higher pages append to them.
                if(page==1){
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                try{
                    CorderList  parseJSON = JSONUtils.parseJSON(response, CorderList.class);
                    // While data comes, only pull-up stays on. A reply without data shows the
                    // empty view and disables pulling, so no more pages are asked for until a
                    // later reply with data turns pull-up back on.
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    if(parseJSON.getData()!=null){
                        list.addAll(parseJSON.getData());
                        adapter.notifyDataSetChanged();
                    }else{
                        listView.setEmptyView(view);
                        listView.onRefreshComplete();
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }catch (Exception e){
                    // A parse error shows the empty view and leaves the rows already shown.
                    Log.d(TAG, "ex"+e.getMessage());
                    listView.setEmptyView(view);
                }
                // Ends the pull animation on every success path, including the ones that already
                // did.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();

                    }
                });
            }

            @Override
            public void onFail() {
                // Example: the pull for page 3 fails, page goes back to 2, and the next pull asks
                // for page 3 again. Page 1 is never lowered.
                if(page>1){
                    page--;
                }
                // The empty view is set here too, so a failed first page shows it.
                listView.onRefreshComplete();
                listView.setEmptyView(view);
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rel_saixuan:
                tv_shuaixuan.setTextColor(Color.parseColor("#ff8302"));
                iv_right_down.setImageResource(R.drawable.arrow_shaixuan_02);
                // Each click builds a new popup, so it starts from the confirmed shop choice and
                // the current listBeans.
                new Measage_popuWidow().showAsDropDown(rel_saixuan);
                break;
            case R.id.rel_saixuan02:
                tv_shuaixuan02.setTextColor(Color.parseColor("#ff8302"));
                iv_right_down02.setImageResource(R.drawable.arrow_shaixuan_02);
                new Measage_List_popuWidow().showAsDropDown(rel_saixuan02);
                break;
            // The header area and yesterday's amount both open the detail screen with type "1",
            // branch_id and head_id.
            case R.id.linear_top_view:
            case R.id.tv_first_money:
                Intent intent = new Intent(this, RewardMoneyDetailActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("shop_id",branch_id);
                intent.putExtra("head_id",head_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Dims the whole activity window; the popups set 0.5 when built and 1 when dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Shop filter popup. Its fields hold a pending choice that is copied from the confirmed one
     * and only written back by confirm.
     */
    class Measage_popuWidow {
        private PopupWindow popupWindow;
        /**
         * Starts as the current filter, so confirming without touching the grid keeps a shop
         * chosen earlier.
         */
        private String pickedShopId = shop_id;
        private int pickedP = shopP;
        public Measage_popuWidow(){
            View view = LayoutInflater.from(CoderOrderMoneyActivity.this).inflate(R.layout.item_pop_shop, null);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

            backgroundAlpha(0.5f);
            TextView tv_clear,tv_sure;
            tv_clear=(TextView)view.findViewById(R.id.tv_clear);
            tv_sure=(TextView)view.findViewById(R.id.tv_sure);
            MyGridView  gridView = (MyGridView)view.findViewById(R.id.gridView);
            final PopGridAdapter  gridAdapter=new PopGridAdapter(listBeans,CoderOrderMoneyActivity.this);
            gridView.setAdapter(gridAdapter);
            // Re-highlights the shop chosen earlier, since shopP survives between openings. -1
            // highlights nothing.
            gridAdapter.selectItem(shopP);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gridAdapter.selectItem(position);
                    pickedP=position;
                    // The choice is kept until confirm, which writes it to shop_id and reloads the
                    // list.
                    pickedShopId=listBeans.get(position).getId();
                }
            });
            tv_clear.setOnClickListener(new View.OnClickListener() {
                // Clear drops the shop filter and reloads page 1 even with nothing chosen;
                // branch_id is left as it is.
                @Override
                public void onClick(View v) {
                    shopP=-1;
                    page=1;
                    shop_id="";
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getlistData(et_serch.getText().toString());
                    dissmiss();
                }
            });
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no shop picked now or before, confirm only shows a toast and keeps the
                    // popup open.
                    if(pickedShopId.equals("")){
                        ToastMgr.builder.display("请选择店铺");
                        return;
                    }
                    shopP=pickedP;
                    shop_id=pickedShopId;
                    page=1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getlistData(et_serch.getText().toString());
                    dissmiss();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // Runs however the popup closes, by confirm, clear or an outside touch, so the
                // window alpha and the filter header look are always restored.
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                    tv_shuaixuan.setTextColor(Color.parseColor("#ffffff"));
                    iv_right_down.setImageResource(R.drawable.arrow_shaixuan_01);
                }
            });

        }
        public void dissmiss(){
            popupWindow.dismiss();
        }
        /**
         * Focus and outside touch are set after showing, and update applies them to the shown
         * window.
         */
        public void showAsDropDown(View view){

            popupWindow.showAsDropDown(view);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
    }
    /**
     * Grid of shop names over the shared listBeans, with one highlighted position at a time.
     */
    class PopGridAdapter extends BaseAdapter  {

        private List<CorderMoney.DataBean.BranchListBean>list;
        private LayoutInflater layoutInflater;
        private Context context;
        private String type = "";
        public PopGridAdapter(List<CorderMoney.DataBean.BranchListBean> list, Context context){
            this.list=list;
            this.context=context;
            layoutInflater=LayoutInflater.from(context);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled cell reuses its ViewHolder instead of looking its views up again.
            if(convertView == null){
                holder=new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_coder_grid_money, null);
                holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_name_shop);
                holder.goneIcon = (ImageView) convertView.findViewById(R.id.iv_gone);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_shopname.setText(list.get(position).getName());
            // Both branches set the icon and colors, because a recycled cell would otherwise keep
            // the look of the cell it showed before.
            if (selectedPosition == position) {
                holder.goneIcon.setVisibility(View.VISIBLE);
                holder.tv_shopname.setBackgroundColor(Color.parseColor("#ffedc9"));
                holder.tv_shopname.setTextColor(Color.parseColor("#ff7d09"));
            }else {
                holder.goneIcon.setVisibility(View.GONE);
                holder.tv_shopname.setBackgroundColor(Color.parseColor("#eeeeee"));
                holder.tv_shopname.setTextColor(Color.parseColor("#323232"));

            }
            return convertView;
        }


        class ViewHolder {
            TextView tv_shopname;
            ImageView goneIcon;
        }

        int selectedPosition = -1;// 选中的位置

        /**
         * Setting -1 highlights nothing; every call redraws the grid.
         */
        public void selectItem(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }
    /**
     * Sort popup. A choice applies at once, with no confirm button.
     */
    class Measage_List_popuWidow{
        private PopupWindow popupWindow;
        List<List_Mode> sortModes=new ArrayList<>();
        public Measage_List_popuWidow(){
            View view = LayoutInflater.from(CoderOrderMoneyActivity.this).inflate(R.layout.measage_list_popuwidow, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//需设置背景，不然没有退出效果
            backgroundAlpha(0.5f);
            ListView sortListView =(ListView)view.findViewById(R.id.pop_list_lv);
            // Five fixed entries with ids "0" to "4" in list order, so an entry's id equals its
            // position.
            List_Mode mode= new List_Mode();
            mode.setId("0");
            mode.setName("默认排序");
            sortModes.add(mode);
            List_Mode mode1= new List_Mode();
            mode1.setId("1");
            mode1.setName("奖励金由高到低");
            sortModes.add(mode1);
            List_Mode mode2= new List_Mode();
            mode2.setId("2");
            mode2.setName("奖励金由低到高");
            sortModes.add(mode2);
            List_Mode mode3= new List_Mode();
            mode3.setId("3");
            mode3.setName("扫码时间由近到远");
            sortModes.add(mode3);
            List_Mode mode4= new List_Mode();
            mode4.setId("4");
            mode4.setName("扫码时间由远到近");
            sortModes.add(mode4);
            // pxP tells the adapter the last chosen id, -1 before any sort was picked.
            sortListView.setAdapter(new Pop_teamAdapter(sortModes, CoderOrderMoneyActivity.this,R.layout.item_seclet_team,pxP));
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the id twice: as an int in pxP for the next opening, and as text in
                    // px_id for the request. Then page 1 is reloaded with the current search.
                    pxP=Integer.valueOf(sortModes.get(position).getId());
                    tv_shuaixuan02.setText(sortModes.get(position).getName());
                    px_id=sortModes.get(position).getId();
                    page=1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getlistData(et_serch.getText().toString());
                    dissmiss();
                }
            });
            // Restores the window alpha and the sort header look however the popup closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                    tv_shuaixuan02.setTextColor(Color.parseColor("#ffffff"));
                    iv_right_down02.setImageResource(R.drawable.arrow_shaixuan_01);
                }
            });
        }
        public void dissmiss(){
            popupWindow.dismiss();
        }
        public void showAsDropDown(View view){
            popupWindow.showAsDropDown(view);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the shared ClassEventNikename would keep holding and calling this finished
        // activity.
        ClassEventNikename.getClassEvent().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        try{
            list.get(nicke_nameP).setNickname(arg.toString());
            adapter.notifyDataSetChanged();
        }catch (Exception e){

        }

    }
}
