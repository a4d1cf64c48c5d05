/*
 * Screen that lets the user pick images, hosting a MultiImageSelectorFragment and collecting its
 * choices. onCreate reads the limits and preselection from the intent or saved state, and sets up
 * the confirm button and title bar. It adds the fragment at once or, on 6.0 and later without
 * storage permission, only after the permission result. The fragment reports through the Callback
 * methods, which add to or remove from the shared selectedPaths list and refresh the button.
 * Results go back by setResult: RESULT_OK with select_result for confirm and single picks, or code
 * 199 with select_image_list and the detail type for camera and batch results.
 */
package com.ixberel.takephoto.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.ixberel.storage.AppHelper;
import com.ixberel.takephoto.ResourceIds;
import com.ixberel.takephoto.base.TakePhotoBaseActivity;
import com.ixberel.takephoto.fragment.MultiImageSelectorFragment;
import com.ixberel.takephoto.view.TakePhotoCommonTitleBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述 原生调用图片多选择页面 功能： 1、在安卓6.0及之上做了运行时权限处理（读取存储的权限）； 2、在安卓6.0以下的系统版本没有做运行时权限处理；
 */
@SuppressWarnings("deprecation")
public class MultiImageSelectorActivity extends TakePhotoBaseActivity implements MultiImageSelectorFragment.Callback {

    /**
     * 车辆清查明细类型
     */
    private String vehicleInventoryDetailType;

    private boolean showCamera; // 是否支持拍摄图片

    private MultiImageSelectorFragment imageFragment;
    /**
     * Shared selection list: it is replaced by the intent's default_list in multi mode, then by
     * saved state if present. It is handed to the fragment as default_list and changed by the
     * check callbacks.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>(); // 照片、图片的选择结果。
    /**
     * Also shown as the upper bound in the confirm button text.
     */
    private int maxSelectCount = 9; // 最大选择图片数量，默认为9，单选模式时无效。
    private int selectCountMode; // 0：表示单选模式；1：表示多选模式。
    private Button confirmButton; // 选择后的确认按钮
    private TakePhotoCommonTitleBar titleBar; // 界面标题栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(ResourceIds.StyleRes.imageSelectorTheme);
        setContentView(ResourceIds.LayoutRes.multiImageSelectorActivity);


        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {// Android 5.0级别且以上版本
            Window window = this.getWindow();
            window.setStatusBarColor(Color.BLACK);
        }

