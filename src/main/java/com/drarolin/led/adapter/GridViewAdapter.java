/*
 * Backs a grid of UpSeverPhoto.DataBean photos that can be reordered by dragging. getView sizes
 * each image view through ImageUtils, loads a resized copy of the image, labels items whose status
 * is "0", shows close buttons only while isVisibility is set, and makes the cell at hidePosition
 * invisible. swapView moves an item within strList and hides its new cell; showHideView makes
 * every cell visible again, and removeView deletes an item. Taps on a close button go to the
 * OnItemClickLitener.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.UpSeverPhoto;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.ImageUtils;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private static final String TAG = "GridViewAdapter";

    private Context context;
    private TextView tv_right;

    private LayoutInflater layoutInflater;

    /**
     * The caller's list is edited in place by swapView and removeView.
     */
    private List<UpSeverPhoto.DataBean> strList;

    /**
     * -1 matches no position, so every cell is visible.
     */
    private int hidePosition = -1;

    /**
     * This is read only in getView, so a change made through setIsVisibility shows after the next
     * refresh.
     */
    boolean isVisibility = false;

    public GridViewAdapter(Context context, List<UpSeverPhoto.DataBean> list, TextView textView) {
        this.context = context;
        this.strList = list;
        this.tv_right = textView;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return strList.size();
    }

    @Override
    public UpSeverPhoto.DataBean getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ImageHorder horder = null;
        View view = convertView;

        if (convertView == null) {
            horder = new ImageHorder();
            view = layoutInflater.inflate(R.layout.swipgridadapter01, null);
            horder.imageView = (ImageView) view.findViewById(R.id.swip_image);
            horder.iv_close = (ImageView) view.findViewById(R.id.iv_close);
            horder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(horder);
        } else {
            // A recycled cell already has its ImageHorder in the tag.
            horder = (ImageHorder) view.getTag();
        }
        ImageUtils.remeasureViewWithHeights(horder.imageView, 4, 5, 5);
        // The query suffix asks the image host for a 200 by 400 version; Glides then gets 220 by
        // 420 as the target size.
        Glides.Image(context, horder.imageView, strList.get(position).getImage_url() +"?imageView2/1/w/200/h/400", 220, 420);
        horder.iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener, a tap on the close button does nothing.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(position);
                }
            }
        });

        // Only status "0" shows the 未投放 label; any other status hides it, which matters when a
        // cell is recycled.
        if (strList.get(position).getStatus().equals("0")) {
            horder.tv_status.setText("未投放");
            horder.tv_status.setVisibility(View.VISIBLE);
        }else{
            horder.tv_status.setVisibility(View.GONE);
        }

        if (isVisibility) {
            horder.iv_close.setVisibility(View.VISIBLE);
        } else {
            horder.iv_close.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE, so the hidden cell still holds its place in the grid.
        if (position == hidePosition) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * From [A,B,C,D,E], moving 1 to 3 adds B at index 4 and then removes index 1, giving
     * [A,C,D,B,E]; moving 3 to 1 adds D at index 1 and then removes index 4, giving [A,D,B,C,E];
     * equal positions leave the list as it is.
     */
    public void swapView(int draggedPos, int destPos) {
        // 从前向后拖动：把拖动的item复制到目标位置之后，再删除原位置
        if (draggedPos < destPos) {
            strList.add(destPos + 1, getItem(draggedPos));
            strList.remove(draggedPos);
        }
        // 从后向前拖动：把拖动的item插到目标位置，原位置后移一位后删除
        else if (draggedPos > destPos) {
            strList.add(destPos, getItem(draggedPos));
            strList.remove(draggedPos + 1);
        }
        // The moved item's new cell stays hidden until showHideView or hideView changes
        // hidePosition.
        hidePosition = destPos;
        notifyDataSetChanged();
    }

    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    /**
     * Later items shift down by one; hidePosition is not changed here.
     */
    public void removeView(int pos) {
        strList.remove(pos);
        notifyDataSetChanged();
    }

    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    public OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setIsVisibility(boolean is) {
        this.isVisibility = is;
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);
    }


    class ImageHorder {
        ImageView imageView;
        ImageView iv_close;
        TextView tv_status;
    }
}
