/*
 * Backs a ViewPager of full-size PhotoView pages for previewing a list of images. The constructor
 * strips the add-image entry. instantiateItem and destroyItem count the live pages.
 * notifyDataSetChanged turns that count into the number of POSITION_NONE answers getItemPosition
 * gives, so the pages are rebuilt after removeImage. getImages returns the same list the pages
 * read from, with any removals applied.
 */
package com.app.inventory.detail.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.app.inventory.detail.http.inventorydetail.VehicleInventoryGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixberel.takephoto.photoview.PhotoView;
import com.ucs.R;

import java.io.File;
import java.util.List;

/**
 * 查看大图适配器类
 */
public class VehiclePrePhotoAdapter extends PagerAdapter {

    private Context context;

    /**
     * This is the list passed in, not a copy, so removals here also change the caller's list.
     */
    private List<VehicleInventoryGroup.VehicleInventoryImg> images;

    public VehiclePrePhotoAdapter(Context context, List<VehicleInventoryGroup.VehicleInventoryImg> images) {
        this.context = context;
        if(images!=null && images.size()>0){
            for(VehicleInventoryGroup.VehicleInventoryImg itm:images){
                // Only the first add-image entry is removed. The break ends the loop right after
                // the removal, which keeps the for-each iterator from throwing
                // ConcurrentModificationException.
                if(itm.isAddImage){
                    images.remove(itm);
                    break;
                }
            }
            this.images = images;
        }else{
            this.images = images;
        }

    }

    @Override
    public int getCount() {
        // A null list reports zero pages.
        return (images!=null && images.size()>0) ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is the PhotoView itself, as returned by instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());

        // Only values starting with "http:" or "https:" load as web URLs. Anything else is
        // treated as a local file path.
        if(images.get(position).imageUrl.startsWith("http:") || images.get(position).imageUrl.startsWith("https:")){
            Glide
                    .with(context)
                    .load(images.get(position).imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.show_image_loading)
                    .error(R.drawable.show_image_failed)
                    .into(photoView);
        }else{
            Glide
                    .with(context)
                    .load(Uri.fromFile(new File(images.get(position).imageUrl)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.show_image_loading)
                    .error(R.drawable.show_image_failed)
                    .into(photoView);
        }
        container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        livePageCount++;
        return photoView;
    }

    @Override
    public int getItemPosition(Object object) {
        int ret;
        // Example: with three live pages, removeImage sets the count to 3. The next three calls
        // return POSITION_NONE, and the pager destroys and recreates those pages from the
        // shortened list. Later calls fall back to the default answer, POSITION_UNCHANGED.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            ret = POSITION_NONE;
        } else {
            ret = super.getItemPosition(object);
        }
        return ret;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        livePageCount--;
    }

    // Pages still to be recreated after notifyDataSetChanged
    private int pendingRefreshCount = 0;

    // Pages currently instantiated and not yet destroyed
    private int livePageCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // This sets the rebuild budget to the number of live pages, so every one is rebuilt.
        pendingRefreshCount = livePageCount;
        super.notifyDataSetChanged();
    }

    public void removeImage(int index){
        if(images!=null && images.size()>0){
            // An index outside 0 to size-1 throws IndexOutOfBoundsException. A null or empty list
            // is left alone and no refresh happens.
            images.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the held list itself, with removals applied.
     */
    public List<VehicleInventoryGroup.VehicleInventoryImg> getImages() {
        return images;
    }
}
