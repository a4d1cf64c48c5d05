package com.app.bean.resolver;

/**
 * <pre>
 * 描    述：激活战败用户接口返回Bean
 * ================================================
 */ 

public class ActivateFailedMemberResolver extends BaseResolver{
	
}
