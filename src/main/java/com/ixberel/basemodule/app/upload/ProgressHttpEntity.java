/*
 * Wraps an HTTP entity so that writing its body reports a running byte count. writeTo sends the
 * wrapped entity's output through CountingOutputStream, which forwards each write to the real
 * stream. It then passes the cumulative total to the ProgressCallback on the writing thread.
 */
package com.ixberel.basemodule.app.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 获取文件上传进度的辅助类
 */

public class ProgressHttpEntity extends HttpEntityWrapper {

    private final ProgressCallback listener;

    public ProgressHttpEntity(final HttpEntity entity, final ProgressCallback listener) {
        super(entity);
        this.listener = listener;
    }

    /**
     * @see org.apache.http.entity.HttpEntityWrapper#writeTo(java.io.OutputStream)
     */
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // wrap the stream only once so progress is counted a single time
        OutputStream output = out;
        if (!(output instanceof CountingOutputStream)) {
            // Each call gets a fresh counter, so a repeated writeTo starts counting from zero
            // again.
            output = new CountingOutputStream(out, this.listener);
        }
        wrappedEntity.writeTo(output);
    }


    /**
     * 回调接口
     */
    public interface ProgressCallback {
        void onProgress(long progress);
    }

    /**
     * 写文件流
     */
    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressCallback listener;
        /**
         * Cumulative bytes forwarded to the underlying stream; it is never reset within one
         * stream.
         */
        private long bytesWritten;

        CountingOutputStream(final OutputStream out, final ProgressCallback listener) {
            super(out);
            // The listener must not be null, because both write methods call it without a check.
            this.listener = listener;
            this.bytesWritten = 0;
        }

        @Override
        public void write(final byte[] buffer, final int offset, final int length) throws IOException {
            // Writes the whole range directly instead of using FilterOutputStream's byte-by-byte
            // default, so each range is counted once. write(byte[]) also ends up here.
            this.out.write(buffer, offset, length);
            this.bytesWritten += length;
            this.listener.onProgress(this.bytesWritten);

        }

        @Override
        public void write(final int oneByte) throws IOException {
            this.out.write(oneByte);
            this.bytesWritten += 1;
            this.listener.onProgress(this.bytesWritten);
        }

    }

}
