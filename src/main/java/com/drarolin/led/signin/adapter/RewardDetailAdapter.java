/*
 * Binds reward detail rows through Baseadapter: each item shows a masked order id, the reward
 * price with a plus sign, the finish time, and the order price with a yuan sign.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;

import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.RewardDetailModel;

import java.util.List;

public class RewardDetailAdapter extends Baseadapter<RewardDetailModel.DataBean.ItemsBean> {
    private Context context;

    public RewardDetailAdapter(List list, Context context, int layoutId) {
        super(list, context, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, RewardDetailModel.DataBean.ItemsBean model) {
        holder.setText(R.id.tv_orderNum, getorder(model.getOrder_id()));
        holder.setText(R.id.tv_rewardMoney, "+" + model.getReward_price());
        holder.setText(R.id.tv_commitTime, model.getFinish_at());
       holder.setText(R.id.tv_orderPrice, "¥" + model.getOrder_price());
    }

    /**
     * Keeps the first three and last three characters and puts '*' in place of the rest. For
     * "1234567890", indices 3 to 6 are masked, giving "123****890". Text of six or fewer
     * characters comes back unchanged, and seven characters mask only index 3.
     */
    private String getorder(String text) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c;
            if (i >= 3 && i <= text.length() - 4) {
                c = '*';
            } else {
                c = text.charAt(i);
            }
            strBuilder.append(c);
        }
        return strBuilder.toString();
    }
}
