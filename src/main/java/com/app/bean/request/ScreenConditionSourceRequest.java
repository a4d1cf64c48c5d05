/*
 * Carries one public customer-type ID, null until set, with no accessors.
 */
package com.app.bean.request;

import java.io.Serializable;

public class ScreenConditionSourceRequest implements Serializable {

    public Integer memberType; // 客户类型ID

}
