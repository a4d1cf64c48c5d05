/*
 * Keeps one TCP push connection to a node from a node list, logs in once the socket is up, and
 * passes inbound frames to an EngineListener. connect() replaces any old connection, and the
 * TcpConnection then calls back onConnected, onMessage, onDisconnected and onException. The
 * periodic heartbeat task is only scheduled when the server sends a type 13 frame that sets the
 * interval. Every inbound frame refreshes lastActiveTime, which the heartbeat task checks against
 * a timeout of 2.5 intervals to detect a dead link.
 */
package com.lorvalix.push.core;

import android.content.Context;

import com.lorvalix.push.api.NetManager;
import com.lorvalix.push.connection.ConnectionCallback;
import com.lorvalix.push.connection.TcpConnection;
import com.lorvalix.push.utils.CycleList;
import com.lorvalix.push.utils.DedupFilter;
import com.lorvalix.push.utils.LogUtil;
import com.lorvalix.push.utils.NetworkUtil;
import com.lorvalix.push.vo.NetNodeInfo;
import com.lorvalix.push.vo.TransportVO;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jboss.netty.channel.ExceptionEvent;

/**
 * 主通讯对象
 */
public class CoreEngine implements ConnectionCallback {
    private TcpConnection connection;
    private String userId;
    private String appId;
    private String clientType;
    private Context context;
    private EngineListener listener;

    private CycleList<NetNodeInfo> nodes;
    /**
     * Default period of 60000 ms, so the default timeout below is 150000 ms.
     */
    private int heartBeatIntervalMs = 60 * 1000;
    private int heartBeatTimeoutMs = (int) (2.5 * heartBeatIntervalMs);
    private ScheduledExecutorService heartBeatExecutor;
    /**
     * Time of the last inbound frame in ms; 0 means unset, so the heartbeat task seeds it with the
     * current time on its first tick.
     */
    private long lastActiveTime = 0;

    private int highIntervalSec = 10;
    private int normalIntervalSec = 60;
    private int lowIntervalSec = 600;

    /**
     * Static, so all CoreEngine instances share one filter and each constructor replaces it; when
     * two engines are built in turn, both use the second one.
     */
    private static DedupFilter dedupFilter;

    public CoreEngine(Context context, CycleList<NetNodeInfo> nodes, String userId, String appId, String clientType) {
        this.context = context;
        this.nodes = nodes;
        this.userId = userId;
        this.appId = appId;
        this.clientType = clientType;
        dedupFilter = new DedupFilter(context);
    }

    public void setListener(EngineListener listener) {
        this.listener = listener;
    }

    /**
     * 连接服务器
     */
    public synchronized void connect() {
        // Tearing down first detaches the old connection's callback and heartbeat, so a reconnect
        // never leaves two sockets reporting to this engine.
        this.disconnect();
        // With a null or empty node list nothing is created and isConnected() stays false.
        if (nodes != null && !nodes.isEmpty()) {
            NetNodeInfo netInfo = nodes.getRandomNode();
            connection = TcpConnection.create(netInfo.getIp(), netInfo.getPort());
            connection.setCallback(this);
            connection.connect();
        }
    }

