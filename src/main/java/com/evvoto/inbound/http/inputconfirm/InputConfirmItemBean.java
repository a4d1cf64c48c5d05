/*
 * Serializable item sent in a confirm request: one component code, its quantity and a QR code.
 */
package com.evvoto.inbound.http.inputconfirm;

import java.io.Serializable;

/**
 * Comments:入库结果确认上传的商品
 */

public class InputConfirmItemBean implements Serializable {
    public String componentNo;           //商品编码
    public int    num;               //配件数量
    public String qrcode;	  //二维码
}
