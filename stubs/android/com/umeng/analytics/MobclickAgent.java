package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the umeng analytics SDK: records nothing. */
public class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
