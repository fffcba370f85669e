/*
 * Binds partner rows through Baseadapter.convert, showing the name, the phone number and a
 * circular avatar. Glide decodes the avatar as a 480x480 bitmap with a default head image as
 * placeholder, then wraps it in a RoundedBitmapDrawable set to circular before display.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.Friend_list;

import java.util.List;

public class MyPartnerAdapter extends Baseadapter<Friend_list.DataEntity.LowerEntity> {
    private Context context;
    public MyPartnerAdapter(List<Friend_list.DataEntity.LowerEntity> data, Context context, int layoutid) {
        super(data, context, layoutid);
        this.context=context;
    }


    @Override
    public void convert(ViewHolder holder, Friend_list.DataEntity.LowerEntity item) {
       final ImageView imageView=holder.getView(R.id.chaild_iv_avater);
        holder.setText(R.id.chaild_tv_name,item.getName());
        // When mobile is null, an explicit empty string clears any number left over from a
        // recycled row.
        if (item.getMobile()!=null){
            holder.setText(R.id.child_tv_phone,item.getMobile());
        }else {
            holder.setText(R.id.child_tv_phone,"");
        }


        Glide.with(context).load(item.getAvatar()).asBitmap().placeholder(R.drawable.defaultheadimage).override(480,480).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The default target sets the square bitmap first, and the circular drawable then
                // replaces it on the same ImageView.
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true); //设置成圆形参数为true
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }
}
