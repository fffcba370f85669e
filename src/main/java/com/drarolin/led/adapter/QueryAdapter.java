/*
 * Binds QueryModel2.DataBean results to list rows that show the area, advert name, price, screen
 * count, mirror count, an image and the cant-buy-date text. The constructor's type string picks
 * the unit label: "1" gives 块屏 and "2" gives 台. list_selected comes from the caller and is read on
 * each bind. It decides whether a row's icon shows the subtract image or an add image, while the
 * cant-buy-date text decides whether the notEnoughLayout strip appears. Tapping the icon reports
 * the row position to the registered OnItemClickLitener.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.mode.QueryModel2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryAdapter extends BaseAdapter {
    private static final String TAG = "QueryAdapter";
    private Context mContext;
    private List<QueryModel2.DataBean> list;
    private LayoutInflater layoutInflater;
    public OnItemClickLitener mOnItemClickLitener;
    public Map<Integer, Boolean> map = null;//点击状态标志
    private int selectorItem = -1;
    String type = "";

    private List<String> list_selected;

    /**
     * list and list_selected are stored by reference, so changes the caller makes to them show up
     * on the next bind. map gets a true entry for each of list's positions as they stand at
     * construction.
     */
    public QueryAdapter(List<QueryModel2.DataBean> list, Context mContext, List<String> list_selected, String type) {
        this.list = list;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
        this.list_selected = list_selected;
        map = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            map.put(i, true);
        }
        this.type=type;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_lv_query, null);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price_query);
            holder.notEnoughText = (TextView) convertView.findViewById(R.id.tv_not_enough);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_kuaiPing);
            holder.screenNumber = (TextView) convertView.findViewById(R.id.tv_num);
            holder.mirrorCount = (TextView) convertView.findViewById(R.id.tv_mirror);
            holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_query_head);
            holder.notEnoughLayout = (LinearLayout) convertView.findViewById(R.id.ll_notenough);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Neither branch runs for any other type value, so typeText keeps whatever the layout or
        // the recycled row already held. A null type throws at equals here.
        if(type.equals("1")){
            holder.typeText.setText("块屏");
        }
        if(type.equals("2")){
            holder.typeText.setText("台");
        }
        // A null text field is skipped, so the view keeps its current text for that field. A null
        // image clears the picture.
        if (list.get(position).getArea_name() != null)
            holder.tv_address.setText(list.get(position).getArea_name());
        if (list.get(position).getAdvert_name() != null)
            holder.position.setText(list.get(position).getAdvert_name());
        if (list.get(position).getPrice() != null)
            holder.priceText.setText("¥" + list.get(position).getPrice());
        if(list.get(position).getScreen_number() !=null){
            holder.screenNumber.setText(list.get(position).getScreen_number());
        }
        if (list.get(position).getImage_url() != null)
            Glide.with(mContext).load(list.get(position).getImage_url()).asBitmap().into(holder.headImage);
        else
            Glide.with(mContext).load((String) null).into(holder.headImage);
        if (list.get(position).getCant_buy_date() != null)
            holder.notEnoughText.setText(list.get(position).getCant_buy_date());
        if(list.get(position).getMirror_number() !=null){
            // For example, a mirror number of "3" is shown as 辐射镜面数3面.
            holder.mirrorCount.setText("辐射镜面数"+list.get(position).getMirror_number()+"面");
        }
        // Membership is tested on the elements of list_selected, so an area id matches only an
        // equal selected id.
        if (list_selected.contains(list.get(position).getArea_id())) {
            // A null or empty getCant_buy_date hides the warning strip; any other text shows it.
            if (list.get(position).getCant_buy_date() == null || list.get(position).getCant_buy_date().equals(""))
                holder.notEnoughLayout.setVisibility(View.GONE);
            else
                holder.notEnoughLayout.setVisibility(View.VISIBLE);
            // A selected row always gets the subtract icon whatever its date text says; only the
            // strip's visibility follows the date.
            holder.addIcon.setImageResource(R.drawable.subtract);
        } else {
            // For an unselected row, only this exact text shows the strip, sets the addto_o icon
            // and makes the icon non-clickable. equals is called on the literal, so a null date
            // simply falls through to the else branch.
            if ("所选地区余量不足".equals(list.get(position).getCant_buy_date())) {
                holder.notEnoughLayout.setVisibility(View.VISIBLE);
                holder.addIcon.setImageResource(R.drawable.addto_o);
                holder.addIcon.setClickable(false);
            } else {
                if (list.get(position).getCant_buy_date() == null || list.get(position).getCant_buy_date().equals(""))
                    holder.notEnoughLayout.setVisibility(View.GONE);
                else
                    holder.notEnoughLayout.setVisibility(View.VISIBLE);
                // Unselected rows with any other date text get the addto icon, and the strip shows
                // whenever that text is non-empty.
                holder.addIcon.setImageResource(R.drawable.addto);
            }
        }
        // The listener is reassigned on each bind so recycled rows report their current position.
        // If no listener is set when a row binds, the icon keeps any listener left from an earlier
        // bind of that view.
        if (mOnItemClickLitener != null) {
            holder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(position);
                }
            });
        }
        return convertView;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(int checkcode);
    }


    /**
     * Holds the row's views, looked up once when the layout is inflated and stored as the view's
     * tag so later binds skip findViewById.
     */
    public class ViewHolder {
        TextView tv_address;
        TextView priceText;
        TextView notEnoughText;
        TextView screenNumber;
        TextView position;
        TextView typeText; //标记块屏还是台
        TextView mirrorCount;
        ImageView headImage;
        ImageView addIcon;
        LinearLayout notEnoughLayout;
    }

    public void setSelectItem(int selectItem) {
        this.selectorItem = selectItem;
    }

}
