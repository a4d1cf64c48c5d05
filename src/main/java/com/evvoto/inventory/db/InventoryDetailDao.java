/*
 * Stores and reads inventory-count detail rows in the SQLite table "inventory_detail", using a
 * database helper reached through a lazily created singleton. Beans are turned into columns by
 * toContentValues and back into beans by fromCursor. Each public read or write runs while holding
 * the lock on the class object. An item id given to setInventoryItemId, when nonzero, replaces
 * each bean's own id both in the duplicate check and in the written row, so it must be set before
 * insertAll or update. Write methods run their statement in a transaction, print and swallow any
 * exception, and close the database afterwards.
 */
package com.evvoto.inventory.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.util.StringUtil;
import com.evvoto.main.database.AfterSalesDbHelper;
import com.evvoto.inventory.http.bean.InventoryDetailItemBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 盘点明细数据类
 */
public class InventoryDetailDao {
    /**
     * Helper shared by every method; close() sets it to null.
     */
    private AfterSalesDbHelper dbHelper;
    private String tableName = "inventory_detail";
    /**
     * Zero means unset, and each bean's own inventoryItemId is used; any other value replaces it
     * in inserts, updates and the duplicate check in insertAll.
     */
    private long inventoryItemId;

    /**
     * Single shared instance, created on first getInstance and cleared by close().
     */
    private static InventoryDetailDao instance;

    private InventoryDetailDao(Context context) {
        dbHelper = AfterSalesDbHelper.getInstance(context);
    }

    /**
     * The check and the creation both run under the class lock, so concurrent first calls still
     * create only one instance.
     */
    public static InventoryDetailDao getInstance(Context context) {
        synchronized (InventoryDetailDao.class) {
            if (instance == null) {
                // The application context is stored instead of the caller's, so the long-lived
                // singleton does not keep a shorter-lived context reachable.
                instance = new InventoryDetailDao(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Returns the value of the last insert call, which SQLiteDatabase gives as the new row id or
     * -1 on failure, and 0 when the list is null or empty or every item is null or a duplicate;
     * for example, with three items where only the third is new, the result is the third row's id.
     */
    public long insertAll(List<InventoryDetailItemBean> list) {
        if (list == null || list.size() == 0)
            return 0;
        long retValue = 0;
        InventoryDetailItemBean inventory;
        synchronized (InventoryDetailDao.class) {
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
                // All inserts share one transaction, so an exception part way through rolls back
                // the rows already inserted in this call.
                database.beginTransaction();

                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    inventory = (InventoryDetailItemBean) iterator.next();
                    // Null entries are skipped and do not change the return value.
                    if (inventory == null) continue;

                    // skip rows that already exist for this inventory item and qr code
                    if (queryOne("inventoryItemId", "uniqueness_code", new String[]{(this.inventoryItemId != 0L ? this.inventoryItemId : inventory.inventoryItemId) + "", "" + inventory.qrcode}) == null) {
                        ContentValues content = this.toContentValues(inventory);
                        retValue = database.insert(this.tableName, null, content);
                    }
                }

                // Reached only when the loop finishes; otherwise endTransaction in the finally
                // block rolls back.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    database.endTransaction();
                    database.close();
                }
            }
        }

        return retValue;
    }

    /**
     * Builds a clause of the form "where=? and where1=? ", with where_args supplying the values in
     * that order, then writes every mapped column from the bean into the matching rows, including
     * nulls; returns the number of rows changed, or 0 if an exception was caught.
     */
    public long update(String where, String where1, String[] where_args, InventoryDetailItemBean inventory) {
        SQLiteDatabase database = null;

        long retValue = 0;
        synchronized (InventoryDetailDao.class) {
            try {
                StringBuffer buffer = new StringBuffer();
                if (!StringUtil.isEmpty(where)) {
                    buffer.append(where);
                    buffer.append("=?");
                    buffer.append(" ");
                }
                if (!StringUtil.isEmpty(where1)) {
                    buffer.append("and");
                    buffer.append(" ");
                    buffer.append(where1);
                    buffer.append("=?");
                    buffer.append(" ");
                }
                database = this.dbHelper.getWritableDatabase();
                database.beginTransaction();
                ContentValues content = this.toContentValues(inventory);
                retValue = database.update(this.tableName, content, buffer.toString(), where_args);

                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    database.endTransaction();
                    database.close();
                }
            }
        }

        return retValue;
    }

