package com.ixberel.basemodule.app.image;

import android.content.Context;

import java.util.List;

/**
 * ImageCompressor under the names used by the credit screens: create(...).start(prefix, listener),
 * getInstance().release().
 */
public class ImageProcessor {

    private static ImageProcessor instance;
    private final ImageCompressor compressor;

    private ImageProcessor(ImageCompressor compressor) {
        this.compressor = compressor;
    }

    public static ImageProcessor create(Context context, List<String> sourcePaths, int largeWatermarkRes,
                                        int watermarkRes, boolean compressMode) {
        instance = new ImageProcessor(ImageCompressor.create(context, sourcePaths, largeWatermarkRes, watermarkRes,
                compressMode));
        return instance;
    }

    public static ImageProcessor getInstance() {
        return instance;
    }

    public void start(String prefix, final ImageProcessListener listener) {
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
                    listener.onComplete(compressedPaths);
                }
            }
        });
    }

    public void release() {
        compressor.release();
        instance = null;
    }
}
