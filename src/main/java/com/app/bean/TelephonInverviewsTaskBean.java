/*
 * Carries one page of telephone follow-up entries. Each entry has customer contact, level and
 * status data, plus a nested MemberPreferenceVO describing budget, buying time and preferred
 * brands, series and models.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

public class TelephonInverviewsTaskBean implements Serializable {
    public Integer curpage;
    public Integer listSize;
    public Integer pageSize;
    public Integer totalPage;
    public List<TelephonInverview> telephonInverviewList;


    /**
     * Both nested classes are non-static, so a MemberPreferenceVO can only be built through a
     * TelephonInverview, which in turn needs an enclosing task bean.
     */
    public class TelephonInverview implements Serializable {
        public String memberName;
        public String sex;
        public Integer storeCustomerNum;
        public String levelName;
        public String levelCode;
        public String mobile;
        public String createTime;
        public String customerStatus;
        public String planTrackerTime;
        public MemberPreferenceVO memberPreference;

        public class MemberPreferenceVO implements Serializable {
            public String id;
            public String memberId;
            public String encodeId;
            public String vehicleModel;
            // 车系
            public String vehicleSeries;
            // 最小预算
            public String minBudget;
            // 最大预算
            public String maxBudget;
            // 购车时间
            public String buyCarTimeCode;
            /**
             * These name lists sit beside the single-string vehicleModel and vehicleSeries fields
             * above, and nothing here ties the two forms together.
             */
            public List<String> vehicleModelName;
            public List<String> vehicleSeriesName;
            public List<String> brandName;
            public String buyCarTimeName;
        }
    }
}
