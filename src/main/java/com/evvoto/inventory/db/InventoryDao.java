/*
 * Stores inventory count entries in the local SQLite table inventory_list through one shared
 * instance built on the app's database helper. Each read and write method takes the class lock,
 * opens the database, runs its statement (writes inside a transaction) and closes the database
 * before returning, so callers never hold a connection. toContentValues and cursorToBean are the
 * two halves of one column mapping that every write and read passes through. Query, update and
 * delete take a single column name as their condition and append "=?" to it. clearOverTimeData
 * runs queryList and delete on a background thread to drop old entries here and in
 * InventoryDetailDao.
 */
package com.evvoto.inventory.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.app.util.StringUtil;
import com.evvoto.inventory.http.bean.InventoryItemBean;
import com.evvoto.inventory.time.DateUtil;
import com.evvoto.main.database.AfterSalesDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库访问类，用于操作inventory_list表，完成增删改查操作
 * 
 */
public class InventoryDao {
	/**
	 * Shared helper from which every method opens a database; set to null by close.
	 */
	private AfterSalesDbHelper dbHelper;

	/**
	 * Single shared instance handed out by getInstance and cleared by close.
	 */
	private static InventoryDao instance;

	private String tableName = "inventory_list";

	private InventoryDao(Context context) {
		dbHelper = AfterSalesDbHelper.getInstance(context);

	}

	/**
	 * 获取该Dao的实例，如果不存在，将创建它
	 * 
	 * @param context
	 *            上下文
	 * @return InventoryDao 实例
	 */
	public static InventoryDao getInstance(Context context) {
		// Locking on the class object, the same lock every query and write uses, lets concurrent
		// first calls create only one instance.
		synchronized (InventoryDao.class) {
			if (instance == null) {
				// The application context is kept so the singleton does not hold on to a caller's
				// short-lived context.
				instance = new InventoryDao(context.getApplicationContext());
			}
		}
		return instance;
	}

