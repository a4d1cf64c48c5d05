/*
 * Middle level of the address tree: a city with an id, a name, a parent id, and an areaList of
 * child areas that starts empty rather than null.
 */
package com.norsalor.manage.address.bean;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class DistributorPickcityCityEntity implements Serializable {

    // areaId INTEGER，地址id
    public int areaId = -1;
    // name STRING，地址名称
    public String name = "";
    // parentId INTEGER，上级id
    public int parentId = -1;
    // areaList ARRAY，下级地址，参考地址实体
    public ArrayList<DistributorPickcityAreaEntity> areaList = new ArrayList<DistributorPickcityAreaEntity>();

    /**
     * @see Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Passes this instance and its class to ResultMessageUtil.clearFields after the superclass
        // finalizer has run.
        ResultMessageUtil.clearFields(this,
                DistributorPickcityCityEntity.class);
    }

}
