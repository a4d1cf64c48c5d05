package com.norsalor.views.listimagegrid;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norsalor.views.listimagegrid.model.ListImageGridBean;
import com.ixberel.takephoto.photoview.PhotoView;
import com.ucs.R;

import java.io.File;
import java.util.List;

public class SalesPreviewPhotoAdapter extends PagerAdapter{

    private Context context;
    private List<ListImageGridBean.ImgList> photos;

    /**
     * The passed list is changed in place: the first add tile is removed from the caller's list,
     * and the adapter keeps that same list as its data.
     */
    public SalesPreviewPhotoAdapter(Context context, List<ListImageGridBean.ImgList> phoots) {
        this.context = context;
        // 移除第一个"添加图片"项
        if (null != phoots && phoots.size() > 0) {
            for (ListImageGridBean.ImgList img : phoots) {
                if (img.isAddImage) {
                    phoots.remove(img);
                    break;
                }
            }
        }
        this.photos = phoots;
    }

    @Override
    public int getCount() {
        return null != photos && photos.size() > 0 ? photos.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        // Only a url starting with "http:" or "https:" is loaded from the network; every other
        // value is treated as a local file path. imageUrl must be non-null.
        if (photos.get(position).imageUrl.startsWith("http:")
                || photos.get(position).imageUrl.startsWith("https:")) {
            Glide.with(context)
                    .load(photos.get(position).imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.show_image_loading)
                    .error(R.drawable.show_image_failed)
                    .into(photoView);
        } else {
            Glide.with(context)
                    .load(Uri.fromFile(new File(photos.get(position).imageUrl)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.show_image_loading)
                    .error(R.drawable.show_image_failed)
                    .into(photoView);
        }
        container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        livePages++;
        return photoView;
    }

    // 数据变化后让所有已有页面重新创建
    @Override
    public int getItemPosition(Object object) {
        int itemPosition;
        if (pendingResets > 0) {
            pendingResets--;
            itemPosition = POSITION_NONE;
        } else {
            itemPosition = super.getItemPosition(object);
        }
        return itemPosition;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        livePages--;
    }

    /**
     * notifyDataSetChanged sets this to the number of live pages, so the next calls to
     * getItemPosition, one for each live page, return POSITION_NONE. This makes the ViewPager rebuild every live page after
     * a removal instead of keeping stale views.
     */
    private int pendingResets = 0;
    // Pages currently instantiated and not yet destroyed
    private int livePages = 0;
    @Override
    public void notifyDataSetChanged() {
        pendingResets = livePages;
        super.notifyDataSetChanged();
    }

    /**
     * position must be inside the list; an out-of-range value throws from List.remove.
     */
    public void removePhoto(int position) {
        if (null != photos && photos.size() > 0) {
            photos.remove(position);
            notifyDataSetChanged();
        }
    }

    public List<ListImageGridBean.ImgList> getPhotos() {
        return photos;
    }
}
