/*
 * Binds rows of members who have not signed in through Baseadapter. Each row shows the member's
 * name and an avatar that Glide loads, stretched to the resized view and made circular. A failed
 * bind leaves an empty row instead of stopping the list.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.TeamPrintNoSignModel;
import com.drarolin.led.utils.ImageUtils;

import java.util.List;

public class TeamPrintNoSignInAdapter extends Baseadapter<TeamPrintNoSignModel.DataBean> {

    private Context context;

    public TeamPrintNoSignInAdapter(List list, Context context, int layoutId) {
        super(list, context, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, TeamPrintNoSignModel.DataBean dataBean) {
        // Any exception, such as getMemberName() returning null, is logged. The row is then reset
        // to empty text and the placeholder image.
        try {
            holder.setText(R.id.adapter_home_tv, dataBean.getMemberName().getName());
            final ImageView iv = (ImageView) holder.getView(R.id.adapter_home_iv);
            ImageUtils.remeasureViewWithHeights(iv, 5, 30, 60);
            // FIT_XY stretches the image to the bounds set by remeasureViewWithHeights just above,
            // ignoring aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(dataBean.getMemberName().getAvatar()).asBitmap().placeholder(R.drawable.defaultheadimage).into(new BitmapImageViewTarget(iv) {

                @Override
                protected void setResource(Bitmap resource) {
                    // super shows the plain bitmap, which is then swapped for a circular drawable
                    // made from the same bitmap.
                    super.setResource(resource);
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    iv.setImageDrawable(circularBitmapDrawable);
                }
            });
        } catch (Exception e) {
            Log.w("TeamPrintNoSignIn", "Failed to bind member row", e);
            holder.setText(R.id.adapter_home_tv, "");
            ImageView iv = (ImageView) holder.getView(R.id.adapter_home_iv);
            // Clearing cancels any load still aimed at this view, so an earlier request cannot
            // replace the placeholder set next.
            Glide.clear(iv);
            iv.setImageResource(R.drawable.defaultheadimage);
        }
    }

}
