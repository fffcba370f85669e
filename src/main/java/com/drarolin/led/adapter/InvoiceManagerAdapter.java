/*
 * Shows a list of advertising orders, one row per DataBean, and keeps a checked flag for each row.
 * The constructor fills that flag map with false for every index of the list it receives. getView
 * then fills a new or recycled row from the bean at that position and sets the row's checkbox from
 * the map. The map is public, so code that holds the adapter can read or change the selection by
 * position.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.mode.InvoiceManagerModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceManagerAdapter extends BaseAdapter {
    private static final String TAG = "InvoiceManagerAdapter";
    private List<InvoiceManagerModel.DataBean> list;
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Selection state keyed by list position, with entries only for indices 0 to size-1 of the
     * list as it was at construction; for example, a 3-item list gives {0:false, 1:false,
     * 2:false}.
     */
    public Map<Integer,Boolean> map=null;
    public InvoiceManagerAdapter(List<InvoiceManagerModel.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        map=new HashMap<Integer, Boolean>();
        for (int i = 0; i <list.size(); i++) {
            map.put(i,false);
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        View view = null;
        // A new row is inflated, its views are looked up once, and the holder is stored as the
        // view's tag. A recycled convertView reuses that tag instead of calling findViewById
        // again.
        if (convertView == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.layout_invoice_manager, null);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date_invoice);
            holder.tv_month = (TextView) view.findViewById(R.id.tv_mounth_invoice);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money_invoice);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time_invoice);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status_invoice);
            holder.tv_advert= (TextView) view.findViewById(R.id.tv_pingMu);
            holder.cb_status= (CheckBox) view.findViewById(R.id.cb_invoice);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // The date range is start_at and end_at joined by the separator 到.
        holder.tv_date.setText(list.get(position).getStart_at()+"到"+list.get(position).getEnd_at());
        holder.tv_month.setText(list.get(position).getMonth());
        holder.tv_money.setText(list.get(position).getOrder_price());
        holder.tv_time.setText(list.get(position).getAdvert_time());
        holder.tv_advert.setText(list.get(position).getAdvert_name());
        // Statuses 0 through 3 all set the same pending label (待播放), and 4 and 5 each get their
        // own label. Each check is separate, so only the one that matches changes the text.
        if (list.get(position).getExamine_status().equals("0")){
            holder.tv_status.setText("待播放");
        }
        if (list.get(position).getExamine_status().equals("1")){
            holder.tv_status.setText("待播放");
        }
        if (list.get(position).getExamine_status().equals("2")){
            holder.tv_status.setText("待播放");
        }
        if (list.get(position).getExamine_status().equals("3")){
            holder.tv_status.setText("待播放");
        }
        if (list.get(position).getExamine_status().equals("4")){
            holder.tv_status.setText("播放中");
        }
        if (list.get(position).getExamine_status().equals("5")){
            holder.tv_status.setText("已播放完成");
        }
        // The advert key picks the label's background: A1 and A2 share one color, C and D share
        // another, and B has its own.
        if (list.get(position).getAdvert_key().equals("A1")){
            holder.tv_advert.setBackgroundColor(Color.parseColor("#ffb9a9"));
        }
        if (list.get(position).getAdvert_key().equals("A2")){
            holder.tv_advert.setBackgroundColor(Color.parseColor("#ffb9a9"));
        }
        if (list.get(position).getAdvert_key().equals("B")){
            holder.tv_advert.setBackgroundColor(Color.parseColor("#b9eff6"));
        }
        if (list.get(position).getAdvert_key().equals("C")){
            holder.tv_advert.setBackgroundColor(Color.parseColor("#fee7b0"));
        }
        if (list.get(position).getAdvert_key().equals("D")){
            holder.tv_advert.setBackgroundColor(Color.parseColor("#fee7b0"));
        }
        // The checkbox is set from the map rather than left to the view, so a recycled row shows
        // the state of the position it is now bound to.
        holder.cb_status.setChecked(this.map.get(position));
        // Both branches set visibility because a recycled row may still be GONE from an earlier
        // position whose month was empty.
        if (list.get(position).getMonth().equals("")){
            holder.tv_month.setVisibility(View.GONE);
        }else {
            holder.tv_month.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public class ViewHolder {
        TextView tv_date;
        TextView tv_month;
        TextView tv_money;
        TextView tv_time;
        TextView tv_status;
        TextView tv_advert;
       public CheckBox cb_status;

    }
}
