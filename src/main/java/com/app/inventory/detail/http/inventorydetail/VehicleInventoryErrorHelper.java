/*
 * Turns a request status into a toast message for the inventory screens.
 */
package com.app.inventory.detail.http.inventorydetail;

import android.content.Context;

import com.app.App;
import com.app.util.ToastUtil2;
import com.ucs.R;

/**
 * 车辆盘点请求错误信息公用判别提示类
 */
public class VehicleInventoryErrorHelper {

    public static void showError(Context context,int status) {
        // 202 shows the netfail string and 203 shows nettimeout. Every other status, success codes
        // included, shows netiofail, so this should only be called after a failure.
        switch (status) {
            case 202:
                ToastUtil2.show(context, App.getInstance().getString(R.string.netfail));
                break;
            case 203:
                ToastUtil2.show(context, App.getInstance().getString(R.string.nettimeout));
                break;
            default:
                ToastUtil2.show(context, R.string.netiofail);
        }
    }
}
