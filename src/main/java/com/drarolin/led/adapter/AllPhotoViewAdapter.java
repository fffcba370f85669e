/*
 * Shows local materials in a grid with checkboxes so the user can choose items to upload, capped
 * at 30 together with the count stored under "mumber". map records the checked positions, and
 * selectedUploads holds the Upload entries built for them plus any passed to the third
 * constructor. The textView shows "完成(picked+stored/30)" and, when tapped, starts UploadScActivity
 * with selectedUploads and finishes the picker activity. Checkbox clicks update map,
 * selectedUploads and the counter, then call notifyDataSetChanged so rows rebind from map.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.activity.GetAllPhotoActivity;
import com.drarolin.led.activity.UploadScActivity;
import com.drarolin.led.mode.Material;
import com.drarolin.led.mode.Upload;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllPhotoViewAdapter extends BaseAdapter {
    private static final String TAG = "AllPhotoViewAdapter";
    public OnItemClickLitener mOnItemClickLitener;
    List<Upload> selectedUploads = new ArrayList<>();
    private List<Material> strList;
    private Context context;
    private LayoutInflater layoutInflater;
    TextView textView;
    /**
     * Keys are checked positions and values are always true; its size is the number of items
     * picked on this screen.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private GetAllPhotoActivity getAllPhotoActivity;

    public AllPhotoViewAdapter(Context context, List<Material> lists, TextView textView, GetAllPhotoActivity getAllPhotoActivity) {
        this.context = context;
        this.strList = lists;
        layoutInflater = LayoutInflater.from(context);
        this.textView = textView;
        this.getAllPhotoActivity = getAllPhotoActivity;
    }

    /**
     * Passed by the longer constructors; it only decides what goes into the "size" extra.
     */
    int size = 0;

    public AllPhotoViewAdapter(Context context, List<Material> lists, TextView textView, GetAllPhotoActivity getAllPhotoActivity, int size) {
        this.context = context;
        this.strList = lists;
        layoutInflater = LayoutInflater.from(context);
        this.textView = textView;
        this.getAllPhotoActivity = getAllPhotoActivity;
        this.size = size;
        // The counter starts at the stored count alone, because nothing is picked yet.
        textView.setText("完成(" + SPUtils.get(context, "mumber", "0") +"/30"+  ")");
    }

    public AllPhotoViewAdapter(Context context, List<Material> lists, TextView textView, GetAllPhotoActivity getAllPhotoActivity, int size, List<Upload> list) {
        this.context = context;
        this.strList = lists;
        layoutInflater = LayoutInflater.from(context);
        this.textView = textView;
        this.getAllPhotoActivity = getAllPhotoActivity;
        this.size = size;
        // Preloaded uploads are not put in map, so their boxes show unchecked, but they are still
        // sent when the user taps done.
        selectedUploads.addAll(list);
        Log.d("ccccccccccccc", "onClick: " + size);
        textView.setText("完成" + "(" + SPUtils.get(context, "mumber", "0") + "/30)");
    }

    @Override
    public int getCount() {
        if (strList == null) {

            return 0;
        }

        return strList.size();
    }

    @Override
    public Object getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ImageHorder horder;
        if (view == null) {
            horder = new ImageHorder();
            view = layoutInflater.inflate(R.layout.adapter_all_photo, null);
            horder.imageView = (ImageView) view.findViewById(R.id.swip_image);
            horder.checkBox = (CheckBox) view.findViewById(R.id.cb_check);

            view.setTag(horder);
        } else {
            horder = (ImageHorder) view.getTag();
        }
        // Checked state always comes from map, because a recycled row would otherwise keep the
        // previous item's state.
        if (map != null && map.containsKey(position)) {
            horder.checkBox.setChecked(true);
        } else {
            horder.checkBox.setChecked(false);
        }

        final Upload upload = new Upload();
        // A CheckBox toggles before its click listener runs, so this callback installs the add or
        // remove listener that matches the new state, and that listener then handles the same
        // click.
        horder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    horder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int size1 = Integer.valueOf(SPUtils.get(context, "mumber", "0").toString()).intValue();
                            // The check runs before adding. For example, with a stored count of 28
                            // and one item picked, 1+28=29 allows a second pick and the counter
                            // shows 30; the next attempt gives 2+28=30 and is refused.
                            if (map.size()+size1  >= 30) {
                                ToastMgr.builder.display("上传数量不能大于30张");
                                // Unchecking fires the change listener again, which swaps in the
                                // remove listener.
                                horder.checkBox.setChecked(false);
                            } else {
                                map.put(position, true);
                                upload.setPath(strList.get(position).getFilePath());
                                upload.setStatus("0");
                                upload.setSize(strList.get(position).getFileSize()+"");
                                selectedUploads.add(upload);
                                // The counter shows the picks on this screen plus the stored
                                // count.
                                textView.setText("完成(" + (map.size() + Integer.valueOf(SPUtils.get(context, "mumber", "0").toString()).intValue()) + "/30)");
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    horder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            map.remove(position);
                            // Drops the entries whose path matches this item, including matching
                            // preloaded ones.
                            for (int i = 0; i < selectedUploads.size(); i++) {
                                if (strList.get(position).getFilePath().equals(selectedUploads.get(i).getPath())) {
                                    selectedUploads.remove(i);
                                }
                            }
                            textView.setText("完成(" + (map.size() + Integer.valueOf(SPUtils.get(context, "mumber", "0").toString()).intValue()) + "/30)");
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // Re-set on every bind; each copy behaves the same, so the last one set is the one used.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + size);
                if (map.size() > 0) {
                    AppManager.finishActivity(UploadScActivity.class);
                    Intent uploadScActivity = new Intent(context, UploadScActivity.class);
                    uploadScActivity.putExtra("list", (Serializable) selectedUploads);
                    // When size is non-zero, the extra carries the number picked here. For
                    // example, size 5 with 3 picked sends "3", and size 0 sends "0".
                    uploadScActivity.putExtra("size", size != 0 ? map.size() + "" : size + "");
                    context.startActivity(uploadScActivity);
                    getAllPhotoActivity.finish();
                } else {
                    ToastMgr.builder.display("请您选择您要上传的素材");
                }
            }
        });
        //重新设置ImageView宽高
        ImageUtils.remeasureViewWithHeights(horder.imageView, 4, 5, 5);
        //Glide加载图片
        Glides.Image(context, strList.get(position).getFilePath(), horder.imageView);

        return view;

    }

    class ImageHorder {
        ImageView imageView;
        CheckBox checkBox;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view);

    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
