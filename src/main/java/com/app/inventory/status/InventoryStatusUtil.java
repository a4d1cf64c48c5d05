/*
 * Maps numeric inventory codes to display names and color resource ids through fixed lookup tables
 * indexed by code.
 */
package com.app.inventory.status;

import com.ucs.R;

public class InventoryStatusUtil {

    private static final String[] operationNames = {
            "",
            "照片盘点",
            "提前放车",
            "拍卖出库",
            "批发出库",
            "系统出库",
            "车辆调拨",
            "车辆丢失",
            "车辆灭失",
            "车辆扣押",
            "其他"
    };

    private static final String[] consistencyNames = {"","一致","异常"};

    private static final String[] checkStatusNames = {"","待盘点","已盘点","盘点驳回"};

    /**
     * Indexed by check result code, parallel to consistencyNames; slot 0 holds 0 instead of a
     * color id.
     */
    private static final int[] resultColors = {
            0, R.color.inventory_in_process_color, R.color.inventory_result_error_color
    };

    /**
     * Indexed by status code, parallel to checkStatusNames; statusColor reads only slots 1 and 3.
     */
    private static final int[] statusColors = {
            0, R.color.inventory_pre_start_color, 0, R.color.inventory_status_reject_color
    };

    public static String operationName(int index) {
        // Codes outside 0 to 10 give an empty string, so the table is never indexed past its end.
        if (index < 0 || index > 10) {
            return "";
        }
        return operationNames[index];
    }


    public static int statusColor(int status, int checkResult) {
        // status 2 (checked) is colored by the check result, 1 (waiting) and 3 (rejected) by the status itself
        if (status == 2) {
            return resultColors[checkResult];
        }
        if (status == 1 || status == 3) {
            return statusColors[status];
        }
        // Any other status, for example 0 or 4, falls back to black.
        return R.color.black;
    }
}
