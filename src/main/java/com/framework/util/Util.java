package com.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers for the HTTP layer.
 */
public class Util {
    /**
     * Reads the whole stream as text in the given charset (UTF-8 when none is given).
     */
    public static String streamToString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // The stream is closed here once it has been read to the end.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Bytes are decoded only after all are read, so a multi-byte character split across two
        // reads stays whole.
        return out.toString(charset == null ? "UTF-8" : charset);
    }
}
