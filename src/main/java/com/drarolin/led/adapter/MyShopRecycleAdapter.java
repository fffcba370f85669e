/*
 * RecyclerView adapter that shows one image of the user's shop per item. onCreateViewHolder
 * inflates the goods layout and stores its ImageView in the holder. onBindViewHolder resizes that
 * view with ImageUtils.remeasure and has Glide load the image with a placeholder. If a listener
 * was given through setOnItemClickLitener, clicking an item passes the item view and its position
 * to it.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.MyShop;
import com.drarolin.led.utils.ImageUtils;

import java.util.List;

public class MyShopRecycleAdapter extends RecyclerView.Adapter<MyShopRecycleAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MyShop.DataEntity.ShopImagesEntity> shop_image;
    //必须声明ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Set by onCreateViewHolder right after the holder is built.
         */
        ImageView goodsImage;
        public ViewHolder(View view){
            super(view);
        }
    }

    public MyShopRecycleAdapter(Context context, List<MyShop.DataEntity.ShopImagesEntity> shop_image){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.shop_image = shop_image;
    }
    @Override
    public int getItemCount() {
        return shop_image.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ImageView holder_goodsImage = holder.goodsImage;
        ImageUtils.remeasure(holder_goodsImage, 2, 30, 60, 202.0);
        // A fixed query suffix is added to the image URL. The target height uses integer division
        // step by step; for example, windowHeight 2000 gives 2000*390*3 = 2340000, /1334 = 1754,
        // /4 = 438 pixels.
        Glide.with(mContext).load(shop_image.get(position).getImage_url()+"?imageView2/0/h/600")//设置图片路径
                .placeholder(R.drawable.no_image)
                .fitCenter()
                .override(MyApplication.windowWidth, MyApplication.windowHeight * 390 * 3 / 1334 / 4)
                .thumbnail(0.5f)
                .fitCenter()
                .into(holder_goodsImage);

        // The handler is attached only when a listener already exists at bind time, and it reports
        // the position that was bound.
        if(mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView,position);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recycle_goods,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.goodsImage = (ImageView)view.findViewById(R.id.iv_goods);
        return viewHolder;
    }


    public interface OnItemClickLitener{
        void onItemClick(View view,int position);
    }

    /**
     * Stays null until setOnItemClickLitener is called.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


}
