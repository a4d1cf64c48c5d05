/*
 * Joins two strings with "/" and puts a dash in for a null or empty side. For example, (null, "B")
 * gives "- /B", ("A", "") gives "A/ -", and two empty sides give "- / -".
 */
package com.evvoto.forpublic.custom.format;

import android.text.TextUtils;

/**
 * Description : 针对string做一些format
 */
public class TextFormatter {
    /**
     * 将String组合为"/"分隔的形式,空值以"-"占位
     *
     * @param leftStr  左侧字符串,可以为空
     * @param rightStr 右侧字符串,可以为空
     */
    public static String joinWithSlash(String leftStr, String rightStr) {
        String string;
        String left = TextUtils.isEmpty(leftStr) ? "- " : leftStr;
        String right = TextUtils.isEmpty(rightStr) ? " -" : rightStr;
        string = left + "/" + right;
        return string;
    }
}
