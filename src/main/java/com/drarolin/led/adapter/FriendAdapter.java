/*
 * Binds friend entries (LowerEntity) into rows through Baseadapter's convert, showing the avatar
 * at 350 by 350 and the name. When a search keyword was given, putstr builds the lower member name
 * with each keyword hit coloured, and that text replaces the plain name. Any exception thrown
 * while binding is caught and ignored, so a failing row stays partly filled.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Friend_list;
import com.drarolin.led.utils.Glides;

import java.util.List;

public class FriendAdapter extends Baseadapter<Friend_list.DataEntity.LowerEntity> {
    public FriendAdapter(List<Friend_list.DataEntity.LowerEntity> list, Context mContext, int layoutId) {
        super(list, mContext, layoutId);
    }
    /**
     * This constructor sets searchKeyword; the three-argument one leaves it null, so convert shows
     * only the plain name.
     */
    public FriendAdapter(List<Friend_list.DataEntity.LowerEntity> list, Context mContext, int layoutId,String str) {
        super(list, mContext, layoutId);
        searchKeyword=str;
    }
    private String searchKeyword;
    @Override
    public void convert(ViewHolder holder, Friend_list.DataEntity.LowerEntity entity) {
        try{
        ImageView imageView=holder.getView(R.id.chaild_iv_avater);
        TextView tv_name=holder.getView(R.id.chaild_tv_name);
        holder.setText(R.id.chaild_tv_name,entity.getName());
        Glides.Image(MyApplication.context,imageView,entity.getAvatar(),350,350);
        // The keyword must be non-null and non-empty; only then is the name set above overwritten
        // with the highlighted text.
        if(searchKeyword!=null&&!searchKeyword.equals("")){
        tv_name.setText(putstr(searchKeyword,entity.getLower_member_name(),MyApplication.context));}
        }catch (Exception e){

        }
    }

    /**
     * Colours every non-overlapping occurrence of keyword in content, from left to right; for
     * example, keyword "ab" in "abxab" spans 0 to 2, then the search resumes at 2 and finds a hit
     * at 3, which spans 3 to 5, and the search ends at 5.
     */
    public SpannableStringBuilder putstr(String keyword, String content, Context mContext) {
        int index = content.indexOf(keyword);
        // 创建一个 SpannableStringBuilder对象
        SpannableStringBuilder sp = new SpannableStringBuilder(content);
        // 循环遍历字符串
        while (index != -1) {
            // 设置前景色
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.title_status)), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //返回INT类型参数指定的字符串中第一次出现字符串的位置
            int start = index + keyword.length();
            // indexOf runs on the rest of the string after the last hit, so a found index is
            // relative and is shifted back by start just below.
            index = content.substring(start, content.length()).indexOf(keyword);
            if (index != -1) {
                index = index + start;
            }
        }
        return sp;
    }
}
