package com.ixberel.ocr.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixberel.ocr.Resources2;

import java.util.List;

/**
 * 照相机管理器
 */
public class CameraManager {
    private Context context;
    public int width;
    public int height;
    /**
     * Process-wide singleton. The Context from the first getInstance call is kept for toasts until
     * releaseInstance.
     */
    private static CameraManager instance = null;

    private boolean torchEnabled = false;

    /**
     * Initializes this static object with the Context of the calling Activity.
     *
     * @param context The Activity which wants to use the camera.
     * @return static object
     */
    public static CameraManager getInstance(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        if (instance == null)
            instance = new CameraManager(context);

        return instance;
    }

    private CameraManager(Context context) {
        this.context = context;
        // Screen size is measured only here, so width and height keep their first values after
        // rotation.
        measureScreen(context);
    }

    /**
     * 关闭预览处理
     */
    public Camera releaseCamera(Camera mCamera) {
        if (mCamera != null) {
            try {
                // The preview callback is cleared before stopping, so no frame is delivered to a
                // camera that is being released.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                Log.i("TAG", e.getMessage());
            }
        }
        // Returns null after a successful release, or the original camera if release threw.
        // Callers should assign the result back.
        return mCamera;
    }

    /**
     * Enables the torch (LED) of the device.
     *
     * @param mCamera The {@link Camera} object of the application.
     */
    public void enableTorch(Camera mCamera) {
        if (mCamera != null) {
            if (mCamera == null) {
                mCamera = Camera.open();
            }
            // The torch is set only when FLASH_MODE_TORCH is listed. Otherwise a toast is shown
            // and the parameters stay unchanged.
            Camera.Parameters p = mCamera.getParameters();

            List<String> flashModes = p.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(p);
            } else {
                Toast.makeText(context, context.getString(Resources2.StringRes.flashUnsupportedMessage), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Disables the torch (LED) of the device.
     *
     * @param mCamera The {@link Camera} object of the application.
     */
    public void disableTorch(Camera mCamera) {
        if (mCamera != null) {
            if (mCamera == null) {
                mCamera = Camera.open();
            }
            if (mCamera != null) {
                Camera.Parameters p = mCamera.getParameters();

                List<String> flashModes = p.getSupportedFlashModes();
                if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    // Turning the flash off is also gated on torch support, so devices without a
                    // torch get the toast here too.
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(p);
                } else {
                    Toast.makeText(context, context.getString(Resources2.StringRes.flashUnsupportedMessage), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sets the system's immersive mode flag.
     *
     * @param view The view on which the immersive mode change is to be applied.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setImmersiveMode(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // note, immersive mode in conjunction with camera requires sdk version >= 19
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }


    /**
     * Configures various settings and then starts the preview.
     *
     * @param previewCallback callback for preview frames
     * @param previewHolder   the SurfaceHolder which provides the surface to draw on
     * @param activity        activity where preview should be displayed
     * @param mCamera         The {@link Camera} object of the application.
     */
    public void configureAndStartPreview(Camera.PreviewCallback previewCallback, SurfaceHolder previewHolder, Activity activity, Camera mCamera, float cameraAspectRatio, List<Integer> preferredResolution, boolean doAutoFocus) throws Exception {


        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();

            // enable auto-focus mode if supported
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            // set picture format.
            parameters.setPictureFormat(ImageFormat.JPEG);


            // set picture size (= resolution). the width closest to the screen width is used.
            Camera.Size pictureSize = chooseBestSize(activity, parameters.getSupportedPictureSizes(), 1);
            // Picture and preview sizes are chosen independently, so their aspect ratios may
            // differ.
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            // set preview size (= resolution). the width closest to the screen width is used.
            Camera.Size previewSize = chooseBestSize(activity, parameters.getSupportedPreviewSizes(), 1);
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            mCamera.setPreviewDisplay(previewHolder);


            // Any pending auto-focus is cancelled before the new focus mode is applied.
            if (doAutoFocus)
                mCamera.cancelAutoFocus();

            // Nothing reaches the camera before this call; the steps above only edit the
            // Parameters object read from the camera.
            mCamera.setParameters(parameters);
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
        }

    }

    /**
     * Returns the size whose width is closest to screen width times multiple, or null for a null
     * or empty list. For example, with a screen of 1080 and widths 1280, 960, 1200, the
     * differences are 200, 120, 120, so 960 is chosen: on ties the first in list order wins.
     */
    private Camera.Size chooseBestSize(Activity activity, List<Camera.Size> sizes, int multiple) {
        Camera.Size size = null;
        if (sizes != null && sizes.size() > 0) {
            // Only width is compared; height and aspect ratio are ignored.
            int mHightSize = DisplayUtils.getScreenWidth(activity) * multiple;
            int[] differ = new int[sizes.size()];
            int i = 0;
            for (Camera.Size s : sizes) {
                differ[i] = Math.abs(s.width - mHightSize);
                i++;
            }
            int temp = 0;
            int num = 0;
            for (int j = 0; j < differ.length; j++) {
                if (j == 0) {
                    temp = differ[j];
                    num = 0;
                } else {
                    if (differ[j] < temp) {
                        temp = differ[j];
                        num = j;
                    }
                }
            }
            size = sizes.get(num);
        }
        return size;

    }

    @SuppressLint("NewApi")
    private void measureScreen(Context context) {
        int width = 0, height = 0;
        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                d.getRealSize(size);
                width = size.x;
                height = size.y;
            } else {
                d.getSize(size);
                width = size.x;
                height = size.y;
            }
        } else {
            width = d.getWidth();
            height = d.getHeight();
        }
        this.width = width;
        this.height = height;
    }


    /**
     * Clears the singleton instance.
     */

    public void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
        System.gc();
    }
}
