package com.lorvalix.push.connection;

import com.lorvalix.push.vo.TransportVO;

import org.jboss.netty.channel.ExceptionEvent;

/**
 * Events of a TcpConnection, called on its I/O threads.
 */
public interface ConnectionCallback {
    /**
     * All calls come from Netty I/O threads, so implementations must not block and must move UI
     * work elsewhere.
     */
    void onConnected();

    void onDisconnected();

    void onMessage(TransportVO vo);

    /**
     * The channel is closed right after this call.
     */
    void onException(ExceptionEvent event);

    void onIdle();
}
