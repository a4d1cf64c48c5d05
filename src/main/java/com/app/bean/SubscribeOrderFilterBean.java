/*
 * Holds a single filter condition for subscription orders as a data type id paired with a string
 * value.
 */
package com.app.bean;

import java.io.Serializable;

public class SubscribeOrderFilterBean implements Serializable {

    public Integer dataTypeId;

    public String dataValue;
}
