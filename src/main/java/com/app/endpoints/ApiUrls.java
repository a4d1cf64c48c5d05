/*
 * Builds the request URLs for the app's server calls and for the web pages it opens. Nearly every
 * method joins the base from getApiBase with a fixed path under "/sandroid/" or "/uc4sadmin/" and
 * a trailing "?" ready for a query string. getApiBase reads the proxy host from a system property
 * on each call. A few methods instead join the web host or the site host, both ending in "/", with
 * a page name, sometimes with a fixed query or a single id. Nothing is cached, so each returned
 * string reflects the property at the moment of the call, and the methods can be called in any
 * order.
 */
package com.app.endpoints;

/**
 * All members are static, so the class is used without an instance. Each getter builds a new
 * String by concatenation, and Strings cannot change, so a caller can keep or reuse a result
 * without affecting later calls.
 */
public class ApiUrls {

	/**
	 * Public, static and not final, so any code can reassign it. Within this class only devBaseUrl
	 * reads it, and only once, when the class is initialized.
	 */
	public static int port = 80;
	/**
	 * Concatenated once at class initialization, so a later change to port does not alter this
	 * string. None of the URL getters in this class read it.
	 */
	public static String devBaseUrl = "http://10.100.17.105:" + port;
	
	public static String getApiBase() {
		// getProxyHost returns a host with no trailing slash, so this fixed segment starts with
		// "/" and every endpoint path appended after it also starts with "/". For login the result
		// is the proxy host + "/mmcapiproxy/action" + "/sandroid/login?".
		return getProxyHost() + "/mmcapiproxy/action";
	}

	public static String getWebBase() {
		// Adds nothing to getWebHost. The returned base ends in "/", so pages appended to it, such
		// as "sapp/exchange.html", must not start with a slash or the URL would contain "//".
		return getWebHost();
	}

	// The setting "api.proxy.host" (a system property) points the app at another API host.
	public static String getProxyHost() {
		// Read on every call with no caching, so setting the property while the app runs changes
		// the next URL built. When the property is absent, the built-in default is returned. That
		// default has no trailing slash, which the "/mmcapiproxy/action" join in getApiBase relies
		// on.
		return System.getProperty("api.proxy.host", "http://proxy.carsales.example");
	}

	public static String getWebHost() {
		// A fixed constant ending in "/". getWebBase and the web page builders depend on that
		// slash being present.
		return "http://m.carweb.example/";
	}

	public static String getSiteHost() {
		// Also ends in "/", so site pages such as "finance.html?from=scb" are appended without
		// one. Unlike the API host, neither this host nor the web host can be changed by a system
		// property.
		return "http://m.carsales.example/";
	}

	/*
	 * 启动页
	 */
	public static String getStartUrl() {
		// The trailing "?" lets the caller append parameters directly, so "a=1&b=2" gives
		// ".../sandroid/start?a=1&b=2". The same pattern holds for every "/sandroid/" and
		// "/uc4sadmin/" getter below.
		return getApiBase() + "/sandroid/start?";
	}

	/*
	 * 登录
	 */
	public static String getLoginUrl() {
		return getApiBase() + "/sandroid/login?";
	}

	/*
	 * 登录（与 getLoginUrl 相同的接口）
	 */
	public static String getLoginUrlAlt() {
		return getApiBase() + "/sandroid/login?";
	}

	/*
	 * 退出
	 */
	public static String getLoginOutUrl() {
		return getApiBase() + "/sandroid/loginOut?";
	}

	/*
	 * 客户列表
	 */
	public static String getMemberListUrl() {
		return getApiBase() + "/sandroid/getMemberList?";
	}

	/*
	 * 全部车系
	 */
	public static String getSeriesUrl() {
		return getApiBase() + "/sandroid/series?";
	}

	/*
	 * 车系列表
	 */
	public static String getVehicleSeriesListUrl() {
		return getApiBase() + "/sandroid/getVehicleSeriesList?";
	}

	/*
	 * 品牌列表
	 */
	public static String getAppBrandListUrl() {
		return getApiBase() + "/sandroid/appBrandList?";
	}

