/*
 * Storage positions of one warehouse, the payload of command 2008's answer.
 */
package com.evvoto.inventory.http.bean;

import java.io.Serializable;
import java.util.List;

public class ShelvesBean implements Serializable {
    public List<ShelvesItemBean> positionList;
}
