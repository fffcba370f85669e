/*
 * Feeds a ViewPager with banner pages built from a list of banner entries. instantiateItem
 * inflates one page, loads its image with Glide and adds it to the container. A tap opens
 * WebActivity with the banner's link plus the stored token. destroyItem removes the page again,
 * and because the page view is its own key, isViewFromObject is a plain identity check.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.activity.WebActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.AdFragmentModle;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.List;

public class AdBannerAdapter extends PagerAdapter {

    private static final String TAG = "AdBannerAdapter";
    List<AdFragmentModle.DataBean.BannerBean> banners;
    private Context context;

    public AdBannerAdapter(List<AdFragmentModle.DataBean.BannerBean> banners, Context context){
        this.banners = banners;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Page count equals the list size, so the list must not be null.
        return banners.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpagers,null);

        ImageView imageView = (ImageView) view.findViewById(R.id.item_pager_i1);

        // With an empty list, the view is neither filled nor added to the container.
        if(banners.size() >0) {
            if (banners.get(position).getImage_url() != null) {
                Glide.with(MyApplication.context)
                        .load(banners.get(position).getImage_url())
                        .into(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyApplication.context, WebActivity.class);
                    // The link is passed through CommonUtils.withToken with the stored token
                    // before WebActivity gets it.
                    intent.putExtra("url", CommonUtils.withToken(banners.get(position).getLink_url(), SPUtils.get(MyApplication.context, "token","")));
                    LogUtils.d(TAG, "11111111onClick: url" + banners.get(position).getLink_url());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                    // Activity, and the new screen stays out of the recents list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                }
            });
            container.addView(view);
        }


        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