	/*
	 * 车辆品牌列表
	 */
	public static String getVehicleBrandListUrl() {
		return getApiBase() + "/sandroid/getVehicleBrandList?";
	}

	/*
	 * 客户信息
	 */
	public static String getMemberInfoUrl() {
		return getApiBase() + "/sandroid/getMemberInfo?";
	}

	/*
	 * 工作台
	 */
	public static String getWorkStationUrl() {
		return getApiBase() + "/sandroid/workStation?";
	}

	/*
	 * 电话邀约任务
	 */
	public static String getTelephoneInterviewsTaskUrl() {
		// The requested path is the literal string "telephonInverviewsTask". Renaming the method
		// changes nothing in the request, but editing this string changes which route is called.
		return getApiBase() + "/sandroid/telephonInverviewsTask?";
	}

	/*
	 * 保存客户信息
	 */
	public static String getSaveMemberInfoUrl() {
		return getApiBase() + "/sandroid/saveMemberInfo?";
	}

	/*
	 * 保存客户跟进信息
	 */
	public static String getSaveMemberTrackUrl() {
		// Pairs with getMemberTrackUrl. Both paths end in "Tracke" and differ only in their
		// save/get prefix, so an edit to one usually needs the same edit to the other.
		return getApiBase() + "/sandroid/saveMemberTracke?";
	}

	/*
	 * 获取客户偏好
	 */
	public static String getMemberPreferenceUrl() {
		return getApiBase() + "/sandroid/getMemberPreference?";
	}

	/*
	 * 看车任务
	 */
	public static String getLookCarTaskUrl() {
		return getApiBase() + "/sandroid/lookCarTask?";
	}

	/*
	 * 保存客户偏好
	 */
	public static String getSaveMemberPreferenceUrl() {
		return getApiBase() + "/sandroid/saveMemberPreference?";
	}

	/*
	 * 客户跟进信息
	 */
	public static String getMemberTrackUrl() {
		return getApiBase() + "/sandroid/getMemberTracke?";
	}

	public static String getVehicleIndexUrl() {
		return getApiBase() + "/sandroid/getVehicleIndex?";
	}

	/*
	 * 根据id获取车型详情
	 */
	public static String getModelDetailUrl() {
		return getApiBase() + "/sandroid/getModelDetailById?";
	}

	/*
	 * 车型概要
	 */
	public static String getAppVehicleDetailUrl() {
		return getApiBase() + "/sandroid/getAppVehicleDetail?";
	}

	/*
	 * 基本信息
	 */
	public static String getBasicVehicleInfoUrl() {
		return getApiBase() + "/sandroid/getBasicVehicleinfo?";
	}

	/*
	 * 档案信息
	 */
	public static String getArchiveVehicleInfoUrl() {
		return getApiBase() + "/sandroid/getArchiveVehicleinfo?";
	}

	/*
	 * 配置信息
	 */
	public static String getConfigureVehicleUrl() {
		return getApiBase() + "/sandroid/getConfigureVehicle?";
	}

	/*
	 * 车源列表
	 */
	public static String getVehicleListForAppUrl() {
		return getApiBase() + "/sandroid/getVehicleListForApp?";
	}

	/*
	 * 获取省市
	 */
	public static String getProvinceAndCityUrl() {
		return getApiBase() + "/sandroid/provinceAndCity?";
	}

	/*
	 * 客户审核
	 */
	public static String getCheckMemberUrl() {
		return getApiBase() + "/sandroid/checkMember?";
	}

	/*
	 * 战败客户列表
	 */
	public static String getFailMemberListUrl() {
		return getApiBase() + "/sandroid/getFailMemberList?";
	}

	/*
	 * 预订单列表
	 */
	public static String getSubscribeOrderListUrl() {
		return getApiBase() + "/sandroid/getSubscribeOrderList?";
	}

	/*
	 * 预订单详情
	 */
	public static String getSubscribeOrderInfoUrl() {
		return getApiBase() + "/sandroid/getSubscribeOrderInfo?";
	}

	/*
	 * 获取车型
	 */
	public static String getModeListUrl() {
		return getApiBase() + "/sandroid/modeList?";
	}

