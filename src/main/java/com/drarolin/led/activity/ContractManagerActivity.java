/*
 * Lists the user's orders that a contract can be requested for, lets at most one be picked, and
 * submits that order's id as a contract request. Each time the screen starts, initdata fetches the
 * orders into the list field and rebuilds the adapter, whose position-to-boolean map holds the
 * selection. The row click listener sets order_id and isSelected, and the commit button reads
 * them. The rules button first fetches a contact phone and only then opens a popup that dims the
 * window. The popup's dismiss listener undoes the dimming through the shared wm field.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.InvoiceManagerAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.ApplyPhoneModel;
import com.drarolin.led.mode.InvoiceManagerModel;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractManagerActivity extends BaseActivity {

    private static final String TAG = "ContractManagerActivity";
    /**
     * Cleared and refilled in place on each successful load; the click listener maps a tapped
     * position to an order through it, so it must hold the same rows the adapter was built from.
     */
    private List<InvoiceManagerModel.DataBean> list = new ArrayList<>();
    private ListView lv_contract;
    private InvoiceManagerAdapter invoiceAdapter;
    private RelativeLayout rl_content_contract;
    private View layout_include;
    private TextView tv_noContract;
    private ImageView iv_noContent;
    private TextView tv_commit;
    private TextView tv_select;
    /**
     * True only after a row is tapped since the last load; while false, the commit button does
     * nothing.
     */
    private boolean isSelected;
    /**
     * Id of the tapped order, sent by commitContract; reset to empty on every reload.
     */
    private String order_id="";

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_contract_manager);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        TextView tv_right = (TextView) findViewById(R.id.tv_header_right);
        View iv_header_back = findViewById(R.id.iv_header_back);
        iv_header_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        View tv_guize = findViewById(R.id.tv_guize);
        tv_guize.setOnClickListener(this);
        tv_select = (TextView) findViewById(R.id.tv_select_contract);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_header.setText("选择订单");
        tv_right.setText("申请历史");
        findView();
    }
    /**
     * Undoes the dimming applied in showApplyPopup. It uses the wm captured there, and it is only
     * attached to popups built by that method, so wm is set before any dismiss can run.
     */
    public PopupWindow.OnDismissListener touchoutsidedismiss = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            wm.alpha = 1f;
            getWindow().setAttributes(wm);
        }
    };
    private PopupWindow popupWindow_rule;
    private WindowManager.LayoutParams wm;

    private void findView() {
        rl_content_contract = (RelativeLayout) findViewById(R.id.rl_content_contract);
        layout_include = findViewById(R.id.layout_include);
        tv_noContract = (TextView) findViewById(R.id.tv_noContract);
        iv_noContent = (ImageView) findViewById(R.id.iv_noContent);
        tv_commit= (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        lv_contract= (ListView) findViewById(R.id.lv_contract);
        // Starts over the empty list; initdata swaps in a fresh adapter once data arrives.
        invoiceAdapter=new InvoiceManagerAdapter(list,this);
        lv_contract.setAdapter(invoiceAdapter);
        lv_contract.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected changes nothing. Otherwise every index
                // in the map is cleared and only the tapped one is set, so at most one row is
                // marked; e.g. with rows 0..2 and row 1 selected, tapping row 2 leaves {0:false,
                // 1:false, 2:true}.
                if (invoiceAdapter.map.get(position)){
                    return;
                }
                for (int i=0;i<invoiceAdapter.map.size();i++){
                    invoiceAdapter.map.put(i,false);
                }
                invoiceAdapter.map.put(position,true);
                invoiceAdapter.notifyDataSetChanged();
                tv_select.setText("确认此订单申请合同");
                // The bottom bar switches to its active orange colour; initdata resets it to grey.
                tv_commit.setBackgroundColor(Color.parseColor("#ED8102"));
                isSelected=true;
                order_id=list.get(position).getId();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        initdata();
    }

    public void initdata() {
        super.initData();

        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token","").toString());
        LogUtils.d("ddddddddd", "initData: ");
        BaseTask baseTask = new BaseTask(this, "contact", map, "get", "nod");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String inf) {
                Log.d(TAG, "onSuccess: eeeeeeeeeeee"+inf);
                InvoiceManagerModel invoiceEntity = JSONUtils.parseJSON(inf, InvoiceManagerModel.class);
                // Only a 200 status changes the screen; any other status, or onFail, leaves the
                // current list and selection as they are. A 200 with null data shows the
                // empty-state layout instead of the list.
                if (invoiceEntity.getStatus().equals("200")){
                    if (invoiceEntity.getData()!=null){
                        list.clear();
                        list.addAll(invoiceEntity.getData());
                        // The click listener reads the invoiceAdapter field, so it switches to
                        // this new adapter's map. isSelected, order_id and the bottom bar's
                        // look are cleared with it.
                        invoiceAdapter=new InvoiceManagerAdapter(list,ContractManagerActivity.this);
                        isSelected=false;
                        order_id="";
                        tv_select.setText("请选择要申请合同的订单");
                        tv_commit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                        lv_contract.setAdapter(invoiceAdapter);
                        invoiceAdapter.notifyDataSetChanged();
                        layout_include.setVisibility(View.GONE);
                        rl_content_contract.setVisibility(View.VISIBLE);
                    }else {
                        layout_include.setVisibility(View.VISIBLE);
                        rl_content_contract.setVisibility(View.GONE);
                        iv_noContent.setImageResource(R.drawable.applicationblank);
                        tv_noContract.setText("您还没有可申请合同的订单");
                    }
                }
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
            case R.id.tv_commit:
                // Without a selection the tap is ignored, so order_id is never sent while still
                // empty.
                if (isSelected){
                    commitContract();
                }
                break;
            case R.id.tv_guize:
                applyMustToKnow();
                break;
            // This id belongs to the rules popup's confirm button, which showApplyPopup wires to
            // this same handler.
            case R.id.tv_sure_toknow:
                popupWindow_rule.dismiss();
                break;
            case R.id.tv_header_right:
                startActivity(new Intent(this,ApplyContractHistoryActivity.class));
                break;
        }
    }

    private void commitContract() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token","").toString());
        map.put("order_id", order_id);
        LogUtils.d("ddddddddd", "initData: ");
        // POSTs the chosen order id. On a 200 status the success screen opens with type "2"; other
        // statuses and failures give no feedback here.
        BaseTask baseTask = new BaseTask(this, "contact/contact", map, "post", "nod");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String inf) {
                LogUtils.d(TAG, "onSuccess: eeeeeeeeeeeettttt"+inf);
                TongYongModel contractModel = JSONUtils.parseJSON(inf, TongYongModel.class);
                if (contractModel.getStatus().equals("200")){
                    startActivity(new Intent(MyApplication.context, CommitSucsessActivity.class).putExtra("type","2"));
                }
            }
        });
    }

    //获取申请规则弹框中的联系电话
    private void applyMustToKnow() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token","").toString());
        BaseTask baseTask = new BaseTask(this, "system/telephone", map, "get", "nod");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String inf) {
                Log.d(TAG, "onSuccess: eeeeeeeeeeee"+inf);
                ApplyPhoneModel phoneModel = JSONUtils.parseJSON(inf, ApplyPhoneModel.class);
                if (phoneModel.getStatus().equals("200")){
                    // The popup opens only when a telephone number came back; otherwise tapping
                    // the rules button shows nothing.
                    if (phoneModel.getData()!=null&&phoneModel.getData().getTelephone()!=null){
                        showApplyPopup(phoneModel.getData().getTelephone());
                    }
                }
            }
        });
    }

    //申请合同规则弹框
    private void showApplyPopup(String phone) {
        // Dims the whole activity to 30% opacity while the popup is up; touchoutsidedismiss sets
        // alpha back to 1 on dismiss.
        wm = getWindow().getAttributes();
        wm.alpha = 0.3f;
        getWindow().setAttributes(wm);
        View view = View.inflate(this, R.layout.layout_product_toknow, null);
        // Each call builds a new popup and overwrites popupWindow_rule, which the confirm button
        // later dismisses.
        popupWindow_rule = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //弹框消失时恢复背景透明度
        popupWindow_rule.setOnDismissListener(touchoutsidedismiss);
        LinearLayout ll_apply_toKnow = (LinearLayout) view.findViewById(R.id.ll_apply_toKnow);
        TextView tv_sure_toKnow = (TextView) view.findViewById(R.id.tv_sure_toknow);
        TextView tv_phone= (TextView) view.findViewById(R.id.tv_phone_popup);
        TextView tv_one= (TextView) view.findViewById(R.id.tv_one);
        TextView tv_two= (TextView) view.findViewById(R.id.tv_two);
        TextView tv_three= (TextView) view.findViewById(R.id.tv_three);
        TextView tv_four= (TextView) view.findViewById(R.id.tv_four);
        TextView tv_title_apply= (TextView) view.findViewById(R.id.tv_title_pupup);
        tv_phone.setText(phone);
        tv_sure_toKnow.setOnClickListener(this);
        tv_title_apply.setText("申请合同规则");
        tv_one.setText("选择想要申请合同的订单之后提交申请");
        tv_two.setText("申请提交之后，三个工作日之内我们将向您致电确认合同信息，请注意接听来电");
        tv_three.setText("合同相关内容将严格按照广告购买订单信息来执行");
        tv_four.setText("签订合同具体事宜将通过电话及线下方式进行操作");

        ImageUtils.ViewWidth(ll_apply_toKnow, 600, 0);
        // Making the popup focusable and outside-touchable, together with the background set
        // below, lets a tap outside it or the back key close it. Closing it this way also runs the
        // alpha restore.
        popupWindow_rule.setFocusable(true);
        popupWindow_rule.setOutsideTouchable(true);
        //必须设置一个透明的背景色，要不然无法触摸pop外面的区域
        popupWindow_rule.setBackgroundDrawable(new ColorDrawable(0));
        // tv_commit only supplies the window to attach to; the popup is centred in that window,
        // not placed near the button.
        popupWindow_rule.showAtLocation(tv_commit, Gravity.CENTER, 0, 0);
    }


}
