package com.app.bean.request;

import java.io.Serializable;

/**
 * 情报信息请求（IntelligenceInfoModel 发送）。No screen fills it yet, so it carries no fields.
 */
public class IntelligenceInfoRequest implements Serializable {
}
