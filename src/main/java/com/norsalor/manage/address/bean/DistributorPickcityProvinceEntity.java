/*
 * Top level of the address tree: a province with an id, a name and a parent id, whose areaList
 * holds cities that in turn hold areas.
 */
package com.norsalor.manage.address.bean;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class DistributorPickcityProvinceEntity implements Serializable {

    // areaId INTEGER，地址id
    public int areaId = -1;
    // name STRING，地址名称
    public String name = "";
    // parentId INTEGER，上级id
    public int parentId = -1;
    // areaList ARRAY，下级地址，参考地址实体
    public ArrayList<DistributorPickcityCityEntity> areaList = new ArrayList<DistributorPickcityCityEntity>();

    /**
     * @see Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Passes this instance and its class to ResultMessageUtil.clearFields after the superclass
        // finalizer has run.
        ResultMessageUtil.clearFields(this,
                DistributorPickcityProvinceEntity.class);
    }

}
