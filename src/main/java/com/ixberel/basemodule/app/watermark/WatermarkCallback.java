package com.ixberel.basemodule.app.watermark;

import java.util.List;

/**
 * Callbacks of WatermarkProcessor.process(prefix, callback), on the main thread.
 */
public interface WatermarkCallback {
    void onProcessStart();

    void onProcessed(List<String> imagePathList);

    void onProcessFailed(int errorCode);
}
