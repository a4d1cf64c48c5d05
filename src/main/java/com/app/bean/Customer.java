/*
 * One customer level with its code, name and customer count.
 */
package com.app.bean;

import java.io.Serializable;

public class Customer implements Serializable {
    public String custromerNum; // 客户数量

    public String levelName; // 名称

    public String levelCode; // 客户级别码

}
