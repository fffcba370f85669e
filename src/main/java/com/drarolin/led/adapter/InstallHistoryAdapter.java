/*
 * Shows installation history records in a RecyclerView, grouped by month under a sticky month
 * header. setList records the first record of each non-empty month in map, and getItemViewType
 * gives that record FIRST_TYPE, so it is drawn with the title layout and its month bar while other
 * records use the content layout. For the StickyView interface, each holder tags its root view
 * with a sticky flag, isStickyView reads that tag, and getStickView returns a header holder's
 * month bar. Tapping a row opens RemoveScreenActivity with the record id and its type.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.activity.RemoveScreenActivity;
import com.drarolin.led.mode.InstallHistory.DataBean;
import com.drarolin.led.stickyview.StickyView;
import com.drarolin.led.utils.Glides;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstallHistoryAdapter extends RecyclerView.Adapter<InstallHistoryAdapter.BaseHolder> implements StickyView {

    /**
     * Differs from the default view type 0 that super.getItemViewType returns, so the two row
     * kinds get separate layouts and holders.
     */
    private static final int FIRST_TYPE = 1;
    /**
     * BaseHolder stores the sticky flag on each item view under this tag key, and isStickyView
     * reads it back with the same key.
     */
    private static final int STICKY_VIEW_TAG_INDEX = -1;
    private List<DataBean> list;
    /**
     * Maps each month to the first record seen with it; entries are only added, never removed, so
     * a month keeps the record from the earliest setList call that contained it.
     */
    private Map<String, DataBean> map = new HashMap<String, DataBean>();

    private Context context;

    public InstallHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {

        // list stays null until setList is called, so the view shows nothing before then.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }

    }

    @Override
    public int getItemViewType(int position) {

        DataBean dataBean = list.get(position);
        // A record becomes a header only if it equals the record stored for its month; map has no
        // entry for an empty month, so map.get returns null there.
        if (dataBean.equals(map.get(dataBean.getMonth()))) {
            return FIRST_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getStickView(RecyclerView.ViewHolder holder) {//若为粘性头部则返回月份栏
        if (holder instanceof FirstVH) {
            FirstVH firstVH = (FirstVH) holder;
           firstVH.imageView.setVisibility(View.VISIBLE);
            Log.d("aaaaaaaaaaaaaaaaaa", "getStickView: 1111111111111111");
            return firstVH.rel_month;
        }
        return null;
    }

    @Override
    public int getStickViewType() {
        return FIRST_TYPE;
    }

    @Override
    public boolean isStickyView(View view) {
        // The view must come from this adapter's holders, whose constructor always sets this
        // Boolean; without the tag the unboxing would fail.
        return (Boolean) view.getTag(STICKY_VIEW_TAG_INDEX);//如果是粘性View
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    @NonNull
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the value from getItemViewType; the view is inflated with the parent but not
        // attached, so RecyclerView supplies the layout params.
        if (viewType == FIRST_TYPE) {
            return new FirstVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_title, parent, false));
        }
        return new NormalVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_content, parent, false));
    }

    /**
     * For months [Jan, Jan, Feb], records 0 and 2 become headers. An empty month is skipped, and a
     * month already in map keeps its earlier record, before the list is swapped in and fully
     * refreshed.
     */
    public void setList(List<DataBean> list) {
        for (DataBean data : list) {
            if (!data.getMonth().equals("")) {
                if (!map.containsKey(data.getMonth())) {
                    map.put(data.getMonth(), data);
                }
            }

        }
        this.list = list;
        notifyDataSetChanged();
    }



    /**
     * A header row: bind fills the month title as well as the same shop fields as NormalVH.
     */
    class FirstVH extends BaseHolder {

        private TextView mTitle;
        private TextView tv_shop_name;
        private TextView tv_creat_at;
        private TextView tv_shop_adress;
        private TextView tv_shop_adress_content;
        private TextView tv_shop_led_status;
        private TextView tv_shop_led_number;

        private RelativeLayout rel_month;
        private LinearLayout linear_title;
        private ImageView imageView;
        private ImageView iv_shop_logo;

        public FirstVH(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.tv_title);
            tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
            tv_creat_at = (TextView) view.findViewById(R.id.tv_creat_at);
            tv_shop_adress = (TextView) view.findViewById(R.id.tv_shop_adress);
            tv_shop_adress_content = (TextView) view.findViewById(R.id.tv_shop_adress_content);
            tv_shop_led_status = (TextView) view.findViewById(R.id.tv_shop_led_status);
            tv_shop_led_number = (TextView) view.findViewById(R.id.tv_shop_led_number);
            rel_month = (RelativeLayout) view.findViewById(R.id.rel_month);
            linear_title = (LinearLayout) view.findViewById(R.id.linear_title);
            imageView = (ImageView) view.findViewById(R.id.iv_date_icon);
            iv_shop_logo = (ImageView) view.findViewById(R.id.iv_shop_logo);
        }

        @Override
        protected void bind(final DataBean bean) {
            mTitle.setText(bean.getMonth());
            tv_shop_name.setText(bean.getShop_name());
            tv_creat_at.setText(bean.getCreate_at());
            tv_shop_adress.setText(bean.getArea_name());
            tv_shop_adress_content.setText(bean.getAddress());
            // The screen count is shown with 台 as its unit.
            tv_shop_led_number.setText(bean.getScreen_number() + "台");

            // Types "1" to "4" map to the four status labels; any other value leaves the label as
            // it was.
            switch (bean.getType()) {
                case "1":
                    tv_shop_led_status.setText("新店安装");
                    break;
                case "2":
                    tv_shop_led_status.setText("屏幕更换");
                    break;
                case "3":
                    tv_shop_led_status.setText("屏幕拆除");
                    break;
                case "4":
                    tv_shop_led_status.setText("新增屏幕");
                    break;
            }
            Glides.Image(bean.getShop_image(), iv_shop_logo);

            // A click passes the record id as shop_id and the same type code as shop_type; a type
            // outside "1" to "4" does nothing.
            linear_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (bean.getType()) {
                        case "1":
                            context.startActivity(new Intent(context, RemoveScreenActivity.class)
                                    .putExtra("shop_id", bean.getId()).putExtra("shop_type", "1"));
                            break;
                        case "2":
                            context.startActivity(new Intent(context, RemoveScreenActivity.class)
                                    .putExtra("shop_id", bean.getId()).putExtra("shop_type", "2"));
                            break;
                        case "3":
                            context.startActivity(new Intent(context, RemoveScreenActivity.class)
                                    .putExtra("shop_id", bean.getId()).putExtra("shop_type", "3"));
                            break;
                        case "4":
                            context.startActivity(new Intent(context, RemoveScreenActivity.class)
                                    .putExtra("shop_id", bean.getId()).putExtra("shop_type", "4"));
                            break;
                    }

                }
            });
        }

        /**
         * This is called from BaseHolder's constructor before this class's fields are assigned, so
         * it returns a constant and reads no fields.
         */
        @Override
        public boolean isStickyView() {
            return true;
        }
    }

    /**
     * A plain record row built from adapter_content; it has no month title or bar and is never
     * sticky.
     */
    class NormalVH extends BaseHolder {
        private TextView tv_shop_name;
        private TextView tv_creat_at;
        private TextView tv_shop_adress;
        private TextView tv_shop_adress_content;
        private TextView tv_shop_led_status;
        private TextView tv_shop_led_number;
        private LinearLayout linear_content;
        private ImageView iv_shop_logo;

        public NormalVH(View view) {
            super(view);
            tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
            tv_creat_at = (TextView) view.findViewById(R.id.tv_creat_at);
            tv_shop_adress = (TextView) view.findViewById(R.id.tv_shop_adress);
            tv_shop_adress_content = (TextView) view.findViewById(R.id.tv_shop_adress_content);
            tv_shop_led_status = (TextView) view.findViewById(R.id.tv_shop_led_status);
            tv_shop_led_number = (TextView) view.findViewById(R.id.tv_shop_led_number);
            linear_content = (LinearLayout) view.findViewById(R.id.linear_content);
            iv_shop_logo = (ImageView) view.findViewById(R.id.iv_shop_logo);
        }

        @Override
        protected void bind(final DataBean bean) {
            tv_shop_name.setText(bean.getShop_name());
            tv_creat_at.setText(bean.getCreate_at());
            tv_shop_adress.setText(bean.getArea_name());
            tv_shop_adress_content.setText(bean.getAddress());
            tv_shop_led_number.setText(bean.getScreen_number() + "台");


            switch (bean.getType()) {
                case "1":
                    tv_shop_led_status.setText("新店安装");
                    break;
                case "2":
                    tv_shop_led_status.setText("屏幕更换");
                    break;
                case "3":
                    tv_shop_led_status.setText("屏幕拆除");
                    break;
                case "4":
                    tv_shop_led_status.setText("新增屏幕");
                    break;
            }
            Glides.Image(bean.getShop_image(), iv_shop_logo);
            linear_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (bean.getType()) {
                        case "1":
                            context.startActivity(new Intent(context, RemoveScreenActivity.class)
                                    .putExtra("shop_id", bean.getId()).putExtra("shop_type", "1"));
                            break;
                        case "2":
                            context.startActivity(new Intent(context, RemoveScreenActivity.class)
                                    .putExtra("shop_id", bean.getId()).putExtra("shop_type", "2"));
                            break;
                        case "3":
                            context.startActivity(new Intent(context, RemoveScreenActivity.class)
                                    .putExtra("shop_id", bean.getId()).putExtra("shop_type", "3"));
                            break;
                        case "4":
                            context.startActivity(new Intent(context, RemoveScreenActivity.class)
                                    .putExtra("shop_id", bean.getId()).putExtra("shop_type", "4"));
                            break;
                    }
                }
            });
        }

        @Override
        public boolean isStickyView() {
            return false;
        }
    }


    /**
     * Each item view is tagged once when its holder is built, so the sticky flag depends only on
     * the holder's class and survives recycling.
     */
    protected abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
            view.setTag(STICKY_VIEW_TAG_INDEX, isStickyView());//设置粘性View的标签即哪个是粘性View
        }

        public abstract boolean isStickyView();

        /**
         * Called from onBindViewHolder with the record at the bound position; it must set every
         * shown field, since holders are reused.
         */
        protected abstract void bind(DataBean bean);
    }


}
