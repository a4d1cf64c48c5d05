/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding. Ciphertext travels as
 * Base64 text in which '+' and '/' are swapped for '-' and '_'. encrypt and decrypt are exact
 * inverses over the same key built by buildKey, and both wrap any failure, null input included, in
 * a RuntimeException.
 */
package com.app.util;

import java.nio.charset.Charset;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AesCipher {
	private static final Charset charset = Charset.forName("utf-8");

	static {
		// Registers Bouncy Castle once, when the class loads, so Cipher.getInstance can resolve
		// the "PKCS7Padding" transformation name.
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * 加密
	 * 
	 * @param plaintext
	 *            明文
	 * @return 密文
	 */
	public static String encrypt(String plaintext) {
		String str = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, buildKey("AES_KEY_PLACEHOLDER"));
			byte[] ciphertext = cipher.doFinal(plaintext.getBytes(charset));

			// Unchunked encoding keeps the output on one line. The character swap after it makes
			// the text usable in URLs, while any '=' padding stays.
			str = new String(Base64.encodeBase64(ciphertext, false), charset);
			str = str.replace('+', '-').replace('/', '_');
		} catch (Exception e) {
			throw new RuntimeException("Sensitive data encryption error", e);
		}
		return str;
	}

	/**
	 * 解密
	 * 
	 * @param ciphertext
	 *            密文
	 * @return 明文
	 */
	public static String decrypt(String ciphertext) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, buildKey("AES_KEY_PLACEHOLDER"));
			// Undoes the swap made in encrypt before Base64 decoding. Without it, any text
			// containing '-' or '_' would decode to the wrong bytes.
			ciphertext = ciphertext.replace('-', '+').replace('_', '/');
			byte[] plaintext = cipher.doFinal(Base64.decodeBase64(ciphertext.getBytes(charset)));
			String str = "";
			str = new String(plaintext, charset);
			return str;
		} catch (Exception e) {
			throw new RuntimeException("Sensitive data encryption error", e);
		}
	}

	/**
	 * Builds a 16-byte AES key from the string's UTF-8 bytes. Longer input is cut to its first 16
	 * bytes, and shorter input is padded with zero bytes.
	 */
	private static SecretKeySpec buildKey(String key) {
		byte[] keyarray = key.getBytes(charset);
		byte[] bytes = new byte[16];
		for (int j = 0; j < bytes.length; ++j) {
			if (keyarray.length > j) {
				bytes[j] = keyarray[j];
			} else {
				bytes[j] = 0;
			}
		}
		return new SecretKeySpec(bytes, "AES");
	}
}
