/*
 * Template entry holding a type, a name and a selected flag, defaulting to empty strings and
 * false.
 */
package com.kernal.smartvisionocr.model;

public class SmartVisition {

    public SmartVisition() {
        this.type = "";
        this.name = "";
        this.isSelected = false;
    }

    public String type;                    //SmartVisition的类型
    public String name;                    //SmartVisition的名字
    public boolean isSelected;            //SmartVisition是否被选中
}