	/*
	 * 车型列表
	 */
	public static String getVehicleModelListUrl() {
		return getApiBase() + "/sandroid/getVehicleModelList?";
	}

	/*
	 * 字典
	 */
	public static String getDictionaryUrl() {
		return getApiBase() + "/sandroid/getDictionary?";
	}

	/*
	 * 根据部门获取银行
	 */
	public static String getBanksByDeptIdUrl() {
		return getApiBase() + "/sandroid/getBanksByDeptId?";
	}

	/*
	 * 查询客户列表
	 */
	public static String getQueryMemberListUrl() {
		return getApiBase() + "/sandroid/queryMemberList?";
	}

	/*
	 * 查询战败客户列表
	 */
	public static String getQueryFailMemberListUrl() {
		return getApiBase() + "/sandroid/queryFailMemberList?";
	}

	/*
	 * 客户详情
	 */
	public static String getMemberDetailUrl() {
		return getApiBase() + "/sandroid/getMemberDetail?";
	}
	
	/*
	 * 我的任务总数
	 */
	public static String getMyTaskCountUrl() {
		return getApiBase() + "/sandroid/myTaskCount?";
	}

	/*
	 * 获取历史跟进记录
	 */
	public static String getMemberHistoryTrackeUrl() {
		return getApiBase() + "/sandroid/getMemberHistoryTracke?";
	}

	/*
	 * 保存预订单
	 */
	public static String getSaveSubscribeOrderInfoUrl() {
		return getApiBase() + "/sandroid/saveSubscribeOrderInfo?";
	}

	/*
	 * 门店活动
	 */
	public static String getStoreActivitiesUrl() {
		return getApiBase() + "/sandroid/getStoreActivities?";
	}

	/*
	 * 门店活动详情页（网页）
	 */
	public static String getStoreActivityUrl(Integer activitiesId) {
		// Uses the web host rather than the API base, and the URL already carries a query, so
		// extra parameters need "&". Concatenation prints the Integer: id 42 gives
		// "storeActivity.html?activitiesId=42" after the web host, and a null id gives
		// "activitiesId=null".
		return getWebBase() + "storeActivity.html?activitiesId=" + activitiesId;
	}

	/*
	 * 销售订单列表
	 */
	public static String getSalesOrderListUrl() {
		return getApiBase() + "/sandroid/getSalesOrderList?";
	}

	/*
	 * 销售订单详情
	 */
	public static String getSalesOrderInfoUrl() {
		return getApiBase() + "/sandroid/getSalesOrderInfo?";
	}

	/*
	 * 保存销售订单信息
	 */
	public static String getSaveSalesOrderInfoUrl() {
		return getApiBase() + "/sandroid/saveSalesOrderInfo?";
	}

	/*
	 * 车辆筛选参数
	 */
	public static String getVehicleFilterParamUrl() {
		return getApiBase() + "/sandroid/getVehicleFilterParam?";
	}

	/*
	 * 激活战败客户
	 */
	public static String getActivateFailedMemberUrl() {
		return getApiBase() + "/sandroid/activateFailedMember?";
	}

	/*
	 * 搜索车辆
	 */
	public static String getLuceneQueryVehicleUrl() {
		return getApiBase() + "/sandroid/luceneQueryVehicle?";
	}

	/*
	 * 车辆链接
	 */
	public static String getVehicleUrl() {
		return getApiBase() + "/sandroid/getVehicleUrl?";
	}

	/*
	 * 变更订单信息
	 */
	public static String getChangeOrderInfoUrl() {
		return getApiBase() + "/sandroid/changeOrderInfo?";
	}

	/*
	 * 优惠信息页，参数：优惠id
	 */
	public static String getYouhuiInfoUrl(Integer id) {
		// Built on the site host with the id inside the file name: id 7 gives
		// "youhui/info-7.html?from=scb". A null id becomes "info-null.html", because concatenation
		// turns null into the text "null".
		return getSiteHost() + "youhui/info-" + id + ".html?from=scb";
	}
	/*
	 * 计划到店时间
	 */
	public static String getPlanVisitTimeUrl() {
		return getApiBase() + "/sandroid/getPlanVisitTime?";
	}

