/*
 * Carries an app update check result through plain getters and setters: the download address, the
 * message, a focus flag, the server version number and whether to upgrade.
 */
package com.app.bean;

import java.io.Serializable;

/** apk自动更新实体类
 */
public class ApkUpgradeBean implements Serializable {

	//返回更新的最新apk的下载地址
	private String address;
	//是否关注
	private boolean focus;
	//提示更新的信息
	private String msg;
	//获取到服务器最新的版本号  比较本地的版本号，若大则更新apk
	private int newver;
	//是否更新
	private boolean upgrade;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getNewver() {
		return newver;
	}

	public void setNewver(int newver) {
		this.newver = newver;
	}

	/**
	 * This boolean getter uses the get prefix, whereas focus uses is.
	 */
	public boolean getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(boolean upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public String toString() {
		// Quotes address and msg, so a null one prints as 'null' inside the quotes.
		return "ApkUpgradeBean{" +
				"address='" + address + '\'' +
				", focus=" + focus +
				", msg='" + msg + '\'' +
				", newver=" + newver +
				", upgrade=" + upgrade +
				'}';
	}
}
