package com.evvoto.forpublic.constants;

/**
 *  Description :  ucss用到的一些默认值
 */

public class DefaultValues
{
    /**
     * 无数据时的默认值占位符
     */
    public static String emptyPlaceholder = "-";
}
