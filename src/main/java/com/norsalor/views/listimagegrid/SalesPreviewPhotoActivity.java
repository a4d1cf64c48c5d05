/*
 * A full-screen pager that previews a list of image items passed in by Intent, with a
 * "current/total" title and an optional delete button. The caller supplies the list, an image type
 * string, the start index and whether deleting is allowed. onCreateContent reads the Intent before
 * it builds the pager, because setupPager needs the list, the index and the flag. Each confirmed
 * delete removes the photo through SalesPreviewPhotoAdapter and records its index. Leaving after
 * any delete returns the remaining list, the type and the deleted indexes under result code
 * BACK_PREVIEW_PHOTO_INT_KEY, and deleting the last photo does this at once.
 */
package com.norsalor.views.listimagegrid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norsalor.imagepicker.ConfirmDialog;
import com.norsalor.views.dialog.ConfirmDialogListener;
import com.norsalor.views.listimagegrid.model.ListImageGridBean;
import com.ixberel.takephoto.view.HackyViewPager;
import com.ixberel.takephoto.view.TakePhotoCommonTitleBar;
import com.ucs.R;
import com.evvoto.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesPreviewPhotoActivity extends BaseActivity implements TakePhotoCommonTitleBar.OnTitleBarClickListener{

    // 控件views
    private TakePhotoCommonTitleBar titleBar;
    private HackyViewPager viewPager;
    private SalesPreviewPhotoAdapter photoAdapter;

    // 总数量
    private int photoCount;
    // 列表数据
    private List<ListImageGridBean.ImgList> photoList;

    /**
     * Passed to setResult as the result code, not used as a request code.
     */
    public static final int BACK_PREVIEW_PHOTO_INT_KEY = 1990;

    public static final String PREVIEW_PHOTOS_LIST_KEY = "preview_photo_list";
    public static final String PREVIEW_IMAGE_TYPE_STRING_KEY = "preview_item_image_type";
    public static final String PREVIEW_INDEX_INT_KEY = "preview_index";

    /**
     * Boolean extra for the delete icon; it defaults to false, which hides the icon.
     */
    public static final String FROM_PARENT_INTENT_EXTRA_KEY = "is_show_delete_btn";


    // 删除操作，记录的是被删除照片的位置列表
    public static final String BACK_DELETE_LIST_INT_KEY = "sales_delete_list_index";

    // 删除图标的显示隐藏控制
    private boolean showDeleteButton;

    // 标记类型
    private String imageType;

    // 删除照片时 记录的数据
    private List<Integer> deletedIndexes = new ArrayList<>();

    // 默认的位置
    private int previewIndex = 0;

    // 当前照片的位置
    private int currentPosition = 1;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        readIntent();
        initViews();
        bindListeners();
        setupPager();
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_sales_preview_photo;
    }

    // 获取初始化数据
    private void readIntent() {
        // Returns null when the extra is absent; photoCount then stays 0.
        photoList = (List<ListImageGridBean.ImgList>) getIntent().getSerializableExtra(PREVIEW_PHOTOS_LIST_KEY);
        imageType = getIntent().getStringExtra(PREVIEW_IMAGE_TYPE_STRING_KEY);
        previewIndex = getIntent().getIntExtra(PREVIEW_INDEX_INT_KEY, 0);
        showDeleteButton = getIntent().getBooleanExtra(FROM_PARENT_INTENT_EXTRA_KEY, false);
        // photoCount keeps the size at launch. A result is returned only when a photo was
        // deleted.
        if (null != photoList && photoList.size() > 0) {
            photoCount = photoList.size();
        }
    }

    // 初始化显示视图
    private void initViews() {
        titleBar = (TakePhotoCommonTitleBar) findViewById(R.id.title_bar);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        titleBar.setRightImage(R.drawable.delete_img_selector);
    }

    // 绑定点击事件
    private void bindListeners() {
        titleBar.setOnTitleBarClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the pager's 0-based position to the 1-based number shown in the title.
                currentPosition = position + 1;
                // photoList is the same list object the adapter holds, so its size already
                // reflects any deletes.
                titleBar.setTitle(currentPosition + "/" + photoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 设置适配器
    private void setupPager() {
        if (showDeleteButton) {
            titleBar.setRightVisibility(View.VISIBLE);
        } else {
            titleBar.setRightVisibility(View.GONE);
        }
        // The first title uses the count taken at launch; later titles use the live list size.
        titleBar.setTitle((previewIndex + 1) + "/" + photoCount);
        // The adapter keeps a reference to photoList rather than a copy, so removing a photo
        // through the adapter also shrinks photoList here.
        photoAdapter = new SalesPreviewPhotoAdapter(this, photoList);
        viewPager.setAdapter(photoAdapter);
        viewPager.setCurrentItem(previewIndex);
    }

    @Override
    public void onLeftClick(View v) {
        // A result is set only when a photo was deleted, so leaving without deleting returns
        // nothing to the caller.
        if (null != photoAdapter && null != photoAdapter.getPhotos() && !deletedIndexes.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra(PREVIEW_PHOTOS_LIST_KEY, (Serializable) photoAdapter.getPhotos());
            intent.putExtra(PREVIEW_IMAGE_TYPE_STRING_KEY, imageType);
            intent.putExtra(BACK_DELETE_LIST_INT_KEY, (Serializable) deletedIndexes);
            setResult(BACK_PREVIEW_PHOTO_INT_KEY, intent);
        }
        finish();
    }

    @Override
    public void onRightClick(View v) {
        confirmDelete();
    }

    // 提示删除
    private void confirmDelete() {
        try {
            // Shows a confirm dialog with an empty title; cancelling changes nothing. Any
            // exception while showing it is caught and printed.
            ConfirmDialog.show(this, "", getApplicationContext().getString(R.string.invoice_del_attention_msg), new ConfirmDialogListener() {
                @Override
                public void onCancel(View view) {
                }

                @Override
                public void onConfirm(View view) {
                    // With more than one photo the current page is removed and the preview stays
                    // open, so on page 2/3 the title becomes 2/2.
                    if (null != photoList && photoList.size() > 1) {
                        int realPosition = currentPosition - 1;
                        photoAdapter.removePhoto(realPosition);
                        titleBar.setTitle(currentPosition + "/" + photoList.size());
                        deletedIndexes.add(realPosition);
                    } else {
                        // Removing the only remaining photo ends the preview at once, returning an
                        // empty list and index 0 in the deleted list.
                        photoAdapter.removePhoto(0);
                        deletedIndexes.add(0);
                        Intent intent = new Intent();
                        intent.putExtra(PREVIEW_PHOTOS_LIST_KEY, (Serializable)photoAdapter.getPhotos());
                        intent.putExtra(BACK_DELETE_LIST_INT_KEY, (Serializable)deletedIndexes);
                        intent.putExtra(PREVIEW_IMAGE_TYPE_STRING_KEY, imageType);
                        setResult(BACK_PREVIEW_PHOTO_INT_KEY, intent);
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onLeftClick, so system back and the title bar's back button return the same result.
     */
    @Override
    public void onBackPressed() {
        if (!deletedIndexes.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra(PREVIEW_PHOTOS_LIST_KEY, (Serializable) photoAdapter.getPhotos());
            intent.putExtra(PREVIEW_IMAGE_TYPE_STRING_KEY, imageType);
            intent.putExtra(BACK_DELETE_LIST_INT_KEY, (Serializable) deletedIndexes);
            setResult(BACK_PREVIEW_PHOTO_INT_KEY, intent);
        }
        finish();
    }
}
