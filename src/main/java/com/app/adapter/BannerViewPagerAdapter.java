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
 * Banner pages of the car info tab: one image per url. With more than one image the pages repeat
 * ({@link #LOOPS} rounds), so the banner can be swiped on in both directions from the middle;
 * page p shows image p % size.
 */
public class BannerViewPagerAdapter extends PagerAdapter {

    /**
     * Rounds of repetition. With 3 images there are 300 pages.
     */
    private static final int LOOPS = 100;

    private final Context context;
    private final List<String> imageUrls;

    public BannerViewPagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        int size = imageUrls == null ? 0 : imageUrls.size();
        // One image or none is not repeated, so a single banner cannot be swiped. A null list
        // gives no pages.
        return size > 1 ? size * LOOPS : size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Maps a repeated page to its image, e.g. page 151 of 3 images shows 151 % 3 = 1. It is
        // only reached when the count is above 0.
        String url = imageUrls.get(position % imageUrls.size());
        // A missing or failing url shows car_default.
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
