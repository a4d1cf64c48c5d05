package com.app.bean.request;

import java.io.Serializable;

/**
 * 绑定推送ID请求（PushIdModel 发送）。No screen fills it yet, so it carries no fields.
 */
public class BindPushIdRequest implements Serializable {
}
