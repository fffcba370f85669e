/*
 * Fills each grid cell with an image loaded from its string through Glide, resizing the ImageView
 * before loading; convert, overridden from Baseadapter, does this per item.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.utils.ImageUtils;

import java.util.List;

public class WeiHuSignInFormAdapter extends Baseadapter<String> {

  private Context context;

  public WeiHuSignInFormAdapter(List datas, Context context, int layoutId) {
    super(datas, context, layoutId);
    this.context = context;
  }

  @Override
  public void convert(ViewHolder holder, String source) {
    ImageView imageView = (ImageView) holder.getView(R.id.iv_item_signInDetail);
    ImageUtils.remeasureViewWithHeights(imageView, 4, 10, 10);
    // The addpicture drawable shows until the bitmap loads.
    Glide.with(context).load(source).asBitmap().placeholder(R.drawable.addpicture).into(imageView);
  }
}
