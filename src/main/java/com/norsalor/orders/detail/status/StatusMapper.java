/*
 * Converts between five stock-status names and codes 1 to 5 in both directions. A name not listed
 * maps to 0, and a code outside 1 to 5 maps to an empty string, so only the listed pairs survive a
 * round trip.
 */
package com.norsalor.orders.detail.status;

public class StatusMapper {
    public static int toCode(String name) {
        int code = 0;
        // A switch on a null String throws NullPointerException, so the name must be non-null.
        switch (name) {
            case "待检测":
                code = 1;
                break;

            case "待整备":
                code = 2;
                break;

            case "整备中":
                code = 3;
                break;

            case "已整备":
                code = 4;
                break;

            case "无需整备":
                code = 5;
                break;
        }
        return code;
    }

    /**
     * For example, toName(3) returns the third name, and toCode of that name returns 3 again.
     */
    public static String toName(int code) {
        String name = "";
        switch (code) {
            case 1:
                name = "待检测";
                break;

            case 2:
                name = "待整备";
                break;

            case 3:
                name = "整备中";
                break;

            case 4:
                name = "已整备";
                break;

            case 5:
                name = "无需整备";
                break;
        }
        return name;
    }
}
