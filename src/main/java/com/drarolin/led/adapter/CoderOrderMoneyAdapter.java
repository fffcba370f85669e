/*
 * Fills a ListView row for each CorderList.DataBean with nickname, reward amount, software number,
 * creation time, shop name and a phone label, reusing rows through a tagged ViewHolder. An entry
 * whose b_member_id is "0" is grayed out, with its message and call buttons disabled. For other
 * entries, a blank mobile disables only the call button. The message button opens
 * RewardMoneyDetailActivity for the entry, the call button opens an AdDiaog with the mobile, and
 * taps on the nickname go to the registered OnItemClickLitener. A constructor type of "1" hides
 * the shop name block.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.dialog.AdDiaog;
import com.drarolin.led.mode.CorderList;
import com.drarolin.led.signin.activity.RewardMoneyDetailActivity;

import java.util.List;

public class CoderOrderMoneyAdapter extends BaseAdapter {
    private CoderOrderMoneyAdapter.OnItemClickLitener mOnItemClickLitener;
    private List<CorderList.DataBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    private String type = "";

    public CoderOrderMoneyAdapter(List<CorderList.DataBean> list, Context context, String type) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.layoutInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its nine child views; a recycled row
        // recovers them from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_price_detail, null);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.price_tv_phone);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.price_tv_nick_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.price_tv_price);
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.price_tv_code);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.price_tv_time);
            viewHolder.tv_shopname = (TextView) convertView.findViewById(R.id.price_tv_shopname);
            viewHolder.shopLayout = (RelativeLayout) convertView.findViewById(R.id.rel_name_shop);
            viewHolder.callPhone = (TextView) convertView.findViewById(R.id.tv_call_phone);
            viewHolder.orderMessage = (TextView) convertView.findViewById(R.id.tv_order_message);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty nickname shows the bracketed placeholder asking to set a nickname; otherwise
        // the name itself is bracketed, e.g. "abc" shows as "[abc]".
        if (list.get(position).getNickname().equals("")) {
            viewHolder.tv_name.setText("[设置昵称]");
        } else {
            viewHolder.tv_name.setText("[" + list.get(position).getNickname() + "]");
        }

        // The price is appended after the reward label and the ¥ sign without any formatting, e.g.
        // "12.5" shows as "奖励金 ¥12.5".
        viewHolder.tv_price.setText("奖励金 ¥" + list.get(position).getReward_price());
        viewHolder.tv_code.setText(list.get(position).getSoftware_number());
        viewHolder.tv_time.setText(list.get(position).getCreate_at());
        viewHolder.tv_shopname.setText(list.get(position).getShop_name());
        // Both branches set backgrounds, text and enabled state on the same views, so a recycled
        // row never keeps the look of the previous item. A disabled view does not fire its click
        // listener, which is what stops the message, call and nickname taps for these entries.
        if (list.get(position).getB_member_id().equals("0")) {
            viewHolder.orderMessage.setBackgroundResource(R.drawable.bg_price_item_01_gray);
            viewHolder.callPhone.setBackgroundResource(R.drawable.bg_price_item_01_gray02);
            viewHolder.orderMessage.setTextColor(Color.parseColor("#999999"));
            // Shows the label for an unregistered member in place of a phone number.
            viewHolder.tv_phone.setText("未注册");
            viewHolder.callPhone.setEnabled(false);
            viewHolder.orderMessage.setEnabled(false);
            viewHolder.tv_name.setEnabled(false);
        } else {
            viewHolder.orderMessage.setBackgroundResource(R.drawable.bg_price_item);
            viewHolder.orderMessage.setTextColor(Color.parseColor("#ff7d09"));
            viewHolder.orderMessage.setEnabled(true);
            viewHolder.tv_name.setEnabled(true);
            // A member without a mobile gets the label for email registration and a disabled call
            // button, since there is no number to pass to the dialog.
            if (!list.get(position).getMobile().equals("")) {
                viewHolder.callPhone.setBackgroundResource(R.drawable.bg_price_item_01);
                viewHolder.tv_phone.setText(list.get(position).getMobile());
                viewHolder.callPhone.setEnabled(true);
            } else {
                viewHolder.tv_phone.setText("邮箱注册");
                viewHolder.callPhone.setBackgroundResource(R.drawable.bg_price_item_01_gray02);
                viewHolder.callPhone.setEnabled(false);
            }

        }
        // Listeners are set again on each bind so the captured position refers to the item now in
        // the row; the detail screen receives the fixed type "2" and the entry's id as extras.
        viewHolder.orderMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RewardMoneyDetailActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
        viewHolder.callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AdDiaog(context, R.style.MyDialogStyle, list.get(position).getMobile()).show();
            }
        });
        // The nickname listener is attached only if a listener has been registered by the time
        // this row is bound.
        if (mOnItemClickLitener != null) {
            viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }
        // A constructor type of "1" hides the shop block, and the else branch restores it on rows
        // recycled from another state.
        if (type.equals("1")) {
            viewHolder.shopLayout.setVisibility(View.GONE);
        } else {
            viewHolder.shopLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_phone;
        TextView tv_name;
        TextView tv_price;
        TextView tv_code;
        TextView tv_time;
        TextView tv_shopname;
        RelativeLayout shopLayout;
        TextView callPhone;
        TextView orderMessage;
    }

    public interface OnItemClickLitener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickLitener(CoderOrderMoneyAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
