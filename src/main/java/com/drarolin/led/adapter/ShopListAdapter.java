/*
 * RecyclerView adapter for a shop's branch list. onCreateViewHolder inflates item_rv_shoplist, and
 * MyViewHolder looks up its views once. onBindViewHolder then writes the name, area, address,
 * operating type and logo for the item at that position. A listener set through
 * setOnItemClickListner receives row taps with the row view and its layout position.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.mode.ShopListModel;

import java.util.List;

//商家详情--分店列表
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.MyViewHolder> {
    private static final String TAG = "ShopListAdapter";
    /**
     * Assigned directly in the constructor. getItemCount and onBindViewHolder read it each time,
     * so later changes to it show only after a notify call.
     */
    private List<ShopListModel.DataBean> list;
    private Context context;

    public ShopListAdapter(Context context,List<ShopListModel.DataBean> list){
        this.context=context;
        this.list=list;
    }

    /**
     * 条目的点击事件
     */

    public interface OnItemClickListner{
        void OnItemClick(View view,int position);
    }
    private OnItemClickListner onItemClickListner;

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {

        this.onItemClickListner = onItemClickListner;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //根据返回值显示标题
        holder.tv_title.setText(list.get(position).getName());
        holder.tv_shopAddress.setText(list.get(position).getArea_name());
        holder.tv_AddressDetail.setText(list.get(position).getAddress());
        // The edit icon is hidden on every row of this list.
        holder.iv_edit.setVisibility(View.GONE);
        // Only codes "1", "2" and "4" set a type label, and any other code leaves the text
        // untouched. The three checks are separate ifs, but at most one can match a single code.
        if (list.get(position).getShop_operate_type().equals("1")) {
            holder.tv_shopType.setText("租赁店");
        }
        if (list.get(position).getShop_operate_type().equals("2")) {
            holder.tv_shopType.setText("自营店");
        }
        if (list.get(position).getShop_operate_type().equals("4")) {
            holder.tv_shopType.setText("总部");
        }
        // The image is loaded only when a URL is present; for null the layout's no_image is shown.
        if(list.get(position).getShop_image()!=null){
            Glide.with(context).load(list.get(position).getShop_image()).into(holder.iv_shopLogo);
        } else {
            Glide.with(context).load((String) null).placeholder(R.drawable.no_image).into(holder.iv_shopLogo);
        }
        // The listener is checked at bind time, so a listener set later reaches only rows that are
        // bound after it.
        if (onItemClickListner != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the reported position is the
                    // row's current place rather than the position passed to this bind.
                    onItemClickListner.OnItemClick(holder.itemView,holder.getLayoutPosition());
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the item's layout params apply without
        // adding the view, which RecyclerView adds itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_shoplist,parent,false));
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_shopAddress;
        private TextView tv_shopType;
        private TextView tv_AddressDetail;
        private ImageView iv_shopLogo;
        private ImageView iv_edit;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title_shoplist);
            tv_shopAddress=(TextView)view.findViewById(R.id.tv_shopAddress);
            tv_AddressDetail=(TextView)view.findViewById(R.id.tv_shopAddress_detail);
            tv_shopType=(TextView)view.findViewById(R.id.tv_shopType);
            iv_shopLogo = (ImageView) view.findViewById(R.id.iv_shopLogo);
            iv_edit = (ImageView) view.findViewById(R.id.iv_edit_branchList);
        }
    }

}
