package com.framework.util;

public interface ILoggerStrategy {
	/**
	 * 写入日志
	 * 
	 * @param level
	 *            日志级别
	 * @param TAG
	 *            日志标签
	 * @param msg
	 *            日志消息
	 */
	public void write(int level, String TAG, String msg);

	public void d(String TAG, String msg);

	public void i(String TAG, String msg);

	public void w(String TAG, String msg);

	public void e(String TAG, String msg);

	public void v(String TAG, String msg);

}
