/*
 * Runs the push connection as a started service: each start checks the push configuration and the
 * stored user, stopping itself if either is missing. The first valid start creates one PushHelper
 * with the stored device id and user id and a listener; every valid start then starts the engine.
 * Each received message is forwarded as an explicit service intent inside this app, and onDestroy
 * stops the engine and drops the helper.
 */
package com.lorvalix.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.framework.util.SharePreferenceUtil;
import com.lorvalix.push.api.NetManager;
import com.lorvalix.push.core.EngineListener;
import com.lorvalix.push.core.PushHelper;
import com.lorvalix.push.utils.LogUtil;
import com.lorvalix.push.vo.TransportVO;

/**
 * Keeps the push connection of the logged-in user. Each message is handed to the app's service
 * for ACTION_MESSAGE (extras "msgType": the message's business type as a byte, "msg": its content).
 */
public class PushService extends Service {

    public static final String ACTION_MESSAGE = "com.lorvalix.push.action.MESSAGE";
    /** Platform code sent to the node directory. */
    private static final String CLIENT_TYPE = "android";

    /**
     * Created on the first valid start and cleared in onDestroy; later starts reuse it.
     */
    private PushHelper pushHelper;

    public static void start(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, PushService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read on each start, so once the stored user id is gone a new start stops the service.
        String userId = (String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0);
        if (!NetManager.getInstance().getConfig().isConfigured() || TextUtils.isEmpty(userId)) {
            LogUtil.logDebug("PushService# no push server configured or no user, not started");
            stopSelf();
            // Stops at once, and START_NOT_STICKY keeps the system from restarting it with nothing
            // to do.
            return START_NOT_STICKY;
        }
        if (pushHelper == null) {
            String deviceId = (String) SharePreferenceUtil.getAttributeByKey(this, "UUID", 0);
            pushHelper = PushHelper.getInstance(this, deviceId, userId, getPackageName(), CLIENT_TYPE);
            pushHelper.setListener(new EngineListener() {
                @Override
                public void onMessage(TransportVO vo) {
                    Intent message = new Intent(ACTION_MESSAGE);
                    // Limits the intent to this app's own package, so the message only reaches a
                    // service declared here.
                    message.setPackage(getPackageName());
                    message.putExtra("msgType", vo.getBusType());
                    message.putExtra("msg", vo.getContent());
                    try {
                        // A failing start, such as one the system refuses, is logged and the
                        // message is dropped.
                        startService(message);
                    } catch (Exception e) {
                        LogUtil.logError("PushService# message not delivered", e);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    LogUtil.logError("PushService# " + throwable);
                }
            });
        }
        // Runs on every valid start command, including repeated ones for an existing helper.
        pushHelper.startPushEngine();
        // START_STICKY lets the system recreate the service after killing it; the recreated
        // instance runs the same checks.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the engine before clearing the reference, so a later start builds a fresh helper.
        if (pushHelper != null) {
            pushHelper.stopPushEngine();
            pushHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }
}
