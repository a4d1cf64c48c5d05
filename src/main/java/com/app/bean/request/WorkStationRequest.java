package com.app.bean.request;

import java.io.Serializable;

/**
 * @Description: 工作台请求类
 */
public class WorkStationRequest implements Serializable {
}
