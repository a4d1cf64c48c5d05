package com.ixberel.ocr;

import com.ucs.R;

/**
 * Resources of the OCR scan overlay.
 */
public final class OcrResources {

    /**
     * Maps the OCR overlay's resources to ids in com.ucs.R.
     */
    public static final class DrawableRes {
        public static final int scanIcon = R.drawable.ocr_scan_icon;
    }

    public static final class StringRes {
        /** Text before the frame's name in the prompt above the scan frame, e.g. "请对准". */
        public static final int scanPromptPrefix = R.string.ocr_scan_prompt_prefix;
    }
}