    /**
     * Matches rows where a single column equals the one value in where_args; returns an empty list
     * when nothing matches and null when an exception is caught.
     */
    public List<InventoryDetailItemBean> queryList(String where, String[] where_args) {
        Cursor c = null;

        List<InventoryDetailItemBean> list = new ArrayList<InventoryDetailItemBean>();
        synchronized (InventoryDetailDao.class) {
            try {
                SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
                // The column name is joined straight into the clause, so it must be a real column
                // name and where_args must hold exactly one value.
                c = sqLiteDatabase.query(tableName, null, where + "=?", where_args, null, null, null, null);
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        InventoryDetailItemBean inventory = fromCursor(c);
                        list.add(inventory);
                    }
                    return list;
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * Returns the first row matching both column conditions, or null.
     */
    public InventoryDetailItemBean queryOne(String where, String where1, String[] where_args) {
        Cursor c = null;
        InventoryDetailItemBean result = null;
        synchronized (InventoryDetailDao.class) {
            try {
                // The clause is built the same way as in update, so where_args must list the
                // values for where and then where1.
                StringBuffer buffer = new StringBuffer();
                if (!StringUtil.isEmpty(where)) {
                    buffer.append(where);
                    buffer.append("=?");
                    buffer.append(" ");
                }
                if (!StringUtil.isEmpty(where1)) {
                    buffer.append("and");
                    buffer.append(" ");
                    buffer.append(where1);
                    buffer.append("=?");
                    buffer.append(" ");
                }

                SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
                // With no ORDER BY, the choice of row among several matches is left to SQLite.
                c = sqLiteDatabase.query(this.tableName, null, buffer.toString(), where_args, null, null, null, null);
                if (c != null && c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        if (!c.isAfterLast()) {
                            // Only the first row is mapped; result stays null when nothing matches
                            // or an exception is caught.
                            result = fromCursor(c);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return result;
        }
    }

    /**
     * Returns null for a null bean; several bean fields are stored under different column names
     * (componentName as productName, scannernum as scanNum, qrcode as uniqueness_code,
     * specification as norms, unit as measurementUnit, modelName as carModel), and fromCursor
     * reverses the same mapping, so both must be changed together.
     */
    private ContentValues toContentValues(InventoryDetailItemBean inventory) {
        ContentValues content = null;
        try {
            if (inventory != null) {
                content = new ContentValues();
                // Uses the same override rule as the duplicate check in insertAll.
                if (this.inventoryItemId != 0L) {
                    content.put("inventoryItemId", this.inventoryItemId);
                } else {
                    content.put("inventoryItemId", inventory.inventoryItemId);
                }
                content.put("productNo", inventory.productNo);
                content.put("productName", inventory.componentName);
                content.put("stockTotalNum", inventory.stockTotalNum);
                content.put("storehouseId", inventory.storehouseId);
                content.put("storehouseName", inventory.storehouseName);
                content.put("positionName", inventory.positionName);
                content.put("brandId", inventory.brandId);
                content.put("brandName", inventory.brandName);
                content.put("seriesId", inventory.seriesId);
                content.put("seriesName", inventory.seriesName);
                content.put("qualityLevel", inventory.qualityLevel);
                content.put("oemCode", inventory.oemCode);
                content.put("batchNo", inventory.batchNo);
                content.put("supplierId", inventory.supplierId);
                content.put("supplierName", inventory.supplierName);
                content.put("scanNum", inventory.scannernum);
                content.put("scanner_complete", inventory.scannerComplete);
                content.put("uniqueness_code", inventory.qrcode);
                content.put("norms", inventory.specification);
                content.put("measurementUnit", inventory.unit);
                content.put("carModel", inventory.modelName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Builds a bean from the cursor's current row; the caller must have already moved the cursor
     * onto a row.
     */
    private InventoryDetailItemBean fromCursor(Cursor c) {
        InventoryDetailItemBean inventory = null;
        try {
            if (c != null) {
                inventory = new InventoryDetailItemBean();
                inventory.inventoryItemId = c.getLong(c.getColumnIndex("inventoryItemId"));
                inventory.productNo = c.getString(c.getColumnIndex("productNo"));
                inventory.componentName = c.getString(c.getColumnIndex("productName"));
                inventory.stockTotalNum = c.getInt(c.getColumnIndex("stockTotalNum"));
                inventory.storehouseId = c.getLong(c.getColumnIndex("storehouseId"));
                inventory.storehouseName = c.getString(c.getColumnIndex("storehouseName"));
                inventory.positionName = c.getString(c.getColumnIndex("positionName"));
                inventory.brandId = c.getLong(c.getColumnIndex("brandId"));
                inventory.brandName = c.getString(c.getColumnIndex("brandName"));
                inventory.seriesId = c.getLong(c.getColumnIndex("seriesId"));
                inventory.seriesName = c.getString(c.getColumnIndex("seriesName"));
                inventory.qualityLevel = c.getString(c.getColumnIndex("qualityLevel"));
                inventory.oemCode = c.getString(c.getColumnIndex("oemCode"));
                inventory.batchNo = c.getString(c.getColumnIndex("batchNo"));
                inventory.supplierId = c.getLong(c.getColumnIndex("supplierId"));
                inventory.supplierName = c.getString(c.getColumnIndex("supplierName"));
                inventory.scannernum = c.getInt(c.getColumnIndex("scanNum"));
                inventory.scannerComplete = c.getInt(c.getColumnIndex("scanner_complete"));
                inventory.qrcode = c.getString(c.getColumnIndex("uniqueness_code"));
                inventory.specification = c.getString(c.getColumnIndex("norms"));
                inventory.unit = c.getString(c.getColumnIndex("measurementUnit"));
                inventory.modelName = c.getString(c.getColumnIndex("carModel"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inventory;
    }

    /**
     * Deletes rows where one column equals the single value in where_args; returns the number of
     * rows removed, or 0 if an exception was caught.
     */
    public int delete(String where, String[] where_args) {
        SQLiteDatabase database = null;
        int ret = 0;
        synchronized (InventoryDetailDao.class) {
            try {
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                ret = database.delete(tableName, where + "=?", where_args);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    database.endTransaction();
                    database.close();
                }
            }
            return ret;
        }
    }

    public void deleteAll() {
        SQLiteDatabase database = null;
        synchronized (InventoryDetailDao.class) {
            try {
                database = this.dbHelper.getWritableDatabase();
                database.beginTransaction();
                // A null where clause deletes every row in the table.
                database.delete(this.tableName, null, null);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    database.endTransaction();
                    database.close();
                }
            }
        }
    }

    /**
     * Closes the helper's database and clears both the helper and the singleton, so the next
     * getInstance builds a new instance; this instance has no helper left afterwards.
     */
    public void close() {
        if (this.dbHelper != null) {
            this.dbHelper.closeDatabase();
            this.dbHelper = null;
        }

        if (instance != null) {
            instance = null;
        }

    }

    /**
     * Set before insertAll or update to apply one item id to every row; setting 0 goes back to
     * each bean's own id.
     */
    public void setInventoryItemId(long inventoryItemId) {
        this.inventoryItemId = inventoryItemId;
    }
}
