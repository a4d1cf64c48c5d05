/*
 * Marker type that groups ViewPager page-change events under one name, adding no methods.
 */
package com.app.callback;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
