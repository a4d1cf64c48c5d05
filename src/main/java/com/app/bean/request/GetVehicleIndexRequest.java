/*
 * Holds a store id plus page number and size; only deptId has accessors, and pageNo and pageSize
 * stay null until assigned directly.
 */
package com.app.bean.request;

import java.io.Serializable;

public class GetVehicleIndexRequest implements Serializable
{
    public String deptId;/**门店ID**/
    public Integer pageNo;/**页数**/
    public Integer pageSize;/**每页数量**/

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
}
