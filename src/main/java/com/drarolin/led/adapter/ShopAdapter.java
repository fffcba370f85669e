/*
 * Fills one row per shop in a friend's detail: the image, name, creation time, area, screen count,
 * member name and a status label. Baseadapter calls convert once for each item with that row's
 * ViewHolder. The status code picks both the label text and its colour, so a single switch keeps
 * the two in step.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * 好友详情
 */
public class ShopAdapter extends Baseadapter<FriendsDrtail.DataEntity.ShopEntity> {
    private Context context;

    public ShopAdapter(List<FriendsDrtail.DataEntity.ShopEntity> mdata, Context context, int Layoutid) {
        super(mdata, context, Layoutid);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder viewHolder, FriendsDrtail.DataEntity.ShopEntity databean) {

        ImageView view = viewHolder.getView(R.id.chaild_iv_avater);
        // The shop image is requested at 320 by 320 through Glides, using the context stored by
        // the constructor.
        Glides.Image(context, view,databean.getShop_image(),320,320);
        viewHolder.setText(R.id.chaild_tv_name, databean.getName());
        viewHolder.setText(R.id.chaild_tv_time,databean.getCreate_at());
        viewHolder.setText(R.id.chaild_tv_adress, databean.getArea_name());
        viewHolder.setText(R.id.chaild_tv_number, databean.getScreen_number());

        TextView memberNameText = viewHolder.getView(R.id.chaild_tv_people);
        TextView status = viewHolder.getView(R.id.chaild_tv_status);
        // The member line is the number_name string resource, then a space, then the member's
        // name.
        memberNameText.setText(MyApplication.context.getString(R.string.number_name)+" "+databean.getMember_name());
        // Codes "0" to "4" are shown in orange #ea9061. Codes "5" and "6" share the
        // label 已安装 in green #4ca714.
        // Unknown codes change nothing.
        switch (databean.getStatus()){
            // Codes "0" and "2" take their labels from string resources, while codes "1", "3",
            // "4", "5" and "6" use literal text.
            case "0":
                status.setText(MyApplication.context.getString(R.string.shenhe1));
                status.setTextColor(Color.parseColor("#ea9061"));
                break;
            case "1":
                status.setText("申请未通过");
                status.setTextColor(Color.parseColor("#ea9061"));
                break;
            case "2":
                status.setText(MyApplication.context.getString(R.string.az3));
                status.setTextColor(Color.parseColor("#ea9061"));
                break;
            case "3":
                status.setText("安装待审核");
                status.setTextColor(Color.parseColor("#ea9061"));
                break;
            case "4":
                status.setTextColor(Color.parseColor("#ea9061"));
                status.setText("安装未通过");
                break;
            case "5":
           case "6":
                status.setText("已安装");
                status.setTextColor(Color.parseColor("#4ca714"));

                break;
            default:
                break;
        }


    }



}