	/*
	 * 取消预订单
	 */
	public static String getCancelSubscribeOrderUrl() {
		return getApiBase() + "/sandroid/cancelSubscribeOrder?";
	}

	/*
	 * 取消销售订单
	 */
	public static String getCancelSalesOrderUrl() {
		return getApiBase() + "/sandroid/cancelSalesOrder?";
	}

	/*
	 * 资质信息
	 */
	public static String getQualificationInfoUrl() {
		return getApiBase() + "/sandroid/getQualificationInfo?";
	}

	/*
	 * 金融方案
	 */
	public static String getFinPlanUrl() {
		return getApiBase() + "/sandroid/getFinPlan?";
	}

	/*
	 * 金融方案详情
	 */
	public static String getFinPlanDetailUrl() {
		return getApiBase() + "/sandroid/getFinPlanDetail?";
	}

	/*
	 * 获取车身颜色
	 */
	public static String getVehicleBodyColorAdapterUrl() {
		return getApiBase() + "/sandroid/getVehicleBodyColorAdapter?";
	}

	/*
	 * 获取内饰颜色
	 */
	public static String getVehicleInColorUrl() {
		return getApiBase() + "/sandroid/getVehicleInColor?";
	}

	/*
	 * 获取订单筛选参数
	 */
	public static String getBookOrderFilterParamUrl() {
		return getApiBase() + "/sandroid/getBookOrderFilterParam?";
	}

	/*
	 * 金融方案及详情
	 */
	public static String getFinPlanWithDetailUrl() {
		return getApiBase() + "/sandroid/getFinPlanWithDetail?";
	}

	public static String getAddBuyCarShareUrl() {
		return getApiBase() + "/sandroid/addBuyCarShare?";
	}

	/*
	 * 订单审核选项
	 */
	public static String getOrderApproveAdapterUrl() {
		return getApiBase() + "/sandroid/orderApproveAdapter?";
	}

	/*
	 * 根据门店获取仓库列表
	 */
	public static String getAreaWareHouseByStoreUrl() {
		return getApiBase() + "/sandroid/getAreaWareHouseByStore?";
	}

	/*
	 * 修改预订单
	 */
	public static String getModifySubscribeOrderInfoUrl() {
		return getApiBase() + "/sandroid/modifySubscribeOrderInfo?";
	}

	/*
	 * 修改销售订单
	 */
	public static String getModifySalesOrderInfoUrl() {
		return getApiBase() + "/sandroid/modifySalesOrderInfo?";
	}

	/*
	 * 验证银行卡
	 */
	public static String getVerifyCreditCardUrl() {
		return getApiBase() + "/sandroid/verifyCreditCard?";
	}

	/*
	 * 接待方式
	 */
	public static String getReceptionTypeListUrl() {
		return getApiBase() + "/sandroid/getReceptiontypelist?";
	}

	/*
	 * 客户来源
	 */
	public static String getMemberLoadUrl() {
		return getApiBase() + "/sandroid/getMemberload?";
	}

	/*
	 * 获取默认定金
	 */
	public static String getDefaultDepositUrl() {
		return getApiBase() + "/sandroid/getDefaultDeposit?";
	}
	/*
	 * 绑定用户与推送id
	 */
	public static String getBindUserIdWithPushIdUrl() {
		return getApiBase() + "/sandroid/bindUserIdWithPushId?";
	}
	/*
	 * 订单渠道列表
	 */
	public static String getOrderChannelListUrl() {
		return getApiBase() + "/sandroid/getOrderChannelList?";
	}
	/*
	 * 取得资金来源列表
	 */
	public static String getCapitalSourceUrl() {
		return getApiBase() + "/sandroid/getCapitalSource?";
	}
	/*
	 * 获取版本更新公告
	 */
	public static String getReleaseNotesUrl() {
		// No trailing "?" here: the site host plus a fixed page path forms the whole URL.
		return getSiteHost() + "scb/releaseNotes.html";
	}

	/*
	 * 分享
	 */
	public static String getShareUrl() {
		// Ends in "/", so anything a caller appends becomes a path segment under "share/".
		return getSiteHost() + "scb/share/";
	}

