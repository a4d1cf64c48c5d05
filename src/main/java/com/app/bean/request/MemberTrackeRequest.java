package com.app.bean.request;

import java.io.Serializable;

/**
 * 客户跟踪记录请求（MemberTrackeModel 发送）。No screen fills it yet, so it carries no fields.
 */
public class MemberTrackeRequest implements Serializable {
}
