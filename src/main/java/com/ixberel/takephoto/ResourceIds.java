/*
 * Groups, by kind, the resource ids the photo selector uses: a platform theme plus the app's
 * layout, view ids and strings.
 */
package com.ixberel.takephoto;

import com.ucs.R;

/**
 * Resources of the photo selector.
 */
public final class ResourceIds {

    public static final class StyleRes {
        /**
         * A platform theme, not one from the app's own R class.
         */
        public static final int imageSelectorTheme = android.R.style.Theme_Light_NoTitleBar;
    }

    public static final class LayoutRes {
        public static final int multiImageSelectorActivity = R.layout.activity_multi_image_selector;
    }

    public static final class IdRes {
        public static final int toolbar = R.id.toolbar;
        /**
         * The layout's view id is commit; the constant's name differs from it.
         */
        public static final int commitButton = R.id.commit;
        public static final int titleBar = R.id.title_bar;
        public static final int fragmentContainer = R.id.fragment_container;
    }

    public static final class StringRes {
        public static final int confirm = R.string.confirm;
        /** "%1$s(%2$d/%3$d)": label, selected count, maximum */
        public static final int confirmCountFormat = R.string.take_photo_confirm_count_format;
        public static final int noStoragePermission = R.string.take_photo_no_storage_permission;
    }
}
