/*
 * Holds one reply page of the pending follow-up list: the entries in list plus an int total. Each
 * WaitFollowupList entry carries the track and distributor ids, contact names and phones, time
 * strings, credit level and trackNum.
 */
package com.norsalor.homepage.http.followup;

import java.io.Serializable;
import java.util.List;

/**
 * 待跟进列表注释
 */
public class WaitFollowupBean implements Serializable {

    public List<WaitFollowupList> list;
    public int total;


    public class WaitFollowupList implements Serializable {
        public Long trackId;
        public Long distId;
        public String contacts;
        public String organizationTel;
        public String trackTime;
        public String creditLevel;
        public String distName;
        public String telephone;
        public String createTime;
        public Integer trackNum;
    }


}
