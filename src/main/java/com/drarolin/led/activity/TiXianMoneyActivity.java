/*
 * Withdraws balance to a bound bank card. onResume GETs member/<munberid>/withdraw and shows
 * either the card panel, with name, logo, last four digits and the balance, or the "no bank"
 * panel. Typing an amount enables the confirm area and compares it live with the balance. Confirm
 * checks the amount against price and then opens a DialogWidget holding a PayPasswordView, whose
 * password triggers pay_money to POST to the same path. A card description delivered as JSON
 * through the ClassEvent observable arrives in update(), which sets update to 1 so the next
 * onResume keeps that choice instead of reloading the server's card.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.BankDiaolg;
import com.drarolin.led.helper.DialogWidget;
import com.drarolin.led.helper.PayPasswordView;
import com.drarolin.led.mode.Code;
import com.drarolin.led.mode.Tx_Mode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEvent;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.MoneyValueFilter;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class TiXianMoneyActivity extends BaseActivity implements Observer {
    /**
     * Registered in initView and removed in onDestroy, so update() is called only while this
     * activity is alive.
     */
    private Observable classEvent;
    private LinearLayout linear_bank;
    private RelativeLayout rel_no_bank;
    private RelativeLayout layout;
    /**
     * Card id sent as bank_id in pay_money; stays empty until onResume or update() fills it.
     */
    private String bank_id = "";
    private ImageView iv_logo;
    private TextView tx_blank_name;
    private TextView tx_blank_number;
    private TextView tx_money;
    private EditText ed_money;
    /**
     * Balance string used by the confirm check; it is written together with blance in onResume.
     */
    private String price;
    /**
     * The open password dialog; onCancelPay dismisses it and sets this to null.
     */
    private DialogWidget dialogWidget;
    /**
     * Three callbacks: onSurePay passes the entered password to pay_money, onCancelPay closes the
     * dialog, and onFoget opens TiXianPasswordActivity to set or reset the password.
     */
    protected View buildPayPasswordView() {
        return PayPasswordView.getInstance("", this, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String psw) {
                pay_money(psw);
            }

            @Override
            public void onCancelPay() {

                dialogWidget.dismiss();
                dialogWidget = null;
            }

            @Override
            public void onFoget() {
                startActivity(new Intent(TiXianMoneyActivity.this,TiXianPasswordActivity.class));
            }
        }).getView();
    }
    private void find(){
        findViewById(R.id.rel_bank).setOnClickListener(this);
        linear_bank = findViewById(R.id.linear_bank);
        ed_money = findViewById(R.id.ed_tx_money);
        ed_money.setFilters(new InputFilter[]{new MoneyValueFilter()});
        layout = findViewById(R.id.tx_sure);
        // The confirm area starts disabled in a translucent (alpha 0x4d) form of its enabled
        // colour #ed8102; onTextChanged switches between the two states.
        layout.setBackgroundColor(Color.parseColor("#4ded8102"));
        layout.setEnabled(false);
        layout.setOnClickListener(this);
        tx_blank_name = findViewById(R.id.tx_name_blank);
        tx_money = findViewById(R.id.tx_munch_money);
        tx_blank_number = findViewById(R.id.tx_name_blank_number);
        iv_logo = findViewById(R.id.tx_blank_logo);
        final TextView tvDoller = (TextView) findViewById(R.id.tv_doller);
        final  View lineView = findViewById(R.id.line_view);
        ed_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables confirm and highlights the underline and currency
                // sign, and emptying the field restores the disabled look.
                if(! s.toString().equals("")){
                    layout.setEnabled(true);
                    layout.setBackgroundColor(Color.parseColor("#ed8102"));
                    lineView.setBackgroundColor(Color.parseColor("#ff8302"));
                    tvDoller.setTextColor(Color.parseColor("#ff8602"));
                    // Amounts are compared as doubles. With a balance of "100.00", input "150"
                    // shows the over-balance warning in orange and input "80" shows the available
                    // amount; while blance is still null, only the colours change.
                    if (blance != null && Double.parseDouble(s.toString()) > Double.parseDouble(blance)) {
                        tx_money.setText("金额已超过可提取余额");
                        tx_money.setTextColor(Color.parseColor("#ff8602"));
                    } else if (blance != null) {
                        tx_money.setText("可提现金额: " + blance);
                        tx_money.setTextColor(Color.parseColor("#333333"));
                    }
                }else{
                    layout.setBackgroundColor(Color.parseColor("#4ded8102"));
                    layout.setEnabled(false);
                    lineView.setBackgroundColor(Color.parseColor("#e6e6e6"));
                    tvDoller.setTextColor(Color.parseColor("#313131"));
                   tx_money.setText("可提现金额: " + blance);
                    tx_money.setTextColor(Color.parseColor("#333333"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Binds the panel shown when no card is bound; its button opens BankDiaolg from onClick.
     */
    private void no_find(){
        rel_no_bank = findViewById(R.id.rel_no_bank);
        findViewById(R.id.tx_bd_Sure).setOnClickListener(this);
    }
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_ti_xian_money);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TiXianMoneyActivity.this.finish();
            }
        });
        classEvent = ClassEvent.getClassEvent();
        classEvent.addObserver(this);
        TextView tv = (TextView) findViewById(R.id.tv_header);
        tv.setText("提现");
        find();
        no_find();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rel_bank:
                startActivity(new Intent(TiXianMoneyActivity.this,SelectBankActivity.class));
                break;
            case R.id.tx_sure:
                // Only the exact text "0" is rejected here; "0.0" passes on to the balance
                // comparison.
                if(ed_money.getText().toString().equals("0")){
                    ToastMgr.builder.display("您的提现金额不能为0");
                   return;
                }
                // Amounts are compared as floats; for example, "50" against a price of "49.99"
                // shows the too-large toast and no dialog opens.
                if(! (Float.parseFloat(ed_money.getText().toString() )<=Float.parseFloat(price))){
                    ToastMgr.builder.display("您输入的金额大于您的余额");
                }else{
                    // A new dialog is built on each valid confirm and replaces the field.
                    dialogWidget = new DialogWidget(this, buildPayPasswordView());
                    dialogWidget.show();
                }



                break;
            case R.id.tx_bd_Sure:
                BankDiaolg bankDiaolg = new BankDiaolg(this,R.style.MyDialogStyles);
                bankDiaolg.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // update == 1 means update() already applied a chosen card, so the reload is skipped to
        // keep that choice; only a successful pay_money sets it back to 0, just before finishing.
        if(update ==1 )return;
        Map<String,String> map = new HashMap<>();
        map.put("token",SPUtils.get(TiXianMoneyActivity.this,"token","").toString());
        BaseTask baseTask = new BaseTask(this,"member/"+SPUtils.get(TiXianMoneyActivity.this,"munberid","")+"/withdraw",map,"get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("cccccccccccc", "onSuccess:tx "+s);
                Tx_Mode tx_mode = JSONUtils.parseJSON(s,Tx_Mode.class);
              // When data is null, neither panel's visibility changes.
              if(! (tx_mode.getData()==null)){
                  if(! (tx_mode.getData().getBank_name()==null)){
                      try {
                          // Keeps the last four characters of the card number, e.g.
                          // "6222020200001234" gives "1234"; a null or shorter number throws, the
                          // catch ignores it, and the previous text and no are kept.
                          String no = tx_mode.getData().getNumber().substring(tx_mode.getData().getNumber().length() - 4, tx_mode.getData().getNumber().length());
                          tx_blank_number.setText("尾号 (" + no + ")");
                          TiXianMoneyActivity.this.no = no;
                      } catch (Exception e) {
                      }
                      linear_bank.setVisibility(View.VISIBLE);
                      rel_no_bank.setVisibility(View.GONE);
                      tx_blank_name.setText(tx_mode.getData().getBank_name());
                      // bank, image and no are kept so pay_money can pass them to
                      // Success_PayActivity.
                      bank = tx_mode.getData().getBank_name();
                      image = tx_mode.getData().getBank_logo();
                      Glides.Image(TiXianMoneyActivity.this, iv_logo, tx_mode.getData().getBank_logo(), 180, 181);
                      bank_id = tx_mode.getData().getId();
                      tx_money.setText("可提现金额: " + tx_mode.getData().getBalance());
                      blance = tx_mode.getData().getBalance();
                      // blance drives the live message and price drives the confirm check, and
                      // both get the same balance.
                      price = tx_mode.getData().getBalance();
                  }else {
                      rel_no_bank.setVisibility(View.VISIBLE);
                      linear_bank.setVisibility(View.GONE);

                  }
              }




            }
            @Override
            public void onFail() {}
        });
    }
    /**
     * Sends the token, bank_id, the amount text exactly as typed and the entered password to the
     * same path as the GET, but as a POST.
     */
    private void pay_money(final String psw){
        Map<String,String> map = new HashMap<>();
        map.put("token",SPUtils.get(TiXianMoneyActivity.this,"token","").toString());
        map.put("bank_id",bank_id);
        Log.d("aaaaa", "pay_money: "+bank_id);
        map.put("price",ed_money.getText().toString());
        map.put("payment_password",psw);
        BaseTask baseTask = new BaseTask(this,"member/"+SPUtils.get(TiXianMoneyActivity.this,"munberid","")+"/withdraw",map,"post");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String s) {

                Log.d("cccccccccccc", "onSuccess:tx "+s);
                Code code  = JSONUtils.parseJSON(s,Code.class);
                if(code.getStatus().equals("200")){
                    // The success screen receives the amount text plus bank, image and no, which
                    // hold whatever onResume or update() last stored.
                    startActivity(new Intent(TiXianMoneyActivity.this,Success_PayActivity.class).putExtra("money",ed_money.getText().toString()).putExtra("bank",bank).putExtra("image",image).putExtra("no",no));
                    update = 0;
                    finish();
                }else{
                    ToastMgr.builder.display(code.getMessage());
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching the observer before the base teardown stops events reaching a destroyed
        // activity.
        classEvent.deleteObserver(this);
        super.onDestroy();
    }

    /**
     * State shared by onResume, update() and pay_money; update is 0 or 1 and only gates the reload
     * in onResume.
     */
    private String image;
    private String bank;
    private String no;
    private String blance;
    private int update =0;
    @Override
    public void update(Observable o, Object arg) {


        // bank_id first takes the raw argument text and is replaced by the JSON "id" only if
        // parsing gets that far.
        bank_id = arg.toString();
        Log.d("aaaaa", "update: "+arg.toString());
        if(! (arg.toString()==null)){
            // Setting the flag before parsing means even a failed parse stops the next onResume
            // from reloading the card.
            update = 1;
            try {
                JSONObject jsonObject = new JSONObject(arg.toString());
                // Same last-four rule as onResume, taken from the "number" field.
                String noo = jsonObject.getString("number").substring(jsonObject.getString("number").length() - 4, jsonObject.getString("number").length());
                tx_blank_number.setText("尾号 (" + noo + ")");
                tx_blank_name.setText(jsonObject.getString("name"));
                no = noo;
                Glides.Image(TiXianMoneyActivity.this, iv_logo, jsonObject.getString("logo"), 180, 181);
                bank_id = jsonObject.getString("id");
                image = jsonObject.getString("logo");
                Log.d("aaaaaaaaaaaaa", "update: "+bank_id);
                bank = jsonObject.getString("name");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
