package com.norsalor.subscribemanage.subscribelist.callback;

/**
 * 各计划页面重新加载的时候 ，需要更新计划的数量
 */
public interface CountCallback {
    /**
     * @param page 计划类型
     * @param count 计划类型下的计划数量
     */
    void onCountChanged(int page, int count);
}
