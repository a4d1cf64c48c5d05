/*
 * Process-wide singleton that builds up to two CoreEngine connections, a primary and a secondary,
 * from address info fetched through NetManager. startPushEngine fetches that info on a background
 * thread with retries, waits two seconds, then replaces any old engines and connects new ones from
 * the primary and secondary port lists. Engine replacement and stopPushEngine both hold the
 * PushHelper monitor, and a stopRequested flag guarded by lock lets a stop cancel a start that is
 * still fetching. Only the primary engine decides isRunning and receives heartbeat level changes.
 */
package com.lorvalix.push.core;

import android.content.Context;

import com.lorvalix.push.api.NetManager;
import com.lorvalix.push.exception.CNetException;
import com.lorvalix.push.utils.LogUtil;
import com.lorvalix.push.vo.NetInfo;

import java.util.concurrent.TimeUnit;

/**
 * 推送服务类
 */
public class PushHelper {

    private static PushHelper instance;
    protected CoreEngine primaryEngine;//主Engine对象
    protected CoreEngine secondaryEngine;//次Engine对象
    private String userId;
    private String appId;
    private String deviceId;
    private String clientType;
    private Context context;
    private EngineListener listener;
    /**
     * starting lets only one start thread run at a time and stopRequested lets a stop cancel it;
     * both are read and written under lock.
     */
    private boolean starting = false;
    private Object lock = new Object();
    private boolean stopRequested = false;

    private PushHelper() {

    }

    /**
     * Only the first call's arguments are kept; later calls return the existing instance and
     * ignore theirs. The application context is stored rather than the given one.
     */
    public synchronized static PushHelper getInstance(Context ctx, String deviceId, String userId, String appId, String clientType) {
        if (instance == null) {
            instance = new PushHelper();
            instance.context = ctx.getApplicationContext();
            instance.deviceId = deviceId;
            instance.userId = userId;
            instance.appId = appId;
            instance.clientType = clientType;
        }
        return instance;
    }


    public void setListener(EngineListener listener) {
        this.listener = listener;
    }



    /**
     * 启动引擎
     */
    public void startPushEngine() {

        if (instance == null) {
            LogUtil.logDebug("PushHelper.startPushEngine PushHelper is not init.");
            return;
        }

        // Returns early only when the primary is connected; a secondary alone does not count.
        if (isRunning()) {
            LogUtil.logDebug("PushHelper.startPushEngine isRunning.");
            return;
        }

        synchronized (lock) {
            // A new start clears any earlier stop request before checking whether another start is
            // under way.
            stopRequested = false;
            if (starting) {
                LogUtil.logDebug("PushHelper.startPushEngine isStarting.");
                return;
            }
            starting = true;
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                NetInfo netInfo = null;
                try {
                    //获取配置
                    netInfo = fetchNetInfo();
                    if (netInfo != null) {
                        TimeUnit.SECONDS.sleep(2);
                        // Holding this monitor makes the stop check and engine replacement atomic
                        // with respect to stopPushEngine: a stop either lands first and cancels
                        // this, or afterwards and tears the new engines down.
                        synchronized (PushHelper.this) {
                            synchronized (lock) {
                                if (stopRequested) {
                                    return;
                                }
                            }
                            // Old engines are disconnected before replacement so their sockets and
                            // heartbeat threads do not linger.
                            if (primaryEngine != null) {
                                primaryEngine.disconnect();
                                primaryEngine = null;
                            }
                            if (secondaryEngine != null) {
                                secondaryEngine.disconnect();
                                secondaryEngine = null;
                            }
                            if (netInfo.getPortList() != null && !netInfo.getPortList().isEmpty()) {
                                primaryEngine = new CoreEngine(context, netInfo.getPortList(), userId, appId, clientType);
                                primaryEngine.setListener(listener);
                                primaryEngine.connect();
                            }
                            // The secondary engine is optional and only built when a secondary
                            // port list is present.
                            if (netInfo.getSecondaryPortList() != null && !netInfo.getSecondaryPortList().isEmpty()) {
                                secondaryEngine = new CoreEngine(context, netInfo.getSecondaryPortList(), userId, appId, clientType);
                                secondaryEngine.setListener(listener);
                                secondaryEngine.connect();
                            }
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    // Cleared on every exit, including the early return and exceptions, so a later
                    // start is not blocked.
                    synchronized (lock) {
                        starting = false;
                    }

                    // Only a failed fetch, where netInfo stayed null, is reported to the listener.
                    if (netInfo == null && listener != null) {
                        listener.onError(new CNetException("服务器异常，PushHelper#getNetPortInfo 请求失败"));
                    } else {
                        LogUtil.logDebug("PushHelper.startPushEngine has started.");
                    }
                }
            }
        };
        thread.start();

        LogUtil.logDebug("==========PushHelper.startPushEngine============");
    }

    /**
     * 停止Engine
     */
    public synchronized void stopPushEngine() {

        LogUtil.logDebug("==========PushHelper.stopPushEngine============");

        synchronized (lock) {
            // Set under lock before tearing down, so a start thread that has fetched but not yet
            // built engines returns at its stopRequested check.
            stopRequested = true;
        }

        if (primaryEngine != null) {
            primaryEngine.disconnect();
            primaryEngine = null;
        }

        if (secondaryEngine != null) {
            secondaryEngine.disconnect();
            secondaryEngine = null;
        }
    }


    /**
     * 判断Engine是否已连接
     */
    public boolean isRunning() {
        return primaryEngine != null && primaryEngine.isConnected();
    }

    /**
     * 修改心跳频率
     */
    public void changeHeartLevel(CoreEngine.HEART_LEVEL level) {
        if (primaryEngine != null) {
            primaryEngine.sendHeartBeatLevel(level);
        } else {
            LogUtil.logDebug("PushHelper.changeHeartLevel coreEngine is null.");
        }
    }

    //从netmanager获取端口信息，如果失败会等待2s轮询
    private synchronized NetInfo fetchNetInfo() {
        NetInfo netInfo;
        // At most four requests are made: on the fifth pass count is 5 and the loop gives up, so a
        // full failure takes about 8 s of sleeps plus request time. Being synchronized, it holds
        // the same monitor as stopPushEngine while retrying.
        int count = 0;
        do {
            count++;
            if (count < 5) {
                try {
                    netInfo = NetManager.getInstance().requestNetInfo(this.deviceId, userId, clientType, String.valueOf(3), appId);
                    // Success needs a non-empty primary port list; a reply with only secondary
                    // ports counts as failure and is retried.
                    if (netInfo != null && netInfo.getPortList() != null
                            && netInfo.getPortList().size() != 0) {
                        break;
                    } else {
                        LogUtil.logDebug("网络异常，PushHelper 第" + count + "次请求 netmanager ,休息 2 秒后重试");
                        TimeUnit.SECONDS.sleep(2);
                    }
                } catch (Exception e) {
                    LogUtil.logDebug("网络异常，PushHelper 第" + count + "次请求 netmanager 异常: " + e + " ,休息 2 秒后重试");
                    try {
                        TimeUnit.SECONDS.sleep(2);
                    } catch (InterruptedException ie) {
                        // An interrupt during the back-off restores the interrupt flag and returns
                        // null, which the caller reports as a failed fetch.
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            } else {
                //达到重试上限，放弃
                LogUtil.logDebug("网络异常，PushHelper 第" + count + "次请求  netmanager 失败,放弃请求返回 end .");
                return null;
            }
        } while (true);
        return netInfo;
    }

}
