/*
 * Pages through a list of Material items for PhotoZoomActivity02, inflating one zoomable ScaleView
 * page per position and loading its file path with Glides.ImageGif. Tapping any page finishes the
 * activity. instantiateItem returns the page's root view as the key object, which isViewFromObject
 * compares by identity and destroyItem removes from the container.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarolin.led.R;
import com.drarolin.led.ScaleView.ScaleView;
import com.drarolin.led.activity.PhotoZoomActivity02;
import com.drarolin.led.mode.Material;
import com.drarolin.led.utils.Glides;

import java.util.ArrayList;

public class PhotoZoomAdapter extends PagerAdapter {

	PhotoZoomActivity02 activity;
	private Context context;
	private ArrayList<Material> list;

	public PhotoZoomAdapter(Context context,ArrayList<Material> list, PhotoZoomActivity02 activity) {
		super();
		this.activity = activity;
		this.context = context;
		this.list = list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object );
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager instead of throwing.
		if(list==null){
		return 0;
		}
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with no parent, so the view is attached only by the addView call below.
		View view = LayoutInflater.from(context).inflate(R.layout.item_vp_image,null);
		final ScaleView imageView = view.findViewById(R.id.com_vp_image);
		Glides.ImageGif(list.get(position).getFilePath(), imageView);
		container.addView(view);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		return view;
	}

	/**
	 * 用来判断返回的对象和Pager里面的view，是否能否关联
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// True only for the same instance, because instantiateItem returns the inflated view
		// itself as the key.
		return arg0 == arg1;
	}

}
