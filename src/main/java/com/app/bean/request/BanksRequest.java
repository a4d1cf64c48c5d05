/*
 * Carries a store id and a product line, both as Strings, so either is null until set and neither
 * is checked for numeric form.
 */
package com.app.bean.request;

import java.io.Serializable;

public class BanksRequest implements Serializable
{
    public String deptId;/**门店ID**/
    public String productLine;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getProductLine()
    {
        return productLine;
    }

    public void setProductLine(String productLine)
    {
        this.productLine = productLine;
    }
}
