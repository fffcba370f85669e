/*
 * Feeds a list view with one row per item, showing the item's name and an icon chosen by the
 * item's type and by whether its position is the selected one. getView reuses recycled row views
 * through a ViewHolder kept in each view's tag, so inflating and looking up child views happens
 * only when a new row view is built. The selected position comes from outside through
 * setSelectItem, and it shows only once getView runs again for the rows. Taps on a row's icon are
 * passed to the registered listener with that row's position.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.VideoPalyer;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear the next time
     * rows are drawn.
     */
    private List<VideoPalyer.DataEntity.ItemsEntity> list_street;
    private Context mContext;
    private static final String TAG = "VideoAdapter";
    /**
     * May stay null; while it is null, getView attaches no click handler to the icons.
     */
    public OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {

        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    public interface OnItemClickLitener {
        void onItemClick(int position);

    }

    public VideoAdapter(List<VideoPalyer.DataEntity.ItemsEntity> list_street, Context mContext) {

        this.list_street = list_street;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list_street.size();
    }

    @Override
    public Object getItem(int i) {
        return list_street.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it changes whenever items move in the list.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is built and stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            //获得ViewHolder对象
            view = layoutInflater
                    .inflate(R.layout.item_start_video, null);
            holder.nameText = (TextView) view.findViewById(R.id.tv_connet);
            holder.typeImage = (ImageView) view
                    .findViewById(R.id.iv_text_or_video);
            holder.playingIcon = (ImageView) view.findViewById(R.id.iv_yd);
            //将设置好的ViewHolder保存
            view.setTag(holder);
        } else holder = (ViewHolder) view
                .getTag();
        //传数据
        holder.nameText.setText(list_street.get(i).getName());
        // Items of type "1" always get the text image and a hidden playing icon, whatever the
        // selection is.
        if (list_street.get(i).getType().equals("1")) {
            holder.typeImage.setImageResource(R.drawable.image_text);
            holder.playingIcon.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "getView: ccccccccccccccc");
            // For example, after setSelectItem(3), row 3 (if its type is not "1") shows the
            // playback image and the playing icon, while every other such row shows the not-played
            // image. The default of -1 matches no row.
            if (i == selectorItem) {
                Log.d(TAG, "getView:bbbbbbbbbbbbbbbbbbbb");
                holder.typeImage.setImageResource(R.drawable.videoplayback);
                holder.playingIcon.setVisibility(View.VISIBLE);
            } else {
                Log.d(TAG, "getView:dddddddddddddddddddddddddd");
                holder.typeImage
                        .setImageResource(R.drawable.videoisnotplayed);
                holder.playingIcon.setVisibility(View.GONE);
            }
        }
        // The check happens each time a row is bound, so a listener set later reaches only rows
        // bound after that.
        if (mOnItemClickLitener != null) {
            holder.typeImage.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View arg0) {
                    // The handler captures the position from the getView call that bound it, so a
                    // tap reports the row the view was last bound to.
                    mOnItemClickLitener.onItemClick(i);

                }

            });
        }
        return view;
    }

    /**
     * -1 means nothing is selected, because positions start at 0.
     */
    int selectorItem = -1;
    /*
      * 设置当前选中项
      *
      * */
    public void setSelectItem(int selectItem) {
        this.selectorItem = selectItem;
    }

    class ViewHolder {
        TextView nameText;
        ImageView typeImage;
        ImageView playingIcon;
    }

}
