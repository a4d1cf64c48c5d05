/*
 * One credit level, pairing a display name with its integer id.
 */
package com.norsalor.credit.detail.http.rank;

import java.io.Serializable;

public class CreditRankGetBean implements Serializable{

    // 信用等级名称
    public String creditLevelName;

    // 信用等级id
    public Integer creditLevel;
}
