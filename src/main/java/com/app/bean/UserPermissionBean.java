/*
 * Describes one permission with its id, its name and a list of second-level rules, each an inner
 * ruleId and ruleName pair.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

public class UserPermissionBean implements Serializable {

    public String permissionID;

    public String permissionName;

    public List<AppSecondLevel> rules;

    public class AppSecondLevel implements Serializable{

        public String ruleId;

        public String ruleName;
    }
}
