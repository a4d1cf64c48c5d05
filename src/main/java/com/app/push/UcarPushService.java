/*
 * Receives push messages as start intents, records an analytics event for each one, and hands
 * type-3 messages to a CustomerPushQueue for parsing and delivery. The handler created most
 * recently is destroyed together with the service.
 */
package com.app.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.app.push.queue.CustomerPushQueue;
import com.app.push.queue.BasePusher;
import com.umeng.analytics.MobclickAgent;

/**
 * 处理Push推送的Service
 */

public class UcarPushService extends Service {

    BasePusher pushHandler = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart a started service with a null intent; such a call is skipped.
        if (intent != null) {
            // msgType is read as a byte extra and defaults to 0, which matches no case.
            int pushType = intent.getByteExtra("msgType", (byte) 0);
            String msg = intent.getStringExtra("msg");
            handleMessage(pushType, msg);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void handleMessage(int messageType, String message) {
        // The event is recorded for every message, including types that are not handled.
        MobclickAgent.onEvent(getApplicationContext(), "SCB_PUSH_RECEIVE");
        switch (messageType) {
            case 3:
                //解析 message
                pushHandler = new CustomerPushQueue(getApplicationContext());
                // An empty or null message is not parsed, although the handler has already been
                // created.
                if (!TextUtils.isEmpty(message)) {
                    pushHandler.parseAndDeliver(message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (pushHandler != null) {
            pushHandler.destroy();
            pushHandler = null;
        }
        super.onDestroy();
    }


}
