/*
 * Opens and creates a local SQLite database at version 2 with four tables: input_detail,
 * input_qrcode, inventory_list and inventory_detail. One helper per process is kept in a static
 * map keyed by the database file name. getDatabase lazily opens a writable handle and opens a new
 * one after a close. onCreate builds the base schema and then runs the version-1 upgrade step, so
 * fresh installs and upgraded installs end up with the same columns.
 */
package com.evvoto.main.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class AfterSalesDbHelper extends SQLiteOpenHelper {

    /**
     * getInstance only ever stores the fixed database file name as a key here.
     */
    private static Map<String, AfterSalesDbHelper> instances = new HashMap<String, AfterSalesDbHelper>();

    private String databaseName;

    /**
     * This is the cached handle that getDatabase returns. Once it is closed, the next call
     * replaces it instead of reusing it.
     */
    private SQLiteDatabase database;

    private AfterSalesDbHelper(Context context) {
        // Version 2 makes SQLiteOpenHelper call onUpgrade on devices that hold a version-1 file.
        // Raising this number needs a matching case in onUpgrade.
        super(context, "ixberel_after_sales.db", null, 2);
    }

    public SQLiteDatabase getDatabase() {
        if(database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    /**
     * The first call builds the helper with the given context. Later calls return the cached
     * helper and ignore their context argument.
     */
    public static AfterSalesDbHelper getInstance(Context context) {
        AfterSalesDbHelper helper = instances.get("ixberel_after_sales.db");
        synchronized (AfterSalesDbHelper.class) {
            if (helper == null) {
                helper = new AfterSalesDbHelper(context);
            }
            instances.put("ixberel_after_sales.db", helper);
            return helper;
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb;
        sb = new StringBuilder();
        // When an insert gives no value, the date column fills itself with the local time. Because
        // of NOT NULL, an insert that passes an explicit null fails.
        sb.append("CREATE TABLE IF NOT EXISTS input_detail ([_id] INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("[orderId] VARCHAR(32) ,")
                .append("[productId] VARCHAR(32), [component_no] VARCHAR(32), [componentName] VARCHAR(32), ")
                .append("[sum] INTEGER, [count] INTEGER, [matchModels] VARCHAR(128), ")
                .append("[date] TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')))");
        db.execSQL(sb.toString());

        sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS input_qrcode(")
                .append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, [QrCodeMap] VARCHAR(64), [component_no] VARCHAR(32), ")
                .append("[orderId] VARCHAR(32),")
                .append("[scanned_num] Integer)");
        db.execSQL(sb.toString());
        sb = new StringBuilder();
        // SQLite accepts these type names through type affinity: varchar contains CHAR and gets
        // text affinity, while long gets numeric affinity.
        sb.append("CREATE TABLE IF NOT EXISTS inventory_list(")
                .append("id integer primary key autoincrement,")
                .append("inventoryItemId varchar,")
                .append("storehouseName varchar,")
                .append("positionName varchar,")
                .append("storehouseId long,")
                .append("productTotalNum integer,")
                .append("inventoryLossNum integer,")
                .append("haveInventoryNum integer,")
                .append("createTime varchar,")
                .append("inventoryStatus integer,")
                .append("itemClick integer,")
                .append("oemCode varchar,")
                .append("componentName varchar,")
                .append("supplierName varchar,")
                .append("brandId long,")
                .append("seriesId long,")
                .append("itemSize integer" + ")");
        db.execSQL(sb.toString());
        sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS inventory_detail(")
                .append("id integer primary key autoincrement,")
                .append("inventoryItemId long,")
                .append("productName varchar,")
                .append("productNo varchar,")
                .append("stockTotalNum integer,")
                .append("scanNum integer,")
                .append("storehouseId long,")
                .append("storehouseName varchar,")
                .append("positionName varchar,")
                .append("brandId long,")
                .append("oemCode varchar,")
                .append("batchNo varchar,")
                .append("brandName varchar,")
                .append("seriesId long,")
                .append("seriesName varchar,")
                .append("qualityLevel integer,")
                .append("supplierId long,")
                .append("supplierName varchar,")
                .append("uniqueness_code varchar,")
                .append("scanner_complete integer" + ")");
        db.execSQL(sb.toString());
        // Fresh databases also get the columns added by later versions
        onUpgrade(db, 1, 2);
    }

    /**
     * Closes the shared helper and removes it from the map, so the next getInstance call builds a
     * new helper. Handles obtained earlier from getDatabase are closed along with it.
     */
    public void closeDatabase()
    {
        AfterSalesDbHelper helper;
        helper = instances.get(databaseName);
        if(helper != null) {
            helper.close();
        }

        helper = instances.get("ixberel_after_sales.db");
        if(helper != null) {
            helper.close();
            instances.remove("ixberel_after_sales.db");
        }

        instances.remove(databaseName);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The loop steps one version at a time. For an upgrade from 1 to 2, case 1 runs once,
        // oldVersion becomes 2 and the loop ends. A later schema step belongs in a case for the
        // version it upgrades from, so an install several versions behind replays every step in
        // order.
        while (oldVersion < newVersion) {
            switch (oldVersion) {
                case 1:
                    // ADD COLUMN leaves existing rows with null in each new column.
                    db.execSQL("ALTER TABLE inventory_detail ADD COLUMN norms" + " varchar");
                    db.execSQL("ALTER TABLE inventory_detail ADD COLUMN measurementUnit" + " varchar");
                    db.execSQL("ALTER TABLE inventory_detail ADD COLUMN carModel" + " varchar");
                    db.execSQL("ALTER TABLE input_detail ADD COLUMN unit" + " VARCHAR(32)");
                    db.execSQL("ALTER TABLE input_detail ADD COLUMN specification" + " VARCHAR(32)");

                    break;
                default:
                    break;
            }
            oldVersion++;
        }

    }
}
