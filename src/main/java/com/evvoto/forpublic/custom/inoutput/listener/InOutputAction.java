/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.evvoto.forpublic.custom.inoutput.listener;

/**
 * 出入库-回调
 */
public interface InOutputAction {
    void execute();
}
