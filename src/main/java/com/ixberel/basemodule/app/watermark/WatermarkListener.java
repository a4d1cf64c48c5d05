package com.ixberel.basemodule.app.watermark;

import java.util.List;

/**
 * Callbacks of WatermarkProcessor.start(prefix, listener), on the main thread.
 */
public interface WatermarkListener {
    void onStart();

    void onSuccess(List<String> data);

    void onError(int errcode);
}
