/*
 * Builds each page as a new ImageView that Glide fills from the url at that position, adds it to
 * the pager and returns it as the page key. destroyItem removes that view again.
 */
package com.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ucs.R;

import java.util.List;

/**
 * Photo pages of the car and car model detail screens: one image per url.
 */
public class CarDetailViewPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Kept by reference, not copied; a null list means no pages.
     */
    private final List<String> imageUrls;

    public CarDetailViewPagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER shows the whole photo, with empty margins if its shape differs from the
        // pager's.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = imageUrls.get(position);
        // car_default is shown while the image loads and stays if the load fails.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.car_default).error(R.drawable.car_default).into(imageView);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
