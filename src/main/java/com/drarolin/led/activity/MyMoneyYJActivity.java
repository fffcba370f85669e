/*
 * Shows the member's balance, shop, screen and order counts, and a list of message entries, all
 * fetched from the "member/{id}/account" endpoint. initView builds the views and the adapter, then
 * onResume resets the period filter to the "总计" entry and calls initdata. initdata's response
 * fills the fields and stores the identity-card status and payment-password flag that onClick
 * later checks before withdrawal or bank-card binding. The period popup and picker write create_at
 * and call initdata again. flag1 limits list and balance updates to the first response after each
 * resume, and flag loads the date list only once.
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.drarolin.led.R;
import com.drarolin.led.adapter.My_MoneyAdapter;
import com.drarolin.led.adapter.PopTextAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.IDCardDiaog;
import com.drarolin.led.dialog.MessageDialog;
import com.drarolin.led.helper.DialogWidget;
import com.drarolin.led.mode.Achievement;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMoneyYJActivity extends BaseActivity {
    private TextView tv_money,tv_led,tv_shop,yj_tv_led_dan;
    private My_MoneyAdapter moneyAdapter;
    private TextView monney_tv_no, tv_tj;

    private DialogWidget dialogWidget;
    private String payment_password;
    private OptionsPickerView pvOptions;
    /**
     * flag stays true for the activity's lifetime once a date list arrives; flag1 is cleared in
     * every onResume and set after the first successful response.
     */
    private boolean flag, flag1;
    private Dialog dialog;
    /**
     * Index into options1Items that the popup highlights; updated on popup selection and
     * recomputed in onResume.
     */
    int selectedPosition = 0;
    private MyListView listView;
    /**
     * Status string from the server, tested against "-1", "0" and "2" in onClick; any other value
     * lets the action proceed.
     */
    private String id_card = "";
    private String memberName = "";
    /**
     * Empty means no period filter; otherwise holds the create_at of the chosen date entry and is
     * sent as the request's create_at.
     */
    private String create_at = "";
    private List<Achievement.DataEntity.MessageEntity> list = new ArrayList<>();
    /**
     * Date entries shared by the picker and the popup; appended once by initdata while flag is
     * false.
     */
    private List<Achievement.DataEntity.DateListEntity> options1Items = new ArrayList<>();
    private void findView() {
        tv_money= (TextView) findViewById(R.id.linear_tv_money);
        tv_led= (TextView) findViewById(R.id.yj_tv_led_nember);
        tv_shop= (TextView) findViewById(R.id.yj_tv_shop_nember);
        yj_tv_led_dan= (TextView) findViewById(R.id.yj_tv_led_dan);
        tv_tj= (TextView) findViewById(R.id.tv_tongj);
        // Passing this routes the tap to the activity's onClick, handled in the tv_tongj case.
        tv_tj.setOnClickListener(this);
    }

    /**
     * Builds a picker over options1Items and shows it at once; a selection updates create_at and
     * the label the same way the popup does, then re-queries.
     */
    private void initOptionPicker() {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String pickerViewText = options1Items.get(options1).getCreate_at();
                Log.d("ccccccccccccc", "onClick: " + pickerViewText);
                // The "总计" entry maps to an empty create_at, so the request is unfiltered while
                // the label still shows "总计".
                if (pickerViewText.equals("总计")) {
                    create_at = "";
                    tv_tj.setText("总计");
                } else {
                    create_at = pickerViewText;
                    tv_tj.setText(create_at);
                }
                initdata();
            }
        })
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)

                .setSelectOptions(0, 1)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#ea9061"))
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .build();

        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * Sends the stored token and the current create_at as a GET; the response updates fields
     * according to flag1 and flag.
     */
    private void initdata() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("create_at", create_at);
        LogUtils.d("fffffffff","1111111111111initdata: ");
        BaseTask baseTask = new BaseTask(this, "member/" + SPUtils.get(this, "munberid", "") + "/account", map, "get");


        // Failure is ignored, so every view keeps its previous value.
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String responseInfo) {
                Log.d("cccccccccc", "onSuccess: " + responseInfo);
                Achievement achievement = JSONUtils.parseJSON(responseInfo, Achievement.class);
                if (achievement.getData() != null) {
                    // After the first success following a resume, later responses skip this block.
                    // For example, after a resume the list and balance load; a later period pick
                    // changes only the three counts below.
                    if (!flag1) {
                        if (achievement.getData().getMessage() != null && achievement.getData().getMessage().size() > 0) {

                            // Clearing before addAll replaces rather than appends, and list is the
                            // same instance the adapter was built with, so notifyDataSetChanged
                            // shows it.
                            list.clear();
                            list.addAll(achievement.getData().getMessage());
                            listView.setVisibility(View.VISIBLE);
                            monney_tv_no.setVisibility(View.GONE);
                            LogUtils.d("aaaaaaaaaaa","11111111111111onSuccess: ");
                        } else {
                            LogUtils.d("aaaaaaaaaaa","22222222222222222onSuccess: ");
                            listView.setVisibility(View.GONE);
                            monney_tv_no.setVisibility(View.VISIBLE);
                        }
                        moneyAdapter.notifyDataSetChanged();
                        // A null balance displays "0"; the same rule applies to the three counts
                        // below.
                        tv_money.setText(achievement.getData().getBalance()!=null?achievement.getData().getBalance() + "":"0");

                        flag1 = true;
                    }
                    // The counts are updated on every success, so they follow the chosen period
                    // even when the list does not.
                    tv_shop.setText(achievement.getData().getShop_number()!=null?achievement.getData().getShop_number()+"":"0");
                    tv_led.setText(achievement.getData().getScreen_number()!=null?achievement.getData().getScreen_number()+"":"0");
                    yj_tv_led_dan.setText(achievement.getData().getOrder_number()!=null?achievement.getData().getOrder_number()+"":"0");
                    // Both are overwritten on each response, possibly with null, and onClick reads
                    // whatever the last response stored.
                    payment_password = achievement.getData().getPayment_password();
                    id_card= achievement.getData().getId_card();

                    // A null member name makes equals throw, and the catch swallows it; the name
                    // is saved only when non-empty.
                    try {
                        if(!achievement.getData().getMemberName().equals("")){
                            SPUtils.put(MyMoneyYJActivity.this,"name",achievement.getData().getMemberName());}
                    }catch(Exception e){

                    }

                    // Resumes do not reset flag, so entries are not appended twice; it stays false
                    // until a response carries a non-null date list.
                    if (!flag) {
                        if (achievement.getData().getDate_list() != null) {
                            options1Items.addAll(achievement.getData().getDate_list());
                            flag = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Shown when the payment password flag is not "1"; the confirm button opens
     * TiXianPasswordActivity and closes the dialog, and the cancel button only closes it.
     */
    private void initdiaog() {
        dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.setContentView(R.layout.dialog_pass);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.show();
        dialog.findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.native_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyMoneyYJActivity.this, TiXianPasswordActivity.class));
                dialog.cancel();
            }
        });
    }

    /**
     * Dims or restores the whole activity window: the popup sets 0.5 when built and 1 when
     * dismissed.
     */
    public void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Dropdown listing options1Items; it reads and writes the activity's selectedPosition,
     * create_at and tv_tj directly.
     */
    class Measage_popuWidow {

        private Context context;
        private PopupWindow popupWindow;

        public Measage_popuWidow(Context context) {
            this.context = context;
            View view = LayoutInflater.from(context).inflate(R.layout.pop_linear_show, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Dimming happens at construction, before showAsDropDown; the dismiss listener below
            // undoes it.
            backgroundAlpha(0.5f);
            ListView listView = (ListView) view.findViewById(R.id.lv_pop);
            final PopTextAdapter adapter = new PopTextAdapter(options1Items, MyMoneyYJActivity.this);
            listView.setAdapter(adapter);
            adapter.setSelectItem(selectedPosition);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the position so the next popup highlights it, then applies the same
                    // "总计" to empty mapping as the picker.
                    String pickerViewText = options1Items.get(position).getCreate_at();
                    selectedPosition = position;
                    Log.d("ccccccccccccc", "onClick: " + selectedPosition);
                    Log.d("ccccccccccccc", "onClick: " + position);
                    if (pickerViewText.equals("总计")) {
                        create_at = "";
                        tv_tj.setText("总计");
                    } else {
                        create_at = pickerViewText;
                        tv_tj.setText(create_at);

                    }
                    // The query is started before dismissing; dismissal fires onDismiss, which
                    // restores the label style.
                    initdata();
                    dissmiss();
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Reverts the dim and the orange highlight that onClick applied when opening
                    // the popup.
                    backgroundAlpha(1f);
                    tv_tj.setTextColor(Color.parseColor("#999999"));
                    tv_tj.setBackgroundColor(0);
                }
            });
        }

        public void dissmiss() {
            popupWindow.dismiss();
        }

        public void showAsDropDown(View view) {
            popupWindow.showAsDropDown(view);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
    }


    @Override
    public void initView() {
        super.initView();
        // The content view must be set before findView and the lookups below, or they would find
        // no views.
        setContentView(R.layout.activity_my_money_yj);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header)).setText(getString(R.string.yjtj));
        findView();
        listView = (MyListView) findViewById(R.id.listView);
        monney_tv_no = (TextView) findViewById(R.id.monney_tv_no);
        // The adapter holds list itself, which initdata refills in place.
        moneyAdapter = new My_MoneyAdapter(list, this, R.layout.adapter_layout_item_money);
        listView.setAdapter(moneyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same detail screen, whatever its position.
                startActivity(new Intent(MyMoneyYJActivity.this, MoneyDetailedActivity.class));
            }
        });

        findViewById(R.id.linear_blank).setOnClickListener(this);
        findViewById(R.id.linear_mx).setOnClickListener(this);
        findViewById(R.id.linear_tx).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.order_detail_rel)).setOnClickListener(this);
    }

    /**
     * Each case either returns early after a dialog or sets in, which is started once at the end.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent in=null;
        switch (v.getId()) {
            case R.id.linear_blank:

                // A null status skips the check; "-1" offers verification, "0" or "2" shows a
                // message, and any other value falls through.
                if(id_card!=null){
                    if(id_card.equals("-1")){
                        showDialog1();
                        return;
                    }else if(id_card.equals("0")||id_card.equals("2")) {
                        new MessageDialog(this).showDialog("您的实名认证还未通过,\n暂时无法提现");
                        return;
                    }
                }
                LogUtils.d("111111111111payment_password","onClick: "+payment_password);
                // Null before the first response arrives, so the tap does nothing until initdata
                // has stored a value.
                if(payment_password==null){

                    return;
                }
                // Only "1" opens the withdrawal screen; any other value shows the set-password
                // dialog.
                if (!payment_password.equals("1")) {
                    initdiaog();
                } else {
                    in = new Intent(this, TiXianMoneyActivity.class);
                }

                break;
            case R.id.linear_mx://明细
                in = new Intent(this, MoneyDetailedActivity.class);
                break;
            case R.id.linear_tx:
                // The same status rules as withdrawal, with bank-card wording, then the bank card
                // manager opens.
                if(id_card!=null){
                    if(id_card.equals("-1")){
                        showDialog();
                        return;
                    }else if(id_card.equals("0")||id_card.equals("2")) {
                        new MessageDialog(this).showDialog("您的实名认证还未通过,\n暂时无法绑定银行卡");
                        return;
                    }
                }
                in = new Intent(this, MyBlanlMangerActivity.class);
                break;
            case R.id.tv_tongj:

                // A new popup is built on each tap, and only once date entries exist; otherwise a
                // toast is shown.
                if (options1Items.size() > 0) {
                    LogUtils.d("ccccccccccccc", "onClick: ");

                    new Measage_popuWidow(this).showAsDropDown(tv_tj);
                    // The highlight lasts while the popup is open; its dismiss listener resets
                    // both colours.
                    tv_tj.setBackgroundColor(Color.parseColor("#ff8302"));
                    tv_tj.setTextColor(Color.WHITE);

                } else {
                    ToastMgr.builder.display("您尚未有业绩");
                }
                break;
        }

        if(in!=null){
            startActivity(in);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        flag1 = false;
        create_at = "";
        tv_tj.setText("总计");
        selectedPosition = 0;
        for (int i = 0; i < options1Items.size(); i++) {
            if ("总计".equals(options1Items.get(i).getCreate_at())) {
                selectedPosition = i;
                break;
            }
        }
        initdata();
    }

    /**
     * Used when bank-card binding is blocked; showDialog1 below is the withdrawal counterpart.
     */
    public void showDialog() {
        final IDCardDiaog mdialog = new IDCardDiaog(MyMoneyYJActivity.this, R.style.MyDialogStyle,"您还未进行实名认证,无法绑定银行卡\n是否前去进行实名认证");
        mdialog.show();

    }

    public void showDialog1() {
        final IDCardDiaog mdialog = new IDCardDiaog(MyMoneyYJActivity.this, R.style.MyDialogStyle,"您还未进行实名认证,无法提现\n是否前去进行实名认证");
        mdialog.show();

    }

}
