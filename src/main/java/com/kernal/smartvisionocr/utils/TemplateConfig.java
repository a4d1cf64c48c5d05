/*
 * Container for one parsed template configuration: the product types, a platform flag, the list of
 * SmartVisition entries, and a map from each entry's type to its scanning frames.
 */
package com.kernal.smartvisionocr.utils;

import com.kernal.smartvisionocr.model.ScanningFrame;
import com.kernal.smartvisionocr.model.SmartVisition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateConfig {

    /**
     * Field initializers run before this body, so each array already holds ten empty strings;
     * parsing may later replace productTypes with a split result of any length.
     */
    public TemplateConfig() {
        productTypes[0] = "";
        productTypes[1] = "";
        productTypes[2] = "";
        productTypes[3] = "";
        labels[0] = "";
        labels[1] = "";
        labels[2] = "";
        labels[3] = "";
        codes[0] = "";
        codes[1] = "";
        codes[2] = "";
        codes[3] = "";
        smartVisitions = new ArrayList<SmartVisition>();
        scanningFrames = new HashMap<String, List<ScanningFrame>>();
    }

    public String[] productTypes = {"", "", "", "", "", "", "", "", "", ""};                   //smartvisition适用的产品类型
    public String[] labels = {"", "", "", "", "", "", "", "", "", ""};
    public String[] codes = {"", "", "", "", "", "", "", "", "", ""};
    public String platform = "";                  //适用的平台（yes代表适用，no代表不适用）
    public List<SmartVisition> smartVisitions;       //包含在模板中的SmartVisition对象的List
    /**
     * Keyed by SmartVisition type; writeTemplateConfig expects a key for every type in
     * smartVisitions.
     */
    public HashMap<String, List<ScanningFrame>> scanningFrames;   //包含在模板中的扫描框信息


}
