/*
 * A Dialog that catches the first back key press and passes it to the BackListener given to the
 * constructor. It does this in place of the default cancel.
 */
package com.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

/**
 * 自定义Dialog，动作上返回按钮事件监听
 */
public class BackKeyDialog extends Dialog{
    // 返回监听器
    private BackListener listener;
    //构造方法
    public BackKeyDialog(Context context, int theme,BackListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    // 返回监听接口
    public interface BackListener {
        void onBack();
    }
    //对按键事件监听
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only the first event of a press (repeat count 0) is handled. Returning true consumes it,
        // so back does not cancel the dialog and the listener decides what happens. Other keys,
        // and repeats, go to Dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            // 按了返回键
            listener.onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
