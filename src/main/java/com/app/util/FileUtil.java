/*
 * File helpers that read a whole stream into a string, find a usable public downloads folder, and
 * show a byte count as K, M or G text.
 */
package com.app.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtil {
	public static String readStream(InputStream is, String charset) throws Exception {
		StringBuffer sb = new StringBuffer();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int size;
		// All bytes are collected before a single decode, so multibyte characters split across
		// 1024-byte reads still decode. The stream is left open for the caller.
		while ((size = is.read(buffer)) > -1) {
			bos.write(buffer, 0, size);
		}
		sb.append(new String(bos.toByteArray(), charset));
		return sb.toString();
	}

	/**
	 * Returns null when external storage is not mounted, or when the folder cannot be both read
	 * and written. A missing folder is created first.
	 */
	public static String getDownloadDir() {
		File downloadDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		}
		if (downloadDir != null) {
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}
			if (!downloadDir.canRead() || !downloadDir.canWrite()) {
				downloadDir = null;
			}
		}
		return downloadDir != null ? downloadDir.getAbsolutePath() : null;
	}
	
	/** 格式化文件大小
	 * 单位自动匹配 K M G 
	 */
	public static String formatFileSize(long size) {
		if (size == 0) {
			return "0M";
		}
		DecimalFormat formatFileSize = new DecimalFormat("#.00");
		String formatSize = "0M";
		// Sizes below 1024 bytes report as "0M". Larger sizes get two decimals from "#.00": 1536
		// bytes is 1.5, giving "1.50K", and 5242880 bytes gives "5.00M".
		if (size < 1024) {
			formatSize = "0M";
		} else if (size < 1024 * 1024) {
			formatSize = formatFileSize.format((double) size / 1024) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			formatSize = formatFileSize.format((double) size / (1024 * 1024)) + "M";
		} else {
			formatSize = formatFileSize.format((double) size / (1024 * 1024 * 1024)) + "G";
		}
		return formatSize;
	}
}
