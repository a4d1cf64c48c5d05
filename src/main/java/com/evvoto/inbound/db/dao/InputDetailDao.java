/*
 * Reads and writes the input_detail table, which holds one row per component of an inbound order,
 * through the helper's database. Every public method opens the database itself and closes it when
 * done. saveAll passes its open handle to the private exists, insert and updateScannedNum steps so
 * they share one connection. Rows are matched on the pair of component_no and orderId, and saveAll
 * keeps that pair unique by updating an existing row instead of inserting.
 */
package com.evvoto.inbound.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evvoto.inbound.http.inputdetail.InputDetailProItemBean;
import com.evvoto.main.database.AfterSalesDbHelper;

import java.util.ArrayList;
import java.util.List;

public class InputDetailDao {

    private AfterSalesDbHelper dbHelper;

    public InputDetailDao(AfterSalesDbHelper helper) {
        dbHelper = helper;
    }

    /**
     * Maps columns to fields: productId to productNo, sum to num and count to scannedNum, while
     * the other columns share their field names. A query error is printed and the rows read so far
     * are returned, so the list may be empty but is never null.
     */
    public ArrayList<InputDetailProItemBean> queryByOrderId(String orderId) {
        ArrayList<InputDetailProItemBean> inputs = new ArrayList<InputDetailProItemBean>();
        InputDetailProItemBean item = null;
        SQLiteDatabase db = dbHelper.getDatabase();
        String sql = "select * from input_detail where orderId = ?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{String.valueOf(orderId)});
            while (cursor.moveToNext()) {
                item = new InputDetailProItemBean();
                item.productNo = cursor.getString(cursor.getColumnIndex("productId"));
                item.componentNo = cursor.getString(cursor.getColumnIndex("component_no"));
                item.componentName = cursor.getString(cursor.getColumnIndex("componentName"));
                item.num = cursor.getInt(cursor.getColumnIndex("sum"));
                item.scannedNum = cursor.getInt(cursor.getColumnIndex("count"));
                item.matchModels = cursor.getString(cursor.getColumnIndex("matchModels"));
                item.unit = cursor.getString(cursor.getColumnIndex("unit"));
                item.specification = cursor.getString(cursor.getColumnIndex("specification"));
                inputs.add(item);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return inputs;
    }

    /**
     * True when at least one row has this component number and order id. A query error is printed
     * and reported as false, which leads saveAll to insert.
     */
    private boolean exists(SQLiteDatabase db, InputDetailProItemBean detail, String orderId) {
        boolean result = false;
        String componentNo = detail.componentNo;
        String sql = "select * from input_detail where component_no = ? and orderId = ?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{String.valueOf(componentNo), String.valueOf(orderId)});
            if (cursor.getCount() != 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Stores every field of the item, the order id and the scanned count as a new row; the date
     * column is not written here.
     */
    private void insert(SQLiteDatabase db, InputDetailProItemBean detail, String orderId) {
        ContentValues value = new ContentValues();
        value.put("productId", detail.productNo);
        value.put("component_no", detail.componentNo);
        value.put("componentName", detail.componentName);
        value.put("sum", detail.num);
        value.put("orderId", orderId);
        value.put("count", detail.scannedNum);
        value.put("matchModels", detail.matchModels);
        value.put("unit", detail.unit);
        value.put("specification", detail.specification);
        db.insert("input_detail", null, value);
    }

    /**
     * Only the count column changes, so the name, unit and other columns keep the values from the
     * first insert.
     */
    private void updateScannedNum(SQLiteDatabase db, InputDetailProItemBean detail, String orderId) {
        try {
            ContentValues value = new ContentValues();
            value.put("count", detail.scannedNum);
            String whereClause = "component_no = ?" + " and " + "orderId = ?";
            db.update("input_detail", value, whereClause,
                    new String[]{String.valueOf(detail.componentNo), String.valueOf(orderId)});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works as an upsert per item: an existing component and order pair only gets its count
     * updated, while a new pair is inserted in full. For example, saving an item with scannedNum 3
     * whose row already holds 1 leaves the row at 3.
     */
    public void saveAll(String orderId, List<InputDetailProItemBean> inputDetails) {
        SQLiteDatabase db = dbHelper.getDatabase();
        for (InputDetailProItemBean detail : inputDetails) {
            if (exists(db, detail, orderId)) {
                // update the scanned num of the component with componentNo.
                updateScannedNum(db, detail, orderId);
            } else {
                insert(db, detail, orderId);
            }
        }
        db.close();
    }

    public void deleteByOrderId(String orderNo) {
        SQLiteDatabase db = dbHelper.getDatabase();
        String p = "orderId";
        db.delete("input_detail", p + " = ?", new String[]{String.valueOf(orderNo)});
        db.close();
    }

    public void deleteByComponentNo(String component_no) {
        SQLiteDatabase db = dbHelper.getDatabase();
        String p = "component_no";
        db.delete("input_detail", p + " = ?", new String[]{String.valueOf(component_no)});
        db.close();
    }

    /**
     * Selects the order id of each row whose date is earlier than local time minus one day,
     * deletes that order's detail rows and returns the ids in query order. The array has one entry
     * per matching row, so an order with several components appears several times. A query error
     * returns null.
     */
    public String[] deleteExpiredOrderIds() {
        SQLiteDatabase db = dbHelper.getDatabase();
        Cursor cursor = null;
        String[] s = null;
        try {
            String sql = "SELECT orderId FROM input_detail  WHERE  date  <( DATETIME( 'NOW', 'LOCALTIME','-1 DAY' ));";
            cursor = db.rawQuery(sql, null);
            s = new String[cursor.getCount()];
            int i = 0;
            String columnName = "orderId";
            int columnIndex = cursor.getColumnIndex(columnName);
            while (cursor.moveToNext()) {
                s[i] = cursor.getString(columnIndex);
                // delete by order id.
                deleteByOrderId(s[i]);
                i++;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return s;
    }

    /**
     * Removes every row of input_detail, whatever its order.
     */
    public void clearAll() {
        SQLiteDatabase db = dbHelper.getDatabase();
        db.execSQL("DELETE FROM input_detail;");
        db.close();
    }

}
