/*
 * Binds message rows through Baseadapter.convert: each DataEntity sets the unread marker, a label
 * and icon chosen by message type, the title and the creation time. When the adapter is built with
 * a non-empty search keyword, putstr rebuilds the title so that every occurrence of the keyword is
 * colored. The plain constructor leaves the keyword empty, so no highlighting runs.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.message;

import java.util.List;

public class MessageAdapter extends Baseadapter<message.DataEntity> {

    /**
     * Empty by default, which convert treats as no active search.
     */
    private String searchKeyword="";

    public MessageAdapter(List<message.DataEntity> data, Context context, int layoutid) {
        super(data, context, layoutid);
    }

    public MessageAdapter(List<message.DataEntity> data, Context context, int layoutid, String searchKeyword) {
        super(data, context, layoutid);
        this.searchKeyword=searchKeyword;
    }

    @Override
    public void convert(ViewHolder holder, message.DataEntity item) {
        ImageView iv_icon= holder.getView(R.id.mess_iv_avater);
        ImageView iv_was_readed = holder.getView(R.id.mess_ad_iv);
        TextView tv_title = holder.getView(R.id.mess_tv_leavel);
        // Status "1" hides the unread marker and any other value shows it; both branches are set
        // so recycled rows stay correct.
        if (item.getStatus().equals("1")) {
            iv_was_readed.setVisibility(View.GONE);
        }else {
            iv_was_readed.setVisibility(View.VISIBLE);
        }
        // Type "1" is labeled 公告 and gets the bulletin icon, and every other type is labeled 消息.
        // Glide loads both icons with the application context at 120x120.
        if (item.getMessage_type().equals("1")) {
            holder.setText(R.id.mess_tv_name, "公告");
            holder.setText(R.id.mess_tv_leavel, item.getTitle());
            Glide.with(MyApplication.context).load(R.drawable.bulletinicons).override(120,120).into(iv_icon);
        } else {
            holder.setText(R.id.mess_tv_name, "消息");
            holder.setText(R.id.mess_tv_leavel, item.getTitle());
            Glide.with(MyApplication.context).load(R.drawable.systemmessageicon).override(120,120).into(iv_icon);
        }
        holder.setText(R.id.mess_tv_time, item.getCreate_at());

        // Replaces the plain title set above with the highlighted version. Any exception here is
        // swallowed, so the row keeps the plain title.
        try {
            if (!searchKeyword.equals("")) {
                Log.d("aaaaaaaaa", "convert: ");
                tv_title.setText(putstr(searchKeyword, item.getTitle(), MyApplication.context));
            }
        }catch (Exception e){

        }
    }
    /**
     * Colors each non-overlapping occurrence of str in s. After a match it searches the rest of
     * the string from the match's end, then adds offset back to get the full index. For example,
     * str "ab" in s "xabyab" matches at 1; offset 3 finds "ab" at 1 in "yab", giving 4; offset 6
     * leaves an empty tail, which ends the loop. convert calls it only with a non-empty str.
     */
    public SpannableStringBuilder putstr(String str, String s,Context context) {
        int startIndex = s.indexOf(str);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
        while (startIndex != -1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title_status)), startIndex,
                    startIndex + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int offset = startIndex + str.length();
            startIndex = s.substring(offset, s.length()).indexOf(str);
            if (startIndex != -1) {
                startIndex = offset + startIndex;
            }

        }
        return spannableStringBuilder;
    }
}
