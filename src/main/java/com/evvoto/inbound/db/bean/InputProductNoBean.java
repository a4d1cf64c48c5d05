/*
 * Holds one scanned QR code and its count for an order's component.
 */
package com.evvoto.inbound.db.bean;

import java.io.Serializable;

public class InputProductNoBean implements Serializable {

    public String orderId;
    public String componentNo;
    public String qrCode;
    public int scannedNum;

}
