/*
 * Callback that reports a selection as an int index.
 */
package com.evvoto.forpublic.custom.inoutput.listener;

/**
 * 出入库共用的-回调接口
 */

public interface InOutputSelectListener {
    void onSelect(int index);
}
