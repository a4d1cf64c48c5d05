/*
 * Builds the scanner screen in code: a full-screen camera preview, an overlay drawing one VIN scan
 * frame, and a bottom panel with a text field and a confirm button. The surface callbacks drive
 * the camera. It is opened when the preview surface exists and released when the surface goes or
 * the activity is destroyed, and each release stores what CameraManager.releaseCamera returns back
 * in the field. Confirming checks that the trimmed text has exactly 17 characters before returning
 * it to the caller.
 */
package com.ixberel.ocr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixberel.ocr.util.CameraManager;
import com.ixberel.ocr.view.OcrResultOverlayView;
import com.kernal.smartvisionocr.model.ScanningFrame;
import com.kernal.smartvisionocr.utils.TemplateConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * VIN scanner: the camera preview with the scan frame, and a field for the 17-character VIN. The
 * VIN is returned as "vin_scanner_result". No OCR engine is built into the app, so the VIN on the
 * screen is typed in.
 */
public class OcrScannerActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Used as the frame's ocrId, the scanningFrames key and the overlay's template name, so one
     * change reaches all three.
     */
    private static final String TEMPLATE = "VIN";

    /**
     * Held so the surface and lifecycle callbacks can release it.
     */
    private Camera camera;
    private CameraManager cameraManager;
    private EditText vinEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // surfaceCreated and every release path use the manager, so it is set before the preview
        // and its callback exist.
        cameraManager = CameraManager.getInstance(this);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the preview so it is drawn over it; vinTemplate runs as an argument, so
        // currentIndex is reset to 0 before the overlay is constructed.
        root.addView(new OcrResultOverlayView(this, vinTemplate(), TEMPLATE), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        panel.setPadding(pad, pad, pad, pad);
        vinEdit = new EditText(this);
        vinEdit.setHint("输入17位车架号");
        vinEdit.setSingleLine(true);
        // Spaces are dropped before the length limit: a VIN has none.
        InputFilter noSpaces = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String typed = source.subSequence(start, end).toString();
                // Returning null keeps the typed text as it is; only input containing a space is
                // replaced, by the same text without its spaces.
                return typed.contains(" ") ? typed.replace(" ", "") : null;
            }
        };
        // Filters run in order: upper-case, drop spaces, then cut to 17 characters; e.g. pasting
        // "1hg cm826" becomes "1HG CM826", then "1HGCM826".
        vinEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(), noSpaces, new InputFilter.LengthFilter(17)});
        panel.addView(vinEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim drops surrounding whitespace other than the spaces the filter already
                // removed.
                returnVin(vinEdit.getText().toString().trim());
            }
        });
        panel.addView(confirm);
        // Gravity.BOTTOM pins the input panel to the bottom edge, over the preview and the
        // overlay.
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(panel, panelParams);
        setContentView(root);
    }

    /** One scan frame across the middle of the preview, labelled 车架号. */
    private TemplateConfig vinTemplate() {
        ScanningFrame frame = new ScanningFrame();
        frame.ocrId = TEMPLATE;
        frame.name = "车架号";
        // Read as fractions of the preview, the frame spans 5% to 95% across (0.05 + 0.9) and 35%
        // to 47% down (0.35 + 0.12).
        frame.leftPointX = 0.05f;
        frame.leftPointY = 0.35f;
        frame.width = 0.9f;
        frame.height = 0.12f;
        frame.color = "255_0_255_0";
        frame.nameTextSize = "40";
        frame.nameTextColor = "255_255_255_255";
        frame.namePositionY = 0.3f;
        List<ScanningFrame> frames = new ArrayList<ScanningFrame>();
        frames.add(frame);
        TemplateConfig config = new TemplateConfig();
        config.scanningFrames.put(TEMPLATE, frames);
        // Reset to 0, the index of the only frame in the list.
        OcrResultOverlayView.currentIndex = 0;
        return config;
    }

    private void returnVin(String vin) {
        // Exactly 17 characters are required; shorter input shows a toast and keeps the screen
        // open, and longer input cannot be typed past the length filter.
        if (vin.length() != 17) {
            Toast.makeText(this, "车架号应为17位", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // The caller reads the VIN under this key with RESULT_OK; finish then closes the screen.
        data.putExtra("vin_scanner_result", vin);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when the device has no back-facing camera, hence the check
            // before using it.
            camera = Camera.open();
            if (camera != null) {
                camera.setDisplayOrientation(90);
                cameraManager.configureAndStartPreview(null, holder, this, camera, 0, null, false);
            }
        } catch (Exception e) {
            // No camera (or no permission): the VIN can still be typed.
            e.printStackTrace();
            // Releases whatever was opened before the failure; the field takes the returned value.
            camera = cameraManager.releaseCamera(camera);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // If the surface is created again, surfaceCreated opens a new camera.
        camera = cameraManager.releaseCamera(camera);
    }

    @Override
    protected void onDestroy() {
        // The camera goes back through the manager first, and only then is the manager instance
        // itself released.
        camera = cameraManager.releaseCamera(camera);
        cameraManager.releaseInstance();
        super.onDestroy();
    }
}
