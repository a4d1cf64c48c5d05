/*
 * Links a rule id to a class and a summed permission value.
 */
package com.app.bean;

public class PermissionCheck {

   public String ruleID;
   public Class clazz;
   public int  sumPermisson;  //相同ruleID 权限集合
}
