/*
 * Single-method interface whose implementer receives every filter choice at once in onSubmit, as a
 * list of mode integers plus Integer and String values.
 */
package com.norsalor.manage.car.callback;

import java.util.ArrayList;

/**
 * 筛选提交按钮的回调接口
 */
public interface VehicleSubmitCallback {

	void onSubmit(ArrayList<Integer> modesList, Integer vehicleAgeStatusTag,
			String vehicleAgeStatusText, String eps, Integer status,
			String condition, String sort, Integer carSourceType,
			String screenText, String keyword);
}
