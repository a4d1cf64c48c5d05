package com.tencent.bugly.crashreport;

import android.content.Context;

/** Stand-in for the bugly crash report SDK: reports nothing. */
public class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
