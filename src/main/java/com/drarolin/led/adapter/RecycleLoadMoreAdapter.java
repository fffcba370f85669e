/*
 * Feeds a RecyclerView with one row per branch shop plus a single trailing footer row.
 * getItemCount adds one to the list size, and getItemViewType marks the last position as the
 * footer. onCreateViewHolder then inflates either a shop row or the footer layout, and
 * onBindViewHolder fills whichever holder it receives. The footer text follows load_more_status,
 * which callers change through changeMoreStatus, and that call also redraws every row. Taps on
 * shop rows go to the OnItemClickListner set through setOnItemClickListner.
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
import com.drarolin.led.mode.BranchListModel;

import java.util.List;

public class RecycleLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = "ShopListAdapter";

    private static final int TYPE_ITEM = 0; //普通Item View
    private static final int TYPE_FOOTER = 1; //底部FootView

    public static final int PULLUP_LOAD_MORE = 0; //上拉加载更多
    public static final int NO_MORE_DATA = 1;  //没有更多数据
    /**
     * Starts at PULLUP_LOAD_MORE. The footer switch handles only PULLUP_LOAD_MORE and
     * NO_MORE_DATA, so any other status leaves the footer text as it was.
     */
    private int load_more_status = 0;

    private Context context;
    private List<BranchListModel.DataBean.ListBean> list;

    public RecycleLoadMoreAdapter(Context context, List<BranchListModel.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }


    //进行判断显示类型，来创建返回不同的View
    @Override
    public int getItemViewType(int position) {

        // For example, with 3 shops getItemCount is 4, so positions 0 to 2 are shop items and
        // position 3 is the footer. With an empty list, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    //在这里面加载每个item的布局
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_shoplist, parent, false));
        } else {
            //布局是一个footview
            return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_footview, parent, false));
        }
    }

    //对控件进行数据的绑定
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof MyViewHolder) {
            ((MyViewHolder) viewHolder).tv.setText(list.get(position).getBranch_shop_name());
            // Only status codes "0", "2", "3", "4" and "5" set a label. Any other value leaves the
            // label empty, and getStatus must be non-null.
            ((MyViewHolder) viewHolder).tv_shopType.setText("");
            if (list.get(position).getStatus().equals("0"))
            ((MyViewHolder) viewHolder).tv_shopType.setText("未申请");
            if (list.get(position).getStatus().equals("2"))
                ((MyViewHolder) viewHolder).tv_shopType.setText("待安装");
            if (list.get(position).getStatus().equals("3"))
                ((MyViewHolder) viewHolder).tv_shopType.setText("安装待审核");
            if (list.get(position).getStatus().equals("4"))
                ((MyViewHolder) viewHolder).tv_shopType.setText("安装未通过");
            if (list.get(position).getStatus().equals("5"))
                ((MyViewHolder) viewHolder).tv_shopType.setText("已安装");
            ((MyViewHolder) viewHolder).tv_shopAddress.setText(list.get(position).getBranch_shop_area_name());
            ((MyViewHolder) viewHolder).tv_shopAddress_detail.setText(list.get(position).getBranch_shop_address());
            // A null image URL loads nothing and shows the no_image placeholder, so a recycled row
            // does not keep the previous shop's logo.
            if (list.get(position).getShop_image()!=null)
            Glide.with(context).load(list.get(position).getShop_image()).into(((MyViewHolder) viewHolder).iv_shopLogo);
            else
            Glide.with(context).load((String) null).placeholder(R.drawable.no_image).into(((MyViewHolder) viewHolder).iv_shopLogo);
            // The listener is read at bind time, so a listener set later reaches only rows bound
            // after that.
            if (onItemClickListner != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //这句话的作用 是为了，在点击之后，获得这个viewHolder的布局位置
                        onItemClickListner.OnItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    }
                });
            }
        } else if (viewHolder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) viewHolder;

            //如果没有数据，或者数量小于5，则不显示下面的标签
            if (getItemCount() < 5) {
                footViewHolder.tv_foot.setVisibility(View.GONE);
                footViewHolder.iv_foot.setVisibility(View.GONE);
            } else {
                footViewHolder.tv_foot.setVisibility(View.VISIBLE);
                footViewHolder.iv_foot.setVisibility(View.VISIBLE);
            }

            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.tv_foot.setText("上拉加载更多...");
                    break;

                case NO_MORE_DATA:

                    footViewHolder.tv_foot.setText("我是有底线的...");
                    // NO_MORE_DATA hides the image even if the size check above made it visible.
                    // The text stays visible as long as at least 4 shops are listed.
                    footViewHolder.iv_foot.setVisibility(View.GONE);
                    break;
            }
        }
    }

    //改变状态的方法

    public void changeMoreStatus(int status) {
        load_more_status = status;
        // notifyDataSetChanged rebinds every row, not just the footer, so a status change redraws
        // the whole list.
        notifyDataSetChanged();
    }


    //得到ItemView的个数
    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    /**
     * Shop-row holder; its views are looked up once for each inflated view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv, tv_shopType, tv_shopAddress, tv_shopAddress_detail;
        private ImageView iv_shopLogo;


        public MyViewHolder(View view) {
            super(view);

            tv = (TextView) view.findViewById(R.id.tv_title_shoplist);
            tv_shopAddress = view.findViewById(R.id.tv_shopAddress);
            tv_shopAddress_detail = view.findViewById(R.id.tv_shopAddress_detail);
            tv_shopType = view.findViewById(R.id.tv_shopType);
            iv_shopLogo = view.findViewById(R.id.iv_shopLogo);
        }
    }

    /**
     * Footer holder; the visibility of its text and image is set in onBindViewHolder from the item
     * count and load_more_status.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_foot;
        private ImageView iv_foot;

        public FootViewHolder(View view) {
            super(view);
            tv_foot = view.findViewById(R.id.tv_foot);
            iv_foot = view.findViewById(R.id.iv_foot);
        }
    }


    public interface OnItemClickListner {
        void OnItemClick(View view, int position);
    }

    private OnItemClickListner onItemClickListner;

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }


}
