/*
 * Base for push handlers: parseAndDeliver uses fastjson to turn a JSON string into an instance of
 * the class the subclass returns from getBeanClass, then passes it to the subclass's deliver.
 */
package com.app.push.queue;

import android.content.Context;

import com.alibaba.fastjson.JSON;

/**
 * Function: 消息推送基类
 */
public abstract class BasePusher<T> {

    /** Pusher所需的环境Context */
    protected Context context;

    public BasePusher(Context context) {
        this.context = context;
    }

    /**
     * 解析并消息推送
     */
    public void parseAndDeliver(String data) {
        Object obj = null;
        try {
            obj = JSON.parseObject(data, getBeanClass());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (obj != null) {
            @SuppressWarnings("unchecked") T t = (T) obj;
            deliver(t);
        }
    }

    /**
     * 获取消息推送实体类
     */
    abstract Class getBeanClass();

    /**
     * 消息推送
     */
    abstract void deliver(T info);

    /**
     * 销毁方法
     */
    public abstract void destroy();
}
