/*
 * Full-screen pager that previews inventory photos passed in the intent, with an optional delete
 * action. The title shows the 1-based position out of the total. Deleting goes through a
 * confirmation dialog that removes the current image from the pager adapter. Once the adapter
 * holds fewer images than at the start, the left title button, the back key and the bottom button
 * each set result 1101 with the remaining list and the caller's detail-type extra. Deleting the
 * only photo returns that result at once and closes the screen.
 */
package com.app.inventory.detail.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.app.impl.BaseFragmentActivity;
import com.app.inventory.detail.adapter.VehiclePrePhotoAdapter;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryGroup;
import com.app.widget.CustomDialog;
import com.ixberel.takephoto.view.HackyViewPager;
import com.ixberel.takephoto.view.TakePhotoCommonTitleBar;
import com.ucs.R;

import java.io.Serializable;
import java.util.List;

/**
 * 拍照预览
 */
public class VehiclePrePhotoActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, TakePhotoCommonTitleBar.OnTitleBarClickListener
{
    private HackyViewPager viewPager;

    //标题栏
    private TakePhotoCommonTitleBar titleBar;

    //底部按钮
    private Button deleteButton;

    //图片集合
    private List<VehicleInventoryGroup.VehicleInventoryImg> photoList;

    /**
     * 1-based index of the page shown. onPageSelected sets it to position + 1, and the delete
     * dialog uses it to pick the image to remove.
     */
    private int currentPosition = 1;

    //初始显示的下标
    private int startIndex = 0;

    private VehiclePrePhotoAdapter photoAdapter;

    //是否显示删除按钮
    private boolean showDeleteButton;

    //图片总数
    private int photoCount;

    @Override
    public void onCreateContent(Bundle savedInstanceState)
    {
        super.onCreateContent(savedInstanceState);
        // initViews must run before bindListeners and setupPager. readIntent must run before
        // setupPager, which builds the adapter and title from photoList and startIndex.
        initViews();
        bindListeners();
        readIntent();
        setupPager();
    }

    @Override
    public int getContentViewID()
    {
        return R.layout.activity_vehicle_inventory_preview_photo;
    }

    private void initViews()
    {
        deleteButton = (Button) findViewById(R.id.button);

        titleBar = (TakePhotoCommonTitleBar) findViewById(R.id.title_bar);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);

        // The pager's existing RelativeLayout params are edited to fill the parent's height. The
        // cast requires its parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPager.setLayoutParams(params);

        // The delete icon is set here, and setupPager then decides its visibility from the
        // intent's is_show_delete_btn flag.
        titleBar.setRightButtonVisibility(View.VISIBLE);
        titleBar.setRightButtonImage(R.drawable.delete_img_selector);
    }

    private void bindListeners()
    {
        titleBar.setOnTitleBarClickListener(this);

        viewPager.setOnPageChangeListener(this);

        deleteButton.setOnClickListener(this);
    }

    private void setupPager()
    {
        photoAdapter = new VehiclePrePhotoAdapter(this, photoList);
        viewPager.setAdapter(photoAdapter);

        // Title example: startIndex 2 with 5 photos reads 3/5.
        titleBar.setTitle((startIndex + 1) + "/" + photoList.size());

        // Keeps the starting count. Comparing the adapter's image count against it later tells
        // whether anything was deleted.
        photoCount = photoList.size();

        viewPager.setCurrentItem(startIndex);

        if (showDeleteButton)
        {
            titleBar.setRightButtonVisibility(View.VISIBLE);
        }
        else
        {
            titleBar.setRightButtonVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    private void readIntent()
    {
        // The list arrives as a Serializable extra. The start index defaults to 0, and the delete
        // button defaults to hidden.
        photoList = (List<VehicleInventoryGroup.VehicleInventoryImg>) getIntent().getSerializableExtra("preview_photo_list");
        startIndex = getIntent().getIntExtra("preview_index", 0);
        showDeleteButton = getIntent().getBooleanExtra("is_show_delete_btn", false);
    }

    @Override
    public void onLeftClick(View view)
    {
        // A result is set only when at least one photo was deleted. Otherwise the screen closes
        // without setting one here.
        if (photoAdapter.getImages().size() < photoCount)
        {
            //做删除标记
            Intent intent = new Intent();
            intent.putExtra("preview_photo_list", (Serializable) photoAdapter.getImages());
            // The caller's vehicle_inventory_detail_type string is sent back unchanged together
            // with the list.
            intent.putExtra("vehicle_inventory_detail_type", getIntent().getStringExtra("vehicle_inventory_detail_type"));

            setResult(1101, intent);
        }
        finish();
    }

    @Override
    public void onRightClick(View view)
    {
        showDeleteDialog();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // ViewPager positions are zero-based and the title counts from 1, so position 0 of 4 reads
        // 1/4.
        currentPosition = position + 1;
        titleBar.setTitle(currentPosition + "/" + photoList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button:
                // Unlike the left button and the back key, this only records the result and leaves
                // the screen open.
                if (photoAdapter.getImages().size() < photoCount)
                {
                    //做删除标记
                    Intent intent = new Intent();
                    intent.putExtra("preview_photo_list", (Serializable) photoAdapter.getImages());
                    intent.putExtra("vehicle_inventory_detail_type", getIntent().getStringExtra("vehicle_inventory_detail_type"));

                    setResult(1101, intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        if (photoAdapter.getImages().size() < photoCount)
        {
            //做删除标记
            Intent intent = new Intent();
            intent.putExtra("preview_photo_list", (Serializable) photoAdapter.getImages());
            intent.putExtra("vehicle_inventory_detail_type", getIntent().getStringExtra("vehicle_inventory_detail_type"));

            setResult(1101, intent);
        }
        // The result is set before super.onBackPressed so it is in place when the activity
        // finishes.
        super.onBackPressed();
    }

    private void showDeleteDialog()
    {
        try
        {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);

            builder.setTitle(getApplicationContext().getString(R.string.version_title));
            builder.setMessage(getApplicationContext().getString(R.string.invoice_del_attention_msg));
            builder.setGravity2(1);
            builder.setPositiveButton(getString(R.string.activityindex_sure), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();

                    //如果图片数量>1 ,删除当前图片
                    if (null != photoList && photoList.size() > 1)
                    {
                        // Removes the image at the 1-based position minus one. For example, on
                        // page 2 of 3, index 1 is removed. The title is then rebuilt from
                        // currentPosition and photoList.
                        photoAdapter.removeImage(currentPosition - 1);
                        titleBar.setTitle(currentPosition + "/" + photoList.size());
                    }
                    else//直接返回
                    {
                        // With a single photo, it is removed and the resulting list is returned
                        // with 1101 before closing, since nothing would remain to preview.
                        photoAdapter.removeImage(0);
                        Intent intent = new Intent();
                        intent.putExtra("preview_photo_list", (Serializable) photoAdapter.getImages());
                        intent.putExtra("vehicle_inventory_detail_type", getIntent().getStringExtra("vehicle_inventory_detail_type"));

                        setResult(1101, intent);
                        finish();
                    }
                }
            });

            builder.setNegativeButton(getString(R.string.activityindex_cancel), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            CustomDialog alertDialog = builder.create();
            // The dialog is not cancelable, so only its two buttons close it. It is shown only
            // while the activity is not finishing, so it never opens over a screen that is
            // closing.
            alertDialog.setCancelable(false);
            if (!isFinishing())
            {
                alertDialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
