/*
 * Acts as both connection owner and Netty handler for one host and port. connect builds a new
 * channel factory, timer and pipeline in which this instance is the last handler, and the connect
 * listener reports a failed attempt as a disconnect. Once connected, frames are decoded to
 * TransportVO and passed to the callback, writes are JSON with a length prefix, and 300 seconds
 * with no traffic raise onIdle. Closing the channel, by close() or after an exception, ends in
 * channelClosed, which clears the channel, releases the factory and timer on a separate thread and
 * reports onDisconnected.
 */
package com.lorvalix.push.connection;

import com.alibaba.fastjson.JSON;
import com.lorvalix.push.utils.LogUtil;
import com.lorvalix.push.vo.TransportVO;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateAwareChannelHandler;
import org.jboss.netty.handler.timeout.IdleStateEvent;
import org.jboss.netty.handler.timeout.IdleStateHandler;
import org.jboss.netty.util.HashedWheelTimer;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.Executors;

/**
 * TCP connection to one push server node. Frames are a 4-byte length followed by the UTF-8 JSON
 * of a TransportVO.
 */
public class TcpConnection extends IdleStateAwareChannelHandler {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Largest frame body the decoder accepts, 1,048,576 bytes; a larger frame raises a decoder
     * error that reaches exceptionCaught and closes the channel.
     */
    private static final int MAX_FRAME = 1024 * 1024;
    /**
     * Read and write idle checks are off; only this all-idle limit is used.
     */
    private static final int IDLE_SECONDS = 300;

    private final String host;
    private final int port;
    private ConnectionCallback callback;
    private NioClientSocketChannelFactory factory;
    private HashedWheelTimer timer;
    /**
     * Set and cleared on Netty's I/O threads and read from callers' threads, hence volatile and
     * copied to a local before use.
     */
    private volatile Channel channel;

    private TcpConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static TcpConnection create(String host, int port) {
        return new TcpConnection(host, port);
    }

    public void setCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call makes a new factory and timer; synchronized with releaseResources so the two
     * fields are never swapped halfway.
     */
    public synchronized void connect() {
        factory = new NioClientSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
        timer = new HashedWheelTimer();
        ClientBootstrap bootstrap = new ClientBootstrap(factory);
        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                // Upstream, the decoder reads a 4-byte length at offset 0 with no adjustment and
                // strips those 4 bytes, so messageReceived gets only the JSON; downstream, the
                // prepender adds the 4-byte length to each write.
                return Channels.pipeline(
                        new LengthFieldBasedFrameDecoder(MAX_FRAME, 0, 4, 0, 4),
                        new LengthFieldPrepender(4),
                        new IdleStateHandler(timer, 0, 0, IDLE_SECONDS),
                        TcpConnection.this);
            }
        });
        bootstrap.setOption("tcpNoDelay", true);
        bootstrap.setOption("keepAlive", true);
        // The connect attempt itself fails after 15 seconds.
        bootstrap.setOption("connectTimeoutMillis", 15000);
        LogUtil.logDebug("TcpConnection# connect " + host + ":" + port);
        bootstrap.connect(new InetSocketAddress(host, port)).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                // A failed connect never reaches channelConnected, so the resources are released
                // and the disconnect reported here instead.
                if (!future.isSuccess()) {
                    LogUtil.logError("TcpConnection# connect failed", future.getCause());
                    releaseResources();
                    if (callback != null) {
                        callback.onDisconnected();
                    }
                }
            }
        });
    }

    /**
     * False before the first connect, after a close, and while a connect attempt is pending.
     */
    public boolean isConnected() {
        Channel current = channel;
        return current != null && current.isConnected();
    }

    /**
     * Does nothing when not connected; the message is not queued for later.
     */
    public void send(TransportVO vo) {
        Channel current = channel;
        if (current != null && current.isConnected()) {
            // The JSON is copied into a UTF-8 buffer and the pipeline's prepender adds the length
            // prefix.
            current.write(ChannelBuffers.copiedBuffer(JSON.toJSONString(vo), UTF8));
        }
    }

    /**
     * With a channel, closing leads to channelClosed, which releases resources and reports the
     * disconnect; without one, resources are released here and no disconnect is reported.
     */
    public void close() {
        Channel current = channel;
        if (current != null) {
            current.close();
        } else {
            releaseResources();
        }
    }

    /** Netty's thread pools must not be released from one of their own threads. */
    private synchronized void releaseResources() {
        // Takes the current factory and timer and nulls the fields under the lock, so a second
        // call finds nothing to release.
        final NioClientSocketChannelFactory oldFactory = factory;
        final HashedWheelTimer oldTimer = timer;
        factory = null;
        timer = null;
        // The stop runs on a new thread because this method is called from Netty's own I/O
        // threads.
        new Thread() {
            @Override
            public void run() {
                if (oldTimer != null) {
                    oldTimer.stop();
                }
                if (oldFactory != null) {
                    oldFactory.releaseExternalResources();
                }
            }
        }.start();
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
        // The channel is only stored here, so isConnected and send stay false and silent until the
        // connection is established.
        channel = e.getChannel();
        if (callback != null) {
            callback.onConnected();
        }
    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
        // Cleared before the callback runs, so a callback that checks isConnected sees false.
        channel = null;
        releaseResources();
        if (callback != null) {
            callback.onDisconnected();
        }
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        // The decoder has already stripped the length, so the buffer holds only the UTF-8 JSON of
        // one message.
        ChannelBuffer buffer = (ChannelBuffer) e.getMessage();
        TransportVO vo = null;
        try {
            // A frame that does not parse is logged and dropped while the connection stays open.
            vo = JSON.parseObject(buffer.toString(UTF8), TransportVO.class);
        } catch (Exception ex) {
            LogUtil.logError("TcpConnection# unreadable frame", ex);
        }
        if (vo != null && callback != null) {
            callback.onMessage(vo);
        }
    }

    @Override
    public void channelIdle(ChannelHandlerContext ctx, IdleStateEvent e) {
        // Only the all-idle state is forwarded; with the other checks disabled no other state is
        // produced.
        if (e.getState() == IdleState.ALL_IDLE && callback != null) {
            callback.onIdle();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        if (callback != null) {
            callback.onException(e);
        }
        // Every exception closes the channel after the callback runs, which in turn leads to
        // channelClosed and onDisconnected.
        e.getChannel().close();
    }
}
