package com.ixberel.takephoto.base;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

/**
 * Base of the photo screens. They draw their own title bar (TakePhotoCommonTitleBar) and install
 * no support action bar, so a toolbar handed to setSupportActionBar is left as a plain view and
 * getSupportActionBar() returns null.
 */
public class TakePhotoBaseActivity extends FragmentActivity {

    /**
     * Does nothing, so the toolbar stays a plain view in the layout.
     */
    public void setSupportActionBar(Toolbar toolbar) {
    }

    /**
     * There is never an action bar; callers get null.
     */
    public ActionBar getSupportActionBar() {
        return null;
    }
}
