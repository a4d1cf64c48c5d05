/*
 * Wraps the outgoing byte array so that each write while sending calls the listener with the
 * running byte count and the content length. A null array is sent as empty, and with no listener
 * the stream is used unwrapped.
 */
package com.framework.net;

import org.apache.http.entity.ByteArrayEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A byte entity that reports how many bytes have been written while it is sent.
 */
public class ProgressEntity extends ByteArrayEntity {
    public interface ProgressListener {
        void transferred(long written, long total);
    }

    private final ProgressListener listener;

    public ProgressEntity(byte[] data, ProgressListener listener) {
        super(data == null ? new byte[0] : data);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        final long total = getContentLength();
        super.writeTo(listener == null ? out : new FilterOutputStream(out) {
            // Belongs to the wrapper made for this call, so every writeTo starts counting again
            // from 0.
            private long written;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Forwards the whole block in one call; FilterOutputStream's own version would
                // split it into single-byte writes.
                out.write(b, off, len);
                written += len;
                listener.transferred(written, total);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                listener.transferred(++written, total);
            }
        });
    }
}
