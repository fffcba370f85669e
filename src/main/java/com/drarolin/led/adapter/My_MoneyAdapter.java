/*
 * Binds achievement message rows through Baseadapter.convert, showing each item's title and
 * creation time.
 */
package com.drarolin.led.adapter;

import android.content.Context;

import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.Achievement;

import java.util.List;

public class My_MoneyAdapter extends Baseadapter<Achievement.DataEntity.MessageEntity> {
    public My_MoneyAdapter(List<Achievement.DataEntity.MessageEntity> data, Context context, int layoutid) {
        super(data, context, layoutid);
    }

    @Override
    public void convert(ViewHolder holder, Achievement.DataEntity.MessageEntity item) {
        // Both fields are written for every item, so a recycled row never keeps old text.
        holder.setText(R.id.my_yj_title,item.getTitle());
        holder.setText(R.id.my_yj_data,item.getCreate_at());
    }
}
