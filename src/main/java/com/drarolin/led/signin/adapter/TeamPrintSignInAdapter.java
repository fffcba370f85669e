/*
 * Binds sign-in rows of a team's footprint list through Baseadapter. Each row shows the member
 * name, creation time, shop address and shop name, a late badge and a round head image. The head
 * image always comes from the bundled touxiang drawable, not from the record.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.FootPrintModel;

import java.util.List;

public class TeamPrintSignInAdapter extends Baseadapter<FootPrintModel.DataBean.SignDataBean> {
    private Context context;
    private ImageView iv_head;

    public TeamPrintSignInAdapter(List list, Context context, int layoutId) {
        super(list, context, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, FootPrintModel.DataBean.SignDataBean model) {
        holder.setText(R.id.tv_name_item, model.getMember_name());
        holder.setText(R.id.tv_time_item, model.getCreate_at());
        holder.setText(R.id.tv_address, model.getShop_address());
        holder.setText(R.id.tv_shopName, model.getShop_name());
        final ImageView iv_head = (ImageView) holder.getView(R.id.iv_lv_head);
        TextView isLater = (TextView) holder.getView(R.id.tv_isLater);
        // Only late_sign "1" shows the badge; any other value hides it.
        isLater.setVisibility(model.getLate_sign().equals("1")?View.VISIBLE:View.GONE);
        // Loads a local drawable as a bitmap so setResource can wrap it in a circular
        // RoundedBitmapDrawable. Every row gets the same image.
        Glide.with(context).load(R.drawable.touxiang).asBitmap().into(new BitmapImageViewTarget(iv_head) {
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                iv_head.setImageDrawable(circularBitmapDrawable);
            }
        });
    }
}
