/*
 * Shows a grid of images from a list of strings, with the last cell loaded over the addpicture
 * placeholder and without a delete icon. Every other cell's delete icon removes its string from
 * the adapter's list and redraws the grid. The list is the caller's own object, so removals are
 * visible to the caller.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.utils.ImageUtils;

import java.util.List;

public class WeiHuSignInFormDeleteAdapter extends BaseAdapter {
  private LayoutInflater layoutInflater;
  private List<String> list;

  private Context context;

  public WeiHuSignInFormDeleteAdapter(List<String> datas, Context context) {
    this.context = context;
    this.list = datas;
    layoutInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  class ChildViewHolder {
    ImageView imageView;
    ImageView deleteView;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ChildViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(MyApplication.context).inflate(R.layout.item_gv_signindetail, parent, false);
      holder = new ChildViewHolder();
      holder.imageView = convertView.findViewById(R.id.iv_item_signInDetail);
      holder.deleteView = convertView.findViewById(R.id.iv_delete01);
      convertView.setTag(holder);
    } else {
      holder = (ChildViewHolder) convertView.getTag();
    }
    ImageUtils.remeasureViewWithHeights(holder.imageView, 4, 20, 20);
    // Only the last cell gets a placeholder while its image loads.
    if (position ==list.size() -1) {
      Glide.with(context).load(list.get(position)).asBitmap().placeholder(R.drawable.addpicture).into(holder.imageView);
    }else {
      Glide.with(context).load(list.get(position)).asBitmap().into(holder.imageView);
    }

    // The last item never shows delete, so a one-item list shows no delete icon at all.
    if (list.size() - 1 == position) {
      holder.deleteView.setVisibility(View.GONE);
    } else {
      holder.deleteView.setVisibility(View.VISIBLE);
    }
    // The listener is reset on every bind so its captured position matches the row this view now
    // shows.
    holder.deleteView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Removing shifts later items down, e.g. in a 3-item list deleting position 0 moves the
        // item at 1 to 0; notifyDataSetChanged rebinds so listeners capture the new positions.
        list.remove(position);
        notifyDataSetChanged();
      }
    });

    return convertView;
  }

}
