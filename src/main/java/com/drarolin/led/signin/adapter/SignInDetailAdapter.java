/*
 * Shows a list of image addresses as resized thumbnails, each loaded by Glide as a bitmap with a
 * placeholder, with the row's delete icon hidden.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.utils.ImageUtils;

import java.util.List;

public class SignInDetailAdapter extends Baseadapter<String> {
    private Context context;
    public SignInDetailAdapter(List list, Context context, int layoutId) {
        super(list, context, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, String model) {
        ImageView iv = (ImageView) holder.getView(R.id.iv_item_signInDetail);
        ImageView iv_dele = (ImageView) holder.getView(R.id.iv_delete01);
        // The delete icon in this layout is hidden on every row, and the view is resized through
        // ImageUtils before the load starts.
        iv_dele.setVisibility(View.GONE);
        ImageUtils.remeasureViewWithHeights(iv, 4, 30, 60);
        Glide.with(context).load(model).asBitmap().placeholder(R.drawable.touxiang).into(iv);
    }
}