        // 获取标题工具栏
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.IdRes.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("选择图片");
            setSupportActionBar(toolbar); // 设置标题
        }

        // 为标题栏设置返回按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 获取传递过来的 是否支持拍摄照片？最大选择图像数量、选择模式、默认选择图像列表
        Intent intent = getIntent();
        // Missing extras default to 9 images, multi mode and the camera shown.
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        selectCountMode = intent.getIntExtra("select_count_mode", 1);
        showCamera = intent.getBooleanExtra("show_camera", true);
        // The preselection is only honored in multi mode.
        if (selectCountMode == 1 && intent.hasExtra("default_list")) {
            selectedPaths = intent.getStringArrayListExtra("default_list");
        }
        // Saved state is read after the intent, so a selection restored after recreation wins over
        // default_list.
        if (savedInstanceState != null && savedInstanceState.containsKey("selected_paths")) {
            selectedPaths = savedInstanceState.getStringArrayList("selected_paths");
        }

        // 实例化确认按钮和标题栏
        confirmButton = (Button) findViewById(ResourceIds.IdRes.commitButton);

        titleBar = (TakePhotoCommonTitleBar) findViewById(ResourceIds.IdRes.titleBar);
        // 在选择模式为多选模式时才显示确认按钮，否则默认不显示
        if(selectCountMode == 1) {
            updateConfirmButton(selectedPaths); // 根据选择图片的个数更新布局
            confirmButton.setVisibility(View.VISIBLE);
            // Confirm returns the current selection with RESULT_OK, or RESULT_CANCELED if nothing
            // is selected, and closes the screen either way.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPaths != null && selectedPaths.size() > 0) {
                        Intent data = new Intent();
                        data.putStringArrayListExtra("select_result", selectedPaths);
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            });
        }else{
            confirmButton.setVisibility(View.GONE);
        }

        // The fragment is added only on first creation and looked up again after recreation. While
        // it is missing, the title's left click finishes at once, and on 6.0+ its right click shows
        // the no-permission toast.
        if (savedInstanceState == null) {  // 首次创建，未被系统销毁重建
            // Without storage permission the fragment is not added here. Request code 156 ties the
            // answer to onRequestPermissionsResult, which adds the fragment if permission is
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// Android 6.0及以上版本做权限处理
                // 判断是否有权限去操作
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 申请读取存储的权限
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}//这里以数组的方式传递权限，可以多个
                            , 156);
                } else { // 已经申请权限
                    // These four keys are what the fragment receives. The same bundle is built in
                    // three places, so a key change has to be made in each.
                    Bundle bundle = new Bundle();
                    bundle.putInt("max_select_count", maxSelectCount);
                    bundle.putInt("select_count_mode", selectCountMode);
                    bundle.putBoolean("show_camera", showCamera);
                    bundle.putStringArrayList("default_list", selectedPaths);

                    imageFragment = new MultiImageSelectorFragment();
                    imageFragment.setArguments(bundle);
                    // replace keeps a single fragment in the container; commitAllowingStateLoss
                    // does not throw if state was already saved.
                    getSupportFragmentManager().beginTransaction().replace(ResourceIds.IdRes.fragmentContainer, imageFragment)
                            .commitAllowingStateLoss();
                }
            }
            else{ // Android 6.0以下版本直接执行操作
                Bundle bundle = new Bundle();
                bundle.putInt("max_select_count", maxSelectCount);
                bundle.putInt("select_count_mode", selectCountMode);
                bundle.putBoolean("show_camera", showCamera);
                bundle.putStringArrayList("default_list", selectedPaths);

                imageFragment = new MultiImageSelectorFragment();
                imageFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(ResourceIds.IdRes.fragmentContainer, imageFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            // After recreation the fragment manager restores the fragment. This is null if it was
            // never added, e.g. when permission was denied.
            imageFragment = (MultiImageSelectorFragment) getSupportFragmentManager().findFragmentById(ResourceIds.IdRes.fragmentContainer);
        }

        // The listeners read imageFragment at click time, so a fragment added later from the
        // permission result is still used.
        setupTitleBar();
        // 车辆清查明细类型
        vehicleInventoryDetailType = getIntent().getStringExtra("vehicle_inventory_detail_type");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the selection across recreation; onCreate reads it back under the same key.
        outState.putStringArrayList("selected_paths", selectedPaths);
    }

    /**
     * @功能描述 设置界面的标题栏
     */
    private void setupTitleBar(){
        titleBar.setOnTitleBarClickListener(new TakePhotoCommonTitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                // 处于选择状态时先退出选择状态，否则关闭页面
               if(imageFragment != null) {
                   // Back on the title first leaves the fragment's selecting state; only a second
                   // press closes the screen.
                   if(imageFragment.isSelecting()){
                       imageFragment.exitSelecting();
                   }else {
                       finish();
                   }
               }else{
                   finish();
               }
            }

            @Override
            public void onRightClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// Android 6.0及以上版本做权限处理
                    // 判断是否有读取存储的权限
                    boolean hasStoragePermission = hasStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasStoragePermission) {  // 已经申请权限
                        if (imageFragment != null) {
                            imageFragment.handleTitleRightClick(view);
                        } else {
                            Toast.makeText(MultiImageSelectorActivity.this, getString(ResourceIds.StringRes.noStoragePermission), Toast.LENGTH_SHORT).show();
                        }
                    } else { // 没有读取存储的权限
                        Toast.makeText(MultiImageSelectorActivity.this, getString(ResourceIds.StringRes.noStoragePermission), Toast.LENGTH_SHORT).show();
                    }
                } else {  // Android 6.0以下版本直接执行操作
                    // Below 6.0, a missing fragment makes the click do nothing.
                    if (imageFragment != null) {
                        imageFragment.handleTitleRightClick(view);
                    }
                }
            }
        });

    }

    /**
     * @return boolean 是否已授予指定权限
     * @功能描述 检查权限
     */
    private boolean hasStoragePermission(String permission){
        return ContextCompat.checkSelfPermission(this,permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param item MenuItem
     * @return true，当执行结束时。
     * @功能 返回标题上的返回按钮事件。
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            // Up navigation in the action bar cancels without returning any selection.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * @param selectedPaths 已选择的图片地址集合
     * @功能描述 动态更新多选模式下的确认按钮
     */
    private void updateConfirmButton(ArrayList<String> selectedPaths) {
        int selectedSize;  // 已经选中的图片数量
        if (null == selectedPaths || selectedPaths.size() <= 0) { // 如果为空那么已选中的图片数量为0
            confirmButton.setText(ResourceIds.StringRes.confirm);
            confirmButton.setEnabled(false);
            selectedSize = 0;
        } else {
            selectedSize = selectedPaths.size(); // 否则读取选中的图片数量
            confirmButton.setEnabled(true);
        }
        // Both branches end here, so the label always comes from the format resource with the
        // confirm text, the count and the limit. E.g. 3 selected out of 9 passes 3 and 9; only the
        // enabled state differs.
        confirmButton.setText(getString(ResourceIds.StringRes.confirmCountFormat, getString(ResourceIds.StringRes.confirm), selectedSize, maxSelectCount));
    }

    @Override
    public void onSingleImageSelected(String path) {
        Intent data = new Intent();
        // Appends to selectedPaths rather than returning a fresh list, so any paths already in it
        // are returned as well.
        selectedPaths.add(path);
        data.putStringArrayListExtra("select_result", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageChecked(String path) {
        // The contains check keeps a path from being listed twice.
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
        updateConfirmButton(selectedPaths);
    }

    @Override
    public void onImageUnchecked(String path) {
        // remove(Object) drops the first equal entry; an unknown path just refreshes the button.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }
        updateConfirmButton(selectedPaths);
    }

    /**
     * @param imageFile 文件地址
     * @功能描述 拍照完成时，返回数据处理协议方法。
     */
    @Override
    public void onCameraImageCaptured(File imageFile) {
        // A null file is ignored and the screen stays open.
        if (imageFile != null){
            try {
                // 设置图片的缓存路径
                String defCachesImagesPath =AppHelper.buildPath("ShouCheBao", "ImagesCache");
                // The file name is appended directly to the built cache path, so the returned path
                // points into that cache rather than at imageFile's own location.
                defCachesImagesPath += imageFile.getName();
                Intent intent = new Intent();
                selectedPaths.add(defCachesImagesPath);
                intent.putExtra("select_image_list", selectedPaths);
                intent.putExtra("vehicle_inventory_detail_type",vehicleInventoryDetailType);
                // Result code 199 is used instead of RESULT_OK; the caller reads select_image_list
                // and vehicle_inventory_detail_type.
                setResult(199, intent);
                finish();
            } catch (Exception e) {
                // On any exception the stack trace is printed, no result is set and the screen
                // stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * @param images 选择图片文件地址集合。
     * @功能描述 选择图片完成时，返回数据处理协议方法。
     */
    @Override
    public void onImagesSelected(List<String> images) {
        // Null or empty input leaves the screen open with no result.
        if (null != images && images.size() > 0) {
            Intent data = new Intent();
            // The cast to Serializable throws ClassCastException if the list's type is not
            // serializable.
            data.putExtra("select_image_list", (Serializable) images);
            // 车辆清查明细类型
            data.putExtra("vehicle_inventory_detail_type",vehicleInventoryDetailType);
            setResult(199, data);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 156: { // 在requestPermissions时传入的请求码
                // 是否有读取存储的权限
                boolean hasStoragePermission = hasStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (hasStoragePermission) { // 有权限
                    // If permission is granted, this builds and adds the fragment the same way as
                    // onCreate.
                    Bundle bundle = new Bundle();
                    bundle.putInt("max_select_count", maxSelectCount);
                    bundle.putInt("select_count_mode", selectCountMode);
                    bundle.putBoolean("show_camera", showCamera);
                    bundle.putStringArrayList("default_list", selectedPaths);

                    imageFragment = new MultiImageSelectorFragment();
                    imageFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(ResourceIds.IdRes.fragmentContainer, imageFragment)
                            .commitAllowingStateLoss();
                }else { // 没有权限
                    // If permission is denied, imageFragment stays null, so a title-bar left click
                    // closes the screen and a right click shows this toast again.
                    Toast.makeText(this, getString(ResourceIds.StringRes.noStoragePermission), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }
    }
}
