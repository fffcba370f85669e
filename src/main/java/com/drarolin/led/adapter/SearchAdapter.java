/*
 * Binds each installation-record bean to one row of the layout id given to the constructor. The
 * shop name, creation time, area, address and screen count go to text views, the type code picks a
 * status label, and the shop image is loaded through Glides. Baseadapter calls convert once for
 * each item with that row's ViewHolder.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.InstallHistory;
import com.drarolin.led.utils.Glides;

import java.util.List;

/**
 * 安装记录列表
 */
public class SearchAdapter extends Baseadapter<InstallHistory.DataBean> {

    private Context context;

    public SearchAdapter(List<InstallHistory.DataBean> mData, Context context, int layoutid) {
        super(mData, context, layoutid);
        this.context = context;
    }

    private String name;

    @Override
    public void convert(ViewHolder viewHolder, InstallHistory.DataBean item) {
        viewHolder.setText(R.id.tv_shop_name, item.getShop_name());
        viewHolder.setText(R.id.tv_creat_at, item.getCreate_at());
        viewHolder.setText(R.id.tv_shop_adress, item.getArea_name());
        viewHolder.setText(R.id.tv_shop_adress_content, item.getAddress());
        TextView status =  viewHolder.getView(R.id.tv_shop_led_status);
        TextView number = viewHolder.getView(R.id.tv_shop_led_number);
        ImageView imageView = viewHolder.getView(R.id.iv_shop_logo);
        // The count is shown with 台 appended, so a screen number of 3 reads "3台".
        number.setText( item.getScreen_number() + "台");
        // Codes "1" to "4" each set their own label; any other code leaves the status text as it
        // was.
        switch (item.getType()){
            case "1": status.setText("新店安装");break;
            case "2": status.setText("屏幕更换");break;
            case "3": status.setText("屏幕拆除");break;
            case "4": status.setText("新增屏幕");break;
            default:
                break;
        }

        Glides.Image(item.getShop_image(), imageView);

    }
}
