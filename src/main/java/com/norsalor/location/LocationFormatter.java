/*
 * Turns an AMapLocation into multi-line readable text, which AppConfig's listener logs. A
 * successful result lists the location type, coordinates, accuracy, region and address fields and
 * the fix time. A failed one lists the error code, info and detail. Both end with the current
 * callback time. Both methods are synchronized on the class because they share one
 * SimpleDateFormat, which must not be used by two threads at once.
 */
package com.norsalor.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocationFormatter {
	
	/**
	 * Created on first use in formatTime with Locale.CHINA, then reused with its pattern switched
	 * by applyPattern.
	 */
	private static SimpleDateFormat dateFormat = null;

	/**
	 * 数据转换成String格式
	 */
	public synchronized static String formatLocation(AMapLocation amapLocation) {

		// A null input yields null rather than an empty string.
		if (amapLocation == null)	return null;

		StringBuffer stringBuffer = new StringBuffer();
		// An error code of 0 means success, the same test AppConfig's listener uses.
		if (amapLocation.getErrorCode() == 0) {
			stringBuffer.append("定位成功" + "\n");
			stringBuffer.append("定位类型: " + amapLocation.getLocationType()
					+ "\n");
			stringBuffer.append("经    度    : " + amapLocation.getLongitude()
					+ "\n");
			stringBuffer.append("纬    度    : " + amapLocation.getLatitude()
					+ "\n");
			stringBuffer.append("精    度    : " + amapLocation.getAccuracy() + "米"
					+ "\n");
			stringBuffer.append("提供者    : " + amapLocation.getProvider() + "\n");

			stringBuffer.append("速    度    : " + amapLocation.getSpeed() + "米/秒"
					+ "\n");
			stringBuffer.append("角    度    : " + amapLocation.getBearing() + "\n");
			// 获取当前提供定位服务的卫星个数
			stringBuffer.append("星    数    : "
					+ amapLocation.getSatellites() + "\n");
			stringBuffer.append("国    家    : " + amapLocation.getCountry() + "\n");
			stringBuffer.append("省            : " + amapLocation.getProvince()
					+ "\n");
			stringBuffer.append("市            : " + amapLocation.getCity() + "\n");
			stringBuffer.append("城市编码 : " + amapLocation.getCityCode() + "\n");
			stringBuffer.append("区            : " + amapLocation.getDistrict() + "\n");
			stringBuffer.append("区域 码   : " + amapLocation.getAdCode() + "\n");
			stringBuffer.append("地    址    : " + amapLocation.getAddress() + "\n");
			stringBuffer.append("兴趣点    : " + amapLocation.getPoiName() + "\n");

			stringBuffer.append("定位时间: "
					+ formatTime(amapLocation.getTime(), "yyyy-MM-dd HH:mm:ss")
					+ "\n");

		} else {
			stringBuffer.append("定位失败" + "\n");

			stringBuffer.append("错误码:" + amapLocation.getErrorCode() + "\n");
			stringBuffer.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
			stringBuffer.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
		}
		stringBuffer.append("回调时间: "
				+ formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
				+ "\n");


		return  stringBuffer.toString();
	}

	public synchronized static String formatTime(long ts, String pattern) {
		// A null or empty pattern falls back to the full date-time pattern.
		if (TextUtils.isEmpty(pattern)) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		
		if (dateFormat == null) {
			try {
				// If construction throws, dateFormat stays null, this call returns "NULL", and the
				// next call tries again.
				dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
			} catch (Throwable e) {
			}
		} else {
			dateFormat.applyPattern(pattern);
		}
		// ts is milliseconds since the epoch and is boxed because format(Object) accepts a Number;
		// 0 formats as 1970-01-01 in the default time zone.
		return dateFormat == null ? "NULL" : dateFormat.format(Long.valueOf(ts));
	}
}
