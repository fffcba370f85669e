/*
 * Pages through UpSeverPhoto.DataBean images in a ViewPager, with one inflated page per entry.
 * instantiateItem adds each page to the container and returns the view itself as the page key.
 * That is why isViewFromObject compares by identity and destroyItem removes that same view.
 * Tapping a page's rel_zoom area finishes the hosting Sc_Photo_ZoomActivity.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarolin.led.R;
import com.drarolin.led.activity.Sc_Photo_ZoomActivity;
import com.drarolin.led.mode.UpSeverPhoto;
import com.drarolin.led.utils.Glides;

import java.util.ArrayList;

public class SC_ZoomAdapter extends PagerAdapter {
	private ArrayList<UpSeverPhoto.DataBean> list;
	private Sc_Photo_ZoomActivity sc_photo_zoomActivity;
	private Context context;

	public SC_ZoomAdapter(Context context, ArrayList<UpSeverPhoto.DataBean> list, Sc_Photo_ZoomActivity sc_photo_zoomActivity) {
		this.sc_photo_zoomActivity = sc_photo_zoomActivity;
		this.list = list;
		this.context=context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public Object instantiateItem(ViewGroup container, final int position) {

		View v = LayoutInflater.from(context).inflate(R.layout.item_vp_image01, null);
		ImageView com_vp_image = (ImageView) v.findViewById(R.id.com_vp_image);

		v.findViewById(R.id.rel_zoom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sc_photo_zoomActivity.finish();
			}
		});

		// 加载缩略图
		Glides.Image(context, com_vp_image, list.get(position).getImage_url() + "?imageView2/1/w/200/h/400", 220, 420);
		// 获取原图
		Glides.Image(context, list.get(position).getImage_url(), com_vp_image);
		// The page is added to the container before it is returned, as PagerAdapter expects
		// instantiateItem to do.
		container.addView(v);
		return v;

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
