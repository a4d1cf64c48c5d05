/*
 * Groups fixed integer resource IDs by kind: layout, drawables, colors and strings.
 */
package com.ixberel.ocr;

/**
 * These values go to Android lookups such as getString unchanged. Each must match an existing
 * resource of the right kind in the running app, or the lookup throws.
 */
public final class Resources2 {

    // 布局
    public static final class LayoutRes2 {
        public static final int layout = 2130968668;
    }

    // 图片资源
    public static final class DrawableRes {
        public final static int iconOne = 2130837789;
        public final static int iconTwo = 2130837790;
        public final static int iconThree = 2130838029;
    }

    // 颜色资源
    public static final class ColorRes {
        public final static int colorOne = 2131755624;
        public final static int colorTwo = 2131755625;
        public final static int colorThree = 2131755622;
        public final static int colorFour = 2131755623;
    }

    public static final class StringRes {
        public final static int stringOne = 2131362858;
        public final static int stringTwo = 2131362949;
        public final static int stringThree = 2131363244;
        public final static int stringFour = 2131363367;

        /**
         * Read by CameraManager's torch methods for the toast shown when the camera lacks torch
         * mode.
         */
        public final static int flashUnsupportedMessage = 2131363368;
    }
}
