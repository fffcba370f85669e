/*
 * Binds money record rows through Baseadapter.convert, choosing the sign, color, icon and
 * description visibility from the item's type.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.MixiMode;

import java.util.List;

public class My_TxAdapter extends Baseadapter<MixiMode.DataEntity.ItemEntity> {
    public My_TxAdapter(List<MixiMode.DataEntity.ItemEntity> data, Context context, int layoutid) {
        super(data, context, layoutid);
    }

    @Override
    public void convert(ViewHolder holder, MixiMode.DataEntity.ItemEntity item) {
        ImageView imageView = holder.getView(R.id.adapter_iv_tx);
        TextView textView = holder.getView(R.id.tv_mmmm);
        TextView tv_shop=holder.getView(R.id.tv_shop);
        // Type "1" shows the price with a plus sign, shows the description in tv_shop and uses one
        // icon. Any other type shows a minus sign, hides tv_shop and uses another icon.
        // Visibility, color and icon are set in both branches so that recycled rows stay correct.
        if (item.getType().equals("1")){
            holder.setText(R.id.tv_status,item.getTitle());
            textView.setText("+"+item.getPrice());
            textView.setTextColor(Color.parseColor("#ea9061"));
            tv_shop.setVisibility(View.VISIBLE);
            tv_shop.setText(item.getDesc());
            imageView.setImageResource(R.drawable.installbusinessicons);
        }else {
            holder.setText(R.id.tv_status,item.getTitle());
            tv_shop.setVisibility(View.GONE);
            textView.setTextColor(Color.parseColor("#2fc664"));
            textView.setText("-"
                    +item.getPrice());
            imageView.setImageResource(R.drawable.largeicons);
        }
        // The time is set outside the branch, so every type shows it.
        holder.setText(R.id.tv_time,item.getCreate_at());
    }
}
