package com.app.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Signs a request: the "s" field is the MD5 (hex) of the encrypted payload followed by the session
 * id, so that the server can tell a changed payload or session.
 */
public class SignUtil {
    public static String buildSign(String payload, String uuid) {
        // A null part counts as empty text, so null and "" give the same sign.
        return DigestUtils.md5Hex((payload == null ? "" : payload) + (uuid == null ? "" : uuid));
    }
}
