/*
 * Supplies list rows for a list of Edit_mode items: each row shows the item's name, loads its
 * image through Glides at 300 by 300, and puts the add icon into the iv_edit_del slot. Tapping
 * that icon passes the row position to the listener given to setOnItemClickLitener. Row views are
 * reused, and a Horder kept in each view's tag holds its looked-up children.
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
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Edit_mode;
import com.drarolin.led.utils.Glides;

import java.util.List;

public class EditdownAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private List<Edit_mode> list;

    private Context context;

    public EditdownAdapter(Context context, List<Edit_mode> list) {
        // The caller's list is kept by reference, not copied, so edits to it show here after
        // notifyDataSetChanged.
        this.list = list;
        this.context = context;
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
        // The id is just the position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Horder horder = null;
        View view = convertView;
        // Only a new row is inflated and searched for its children; a recycled row brings its
        // Horder in the tag.
        if (convertView == null) {
            horder = new Horder();
            view = layoutInflater.inflate(R.layout.adapter_edit_1, null);
            horder.tv_name = (TextView) view.findViewById(R.id.tv_edit_1);
            horder.deleteView = (ImageView) view.findViewById(R.id.iv_edit_del);
            horder.imageView = (ImageView) view.findViewById(R.id.iv_edit_1);
            view.setTag(horder);
        } else {
            horder = (Horder) convertView.getTag();
        }
        // Every bind rewrites the text, image, icon and listener, because a recycled row still
        // shows the previous item's values.
        horder.tv_name.setText(list.get(position).getName());
        Glides.Image(MyApplication.context, horder.imageView, list.get(position).getImage_url(), 300, 300);
        horder.deleteView.setImageResource(R.drawable.addicon);
        // A fresh listener is set on each bind so that it captures this call's position rather
        // than the position the view was first built for.
        horder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemClick(position);
            }
        });
        return view;
    }

    /**
     * The icon's click handler calls this directly, so it has to be set before the rows are shown.
     */
    public OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    class Horder {
        TextView tv_name;
        ImageView deleteView;
        ImageView imageView;
    }
}
