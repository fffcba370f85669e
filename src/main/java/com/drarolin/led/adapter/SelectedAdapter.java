/*
 * Shows a list of selected street and city pairs, each row with a remove icon. The two lists are
 * parallel, so row n shows list_street[n] and list_city[n], and only list_street sets the row
 * count. A tap on a row's remove icon goes to the registered OnItemClickLitener with that row's
 * position, and the caller then acts on the lists.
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

import java.util.List;

/**
 * 查询 - 筛选listview的adapter
 */

public class SelectedAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater layoutInflater;

    private List<String> list_street;
    private List<String> list_city;

    /**
     * Must be set before rows are drawn, because getView attaches the click handler only when this
     * is non-null.
     */
    public OnItemClickLitener mOnItemClickLitener;

    /**
     * 条目监听器
     */
    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    /**
     * 设置条目监听器
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public SelectedAdapter(List<String> list_street, List<String> list_city, Context context) {
        this.list_street = list_street;
        this.list_city = list_city;
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Only list_street sets the count, so list_city must hold at least as many entries, since
        // getView reads it at the same position.
        return list_street.size();
    }

    @Override
    public Object getItem(int position) {
        return list_street.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder hodler = null;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run once per inflated row.
        if (view == null) {
            hodler = new ViewHolder();

            view = layoutInflater.inflate(R.layout.item_popup_query_selected, null);
            hodler.streetText = (TextView) view.findViewById(R.id.tv_street);
            hodler.cityText = (TextView) view.findViewById(R.id.tv_pinMu_city);
            hodler.removeIcon = (ImageView) view.findViewById(R.id.iv_remove);
            view.setTag(hodler);
        } else {
            hodler = (ViewHolder) view.getTag();

        }
        hodler.streetText.setText(list_street.get(position));
        hodler.cityText.setText(list_city.get(position));

        // The handler is set again on every bind, so a recycled row reports its current position
        // and not the one it was created for.
        if (mOnItemClickLitener != null) {

            hodler.removeIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(position);
                }
            });
        }
        return view;
    }

    class ViewHolder {
        TextView streetText;
        TextView cityText;
        ImageView removeIcon;
    }

}
