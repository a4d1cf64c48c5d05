/*
 * Holds the parsed reply for the home-page task counts: a status from BaseResolver, and the three
 * counts under re. MyWorkFragment shows them only when status is above zero and re is non-null.
 */
package com.norsalor.homepage.fragment.http;

import com.app.bean.resolver.BaseResolver;

import java.io.Serializable;

/**
 * 首页待跟进总任务数量返回实体
 */
public class ScheduleNumResolver extends BaseResolver {

    public ScheduleNumBean re;

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing
     * ScheduleNumResolver.
     */
    public class ScheduleNumBean implements Serializable {
        /**
         * These are boxed Integers, so any count can be null. MyWorkFragment skips a null count
         * and leaves that counter's text as it was.
         */
        public Integer totalTask;
        public Integer waitTrackCount;
        public Integer waitCreditCount;

        public Integer getTotalTask() {
            return totalTask;
        }

        public void setTotalTask(Integer totalTask) {
            this.totalTask = totalTask;
        }

        public Integer getWaitTrackCount() {
            return waitTrackCount;
        }

        public void setWaitTrackCount(Integer waitTrackCount) {
            this.waitTrackCount = waitTrackCount;
        }

        public Integer getWaitCreditCount() {
            return waitCreditCount;
        }

        public void setWaitCreditCount(Integer waitCreditCount) {
            this.waitCreditCount = waitCreditCount;
        }
    }
}
