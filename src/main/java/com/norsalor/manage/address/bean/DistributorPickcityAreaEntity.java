/*
 * Leaf level of a three-level address tree: an area with an id, a name and a parent id that
 * default to -1 or empty.
 */
package com.norsalor.manage.address.bean;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;

public class DistributorPickcityAreaEntity implements Serializable {

    // areaId INTEGER，地址id
    public int areaId = -1;
    // name STRING，地址名称
    public String name = "";
    // parentId INTEGER，上级id
    public int parentId = -1;

    /**
     * @see Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // Runs the superclass finalizer first, then passes this object to
        // ResultMessageUtil.clearFields.
        super.finalize();
        ResultMessageUtil.clearFields(this,
                DistributorPickcityAreaEntity.class);
    }

}
