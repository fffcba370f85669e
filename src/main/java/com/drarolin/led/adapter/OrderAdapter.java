/*
 * Fills one order row through the Baseadapter convert callback. It maps the entry's payment-status
 * and review-status code strings to fixed Chinese labels, and colors the payment label and the
 * ad-name banner. It also fills the time range and the price. The fourth constructor argument acts
 * only as a flag: when it is non-null, each row also shows the member name.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.Oeder;

import java.util.List;

public class OrderAdapter extends Baseadapter<Oeder.DataEntity.OrderListEntity> {
    /**
     * Set only by the four-argument constructor; convert reads nothing from it except whether it
     * is null.
     */
    private String id1;

    public OrderAdapter(List<Oeder.DataEntity.OrderListEntity> datas, Context context, int layoutItemId) {
        super(datas, context, layoutItemId);

    }

    public OrderAdapter(List<Oeder.DataEntity.OrderListEntity> datas, Context context, int layoutItemId, String s) {
        super(datas, context, layoutItemId);
        id1 = s;
    }

    @Override
    public void convert(ViewHolder helper, Oeder.DataEntity.OrderListEntity item) {
        TextView tv_order_status = helper.getView(R.id.tv_order_status);
        TextView tv_order_ad_naame = helper.getView(R.id.tv_order_ad_naame);
        // The name view is only ever made visible here and never hidden, so when id1 is null its
        // hidden state has to come from the layout.
        if (id1 != null) {
            tv_order_ad_naame.setVisibility(View.VISIBLE);
            tv_order_ad_naame.setText(item.getMember_name());
        }

        helper.setText(R.id.tv_order_time_s, item.getAdvert_time());
        // A switch on a String throws NullPointerException if getPayment_status() returns null. A
        // code outside "-1" to "3" matches no case, so the status text and color keep whatever a
        // recycled row last showed.
        switch (item.getPayment_status()) {
            case "-1":
                helper.setText(R.id.tv_order_status, "放弃支付");
                tv_order_status.setTextColor(Color.parseColor("#e4e4e4"));
                break;
            case "0":

                helper.setText(R.id.tv_order_status, "待支付");
                tv_order_status.setTextColor(Color.parseColor("#ec8349"));
                break;
            case "1":
                helper.setText(R.id.tv_order_status, "待补交");
                tv_order_status.setTextColor(Color.parseColor("#ec8349"));
                break;
            case "2":
                helper.setText(R.id.tv_order_status, "预付款已逾期");
                tv_order_status.setTextColor(Color.parseColor("#ec8349"));
                break;
            case "3":
                helper.setText(R.id.tv_order_status, "已完成");
                tv_order_status.setTextColor(Color.parseColor("#50af09"));
                break;
        }

        // Same rule as the payment switch: a code other than "0" to "5" leaves the previous text
        // in place, and a null code throws.
        switch (item.getExamine_status()) {
            case "0":
                helper.setText(R.id.tv_order_ad_status, "素材待提交");
                break;
            case "1":
                helper.setText(R.id.tv_order_ad_status, "素材待审核");
                break;
            case "2":
                helper.setText(R.id.tv_order_ad_status, "素材被驳回");
                break;
            case "3":
                helper.setText(R.id.tv_order_ad_status, "广告待投放");
                break;
            case "4":
                helper.setText(R.id.tv_order_ad_status, "广告已投放");
                break;
            case "5":
                helper.setText(R.id.tv_order_ad_status, "投放完成");
                break;
        }

        TextView tv_oeder_title = helper.getView(R.id.iv_order_type);
        tv_oeder_title.setText(item.getAdvert_name());
        // "A1" and "A2" share one color and "B" has its own. "C", "D", "CD" and any unknown key
        // all fall through to the default color, while a null key throws.
        switch (item.getAdvert_key()) {
            case "A1":
            case "A2":
                tv_oeder_title.setBackgroundColor(Color.parseColor("#ffb9a9"));
                break;
            case "B":
                tv_oeder_title.setBackgroundColor(Color.parseColor("#B9EFF6"));
                break;
            case "C":
            case "D":
            case "CD":
            default:
                tv_oeder_title.setBackgroundColor(Color.parseColor("#fee7b0"));
                break;
        }
        // Joins the two dates with " 到 " ("to"); string concatenation turns a null date into the
        // text "null".
        helper.setText(R.id.tv_order_time, item.getStart_at() + " 到 " + item.getEnd_at());
        // Prefixes the yuan sign to the price as given, so a null price shows as "¥null".
        helper.setText(R.id.tv_order_money, "¥" + item.getOrder_price());

    }
}
