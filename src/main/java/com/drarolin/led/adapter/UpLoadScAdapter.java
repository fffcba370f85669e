/*
 * Builds a grid of images queued for upload, where each cell has a thumbnail, a close icon and a
 * progress bar with text. Each Upload's status code sets the cell's text, and one running progress
 * value set by setproGress overrides it for a single position. Taps on a close icon go to
 * OnItemClickLitener with the cell position. setFail stores a failure message and code and then
 * redraws the grid.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.Upload;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.ImageUtils;

import java.util.List;

/**
 * 上传列表
 */
public class UpLoadScAdapter extends BaseAdapter {
    private static final String TAG = "UpLoadScAdapter";
    private Context context;
    private List<Upload> strList ;
    private LayoutInflater layoutInflater;
    public OnItemClickLitener mOnItemClickLitener;
    /**
     * The percentage shown for the cell at progressPosition. At 100 the text switches to the
     * upload-complete label.
     */
    int progress;//进度
    /**
     * -1 matches no cell, so no progress overrides the status text until setproGress is called.
     */
    int progressPosition = -1;
    int failCode = -2;//任务失败
    String failMessage = null;//任务失败消息
    class ImageHorder {
        ImageView imageView,iv_close;
        TextView progressText;
        SeekBar progressBar;
    }

    //条目监听器
    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    public UpLoadScAdapter(Context context, List<Upload> strList) {
        this.context = context;
        this.strList = strList;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public Object getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
           // A new cell is inflated on every call and convertView is not used, so each call works
           // with a fresh holder.
           ImageHorder hodler = new ImageHorder();

            View view = layoutInflater.inflate(R.layout.swipgridadapter,null);
            hodler.imageView = (ImageView) view.findViewById(R.id.swip_image);
            hodler.iv_close = (ImageView) view.findViewById(R.id.iv_close);
            hodler.progressText = (TextView) view.findViewById(R.id.tv_pro);
            hodler.progressBar = (SeekBar) view.findViewById(R.id.seekbar);
            view.setTag(hodler);
//成比例
        ImageUtils.remeasureViewWithHeights(hodler.imageView, 4, 5,5);
        Glides.Image(strList.get(position).getPath(), hodler.imageView);
        hodler.iv_close.setVisibility(View.VISIBLE);
        // The listener is read at click time, so one set after the grid is drawn still receives
        // taps.
        hodler.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(position);
                }
            }
        });
        //设置上传进度
        hodler.progressBar.setPadding(0, 0, 0, 0);
        // Codes "0", "1" and "2" set the waiting, done and failed labels. Any other code leaves
        // the layout's default text.
        switch (strList.get(position).getStatus()) {

            case "0":
                hodler.progressText.setText("等待上传");
                break;
            case "1":
                hodler.progressText.setText("上传完成");
                break;
            case "2":
                hodler.progressText.setText("上传失败");
                break;
        }
        // The live progress for the uploading cell replaces the status text. For example, 42 shows
        // "42%" and moves the bar to 42, and at 100 the text becomes the done label.
        if (progressPosition == position) {
            hodler.progressText.setText(progress + "%");
            hodler.progressBar.setProgress(progress);
            //上传进度完成
            if (progress == 100) {
                hodler.progressText.setText("上传完成");
            }
        }
        Log.d(TAG, "getViewcccccccccc: "+strList.get(position).getStatus());
        return view;
    }

    /**
     * 设置条目监听器
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }


    /**
     * Only stores the values without redrawing, so the new percentage appears after
     * notifyDataSetChanged, which setFail does call.
     */
    public void setproGress(int progress, int progressPosition) {

        this.progress = progress;
        this.progressPosition = progressPosition;
    }

    /**
     * Stores the failure message and code, then redraws the grid at once.
     */
    public void setFail(String failMessage, int failCode) {

        this.failMessage = failMessage;
        this.failCode = failCode;

        notifyDataSetChanged();
    }
}
