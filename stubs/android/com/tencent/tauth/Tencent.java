package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the tencent QQ SDK: no session ever exists, and login and share do nothing
 * (no callback fires), so a QQ sign-in or share never succeeds.
 */
public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public String getOpenId() {
        return null;
    }

    /** Returns a non-zero code: no login is started. */
    public int login(Activity activity, String scope, IUiListener listener) {
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void logout(Context context) {
    }
}