    public synchronized void disconnect() {
        this.stopHeartBeat();

        if (connection != null) {
            LogUtil.logDebug("CoreEngine# close");
            // The field is cleared before close(), so if onDisconnected still runs its connection
            // check fails and a close started here is not reported as an error.
            TcpConnection connection = this.connection;
            this.connection = null;
            connection.setCallback(null);
            connection.close();
        }
    }

    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }


    /**
     * 连接成功后发送连接请求
     */
    private void sendConnectRequest() {
        // Sends nothing unless the socket is open.
        if (null != connection && connection.isConnected()) {
            TransportVO vo = new TransportVO();
            vo.setMsgType((byte) 9);
            String netWorkType = NetworkUtil.getNetworkType(context);
            // Only the characters at index 1 and 2 of the configured secret key are sent; a key
            // shorter than 3 characters makes substring throw.
            String key = NetManager.getInstance().getConfig().getSecretKey().substring(1, 3);
            // Fields are joined with '#' after a "connect" prefix that has no separator before
            // userId, e.g. user "u1", client "c", app "a9", network "wifi" gives
            // "connectu1#c#a9#wifi#" plus the two key characters.
            String content = "connect" + userId + "#" + clientType + "#" + appId + "#" + netWorkType + "#" + key;
            vo.setContent(content);
            connection.send(vo);
        }
    }


    /**
     * 心跳请求
     */
    public void sendHeartBeatLevel(HEART_LEVEL level) {
        if (connection != null && connection.isConnected()) {
            TransportVO vo = new TransportVO();
            // The level goes out as its number text, e.g. NORMAL sends "2".
            vo.setMsgType((byte) 8);
            vo.setContent(String.valueOf(level.getValue()));
            connection.send(vo);
        } else {
            LogUtil.logDebug("CoreEngine#sendHeartBeatLevel. nettyEngine is null or closed.");
        }
    }

    /**
     * 启动心跳
     */
    private synchronized void startHeartBeat() {
        // Does nothing if a live executor exists, so repeated calls never schedule a second task;
        // it is only called from onMessage on a type 13 frame.
        if (nodes != null && !nodes.isEmpty()) {
            if (heartBeatExecutor == null || heartBeatExecutor.isShutdown()) {
                heartBeatExecutor = Executors.newScheduledThreadPool(1);
                LogUtil.logDebug("CoreEngine# startHeartBeat.Host=" + nodes.getCurrentNode().getIp());
                // The first tick comes one full interval after scheduling; the interval is read
                // once here, so a new value needs a stop and restart.
                heartBeatExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        if (null != connection) {
                            if (lastActiveTime == 0) {
                                lastActiveTime = System.currentTimeMillis();
                            }

                            // At the default level, with the last frame at time t, the link is
                            // declared dead on the first tick after t + 150000 ms.
                            long nextTime = lastActiveTime + heartBeatTimeoutMs;
                            if (System.currentTimeMillis() > nextTime) {
                                LogUtil.logDebug("CoreEngine# heartBeat timeout!");
                                disconnect();
                                if (listener != null) {
                                    listener.onError(new TimeoutException("CoreEngine# heartBeat timeout!"));
                                }
                            }
                            TransportVO vo = new TransportVO();
                            vo.setMsgType((byte) 0);
                            connection.send(vo);
                        }
                    }
                }, heartBeatIntervalMs, heartBeatIntervalMs, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * 停止心跳
     */
    private synchronized void stopHeartBeat() {
        try {
            if (null != heartBeatExecutor && !heartBeatExecutor.isShutdown()) {
                // Nulling the executor lets startHeartBeat build a fresh one, and resetting
                // lastActiveTime makes the next schedule reseed its clock.
                heartBeatExecutor.shutdownNow();
                heartBeatExecutor = null;
                lastActiveTime = 0;
                LogUtil.logDebug("CoreEngine# stopHeartBeat");
            }
        } catch (Exception e) {
            LogUtil.logDebug("CoreEngine# stopHeartBeat.error:" + e.getMessage());
        }
    }

    @Override
    public void onConnected() {
        // Login goes out before the level request; the heartbeat task itself still waits for the
        // server's type 13 reply.
        sendConnectRequest();
        sendHeartBeatLevel(HEART_LEVEL.NORMAL);
    }


    @Override
    public void onDisconnected() {
        stopHeartBeat();
        LogUtil.logDebug("CoreEngine# onDisconnected");
        // A null connection here means disconnect() already ran locally, so only drops not started
        // here reach the listener as errors.
        if (connection != null && listener != null) {
            listener.onError(new Throwable("server connection is close."));
        }
        connection = null;
    }


    @Override
    public void onMessage(TransportVO vo) {
        // Stamped before the null checks so any frame, even one dropped below, counts as a sign of
        // life.
        lastActiveTime = System.currentTimeMillis();

        if (listener == null || vo == null) {
            return;
        }

        if (vo.getMsgType() == 2) {
            // Frames with level 3 get no ack; others are acknowledged with a type 3 frame echoing
            // uuid and busType.
            if (vo.getLevel() != 3) {
                try {
                    //服务器ack
                    TransportVO ack = new TransportVO();
                    ack.setMsgType((byte) 3);
                    ack.setUuid(vo.getUuid());
                    ack.setBusType(vo.getBusType());
                    connection.send(ack);
                } catch (Exception e) {
                    LogUtil.logError("CoreEngine#onMessageReceived.error", e);
                }
            }

            //去重
            if (!dedupFilter.isDuplicate(vo.getUuid())) {
                listener.onMessage(vo);
            }

        } else if (vo.getMsgType() == 13) {
            // "1" gives 10 s, "2" 60 s, "3" 600 s; any other text keeps the interval but still
            // recomputes the timeout and restarts.
            String lvl = vo.getContent();
            if ("1".equals(lvl)) {
                heartBeatIntervalMs = highIntervalSec * 1000;
            } else if ("2".equals(lvl)) {
                heartBeatIntervalMs = normalIntervalSec * 1000;
            } else if ("3".equals(lvl)) {
                heartBeatIntervalMs = lowIntervalSec * 1000;
            }
            // e.g. level "1": 10000 ms gives a 25000 ms timeout; level "3": 600000 ms gives
            // 1500000 ms.
            heartBeatTimeoutMs = (int) (heartBeatIntervalMs * 2.5);

            // Stop must come first because startHeartBeat keeps a live executor, so the new
            // interval would otherwise never apply.
            stopHeartBeat();
            startHeartBeat();
        }
    }

    @Override
    public void onException(ExceptionEvent event) {
        LogUtil.logError("CoreEngine.onException=" + event.toString());
        // Exceptions are only forwarded; the connection and heartbeat are left running.
        if (listener != null) {
            listener.onError(event.getCause());
        }
    }

    @Override
    public void onIdle() {

    }

    /**
     * Numbers match the "1"/"2"/"3" texts handled for type 13 frames, where 1 is the shortest
     * interval.
     */
    public enum HEART_LEVEL {
        LOW(3),
        NORMAL(2),
        HIGHT(1);

        private int value;

        HEART_LEVEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
