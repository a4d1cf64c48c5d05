package com.ixberel.basemodule.app.image;

import java.util.List;

/**
 * Callbacks of ImageProcessor, on the main thread.
 */
public interface ImageProcessListener {
    void onStart();

    /** The compressed, watermarked files. */
    void onComplete(List<String> files);

    void onError(int error);
}
