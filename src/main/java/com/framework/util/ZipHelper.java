/*
 * Gzip-compresses a whole byte array in memory; null input gives null.
 */
package com.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses upload data with gzip.
 */
public class ZipHelper {
    public static byte[] gZIPData(byte[] data) throws IOException {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // Close before toByteArray: closing writes the gzip trailer, without which the bytes are
        // incomplete.
        gzip.close();
        return out.toByteArray();
    }
}
