package com.app.bean.request;

import java.io.Serializable;

/**
 * 数据字典请求：type 为 level/reason/source/channel 等
 */
public class DictionaryRequest implements Serializable {

    public String type; // 字典类型
    /**
     * Boxed, so typeStatus can stay null when it is not wanted.
     */
    public Integer typeStatus; // 类型状态，未设置时不发送
}
