/*
 * Lets the user pick orders to invoice, keeps a running count and total of the picks, and passes
 * the chosen order ids and the total to the next screen. initData loads the orders into the field
 * list and rebuilds the ListView adapter over it. Selection state lives in the adapter's
 * position-keyed map, which the row click handler, the select-all toggle and the next-step button
 * all read or write. Totals are summed with add, which rounds each running total to two decimals.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.InvoiceManagerAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.InvoiceManagerModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.DateUtil;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InvoiceManagerActivity extends BaseActivity {
    private static final String TAG = "InvoiceManagerActivity";
    private View layout_noContent;
    private TextView tv_noContract;
    private ImageView iv_noContent;
    private ListView lv_invoice;
    private CheckBox cb_selectedAll;
    /**
     * Mirrors the select-all checkbox. onClick uses it to decide whether the select-all row clears
     * or fills every selection, and the row click handler resets it after each toggle.
     */
    private boolean isSelectedAll;
    private List<InvoiceManagerModel.DataBean> list = new ArrayList<>();
    private InvoiceManagerAdapter invoiceAdapter;
    private TextView tv_moeney, tv_nextStep;
    /**
     * Running total of the selected orders' prices, rounded to two decimals after each addition.
     * It is sent as the "money" extra.
     */
    double selectedMoney = 0;
    int selectedCount = 0;
    private RelativeLayout rl_invoice_content;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_invoice_manager);
        finvView();

    }

    private void finvView() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        TextView tv_header_right = (TextView) findViewById(R.id.tv_header_right);
        tv_moeney = (TextView) findViewById(R.id.tv_moeney);
        rl_invoice_content = (RelativeLayout) findViewById(R.id.rl_invoice_content);

        layout_noContent = findViewById(R.id.layout_include);
        tv_noContract = (TextView) findViewById(R.id.tv_noContract);
        iv_noContent = (ImageView) findViewById(R.id.iv_noContent);

        tv_header_right.setVisibility(View.VISIBLE);
        tv_header_right.setOnClickListener(this);
        tv_header.setText("选择订单");
        tv_header_right.setText("开票历史");
        tv_moeney.setText("请选择要开具发票的订单");
        lv_invoice = (ListView) findViewById(R.id.lv_invoice);
        findViewById(R.id.ll_selectAll).setOnClickListener(this);
        cb_selectedAll = (CheckBox) findViewById(R.id.cb_invoice_all);
        tv_nextStep = (TextView) findViewById(R.id.tv_nextStep);
        tv_nextStep.setOnClickListener(this);


        invoiceAdapter = new InvoiceManagerAdapter(list, this);
        lv_invoice.setAdapter(invoiceAdapter);

        lv_invoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Count and total are rebuilt from zero on every click rather than adjusted, so
                // after the toggle they always match the map.
                selectedCount = 0;
                selectedMoney = 0;
                // Flips the clicked position's flag. This needs the adapter's map to already hold
                // an entry for that position.
                invoiceAdapter.map.put(position, invoiceAdapter.map.get(position) ? false : true);

                invoiceAdapter.notifyDataSetChanged();
                // Walks indices 0 to map size minus one and reads list.get(i) for each selected
                // one, so the map keys must line up with list positions.
                for (int i = 0; i < invoiceAdapter.map.size(); i++) {
                    if (invoiceAdapter.map.get(i)) {
                        selectedCount++;
                        // The last character of order_price is dropped before parsing, so the
                        // price must end in exactly one non-numeric character; "12.50" followed by
                        // one unit character parses as 12.50.
                        selectedMoney = add(selectedMoney, Double.parseDouble(list.get(i).getOrder_price().substring(0, list.get(i).getOrder_price().length() - 1)));
                    }

                }
                // With at least one order selected, the summary shows the count and the total in
                // red and the next-step button gets the active colour. With none, it shows the
                // prompt and the grey colour.
                if (selectedCount != 0) {
                    String invoicemonery = selectedCount + "个订单,共<font color='#FF0000'>" + DateUtil.twoString(selectedMoney) + "</font>元";
                    tv_moeney.setText(Html.fromHtml(invoicemonery));
                    tv_nextStep.setBackgroundColor(Color.parseColor("#ED8102"));
                } else {
                    tv_moeney.setText("请选择要开具发票的订单");
                    tv_nextStep.setBackgroundColor(Color.parseColor("#cccccc"));
                }

                // The select-all box is ticked only when every listed order is selected, e.g. 3 of
                // 3; deselecting any one of them unticks it.
                if (selectedCount == list.size()) {
                    cb_selectedAll.setChecked(true);
                    isSelectedAll = true;
                } else {
                    cb_selectedAll.setChecked(false);
                    isSelectedAll = false;
                }

            }
        });

    }

    /**
     * 提供精确的加法
     *
     * @param value1 被加数
     * @param value2 加数
     * @return 两个参数的和
     */
    public double add(double value1, double value2) {
        // Each double becomes a BigDecimal holding its exact binary value. The two are summed,
        // converted back to double, and passed through two() for two-decimal rounding.
        BigDecimal b1 = new BigDecimal(Double.valueOf(value1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(value2));
        return two(b1.add(b2).doubleValue());
    }


    //保留两位小数（四舍五入）
    public double two(double value) {
        // The ".00" pattern requires no integer digit, so 0.3 formats as ".30", which parseDouble
        // still reads as 0.3. Locale.US fixes the decimal separator as a dot so that the parse
        // works under any device locale.
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(df.format(value));
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        LogUtils.d("ddddddddd", "initData");
        BaseTask baseTask = new BaseTask(InvoiceManagerActivity.this, "invoice/choose-order", map, "get", "nod");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "onSuccess:ddddddddd " + result);
                InvoiceManagerModel model = JSONUtils.parseJSON(result, InvoiceManagerModel.class);
                // Only a "200" status changes the screen. Non-null data shows the orders and hides
                // the empty-state layout; null data shows the empty-state image and message
                // instead.
                if (model.getStatus().equals("200")) {
                    if (model.getData() != null) {
                        list.addAll(model.getData());
                        // A new adapter is created over the filled list and set on the ListView.
                        // The click handlers read invoiceAdapter.map, so from here on they work
                        // against this new adapter.
                        invoiceAdapter = new InvoiceManagerAdapter(list, InvoiceManagerActivity.this);
                        lv_invoice.setAdapter(invoiceAdapter);
                        invoiceAdapter.notifyDataSetChanged();
                        layout_noContent.setVisibility(View.GONE);
                        rl_invoice_content.setVisibility(View.VISIBLE);
                    } else {
                        layout_noContent.setVisibility(View.VISIBLE);
                        rl_invoice_content.setVisibility(View.GONE);
                        iv_noContent.setImageResource(R.drawable.ticketblank);
                        tv_noContract.setText("您还没有可开票的订单");
                    }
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
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_nextStep:
                intent = new Intent(InvoiceManagerActivity.this, ProductInvoiceActivity.class);
                // The total is passed as the string form of the double, e.g. 30.5 becomes "30.5".
                intent.putExtra("money", String.valueOf(selectedMoney));
                String area_id = "";
                // Selected order ids are joined with commas. Ids 5 and 9 give "5,9,", and the
                // trailing comma is cut off below, leaving "5,9".
                for (int i = 0; i < list.size(); i++) {
                    if (invoiceAdapter.map.get(i)) {
                        area_id += list.get(i).getId() + ",";
                    }
                }
                // With nothing selected, the method returns before starting the next screen.
                if (area_id.length() <= 0) {
                    return;
                }
                area_id = area_id.substring(0, area_id.length() - 1);
                LogUtils.d(TAG, "11111111111111selectorCity: " + area_id);
                intent.putExtra("area_id", area_id);
                startActivity(intent);
                break;
            case R.id.ll_selectAll:
                // When everything is already selected, this branch clears every flag, zeroes the
                // count and total, and shows the prompt with the grey button.
                if (isSelectedAll) {
                    isSelectedAll = false;
                    selectedCount = 0;
                    selectedMoney = 0;
                    tv_nextStep.setBackgroundColor(Color.parseColor("#cccccc"));
                    cb_selectedAll.setChecked(false);
                    for (int i = 0; i < invoiceAdapter.map.size(); i++) {
                        invoiceAdapter.map.put(i, false);
                    }
                    invoiceAdapter.notifyDataSetChanged();
                    tv_moeney.setText("请选择要开具发票的订单");
                } else {

                    isSelectedAll = true;
                    selectedCount = 0;
                    selectedMoney = 0;
                    tv_nextStep.setBackgroundColor(Color.parseColor("#ED8102"));
                    cb_selectedAll.setChecked(true);
                    for (int i = 0; i < invoiceAdapter.map.size(); i++) {
                        invoiceAdapter.map.put(i, true);
                    }
                    invoiceAdapter.notifyDataSetChanged();
                    // Sums the prices of all list entries directly, with the same last-character
                    // stripping as the row click handler.
                    for (int i = 0; i < list.size(); i++) {
                        selectedCount++;
                        selectedMoney = add(selectedMoney, Double.parseDouble(list.get(i).getOrder_price().substring(0, list.get(i).getOrder_price().length() - 1)));
                    }
                    // selectedCount can be zero here only when the list is empty.
                    if (selectedCount != 0) {
                        String invoicemonery = selectedCount + "个订单,共<font color='#FF0000'>" + DateUtil.twoString(selectedMoney) + "</font>元";
                        tv_moeney.setText(Html.fromHtml(invoicemonery));
                    } else {
                        tv_moeney.setText("请选择要开具发票的订单");
                    }

                }
                break;
            // The header's right-hand text opens the invoice history screen.
            case R.id.tv_header_right:
                intent = new Intent(InvoiceManagerActivity.this, ApplyHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_header_back:
                finish();
                break;
        }
    }

    /**
     * 提供精确的减法
     *
     * @param value1 被减数
     * @param value2 减数
     * @return 两个参数的减
     */
    public double sub(double value1, double value2) {
        // Works like add but subtracts: both doubles become exact BigDecimal values, and the
        // difference goes back to double and is rounded by two().
        BigDecimal b1 = new BigDecimal(Double.valueOf(value1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(value2));
        return two(b1.subtract(b2).doubleValue());
    }
}
