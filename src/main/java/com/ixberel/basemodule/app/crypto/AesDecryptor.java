/*
 * Decrypts Base64 text in either the standard or the URL-safe alphabet with AES/ECB/PKCS7 and
 * returns the UTF-8 plaintext. Every failure, including null input, is rethrown as a
 * RuntimeException.
 */
package com.ixberel.basemodule.app.crypto;

import java.nio.charset.Charset;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * AES解密组件
 */
public class AesDecryptor {

    private static final Charset charset = Charset.forName("utf-8");

    static {
        // Bouncy Castle supplies the PKCS7Padding name requested below.
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * AES解密
     */
    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, buildKey("YOUR_AES_KEY"));
            // Maps the URL-safe characters '-' and '_' back to '+' and '/' before Base64 decoding.
            byte[] result = cipher.doFinal(Base64.decodeBase64(encrypted.replace('-', '+').replace('_', '/').getBytes(charset)));
            return new String(result, charset);
        } catch (Exception e) {
            throw new RuntimeException("Sensitive data encryption error", e);
        }
    }

    /**
     * Takes the first 16 UTF-8 bytes of the password as the key. A 5-byte password gives those 5
     * bytes plus 11 zero bytes, and longer passwords are cut at 16.
     */
    private static SecretKeySpec buildKey(String password) {
        byte[] paswds = password.getBytes(charset);
        byte[] key = new byte[16];
        for (int i = 0; i < key.length; i++) {
            if (paswds.length > i) {
                key[i] = paswds[i];
            } else {
                key[i] = 0x00;
            }
        }
        return new SecretKeySpec(key, "AES");
    }
}
