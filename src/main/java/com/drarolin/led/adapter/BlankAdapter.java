/*
 * Fills a ListView row for each BlankMode.DataEntity with its bank name, its number split into
 * groups of four, a circular logo and two indicators. Inflated rows are reused through a
 * ViewHolder stored as the view's tag. The constructor's type string decides whether the clickable
 * icon shows, and each entry's own type decides whether the public tag shows. Taps on the icon go
 * to the OnItemClickLitener passed to setOnItemClickLitener, which must be set before any row is
 * tapped.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarolin.led.R;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.BlankMode;

import java.util.List;

public class BlankAdapter extends BaseAdapter {
    private BlankAdapter.OnItemClickLitener mOnItemClickLitener;
    private List<BlankMode.DataEntity> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Defaults to empty so the equals check in getView also works with the two-argument
     * constructor; any value other than "1" leaves the icon visible.
     */
    private String type = "";
    public BlankAdapter(List<BlankMode.DataEntity> list, Context context) {
        this.list = list;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public BlankAdapter(List<BlankMode.DataEntity> list, Context context,String type) {
        this.list = list;
        this.context = context;
        this.type=type;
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
        // The row index doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched for its child views; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.adapter_bank, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_blank);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_name_blank_no);
            viewHolder.clickIcon=(ImageView)convertView.findViewById(R.id.tv_name_blank_jc);
            viewHolder.publicTag=(TextView)convertView.findViewById(R.id.tv_name_blank_publick);
            viewHolder.backgroundImage=(ImageView)convertView.findViewById(R.id.rel_bacgund);//背景色
            viewHolder.bankLogo=(ImageView)convertView.findViewById(R.id.iv_blank);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(list.get(position).getBank_name());
        String s=list.get(position).getNumber();
         // Inserts a space after every run of four characters, e.g. "12345678" becomes "1234 5678
         // " with a trailing space, while a shorter leftover run such as "90" at the end is left
         // as is.
         String  new_s = s.replaceAll("(.{4})","$1 ");
        viewHolder.tv_number.setText(new_s);

        // Glide decodes the logo as a bitmap no larger than 240 by 240 and hands it to the target
        // below rather than setting it directly.
        Glide.with(context).load(list.get(position).getBank_logo())
                .asBitmap().override(240,240).into(new BitmapImageViewTarget(viewHolder.bankLogo) {
            @Override
            protected void setResource(Bitmap resource) {
                // The default target sets the square bitmap first, and it is then replaced by a
                // circular drawable made from the same bitmap.
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                viewHolder.bankLogo.setImageDrawable(circularBitmapDrawable);
            }
        });
        // Both branches set visibility because a recycled row keeps whatever state the previous
        // item left on it.
        if(type.equals("1")){
            viewHolder.clickIcon.setVisibility(View.GONE);
        }else{
            viewHolder.clickIcon.setVisibility(View.VISIBLE);
        }
        if(list.get(position).getType().equals("2")){
            viewHolder.publicTag.setVisibility(View.VISIBLE);
        }else{
            viewHolder.publicTag.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so the captured position matches the item now shown
        // in a recycled row.
        viewHolder.clickIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemClick(v,position);
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView tv_name;
        TextView tv_number;
        ImageView clickIcon;
        TextView publicTag;
        ImageView bankLogo;
        ImageView backgroundImage;
    }
    public interface OnItemClickLitener {
        void onItemClick(View v,int position);
    }

    public void setOnItemClickLitener(BlankAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
