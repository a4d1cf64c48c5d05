/*
 * Hides the soft keyboard for the window holding the given EditText, using the InputMethodManager
 * obtained from the context.
 */
package com.norsalor.punchsign.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 隐藏键盘
 */

public class InputMethodUtil {
  public static void hideKeyboard(EditText edt, Context context){
    InputMethodManager imm = (InputMethodManager)context.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
  }
}