	/*
	 * 金融
	 */
	public static String getFinanceUrl() {
		// The "from=scb" query is fixed in the string, so any parameter a caller adds must start
		// with "&", not "?".
		return getSiteHost() + "finance.html?from=scb";
	}

	/*
	 * 保险
	 */
	public static String getSafeUrl() {
		// Carries the same fixed query as getFinanceUrl and is built on the site host, not on the
		// web host that getInsuranceUrl uses.
		return getSiteHost() + "safe.html?from=scb";
	}

	/*
	 * 保险
	 */
	public static String getInsuranceUrl() {
		// Shares the 保险 label with getSafeUrl, but this method uses the web host and a "sapp/"
		// page with no query, while getSafeUrl uses the site host and adds "from=scb".
		return getWebBase() + "sapp/com_insurance.html";
	}

	public static String getExchangeUrl() {
		return getWebBase() + "sapp/exchange.html";
	}
	/*
	 *	盘库管理接口
	 */
	public static String getVehicleInventoryListUrl(){
		// The block comment above labels this run of four inventory getters. Each one follows the
		// usual form: API base, a "/sandroid/" path and a trailing "?".
		return getApiBase() + "/sandroid/getVehicleInventoryList?";
	}
	public static String getVehicleInventoryInfoUrl(){
		return getApiBase() + "/sandroid/getVehicleInventoryInfo?";
	}
	public static String getVehicleInventoryDetailUrl(){
		return getApiBase() + "/sandroid/getVehicleInventoryDetail?";
	}
	public static String getVehicleInventoryTypeUrl(){
		return getApiBase() + "/sandroid/getVehicleInventoryType?";
	}
	/*
	 * 添加盘库车辆
	 */
	public static String addVehicleInventoryUrl(){
		// Named without the get prefix, but like the getters it only returns a URL string and
		// sends no request.
		return getApiBase() + "/sandroid/addVehicleInventory?";
	}
	/*
	 * 多文件上传
	 */
	public static String getMultiFilesUrl() {
		return getApiBase() + "/sandroid/multiFiles?";
	}
	
	public static String getAndroidCreditUploadUrl(){
		// Sits among "/sandroid/" paths but uses the "/uc4sadmin/" prefix under the same API base.
		// The segment "andriodCreditUpload" is requested exactly as written.
		return getApiBase() + "/uc4sadmin/andriodCreditUpload?";
	}

	public static String getFinishInventoryTaskUrl() {
		return getApiBase() + "/sandroid/finishInventoryTask?";
	}

    /**
     * 盘库列表
     */
	public static String getInventoryListUrl() {
		// From here on every path uses the "/uc4sadmin/" prefix. The host and the
		// "/mmcapiproxy/action" base are the same as for "/sandroid/", so api.proxy.host redirects
		// both groups together.
		return getApiBase() + "/uc4sadmin/getInventoryList?";
	}
	/**
     * 创建经销商
     */
	public static String createDistributorUrl() {
		return getApiBase() + "/uc4sadmin/createDistributor?";
	}
	/**
     * 获取经销商列表
     */
    public static String getDistributorListUrl() {
        return getApiBase() + "/uc4sadmin/getDistributorList?";
    }
    
    /**
     * 获取经销商跟进阶段
     */
    public static String getDistributorStatusListUrl() {
        return getApiBase() + "/uc4sadmin/getDistributorStatusList?";
    }
    
    /**
     * 经销商新增跟进
     */
    public static String addDistributorTrackUrl() {
        return getApiBase() + "/uc4sadmin/addDistributorTrack?";
    }
    
    /**
     * 获取经销商跟进结果列表
     */
    public static String getDistributorTrackResultListUrl() {
        return getApiBase() + "/uc4sadmin/getDistributorTrackResultList?";
    }
    
    /**
     * 获取经销商详情
     */
    public static String getDistributorInfoByIdUrl() {
        return getApiBase() + "/uc4sadmin/getDistributorInfoById?";
    }
    
