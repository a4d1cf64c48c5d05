package com.ixberel.basemodule.app.watermark;

import android.content.Context;

import com.ixberel.basemodule.app.image.CompressCallback;
import com.ixberel.basemodule.app.image.ImageCompressor;

import java.util.List;

/**
 * Compresses and watermarks picked photos before upload (ImageCompressor under the names the
 * inventory screens use).
 */
public class WatermarkProcessor {

    private static WatermarkProcessor instance;
    private final ImageCompressor compressor;

    private WatermarkProcessor(ImageCompressor compressor) {
        this.compressor = compressor;
    }

    public static WatermarkProcessor create(Context context, List<String> sourcePaths, int largeWatermarkRes,
                                            int watermarkRes, boolean compressMode) {
        instance = new WatermarkProcessor(ImageCompressor.create(context, sourcePaths, largeWatermarkRes,
                watermarkRes, compressMode));
        return instance;
    }

    public static WatermarkProcessor process(Context context, List<String> sourcePaths, int largeWatermarkRes,
                                             int watermarkRes, boolean compressMode) {
        return create(context, sourcePaths, largeWatermarkRes, watermarkRes, compressMode);
    }

    public static WatermarkProcessor getInstance() {
        return instance;
    }

    public void process(String prefix, final WatermarkCallback callback) {
        compressor.compress(prefix, new CompressCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onProcessStart();
                }
            }

            @Override
            public void onFailure(int status) {
                if (callback != null) {
                    callback.onProcessFailed(status);
                }
            }

            @Override
            public void onSuccess(List<String> compressedPaths) {
                if (callback != null) {
                    callback.onProcessed(compressedPaths);
                }
            }
        });
    }

    public void start(String prefix, final WatermarkListener listener) {
        compressor.compress(prefix, new CompressCallback() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onFailure(int status) {
                if (listener != null) {
                    listener.onError(status);
                }
            }

            @Override
            public void onSuccess(List<String> compressedPaths) {
                if (listener != null) {
                    listener.onSuccess(compressedPaths);
                }
            }
        });
    }

    /** Stops a running compression and deletes the compressed files. */
    public void release() {
        compressor.release();
        instance = null;
    }

    public void cancel() {
        release();
    }
}
