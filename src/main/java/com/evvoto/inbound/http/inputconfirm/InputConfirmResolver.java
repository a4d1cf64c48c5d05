/*
 * Reply to a confirm post, with its status held in the re field.
 */
package com.evvoto.inbound.http.inputconfirm;

import com.app.bean.resolver.BaseResolver;

/**
 * Comments:入库结果确认
 */

public class InputConfirmResolver  extends BaseResolver {
    public int re;//确认结果状态
}
