package com.lorvalix.push;

import android.content.Context;
import android.text.TextUtils;

import com.framework.util.SharePreferenceUtil;
import com.lorvalix.push.api.NetManager;
import com.lorvalix.push.utils.LogUtil;

/**
 * Entry of the push module, called from Application.attachBaseContext. It resumes the push
 * connection of a user who is still logged in; nothing connects while no push server is
 * configured.
 */
public final class PushClient {

    private PushClient() {
    }

    /**
     * Runs during attachBaseContext, so it only checks configuration and the stored userId, and
     * any failure is logged instead of stopping the app start.
     */
    public static void attach(Context base) {
        if (!NetManager.getInstance().getConfig().isConfigured()) {
            return;
        }
        try {
            String userId = (String) SharePreferenceUtil.getAttributeByKey(base, "userId", 0);
            if (!TextUtils.isEmpty(userId)) {
                PushService.start(base);
            }
        } catch (Exception e) {
            LogUtil.logError("PushClient# attach failed", e);
        }
    }
}
