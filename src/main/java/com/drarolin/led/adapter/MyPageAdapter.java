/*
 * Supplies banner pages to a ViewPager: each page is an inflated image view loaded with the
 * banner's image. The view itself serves as the page key, and isViewFromObject and destroyItem
 * rely on that. Tapping a banner opens a web screen with its link. Banners whose target is "share"
 * go to ShareWebActivity with the raw link; others go to WebActivity with the stored token
 * attached through CommonUtils.withToken.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.activity.ShareWebActivity;
import com.drarolin.led.activity.WebActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Home;
import com.drarolin.led.utils.SPUtils;

import java.util.List;

public class MyPageAdapter extends PagerAdapter {
    private static final String TAG = "MyPageAdapter";
    List<Home.DataEntity.BannerEntity> banners;
    private Context context;

    public MyPageAdapter(List<Home.DataEntity.BannerEntity> banners, Context context) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key and the page view are the same object returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpagers, null);
        ImageView i1 = (ImageView) view.findViewById(R.id.item_pager_i1);
        // With no banners, the view is neither filled nor added to the container, but it is still
        // returned.
        if (banners.size() > 0) {
            // A null image URL skips loading and leaves the layout's own image in place.
            if (banners.get(position).getImage_url() != null) {
                Glide.with(context).load(banners.get(position).getImage_url()).into(i1);
            }
            i1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // target is compared by calling equals on it, so a null target throws and
                        // lands in the catch below, which logs the failure.
                        if (banners.get(position).getTarget().equals("share")) {
                            Intent intent = new Intent(MyApplication.context, ShareWebActivity.class);
                            intent.putExtra("url", banners.get(position).getLink_url());
                            // NEW_TASK lets startActivity work when the context is not an
                            // Activity, and EXCLUDE_FROM_RECENTS keeps the web screen out of the
                            // recent-apps list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(MyApplication.context, WebActivity.class);
                            // The token is read from SPUtils under the key "token" and defaults to
                            // an empty string.
                            intent.putExtra("url", CommonUtils.withToken(banners.get(position).getLink_url(), SPUtils.get(context, "token", "")));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(intent);
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "Failed to open banner at position " + position, e);
                    }
                }
            });
            container.addView(view);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the View that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }
}
