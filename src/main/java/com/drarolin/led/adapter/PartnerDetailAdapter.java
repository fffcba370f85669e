/*
 * Renders the shops listed in a partner's detail page. Each row hides the LED-count view and loads
 * the shop image at 320 by 320 through Glides. It then fills the name, apply time, area and member
 * name, and turns the status code into a label.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.FriendsDrtail;
import com.drarolin.led.utils.Glides;

import java.util.List;

/**
 * 合伙人详情里面的门店
 */
public class PartnerDetailAdapter extends Baseadapter<FriendsDrtail.DataEntity.ShopEntity> {
    /**
     * Kept from the constructor because convert passes it to the image loader.
     */
    private Context context;

    @Override
    public void convert(ViewHolder helper, FriendsDrtail.DataEntity.ShopEntity item) {
        // Hidden on every bind, so these rows never show the LED-number view whatever the layout's
        // default.
        View viewById = helper.getView(R.id.tv_shop_led_number);
        viewById.setVisibility(View.GONE);

        ImageView logo = helper.getView(R.id.iv_shop_logo);
        Glides.Image(context, logo, item.getShop_image(),320,320);
        helper.setText(R.id.tv_shop_name, item.getName());

        helper.setText(R.id.tv_creat_at, item.getCreate_at()); //申请时间
        helper.setText(R.id.tv_shop_adress, item.getArea_name());
        helper.setText(R.id.tv_shop_adress_content, item.getMember_name());
        TextView tv_shop_type = helper.getView(R.id.tv_shop_led_status);

        String status = item.getStatus();
        // Codes "0" and "2" take their labels from string resources through the application-wide
        // context, and the other codes use literal text. "5" and "6" both mean installed. An
        // unmatched code leaves the recycled text, and a null status throws.
        switch (status) {
            case "0":
                tv_shop_type.setText(MyApplication.context.getString(R.string.shenhe1));
                break;
            case "1":
                tv_shop_type.setText("申请未通过");
                break;
            case "2":
                tv_shop_type.setText(MyApplication.context.getString(R.string.az3));
                break;
            case "3":
                tv_shop_type.setText("安装待审核");

                break;
            case "4":
                tv_shop_type.setText("安装未通过");
                break;
            case "5":
            case "6":
                tv_shop_type.setText("已安装");
                break;
        }

    }

    public PartnerDetailAdapter(List<FriendsDrtail.DataEntity.ShopEntity> data, Context context, int resLayout) {
        super(data, context, resLayout);
        this.context = context;

    }
}
