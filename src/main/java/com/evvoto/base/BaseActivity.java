package com.evvoto.base;

import android.os.Bundle;

import com.app.impl.BaseFragmentActivity;

/**
 * Base of the after-sales and distribution screens. Screens either name their layout through
 * getContentViewID()/onCreateContent() or call setContentView() themselves in onCreate(); by
 * default no layout is named, so the latter replaces the base content.
 */
public class BaseActivity extends BaseFragmentActivity {

    @Override
    public int getContentViewID() {
        // 0 names no layout; screens set their own in onCreate().
        return 0;
    }

    /**
     * Empty so screens that set their layout in onCreate() need no override.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