    /**
     * 获取经销商基本信息
     */
    public static String getDistributorBasicInfoUrl() {
        return getApiBase() + "/uc4sadmin/getDistributorBasicInfo?";
    }
    /**
     * 编辑经销商
     */
    public static String editDistributorUrl() {
    	return getApiBase() + "/uc4sadmin/editDistributor?";
    }
    /**
     * 获取跟进时间列表
     */
    public static String getTrackDateListUrl() {
    	return getApiBase() + "/uc4sadmin/getTrackDateList?";
    }
    
    /**
     * 获取品牌及车系列表
     */
    public static String getBrandsAndSeriesUrl() {
    	return getApiBase() + "/uc4sadmin/getBrandsAndSeries?";
    }
    /**
     * 获取车系列表
     */
    public static String getSeriesList4AndUrl(){
    	return getApiBase() + "/uc4sadmin/getSeriesList4And?";
    }
    /**
     * 获取车型列表
     */
    public static String getModelList4AndUrl(){
    	return getApiBase() + "/uc4sadmin/getModelList4And?";
    }
    /**
     * 条件搜索车源
     */
    public static String searchVehiclesUrl(){
    	return getApiBase() + "/uc4sadmin/searchVehicles?";
    }
    /**
     * 车源详情
     */
    public static String getVehicleDetailForAppUrl(){
    	return getApiBase() + "/uc4sadmin/vehicleDetailForApp?";
    }
    /**
     * 提交盘库详情
     */
    public static String submitInventoryDetailUrl(){
    	// The path segment is "subMitInventoryDetail" with that exact capitalisation. URL paths
    	// are case-sensitive, so changing its case would change the route requested.
    	return getApiBase() + "/uc4sadmin/subMitInventoryDetail?";
    }
    /**
     * 获取暂停经销商的跟进列表
     */
    public static String getDistributorSuspendTrackListUrl(){
    	return getApiBase() + "/uc4sadmin/getDistributorSuspendTrackList?";
    }
    /**
     * 获取盘库详情中的车辆列表
     */
    public static String getInventoryDetailListUrl(){
    	return getApiBase() + "/uc4sadmin/getInventoryDetailList?";
    }
    /**
     * 创建盘库
     */
    public static String createInventoryUrl(){
    	// The requested segment is "createtInventory" as written, which differs from the method
    	// name. Callers depend only on the method, so the string can change without touching them.
    	return getApiBase() + "/uc4sadmin/createtInventory?";
    }
    /**
     * 获取省市县地址数据
     */
    public static String getProvinceCityDistrictUrl(){
    	return getApiBase() + "/uc4sadmin/getProvinceCityDistrict?";
    }
    /**
     * 获取盘库详情
     */
    public static String getInventoryDetailUrl(){
    	return getApiBase() + "/uc4sadmin/getInventoryDetail?";
    }
    /**
     * 获取授信列表
     */
    public static String getCreditListUrl(){
    	return getApiBase() + "/uc4sadmin/creditList?";
    }
    /**
     * 获取授信详情
     */
    public static String getDistributorCreditDetailUrl(){
    	return getApiBase() + "/uc4sadmin/getDistributorCreditDetail?";
    }
    /**
     * 编辑授信
     */
    public static String editDistributorCreditUrl(){
    	// The edit and save credit paths both contain "Distributror", which differs from their
    	// method names. Changing one path without the other would split the two routes.
    	return getApiBase() + "/uc4sadmin/editDistributrorCredit?";
    }
    /**
     * 保存授信
     */
    public static String saveDistributorCreditUrl(){
    	return getApiBase() + "/uc4sadmin/saveDistributrorCredit?";
    }
    /**
     * 获取授信等级
     */
    public static String getCreditLevelListUrl(){
    	return getApiBase() + "/uc4sadmin/getCreditLevelList?";
    }
    
    /**
     * 获取任务管理的任务
     */
    public static String getManagerTaskInfoUrl(){
    	return getApiBase() + "/uc4sadmin/getManagerTaskInfo?";
    }
    
    /**
     * 跟进类型
     */
    public static String getTrackTypeListUrl(){
    	return getApiBase() + "/uc4sadmin/getTrackTypeList?";
    }
    
