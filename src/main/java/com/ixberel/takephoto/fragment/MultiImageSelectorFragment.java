/*
 * Builds the photo grid in code and reports the user's choices through Callback, which is taken
 * from the hosting activity on attach and stays null otherwise. onCreateView reads the arguments
 * and fills images from the media store. The adapter maps grid positions onto that list, shifted
 * by one when the camera tile takes position 0. The checked list holds the multi-mode selection;
 * onImageClick, exitSelecting and the title action change or confirm it, and each change redraws
 * the grid. A photo taken through the camera tile is saved as a JPEG file and passed to
 * onCameraImageCaptured.
 */
package com.ixberel.takephoto.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixberel.storage.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's photos, newest first, with a tile for taking a photo first when
 * "show_camera" is set. In single mode ("select_count_mode" 0) a tap picks the photo; in multi mode
 * taps check up to "max_select_count" photos, which the title's right action confirms.
 */
public class MultiImageSelectorFragment extends Fragment {

    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageChecked(String path);

        void onImageUnchecked(String path);

        void onCameraImageCaptured(File imageFile);

        void onImagesSelected(List<String> images);
    }

    /**
     * Request code of the capture intent, matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;

    private Callback callback;
    private int maxSelectCount;
    private int selectCountMode;
    private boolean showCamera;
    /**
     * Photo paths, newest first; grid positions index into it, shifted by one when the camera tile
     * is shown.
     */
    private final List<String> images = new ArrayList<String>();
    /**
     * Paths checked in multi mode: any default_list entries first, then in tap order; onImageClick
     * adds no more once it holds maxSelectCount.
     */
    private final ArrayList<String> checked = new ArrayList<String>();
    private ImageAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callback leaves callback null, so photo taps do nothing
        // instead of failing on a cast.
        if (activity instanceof Callback) {
            callback = (Callback) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the defaults below apply: up to 9 photos, multi mode, camera tile
        // shown.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        maxSelectCount = args.getInt("max_select_count", 9);
        selectCountMode = args.getInt("select_count_mode", 1);
        showCamera = args.getBoolean("show_camera", true);
        ArrayList<String> defaults = args.getStringArrayList("default_list");
        // default_list pre-checks photos only in multi mode (1); any other mode ignores it.
        if (selectCountMode == 1 && defaults != null) {
            checked.addAll(defaults);
        }

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        int spacing = dp(2);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera tile at position 0, photo indexes are one less; e.g. position 4
                // picks images.get(3).
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    onImageClick(images.get(showCamera ? position - 1 : position));
                }
            }
        });
        // Runs after the adapter is created, since loadImages ends by notifying it.
        loadImages();
        return grid;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void loadImages() {
        images.clear();
        Cursor cursor = null;
        try {
            // Asks the media store for the file path (DATA column) of each external image, sorted
            // by DATE_ADDED descending.
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or a file that is gone are skipped, so every listed path
                // existed when the list was built.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (Exception e) {
            // A failed query keeps the paths read so far, and the cursor is still closed in
            // finally.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onImageClick(String path) {
        if (callback == null) {
            return;
        }
        // Any mode other than 1 is single mode: the tapped photo is returned at once as a one-item
        // list and checked is left untouched.
        if (selectCountMode != 1) {
            List<String> picked = new ArrayList<String>();
            picked.add(path);
            callback.onImagesSelected(picked);
            return;
        }
        // A tap on a checked photo unchecks it; an unchecked one is added only below the limit,
        // e.g. with max 9 and nine checked, a tenth tap just shows a toast.
        if (checked.contains(path)) {
            checked.remove(path);
            callback.onImageUnchecked(path);
        } else if (checked.size() >= maxSelectCount) {
            Toast.makeText(getActivity(), "最多选择" + maxSelectCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            checked.add(path);
            callback.onImageChecked(path);
        }
        // Redraws the cells so the checkmarks follow the new state.
        adapter.notifyDataSetChanged();
    }

    /** Whether photos are checked (multi mode). */
    public boolean isSelecting() {
        return !checked.isEmpty();
    }

    /** Unchecks every photo. */
    public void exitSelecting() {
        // Copied first, so checked is already empty when the callback runs for each removed path.
        List<String> unchecked = new ArrayList<String>(checked);
        checked.clear();
        if (callback != null) {
            for (String path : unchecked) {
                callback.onImageUnchecked(path);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** The title's right action: confirms the checked photos. */
    public void handleTitleRightClick(View view) {
        // With nothing checked only a toast is shown; otherwise a copy is passed, so later changes
        // to checked do not reach the receiver.
        if (checked.isEmpty()) {
            Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_SHORT).show();
        } else if (callback != null) {
            callback.onImagesSelected(new ArrayList<String>(checked));
        }
    }

    private void openCamera() {
        try {
            // The capture intent has no output location, so the camera app returns only a small
            // bitmap in the "data" extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result that carries extras goes on; cancels and other request
        // codes stop here.
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || data == null
                || data.getExtras() == null) {
            return;
        }
        Object photo = data.getExtras().get("data");
        // The instanceof check also covers a missing "data" extra.
        if (!(photo instanceof Bitmap)) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Saved where MultiImageSelectorActivity.onCameraImageCaptured looks for it.
            File dir = new File(AppHelper.buildPath("ShouCheBao", "ImagesCache"));
            dir.mkdirs();
            // The name comes from the current time in milliseconds, so captures made in different
            // milliseconds get different files.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Flushed before the callback gets the file so the written bytes are in it; the stream
            // is closed in finally either way.
            out.flush();
            if (callback != null) {
                callback.onCameraImageCaptured(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Builds every cell anew on each getView call; position 0 is the camera tile when showCamera
     * is set.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // E.g. 20 photos with the camera tile give 21 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // null for the camera tile; otherwise the path at the shifted index.
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Square cells a third of the grid's width, or 110dp while the grid is still
            // unmeasured (width 0); e.g. a 1080px grid gives 360px cells.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : dp(110);
            FrameLayout cell = new FrameLayout(getActivity());
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            if (showCamera && position == 0) {
                TextView camera = new TextView(getActivity());
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.DKGRAY);
                cell.addView(camera, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return cell;
            }
            String path = (String) getItem(position);
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // Glide loads the file and center-crops it into the cell's image.
            Glide.with(getActivity()).load(new File(path)).centerCrop().into(image);
            // Checkmarks appear only in multi mode: blue with a tick when checked, translucent
            // black when not.
            if (selectCountMode == 1) {
                TextView mark = new TextView(getActivity());
                mark.setText(checked.contains(path) ? "✓" : "");
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(checked.contains(path) ? Color.parseColor("#2A82E4") : Color.parseColor("#80000000"));
                FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(dp(24), dp(24));
                markParams.gravity = Gravity.TOP | Gravity.RIGHT;
                cell.addView(mark, markParams);
            }
            return cell;
        }
    }
}
