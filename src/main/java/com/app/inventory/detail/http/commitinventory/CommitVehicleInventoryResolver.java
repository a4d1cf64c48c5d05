/*
 * Response of the submit call, whose result arrives in the Boolean re.
 */
package com.app.inventory.detail.http.commitinventory;

import com.app.bean.resolver.BaseResolver;

/**
 * 上传车辆盘点信息
 */
public class CommitVehicleInventoryResolver extends BaseResolver{
    public Boolean re;
}