    /**
     * 跟进结果
     */
    public static String getTrackResultTypeUrl(){
    	return getApiBase() + "/uc4sadmin/getTrackResultType?";
    }
    
    /**
     * 保存位置记录
     */
    public static String saveLocationRecordUrl(){
    	return getApiBase() + "/uc4sadmin/saveLocationRecord?";
    }
    
    /**
     * 位置记录类型
     */
    public static String getLocationRecordTypeListUrl(){
    	return getApiBase() + "/uc4sadmin/getLocationRecordTypeList?";
    }
    
    /**
     * 获取位置记录
     */
    public static String getLocationRecordListUrl(){
    	return getApiBase() + "/uc4sadmin/getLocationRecordList?";
    }
    
    /**
     * 查看位置记录详情
     */
    public static String getLocationRecordDetailUrl(){
    	return getApiBase() + "/uc4sadmin/getLocationRecordDetail?";
    }
    
    /**
     * 获取预约信息
     */
    public static String getAppointmentDetailUrl(){
    	return getApiBase() + "/uc4sadmin/getAppointmentDetail?";
    }
    
    /**
     * 预约回访
     */
    public static String appointmentBackUrl(){
    	return getApiBase() + "/uc4sadmin/appointmentBack?";
    }
    
    /**
     * 看车回访
     */
    public static String seeCarBackUrl(){
    	return getApiBase() + "/uc4sadmin/seeCarBack?";
    }
    
    /**
     * 预约车辆列表
     */
    public static String getAppointmentVehicleListUrl(){
    	return getApiBase() + "/uc4sadmin/getAppointmentVehicleList?";
    }
    
    /**
     * 下单
     */
    public static String createOrderUrl(){
    	return getApiBase() + "/uc4sadmin/createOrder?";
    }
    
    /**
     * 获取订单详情
     */
    public static String getOrderDetailUrl(){
    	return getApiBase() + "/uc4sadmin/getOrderDetail?";
    }
    
    /**
     * 编辑订单
     */
    public static String editOrderUrl(){
    	return getApiBase() + "/uc4sadmin/editOrder?";
    }
    
    /**
     * 	获取金融产品
     */
    public static String getFinanceProductsUrl(){
    	return getApiBase() + "/uc4sadmin/getFinanceProducts?";
    }
    
    /**
     * 	获取金融价格
     */
    public static String getFinancePriceUrl(){
    	return getApiBase() + "/uc4sadmin/getFinancePrice?";
    }
    
    /**
     * 	上传订单图片
     */
    public static String uploadOrderImgUrl(){
    	return getApiBase() + "/uc4sadmin/uploadOrderImg?";
    }
    
    /**
     * 	撤销订单
     */
    public static String cancelOrderUrl(){
    	return getApiBase() + "/uc4sadmin/cancelOrder?";
    }
    
    /**
     * 	添加订单模板
     */
    public static String addOrderTemplateUrl(){
    	return getApiBase() + "/uc4sadmin/addOrderTemplate?";
    }
    
    /**
     * 	搜索订单
     */
    public static String searchOrderUrl(){
    	return getApiBase() + "/uc4sadmin/searchOrder?";
    }
    /**
     * 	订单状态列表
     */
    public static String getOrderStatusListUrl(){
        return getApiBase() + "/uc4sadmin/getOrderStatusList?";
    }
    
    /**
     *  区域仓库列表
     */
    public static String findAreaWarehouseListUrl(){
        return getApiBase() + "/uc4sadmin/findAreaWarehouseList?";
    }
    
    /**
     * 根据部门获取线下活动
     */
    public static String getOfflineActivityByDeptIdUrl() {
        return getApiBase() + "/uc4sadmin/getOfflineActivityByDeptId?";
    }
    
    /**
     * 根据id获取线下活动礼品
     */
    public static String getOfflineActivityGiftByIdsUrl() {
        // The last getter. A new endpoint added below would follow the same form: getApiBase(), a
        // leading-slash path under "/sandroid/" or "/uc4sadmin/", and a trailing "?".
        return getApiBase() + "/uc4sadmin/getOfflineActivityGiftByIds?";
    }
    
}
