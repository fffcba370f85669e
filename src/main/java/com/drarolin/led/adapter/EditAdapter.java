/*
 * Binds each Edit_mode item to an adapter_edit_1 row showing its name, an image loaded through
 * Glides at 300 by 300, and a subtracting icon. The list is handed to the base BaseAdapter.
 * createViewHolder inflates a row and onBindViewHolder fills it by position. Taps on the icon
 * report the row's position to the OnItemClickLitener set through setOnItemClickLitener.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.Edit_mode;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.view.BaseAdapter;

import java.util.List;

public class EditAdapter extends BaseAdapter<EditAdapter.ViewHolder, Edit_mode>{
    public EditAdapter.OnItemClickLitener mOnItemClickLitener;
    /**
     * Same list object that is passed to super, kept here so onBindViewHolder can read items by
     * position.
     */
    private List<Edit_mode> list;
    private Context context;

    public EditAdapter(List<Edit_mode> list, Context context) {
        super(list);
        this.list = list;
        this.context = context;
    }
    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_edit_1, null);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.textView.setText(list.get(position).getName());
        Glides.Image(context,holder.imageView,list.get(position).getImage_url(),300,300);
        holder.iv_del.setImageResource(R.drawable.subtractingicons);
        // The icon listener is attached only if a listener was registered before this bind, and it
        // reports the position captured when the row was bound.
        if(mOnItemClickLitener!=null) {
            //增加del事件
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(position);
                }
            });
        }
    }
    protected class ViewHolder extends BaseViewHolder {
        private ImageView imageView,iv_del;
        private TextView textView;

        protected ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_edit_1);
            textView = (TextView) itemView.findViewById(R.id.tv_edit_1);
            iv_del=(ImageView)itemView.findViewById(R.id.iv_edit_del);
        }
    }
    public interface OnItemClickLitener{
        void onItemClick(int position);
    }

    public void setOnItemClickLitener(EditAdapter.OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
