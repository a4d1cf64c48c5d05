package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the umeng analytics SDK: records nothing. */
public class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    /** The event call under the short name that part of the app uses. */
    public static void a(Context context, String eventId) {
    }
}
