/*
 * A grid of image thumbnails in which an item flagged isAddImage shows an "add" tile and every
 * other item shows a photo. Items with imageType 1 load imageUrl from the network, and the others
 * load localImagePath as a file; all are loaded through Glide and sized to 75dp. A tap on the add
 * tile goes to OnAddClickListener, but only after setAddClickable(true). A tap on a photo goes to
 * OnItemClickListener along with the photo-only list, the extra tag and the addClickable flag. The
 * click handlers read these fields when the click happens, so the setters take effect without
 * rebinding.
 */
package com.norsalor.views.listimagegrid;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.view.NoScrollGrideView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norsalor.views.listimagegrid.model.ListImageGridBean;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.OnViewClickListener;
import com.evvoto.base.baseadapter.SimpleListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示对图片的操作控件视图(添加/图片展示)
 */

public class ListImageGridLayout extends RelativeLayout{

    /**
     * initView builds the grid and adapter; setup runs after it and has no body.
     */
    public ListImageGridLayout(Context context) {
        super(context);
        initView(context, null);
        setup();
    }

    public ListImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        setup();
    }

    // ui views
    public NoScrollGrideView gridView;

    // 适配器
    private ImageGridAdapter adapter;

    private void initView(Context context, AttributeSet attrs) {
        // View.inflate with this as root attaches the layout's children directly to this
        // RelativeLayout.
        inflate(context, R.layout.list_grid_img_layout, this);
        gridView = (NoScrollGrideView) findViewById(R.id.lv_item_gv_imgs);
        adapter = new ImageGridAdapter(context);
        gridView.setAdapter(adapter);
        // The grid is made non-focusable, so it does not take focus from other views.
        gridView.setFocusable(false);
    }

    private void setup() {
    }

    /**
     * 设置图片显示的数据
     *
     */
    public void setData(List<ListImageGridBean.ImgList> datas) {
        // Null or empty input is ignored; only clearData empties the grid.
        if (null == datas || datas.size() == 0) {
            return;
        }
        if (null != adapter) {
            adapter.addItems(datas);
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        if (null != adapter) {
            adapter.clearData();
        }
    }

    /**
     * 获取Adapter
     */
    public ImageGridAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        }
        return null;
    }

    /**
     * 添加点击监听
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * position is the tapped item's index in the adapter, while datas holds only the photos.
         * isCanAdd passes on the current addClickable value.
         */
        void onItemClick(View clickView, int position, List<ListImageGridBean.ImgList> datas, String extra, boolean isCanAdd);
    }

    /**
     * Defaults to false, so taps on the add tile are ignored until setAddClickable(true) is
     * called.
     */
    private boolean addClickable;

    public void setAddClickable(boolean clickable) {
        this.addClickable = clickable;
    }

    /**
     * 添加点击监听，添加图片
     */
    private OnAddClickListener addClickListener;

    public void setOnAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }
    public interface OnAddClickListener {
        void onAddClick(View clickView, String extra, int position);
    }

    // 额外的标记
    private String extraTag;

    public void setExtraTag(String tag) {
        this.extraTag = tag;
    }

    public class ImageGridAdapter extends SimpleListAdapter<ListImageGridBean.ImgList> {

        public ImageGridAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.list_grid_image_item_layout;
        }

        @Override
        public void convert(CommonViewHolder holder, final ListImageGridBean.ImgList item, final int position) {
            ImageView itemView = (ImageView) holder.getView(R.id.imageview);
            // The add tile loads the drawable resource through Glide, with the same drawable as
            // placeholder and error image, center-cropped to a 75dp square.
            if (item.isAddImage) {
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.sale_add_img))
                        .error(R.drawable.sale_add_img)
                        .placeholder(R.drawable.sale_add_img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .override((int) context.getResources().getDimension(R.dimen.dd_dimen_75dp),
                                (int) context.getResources().getDimension(R.dimen.dd_dimen_75dp))
                        .into(itemView);
                holder.setOnViewClickListener(R.id.imageview, new OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        // Both conditions are checked at click time, so enabling the add tile or
                        // setting the listener later needs no rebind.
                        if (addClickable && null != addClickListener) {
                            addClickListener.onAddClick(view, extraTag, position);
                        }
                    }
                });
            } else {
                // Photos use CENTER_INSIDE, so the whole image fits inside the tile, unlike the
                // cropped add tile.
                itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // imageType为1时加载网络图片，否则加载本地文件
                if (item.imageType == 1) {
                    Glide.with(context).load(item.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.show_image_failed).placeholder(R.drawable.show_image_loading)
                            .override((int) context.getResources().getDimension(R.dimen.dd_dimen_75dp),
                                    (int) context.getResources().getDimension(R.dimen.dd_dimen_75dp))
                            .into(itemView);
                } else {
                    // localImagePath is wrapped as a file Uri for Glide.
                    Glide.with(context).load(Uri.fromFile(new File(item.localImagePath))).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.show_image_failed).placeholder(R.drawable.show_image_loading)
                            .override((int) context.getResources().getDimension(R.dimen.dd_dimen_75dp),
                                    (int) context.getResources().getDimension(R.dimen.dd_dimen_75dp))
                            .into(itemView);
                }
                holder.setOnViewClickListener(R.id.imageview, new OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        if (null != itemClickListener) {
                            // The listener gets a new list with the add tiles removed, while
                            // position still counts them. For data [add, A, B], tapping B reports
                            // position 2 with the list [A, B], where B is at index 1.
                            List<ListImageGridBean.ImgList> temp = new ArrayList<>();
                            if (ImageGridAdapter.this.getData() != null && ImageGridAdapter.this.getData().size() > 0) {
                                for (ListImageGridBean.ImgList img : ImageGridAdapter.this.getData()) {
                                    if (!img.isAddImage) {
                                        temp.add(img);
                                    }
                                }
                            }
                            itemClickListener.onItemClick(view, position, temp, extraTag, addClickable);
                        }
                    }
                });
            }
        }
    }
}
