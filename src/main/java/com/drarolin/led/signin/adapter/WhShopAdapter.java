/*
 * Binds shop maintenance records to rows: member name, date joined with content, and a status
 * label whose text, background and colour come from the evaluate code. Field binding goes through
 * the shared ViewHolder's getView and setText.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.Wh_Mode;

import java.util.List;

public class WhShopAdapter extends Baseadapter<Wh_Mode.DataBean> {
    public WhShopAdapter(List<Wh_Mode.DataBean> datas, Context context, int layoutId) {
        super(datas, context, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, Wh_Mode.DataBean model) {
        TextView status = (TextView) holder.getView(R.id.tv_item_status);
        holder.setText(R.id.tv_item_name,model.getMember_name());

        // Date and content are joined by four spaces into one line.
        holder.setText(R.id.tv_item_time, model.getRq() + "    " + model.getContent());
        // Codes "0" to "3" map to unrated, good, medium and bad; any other value leaves the status
        // view as last set.
        switch (model.getEvaluate()) {
            case "0":
                status.setText("未评价");
                // Resource 0 clears the background so a recycled row loses a previous rating's
                // drawable.
                status.setBackgroundResource(0);
                status.setTextColor(Color.parseColor("#999999"));
                break;
            case "1":
                status.setText("好评");
                status.setBackgroundResource(R.drawable.tv_bg_item_good);
                status.setTextColor(Color.parseColor("#ff7d09"));
                break;
            case "2":
                status.setText("中评");
                status.setBackgroundResource(R.drawable.tv_bg_item_mid);
                status.setTextColor(Color.parseColor("#ffbd83"));
                break;
            case "3":
                status.setText("差评");
                status.setBackgroundResource(R.drawable.tv_bg_item_bad);
                status.setTextColor(Color.parseColor("#cccccc"));
                break;
        }


    }

}
