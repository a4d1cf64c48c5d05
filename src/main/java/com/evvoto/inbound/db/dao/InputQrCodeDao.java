/*
 * Stores scanned QR codes in the input_qrcode table, one row per code within a component of an
 * order. The code itself is kept in the QrCodeMap column and its count in scanned_num. saveAll
 * tries updateScannedNum first and falls back to insert, so the triple of code, order id and
 * component number acts as the row key. Each method opens the database from the helper and closes
 * it before returning.
 */
package com.evvoto.inbound.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evvoto.inbound.db.bean.InputProductNoBean;
import com.evvoto.main.database.AfterSalesDbHelper;

import java.util.HashMap;

public class InputQrCodeDao {

    private AfterSalesDbHelper dbHelper;

    public InputQrCodeDao(AfterSalesDbHelper helper) {
        dbHelper = helper;
    }

    /**
     * Builds a map from code to scanned count for one component of one order. A null code is
     * stored under the empty key, and on a query error the entries read so far are returned.
     */
    public HashMap<String, Integer> getQrCodeMap(String orderId, String componentNo) {
        HashMap<String, Integer> map = new HashMap<>();
        SQLiteDatabase db = dbHelper.getDatabase();
        String sql = "select * from input_qrcode where component_no = ?"
                + " and orderId = ?;";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{String.valueOf(componentNo), String.valueOf(orderId)});
            int columnIndex = cursor.getColumnIndex("QrCodeMap");
            int numIndex = cursor.getColumnIndex("scanned_num");
            while (cursor.moveToNext()) {
                String qrcode = cursor.getString(columnIndex);
                int num = cursor.getInt(numIndex);
                map.put(qrcode == null ? "" : qrcode, num);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return map;
    }

    /**
     * Returns the number of rows changed for the matching code, order id and component. Any
     * exception is printed and yields 0, the same result as no match.
     */
    public int updateScannedNum(InputProductNoBean qrcode) {
        SQLiteDatabase db = dbHelper.getDatabase();
        try {
            ContentValues value = new ContentValues();
            String inputscannednum = "scanned_num";
            value.put(inputscannednum, qrcode.scannedNum);
            String whereClause = "QrCodeMap = ?" + " and "
                    + "orderId = ?" + " and "
                    + "component_no = ?;";
            return db.update("input_qrcode", value, whereClause, new String[]{String.valueOf(qrcode.qrCode),
                    String.valueOf(qrcode.orderId), String.valueOf(qrcode.componentNo)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return 0;
    }

    public void insert(InputProductNoBean qrcode) {
        SQLiteDatabase db = dbHelper.getDatabase();
        ContentValues value = new ContentValues();
        String qrcodemap = "QrCodeMap";
        String componentno = "component_no";
        String orderId = "orderId";
        String scannedNum = "scanned_num";
        value.put(qrcodemap, qrcode.qrCode);
        value.put(componentno, qrcode.componentNo);
        value.put(orderId, qrcode.orderId);
        value.put(scannedNum, qrcode.scannedNum);
        db.insert("input_qrcode", null, value);
        db.close();
    }

    /**
     * For each bean, a result of 0 rows updated means no row exists yet, so a new row is inserted
     * with the bean's count.
     */
    public void saveAll(InputProductNoBean... qrcodes) {
        SQLiteDatabase db = dbHelper.getDatabase();
        for (InputProductNoBean qrcode : qrcodes) {
            int result = updateScannedNum(qrcode);
            if (result <= 0)
                insert(qrcode);
        }
        db.close();
    }

    /**
     * Deletes all QR code rows of the order, whatever their component.
     */
    public void deleteByOrderId(String orderNo) {
        SQLiteDatabase db = dbHelper.getDatabase();
        db.delete("input_qrcode", "orderId = ?", new String[]{String.valueOf(orderNo)});
        db.close();
    }

    /**
     * Deletes by component number alone, across every order.
     */
    public void deleteByComponentNo(String component_no) {
        SQLiteDatabase db = dbHelper.getDatabase();
        db.delete("input_qrcode", "component_no = ?", new String[]{String.valueOf(component_no)});
        db.close();
    }

    public void clearAll() {
        SQLiteDatabase db = dbHelper.getDatabase();
        db.execSQL("DELETE FROM input_qrcode;");
        db.close();
    }

}
