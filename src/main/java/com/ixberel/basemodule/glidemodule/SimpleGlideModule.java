/*
 * Points Glide's disk cache at a directory built by AppHelper.buildPath, capped at 100 MB.
 */
package com.ixberel.basemodule.glidemodule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.ixberel.storage.AppHelper;

public class SimpleGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        try {
            final String dir = AppHelper.buildPath("SampleApp", "GlideCache");
            // 100 * 1024 * 1024 = 104,857,600 bytes. If building the path throws, the error is
            // printed and the builder keeps its default cache.
            builder.setDiskCache(new DiskLruCacheFactory(dir, 100 * 1024 * 1024));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
