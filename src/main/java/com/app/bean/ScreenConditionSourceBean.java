/*
 * Groups the filter options for a screening view: lists of selectable dictionary items, plus
 * paired start and end strings for the price, time and follow-up ranges.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScreenConditionSourceBean implements Serializable {
    /**
     * The lists start as empty ArrayLists rather than null, so a fresh instance can be iterated or
     * added to at once.
     */
    public List<ConditionItem> level = new ArrayList<>();
    public List<ConditionItem> source = new ArrayList<>();
    public List<ConditionItem> store = new ArrayList<>();
    public List<ConditionItem> type = new ArrayList<>();
    public String priceStart;
    public String priceEnd;
    public String timeStart;
    public String timeEnd;
    public String followUpStart;
    public String followUpEnd;
    public List<ConditionItem> prices=new ArrayList<>();
    public List<ConditionItem> reason=new ArrayList<>();

    /**
     * Non-static inner class, so each item must be created through an instance of the enclosing
     * bean.
     */
    public class ConditionItem extends FilterBean{
        public String dictCode;
        public String dictName;

        public ConditionItem() {
        }

        public ConditionItem(String dictCode, boolean isChecked, String dictName) {
            super(isChecked);
            this.dictCode = dictCode;
            this.dictName = dictName;
        }
    }
}
