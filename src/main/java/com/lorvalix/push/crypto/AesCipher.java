/*
 * Encrypts and decrypts strings with AES using a 16-byte key cut from a text key, producing Base64
 * text with '-' and '_' in place of '+' and '/'. The key and Cipher are set up once in the
 * constructor, and each encrypt or decrypt call re-initialises the shared Cipher in its mode.
 */
package com.lorvalix.push.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES对称加解密
 */
public class AesCipher {
    private static final Charset utf8Charset = Charset.forName("utf-8");
    private SecretKeySpec keySpec;
    private Cipher cipher;
    private String key = "YOUR_AES_KEY";

    public AesCipher() {
        initCipher();
    }

    public AesCipher(String key) {
        this.key = key;
        initCipher();
    }

    private void initCipher() {
        try {
            // The key's UTF-8 bytes are cut or zero-filled to exactly 16 bytes, giving AES-128: a
            // 20-byte key keeps its first 16, a 5-byte key gets 11 zero bytes appended.
            byte[] keySrc = key.getBytes(utf8Charset);
            byte[] keyByte = new byte[16];

            for (int i = 0, len = keyByte.length; i < len; i++) {
                if (keySrc.length > i) {
                    keyByte[i] = keySrc[i];
                } else {
                    keyByte[i] = 0;
                }
            }

            keySpec = new SecretKeySpec(keyByte, "AES");
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    public String encrypt(String content) {

        String encrypttext = "";

        try {
            if (content == null) {
                return "";
            }

            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            // NO_WRAP keeps the output on one line; the character swap that follows makes it
            // URL-safe, while '=' padding stays.
            encrypttext = Base64.encodeToString(result, Base64.NO_WRAP);
            encrypttext = encrypttext.replace('+', '-').replace('/', '_');

        } catch (Exception ex) {
            throw new RuntimeException(ex.getCause());
        }

        return encrypttext;
    }

    public String decrypt(String strUrl) {
        String srcstr = "";

        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            // Undoes the character swap from encrypt before Base64 decoding, so text produced by
            // encrypt round-trips.
            String encryptStr = strUrl.replace('-', '+').replace('_', '/');

            byte[] src = Base64.decode(encryptStr, Base64.NO_WRAP);
            byte[] result = cipher.doFinal(src);

            srcstr = new String(result, "UTF-8");
        } catch (Exception ex) {
            throw new RuntimeException(ex.getCause());
        }

        return srcstr;
    }
}
