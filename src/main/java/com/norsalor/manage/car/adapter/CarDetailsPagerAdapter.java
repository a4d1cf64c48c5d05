/*
 * Supplies car detail images to a ViewPager that seems to loop: the page count is
 * Integer.MAX_VALUE, and each position maps onto the url list by modulo. Each page is a new
 * ImageView that is added to the container and returned as its own key. isViewFromObject compares
 * that key by identity, and destroyItem removes it.
 */
package com.norsalor.manage.car.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ucs.R;

import java.util.List;

public class CarDetailsPagerAdapter extends PagerAdapter {
	private Context context;
	private List<String> imageUrls;
	
	public CarDetailsPagerAdapter(Context context,List<String> imageUrls){
		this.context = context;
		this.imageUrls = imageUrls;
	}
	
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;//viewpager没有循环功能，故这其实设置成最大值
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if(imageUrls != null && imageUrls.size() != 0){
			try{
				// With 3 urls, position 7 loads index 7 % 3 = 1. Glide caches on disk and shows
				// car_default while loading or on failure.
				Glide
				.with(context).load(imageUrls.get(position % imageUrls.size()))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.car_default)
				.error(R.drawable.car_default)
				.crossFade().into(img);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			// With no urls, every page shows the large default image.
			img.setBackgroundResource(R.drawable.car_big_default);
		}
		container.addView(img);
		return img;
	}

}
