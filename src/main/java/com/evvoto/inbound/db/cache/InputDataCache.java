/*
 * Combines the detail and QR code tables into one cache of inbound order progress, keyed by order
 * id. Reads load the detail rows and attach the QR code counts of each scanned row. Writes save
 * the details first and then each QR code as its own row, and deletes reach both tables. The
 * static disabled flag is shared by every instance and turns reads into an empty list and writes
 * into no-ops, though clearExpired does not check it.
 */
package com.evvoto.inbound.db.cache;

import android.database.sqlite.SQLiteException;
import android.os.Handler;

import com.evvoto.inbound.db.bean.InputProductNoBean;
import com.evvoto.inbound.db.dao.InputDetailDao;
import com.evvoto.inbound.db.dao.InputQrCodeDao;
import com.evvoto.inbound.http.inputdetail.InputDetailProItemBean;
import com.evvoto.main.database.AfterSalesDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class InputDataCache {

    private InputDetailDao detailDao;
    private InputQrCodeDao qrCodeDao;
    /**
     * Shared by all instances; while true, getDetails returns an empty list and the save, delete
     * and clearAll methods do nothing.
     */
    public static boolean disabled = false;

    public InputDataCache(AfterSalesDbHelper helper) {
        this.detailDao = new InputDetailDao(helper);
        this.qrCodeDao = new InputQrCodeDao(helper);
    }

    /**
     * Rows with a positive scanned count get their QR code map from the QR code table, and rows
     * with zero or less get an empty map, so QrCodeMap is never null on the returned items.
     */
    public ArrayList<InputDetailProItemBean> getDetails(String orderId) {
        ArrayList<InputDetailProItemBean> details;
        if (disabled) {
            details = new ArrayList<>();
        } else {
            details = detailDao.queryByOrderId(orderId);
            for (InputDetailProItemBean detail : details) {
                if (detail.scannedNum > 0) {
                    detail.QrCodeMap = qrCodeDao.getQrCodeMap(orderId, detail.componentNo);
                    /*
                     * Scanned item without stored QR codes: reset its count and clear
                     * all cached data of this order id.
                     * */
                    if (detail.QrCodeMap == null || detail.QrCodeMap.isEmpty()) {
                        detail.scannedNum = 0;
                        deleteByOrderId(orderId);
                    }
                } else {
                    detail.QrCodeMap = new HashMap<>();
                }
            }
        }
        return details;
    }

    public void deleteByOrderId(String orderId) {
        if (!disabled)
            try {
                detailDao.deleteByOrderId(orderId);
                qrCodeDao.deleteByOrderId(orderId);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
    }

    public void deleteByComponentNo(String component_no) {
        if (!disabled)
            try {
                detailDao.deleteByComponentNo(component_no);
                qrCodeDao.deleteByComponentNo(component_no);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
    }

    /**
     * Writes the detail rows before the QR codes. Each code in an item's map becomes one bean with
     * that item's component number, and the map value becomes its count. Items with a null or
     * empty map store no QR code rows.
     */
    public void saveDetails(ArrayList<InputDetailProItemBean> datas, String orderId) {
        if (!disabled) {
            detailDao.saveAll(orderId, datas);
            for (InputDetailProItemBean detail : datas) {
                if (detail.QrCodeMap != null && !detail.QrCodeMap.isEmpty()) {
                    for (String qrcode : detail.QrCodeMap.keySet()) {
                        InputProductNoBean bean = new InputProductNoBean();
                        bean.componentNo = detail.componentNo;
                        bean.orderId = orderId;
                        bean.qrCode = qrcode;
                        bean.scannedNum = detail.QrCodeMap.get(qrcode);
                        qrCodeDao.saveAll(bean);
                    }
                }
            }
        }
    }

    public void clearAll() {
        if (!disabled) {
            detailDao.clearAll();
            qrCodeDao.clearAll();
        }
    }

    /**
     * Removes detail rows older than one day, deletes the QR code rows of each returned order id,
     * then posts the empty message msg to handler. When the detail query fails it gets null, and
     * nothing is posted.
     */
    public void clearExpired(Handler handler, int msg) {
        String[] s = detailDao.deleteExpiredOrderIds();
        if (s != null) {
            for (String orderNo : s) {
                qrCodeDao.deleteByOrderId(orderNo);
            }
            handler.sendEmptyMessage(msg);
        }
    }

}
