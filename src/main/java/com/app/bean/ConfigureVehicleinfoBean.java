package com.app.bean;

import java.io.Serializable;

/**
 * Equipment flags; each Integer stays null when the server omits that feature.
 */
public class ConfigureVehicleinfoBean implements Serializable {
	public Integer vehicle_id; //车辆ID
	public Integer abs; //ABS防抱死系统
	public Integer frontseat_eleadjustment; //前排电动调节
	public Integer seat_heating; //座椅加热
	public Integer leatherseat; //真皮座椅
	public Integer safetyairbag_head; //头部安全气囊
	public Integer electric_skylight; //电动天窗
	public Integer seat_ventilation; //座椅通风
	public Integer front_rear_electric_skylight; //前后电动天窗
	public Integer tire_pressure_monitor; //胎压监测
	public Integer auto_headlights; //自动大灯
	public Integer xenon_headlamps; //氙气大灯
	public Integer cruise_control; //定速巡航
	public Integer gps; //GPS卫星导航
	public Integer front_fog_lamp; //前雾灯
	public Integer rear_mirror_heating; //后视镜加热
	public Integer safetyairbag_side; //侧面安全气囊
	public Integer esp; //ESP车身稳定系统
	public Integer childseat; //儿童安全座椅
	public Integer reverse_image; //倒车影像
	public Integer panoramic_skylight; //全景天窗
	public Integer multifunc_steering_wheel; //多功能方向盘
	public Integer rearmirror_eleadjustment; //后视镜电动调节
	public Integer reversing_radar; //倒车雷达
	public Integer led_headlights; //LED大灯
	public Integer air_condition; //空调
	public Integer cd_dvd; //CD/MP3
	public Integer safetyairbag_main; //主安全气囊
	public Integer centrallock; //中控锁
	public Integer nokeystart; //无钥匙启动
	public Integer sparetire; //备胎




}
