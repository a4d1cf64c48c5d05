/*
 * Shows a static settings screen: the layout named in getContentViewID, titled after the base
 * class's onCreateContent has run.
 */
package com.app.activity.index;

import android.os.Bundle;

import com.app.impl.BaseFragmentActivity;
import com.ucs.R;

public class SettingActivity extends BaseFragmentActivity {

    @Override
    public int getContentViewID() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitleText(getString(R.string.setting_title));
    }

}