	/**
	 * 如果该值在数据库中已经存在了,就不再插入
	 * @param list
	 * @return
	 */
	public long insertAll(List<InventoryItemBean> list) {
		// Holds the row id of the last insert, so the result is 0 when nothing was inserted; with
		// three beans whose second id is already stored, the first and third are inserted and the
		// third's row id is returned.
		long row = 0;
		SQLiteDatabase database = null;
		synchronized (InventoryDao.class) {
			try {
				try {
					database = dbHelper.getWritableDatabase();
					database.beginTransaction();
					for (InventoryItemBean configbean : list) {
						if (configbean != null) {
							//如果该值在数据库中已经存在了,就不再插入
							InventoryItemBean inventoryItemBean = queryFirst("inventoryItemId", new String[] {""+configbean.inventoryItemId});
							if(inventoryItemBean==null){
								ContentValues values = toContentValues(configbean);
								row = database.insert(tableName, null, values);
							}
						}
					}
					// Reached only when no exception was thrown; otherwise endTransaction in the
					// finally block rolls back every insert of this call.
					database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				if (database != null) {
					database.endTransaction();
					database.close();
				}
			}
		}
		return row;
	}

	/**
	 * 更新符合条件的所有字段
	 * @param whereClause 条件字段
	 * @param whereArgs 条件属性值
	 * @param configbean 要更新的对象
	 * @return 返回符合条件的条数
	 */
	public long update(String whereClause, String whereArgs[],
			InventoryItemBean configbean) {
		long row = 0;
		SQLiteDatabase database = null;
		synchronized (InventoryDao.class) {
			try {
				database = dbHelper.getWritableDatabase();
				database.beginTransaction();
				ContentValues values = toContentValues(configbean);
				// whereClause is one column name and whereArgs must hold exactly one value for the
				// placeholder; every mapped column is overwritten, and the count of changed rows,
				// or 0 after an exception, is returned.
				row = database.update(tableName, values, whereClause + "=?",
						whereArgs);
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
		return row;
	}

	/**
	 * 转换成数据库列
	 * @param configbean 条目
	 * @return
	 */
	private ContentValues toContentValues(InventoryItemBean configbean) {
		ContentValues values = new ContentValues();
		// Column names here must match those read in cursorToBean; profitAndLoss is stored under
		// inventoryLossNum and click under itemClick, and both are read back from those same
		// columns.
		values.put("inventoryItemId", configbean.inventoryItemId);//	盘点单ID
		values.put("storehouseName", configbean.storehouseName) ;//仓库名字
		values.put("storehouseId", configbean.storehouseId);//仓库id
		values.put("positionName", configbean.positionName);//	仓位名称
		values.put("productTotalNum", configbean.productTotalNum);//	单子商品总数量
		values.put("inventoryLossNum", configbean.profitAndLoss);//盈亏数量
		values.put("haveInventoryNum", configbean.haveInventoryNum);//已盘点数量
		values.put("createTime", configbean.createTime);//	创建时间
		values.put("inventoryStatus", configbean.inventoryStatus);//盘点状态
		values.put("itemClick", configbean.click);
		values.put("componentName", configbean.componentName);// 配件名称
		values.put("oemCode", configbean.oemCode);// 编码
		values.put("seriesId", configbean.seriesId);// 车系
		values.put("supplierName", configbean.supplierName);// 供应商
		values.put("brandId", configbean.brandId);// 品牌
		values.put("itemSize", configbean.itemSize);

		return values;
	}

	/**
	 * 查询符合条件的第一个对象
	 * @param whereClause 条件字段
	 * @param whereArgs 条件属性值
	 * @return 返回符合条件的第一个对象
	 */
	public InventoryItemBean queryFirst(String whereClause, String whereArgs[]) {
		Cursor cursor = null;
		synchronized (InventoryDao.class) {
			try {
				SQLiteDatabase database = dbHelper.getReadableDatabase();
				// Returns null when no row matches or the query throws; the cursor is closed in
				// finally even on the early return of a match.
				cursor = database.query(tableName, null, whereClause + "=?",
						whereArgs, null, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst() && !cursor.isAfterLast()) {
						return cursorToBean(cursor);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return null;
	}

	/**
	 * 多条件查询
	 * @param limit 查询条数限制
	 * @param ordine 排序
	 * @return
	 */
	public List<InventoryItemBean> queryList(String limit,String ordine) {
		Cursor cursor = null;
		List<InventoryItemBean> datas = new ArrayList<InventoryItemBean>();
		synchronized (InventoryDao.class) {
			try {
				SQLiteDatabase database = dbHelper.getReadableDatabase();
				// A limit is applied only together with ordine, which may be null; with an empty
				// limit the order is used if given, otherwise all rows come back unordered.
				if(!StringUtil.isEmpty(limit)){
					cursor=database.query(tableName, null, null, null, null, null, ordine, limit);
				}else{
					if(!StringUtil.isEmpty(ordine)){
						cursor=database.query(tableName, null, null, null, null, null,ordine);
					}else{
						cursor = database.query(tableName, null, null, null, null, null, null);
					}
				}
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						InventoryItemBean info = cursorToBean(cursor);
						datas.add(info);
					}
				}
				// An empty table gives an empty list, while an exception skips this return and the
				// method yields null, so callers must check both.
				return datas;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * cursor转换成对象
	 * @param cursor 对象
	 * @return
	 */
	private InventoryItemBean cursorToBean(Cursor cursor) {
		InventoryItemBean info = new InventoryItemBean();
		// Each getColumnIndex lookup relies on the column names written in toContentValues.
		info.inventoryItemId = cursor.getLong(cursor.getColumnIndex("inventoryItemId"));//订单Id
		info.storehouseName = cursor.getString(cursor.getColumnIndex("storehouseName"));//仓库名
		info.storehouseId = cursor.getLong(cursor.getColumnIndex("storehouseId"));
		info.positionName = cursor.getString(cursor.getColumnIndex("positionName"));
		info.productTotalNum = cursor.getInt(cursor.getColumnIndex("productTotalNum"));
		info.profitAndLoss = cursor.getInt(cursor.getColumnIndex("inventoryLossNum"));
		info.haveInventoryNum = cursor.getInt(cursor.getColumnIndex("haveInventoryNum"));
		info.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
		info.inventoryStatus = cursor.getInt(cursor.getColumnIndex("inventoryStatus"));
		info.click = cursor.getInt(cursor.getColumnIndex("itemClick"));
		info.oemCode = cursor.getString(cursor.getColumnIndex("oemCode"));
		info.componentName = cursor.getString(cursor.getColumnIndex("componentName"));
		info.supplierName = cursor.getString(cursor.getColumnIndex("supplierName"));
		info.seriesId = cursor.getLong(cursor.getColumnIndex("seriesId"));
		info.brandId = cursor.getLong(cursor.getColumnIndex("brandId"));
		info.itemSize = cursor.getInt(cursor.getColumnIndex("itemSize"));



		return info;
	}

	/**
	 * 根据条件删除
	 * @param whereClause 条件字段
	 * @param whereArgs 条件属性值
	 * @return
	 */
	public int delete(String whereClause, String whereArgs[]) {
		int row = 0;
		SQLiteDatabase database = null;
		synchronized (InventoryDao.class) {
			try {
				database = dbHelper.getWritableDatabase();
				database.beginTransaction();
				// Same one-column rule as update; returns the number of rows removed, or 0 after
				// an exception.
				row = database.delete(tableName, whereClause + "=?", whereArgs);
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
		return row;
	}

	/**
	 * 删除本表中所有数据
	 */
	public void deleteAll() {
		SQLiteDatabase database = null;
		synchronized (InventoryDao.class) {
			try {
				database = dbHelper.getWritableDatabase();
				database.beginTransaction();
				// A null where clause and null arguments remove every row of the table.
				database.delete(tableName, null, null);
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
	 * 清除创建超过30天的订单
	 */

	public void clearOverTimeData(final Context context){
		try {
			// The work runs on a new thread so this method returns at once; the surrounding catch
			// only sees a failure to start the thread, not errors inside run.
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<InventoryItemBean> listDatas = queryList(null, null);
					if(listDatas!=null&&listDatas.size()>0){
						for (InventoryItemBean bean:listDatas){
							long dataTime = DateUtil.parseToMillis(bean.createTime);
							long value =  System.currentTimeMillis()-dataTime;
							long day =  DateUtil.millisToDays(value);
							// Age in days is now minus the parsed createTime; with a day count of
							// 31 the entry is removed, with 30 it stays.
							if(day>30){
								Log.d("clearOverTimeData","start delete overtime data");
								// Both tables are cleared by the same inventoryItemId, so an
								// expired entry's detail rows go with it; each delete opens and
								// closes the database on its own.
								InventoryDao.getInstance(context).delete("inventoryItemId",new String[]{""+bean.inventoryItemId});
								InventoryDetailDao.getInstance(context).delete("inventoryItemId",new String[]{""+bean.inventoryItemId});
							}
						}
					}
				}}).start();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 关闭数据库连接，释放资源
	 */
	public void close() {
		// After this, getInstance builds a new instance; an old reference keeps a null helper, so
		// its methods fail inside their try blocks and return 0 or null.
		if (dbHelper != null) {
			dbHelper.closeDatabase();
			dbHelper = null;
		}
		if (instance != null) {
			instance = null;
		}
	}

}
