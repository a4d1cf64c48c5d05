/*
 * Holds an ArrayList of PromotionInfoVO in re, which is null until assigned.
 */
package com.app.bean.resolver;

import com.app.bean.PromotionInfoVO;

import java.util.ArrayList;

public class DeptActivityResolver extends BaseResolver{
	public ArrayList<PromotionInfoVO> re;
}
