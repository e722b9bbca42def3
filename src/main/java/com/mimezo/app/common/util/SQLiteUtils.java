/*
 * Wraps one SQLite helper for three tables: type (_id, name), detail (detail_id, old_id,
 * detail_name, detail_user_name, detail_possword) and believe (believe_id, believe_mac). The
 * helper is built once on the first construction and shared. Each synchronized CRUD method opens a
 * connection, runs one statement and closes it, so no connection stays open between calls. The
 * drop methods remove a whole table and leave their connection open. The two export methods build
 * their own helper and write one table as tab-separated text to a file under the external Sino
 * directory.
 */
package com.mimezo.app.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.mimezo.app.SQLite.SQLite;
import com.mimezo.app.bean.BelieveUserBean;
import com.mimezo.app.bean.DetailBean;
import com.mimezo.app.bean.TypeBean;
import com.mimezo.app.crash.MyApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class SQLiteUtils {
	/**
	 * Holds the connection most recently opened; every method reassigns it before use, so it never
	 * carries state from one call to the next.
	 */
	private SQLiteDatabase database;
	/**
	 * Static so that every instance, including ones made with the public constructor, shares the
	 * helper built from the application context.
	 */
	private static SQLite sqlite = null;
	private static SQLiteUtils instance;

	public SQLiteUtils() {
		if (sqlite == null) {
			sqlite = new SQLite(MyApplication.getInstance().getApplicationContext());
		}
	}

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static SQLiteUtils getInstance() {
		if (instance == null) {
			instance = new SQLiteUtils();
		}
		return instance;
	}

	/**
	 * 向type表插入数据
	 * 
	 * @param type
	 *            ,要插入的type对象
	 */
	public synchronized void insertType(TypeBean type) {
		// 第一步、获取SQLiteDatabase实例
		database = sqlite.getWritableDatabase();
		// 第二步、将type对象的值组装成ContentValues
		ContentValues values = new ContentValues();
		values.put("name", type.getName());
		// 第三步、调用insert()方法插入数据
		database.insert("type", null, values);
		// 第四步、释放数据库连接
		database.close();
	}

	/**
	 * 从type表中读取所有数据
	 * 
	 */
	public synchronized List<TypeBean> query() {
		// 第一步、获取SQLiteDatabase实例
		database = sqlite.getReadableDatabase();
		List<TypeBean> list = new ArrayList<TypeBean>();
		// 第二步、调用query()方法读取数据
		Cursor cursor = database.query("type", null, null, null, null, null, null);
		// 第三步、将数据存储到List<TypeBean>当中
		while (cursor.moveToNext()) {
			// Each row becomes a TypeBean of (_id, name), and the order is whatever the query
			// returns, since it has no ORDER BY.
			list.add(new TypeBean(cursor.getString(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("name"))));
		}
		cursor.close();
		// 第四步、释放数据库连接
		database.close();
		return list;
	}

	/**
	 * Removes the type row whose _id equals id; an unknown id removes nothing, and detail rows are
	 * not touched.
	 */
	public synchronized void delete(String id) {
		// 第一步、获取SQLiteDatabase实例
		database = sqlite.getWritableDatabase();
		database.delete("type", "_id=?", new String[] { id });
		database.close();

	}

	/**
	 * Writes only the name column; the row is chosen by the id argument, not by anything inside
	 * typeBean.
	 */
	public synchronized void updateType(TypeBean typeBean, String id) {
		database = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", typeBean.getName());
		database.update("type", values, "_id=?", new String[] { id });
		database.close();
	}
	
	/**
	 * Drops the whole type table and, unlike the CRUD methods, does not close the connection; a
	 * second call throws because the table no longer exists.
	 */
	public synchronized void drop(){
		database = sqlite.getWritableDatabase();
		String sql = "drop table type";
		database.execSQL(sql);
	}
	
	
	public synchronized void insertDetail(DetailBean detailBean) {
		// 第一步、获取SQLiteDatabase实例
		database = sqlite.getWritableDatabase();
		// 第二步、将detailBean对象的值组装成ContentValues
		ContentValues values = new ContentValues();
		// detail_id is not set, so the database assigns it; old_id is the value queryDetail later
		// filters on.
		values.put("old_id", detailBean.getOld_id());
		values.put("detail_name", detailBean.getName());
		values.put("detail_user_name", detailBean.getUserName());
		values.put("detail_possword", detailBean.getPossword());
		// 第三步、调用insert()方法插入数据
		database.insert("detail", null, values);
		// 第四步、释放数据库连接
		database.close();
	}

	
	/**
	 * Returns only the rows whose old_id equals the argument; an old_id with no rows gives an
	 * empty list.
	 */
	public synchronized List<DetailBean> queryDetail(String old_id) {
		database = sqlite.getReadableDatabase();
		List<DetailBean> list = new ArrayList<DetailBean>();
		Cursor cursor = database.query("detail", null, "old_id=?", new String[] { old_id }, null, null, null);
		while (cursor.moveToNext()) {
			list.add(new DetailBean(cursor.getString(cursor.getColumnIndex("detail_id")),cursor.getString(cursor.getColumnIndex("old_id")),
					cursor.getString(cursor.getColumnIndex("detail_name")),cursor.getString(cursor.getColumnIndex("detail_user_name")),
					cursor.getString(cursor.getColumnIndex("detail_possword"))));
		}
		cursor.close();
		// 第四步、释放数据库连接
		database.close();
		return list;
	}
	
	public synchronized void deleteDetail(String id) {
		// 第一步、获取SQLiteDatabase实例
		database = sqlite.getWritableDatabase();
		// Deletes by detail_id, the key queryDetail returns first in each DetailBean.
		database.delete("detail", "detail_id=?", new String[] { id });
		database.close();

	}
	
	/**
	 * Overwrites all four data columns, including old_id, so an update can move a row under a
	 * different old_id.
	 */
	public synchronized void updateDetail(DetailBean detailBean, String id) {
		database = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("old_id", detailBean.getOld_id());
		values.put("detail_name", detailBean.getName());
		values.put("detail_user_name", detailBean.getUserName());
		values.put("detail_possword", detailBean.getPossword());
		database.update("detail", values, "detail_id=?", new String[] { id });
		database.close();
	}
	
	/**
	 * Same as drop for the detail table: the connection stays open, and calling it when the table
	 * is already gone throws.
	 */
	public synchronized void dropDetail(){
		database = sqlite.getWritableDatabase();
		String sql = "drop table detail";
		database.execSQL(sql);
	}	
	
	public synchronized void insertBelieve(BelieveUserBean believeUserBean) {
		// 第一步、获取SQLiteDatabase实例
		database = sqlite.getWritableDatabase();
		// 第二步、将believeUserBean对象的值组装成ContentValues
		ContentValues values = new ContentValues();
		// Only the mac is stored, and believe_id comes from the database; nothing here stops the
		// same mac from being inserted twice.
		values.put("believe_mac", believeUserBean.getBelieveMacAddress());
		// 第三步、调用insert()方法插入数据
		database.insert("believe", null, values);
		// 第四步、释放数据库连接
		database.close();
	}
	
	public synchronized List<BelieveUserBean>  queryBelieve() {
		database = sqlite.getReadableDatabase();
		List<BelieveUserBean> listBelieve = new ArrayList<BelieveUserBean>();
		// 第二步、调用query()方法读取数据
		Cursor cursor = database.query("believe", null, null, null, null, null, null);
		// 第三步、将数据存储到List<BelieveUserBean>当中
		while (cursor.moveToNext()) {
			listBelieve.add(new BelieveUserBean(cursor.getString(cursor.getColumnIndex("believe_id")), cursor.getString(cursor.getColumnIndex("believe_mac"))));
		}
		cursor.close();
		// 第四步、释放数据库连接
		database.close();
		return listBelieve;
	}
	
	/**
	 * Keyed by mac rather than by id, so every row holding that mac is removed at once.
	 */
	public synchronized void deleteBelieve(String macAddress) {
		// 第一步、获取SQLiteDatabase实例
		database = sqlite.getWritableDatabase();
		database.delete("believe", "believe_mac=?", new String[] { macAddress });
		database.close();

	}
	
	/**
	 * Keyed by believe_id, unlike deleteBelieve, which matches on the mac.
	 */
	public synchronized void updateBelieve(BelieveUserBean believeUserBean, String id) {
		database = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("believe_mac", believeUserBean.getBelieveMacAddress());
		database.update("believe", values, "believe_id=?", new String[] { id });
		database.close();
	}
	
	/**
	 * Drops the believe table in the same way as drop and dropDetail.
	 */
	public synchronized void dropBelieve(){
		database = sqlite.getWritableDatabase();
		String sql = "drop table believe";
		database.execSQL(sql);
	}
	
	
	/**
	 * 导出csv文档
	 * @param ctx
	 * @param filename
	 * @param tablename
	 */
	public void ExportCSVFormat(Context ctx, String filename, String tablename) {
		// Does anything only when external storage is mounted; otherwise it shows a toast and
		// writes nothing.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			String StorageDirectoryPath = Environment.getExternalStorageDirectory().getPath() ;
			// A failure to create the directory is only logged, and the file write further down
			// then fails and shows the failure toast.
			try { File myDataPath = new File(Environment.getExternalStorageDirectory() .getPath() + "/Sino") ; 
			if (! myDataPath.exists()) { myDataPath.mkdirs() ; } }
			catch (Exception e) { Log.e("MainMenu Error",e.getMessage()) ; } 
			
			StringBuilder dataString = new StringBuilder() ;

			// Uses a fresh helper and connection rather than the shared ones, and closes both in
			// the finally block.
			SQLite mySQLite = new SQLite(MyApplication.getInstance().getApplicationContext());
			SQLiteDatabase db = mySQLite.getReadableDatabase() ; 
			// The transaction wraps only a read; endTransaction in finally runs whether or not
			// setTransactionSuccessful was reached.
			db.beginTransaction() ; 
			Cursor c = db.query(tablename, null , null , null , null , null , null) ; 
			try { 
				// Rows are tab-separated, and each field has only an opening quote: a row looks
				// like "value<TAB>"id, the value being the second column (type's name, believe's
				// mac) and the id the first.
				if (c.moveToFirst()) {
					int iMax = c.getCount() ; 
					for ( int i = 0; i < iMax; i++) {
						// Only rows after the first get a leading newline, so two rows give
						// "a"<TAB>"1, then a newline, then "b"<TAB>"2, with no newline at the end.
						if (i == 0) {
							dataString.append("\"" + c.getString(1) +
									"\"\t"+"\""+ c.getString(0) 	);
						}
						else {
							dataString.append("\n" + "\"" + c.getString(1) +
									"\"\t"+"\""+ c.getString(0) );
						}
						
						// The cursor advances at the end of each pass, and the count from getCount
						// bounds the loop.
						c.moveToNext() ; 
					}
				}
				// A read error skips this line and is only logged, but the rows built so far are
				// still written to the file below.
				db.setTransactionSuccessful() ; 
			}
			catch(Exception e){Log.e("MainMenu Error",e.getMessage()) ; }
			finally { 
				if (c != null) {  c.close() ; }
				if (db != null) { if (db.inTransaction()) { db.endTransaction() ; } 
				db.close() ; } 
			}
			try { 
				// The file is named <filename>(Unicode).csv inside Sino, and FileOutputStream
				// overwrites any existing file of that name.
				FileOutputStream fos = new FileOutputStream(StorageDirectoryPath + "/Sino/" + filename + "(Unicode).csv") ;     

				// Encodes the text with the Java charset named "unicode".
				OutputStreamWriter osw = new OutputStreamWriter(fos, "unicode") ;     
				BufferedWriter out = new BufferedWriter(osw) ;     
				out.write(dataString.toString()) ;
				out.close() ;
				osw.close() ;
				fos.close() ; 
			}     
			catch(Exception e){
				Log.e("MainMenu Error",e.getMessage()) ;
				Toast.makeText(ctx, "导出失败", Toast.LENGTH_SHORT).show() ; 
			}     
		}
		else {Toast.makeText(ctx, "未检测到SD卡，无法导出", Toast.LENGTH_SHORT).show() ; 
			} 
	}
	
	
	/**
	 * 导出csv文档
	 * @param ctx
	 * @param filename
	 * @param tablename
	 */
	public void ExportCSVFormatMy(Context ctx, String filename, String tablename) {
		// Follows the same flow as ExportCSVFormat but reads detail columns by name and writes
		// three fields per row: detail_name, detail_user_name and old_id, leaving the
		// detail_possword column out. It shows no toast on a write failure or when storage is
		// unmounted.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			String StorageDirectoryPath = Environment.getExternalStorageDirectory().getPath() ;
			try { File myDataPath = new File(Environment.getExternalStorageDirectory() .getPath() + "/Sino") ; 
			if (! myDataPath.exists()) { myDataPath.mkdirs() ; } }
			catch (Exception e) { Log.e("MainMenu Error",e.getMessage()) ; } 
			
			StringBuilder dataString = new StringBuilder() ;

			SQLite mySQLite = new SQLite(MyApplication.getInstance().getApplicationContext());
			SQLiteDatabase db = mySQLite.getReadableDatabase() ; 
			db.beginTransaction() ; 
			Cursor c = db.query(tablename, null , null , null , null , null , null) ; 
			try { 
				if (c.moveToFirst()) {
					int iMax = c.getCount() ; 
					for ( int i = 0; i < iMax; i++) {
						if (i == 0) {
							// A row with name n, user u and old_id 3 is written as
							// "n"<TAB>"u<TAB>"3.
							dataString.append("\"" + c.getString(c.getColumnIndex("detail_name")) +
									"\"\t\""+ c.getString(c.getColumnIndex("detail_user_name")) +"\"\t\""+ c.getString(c.getColumnIndex("old_id")) 	);
						}
						else {
							dataString.append("\n" + "\"" + c.getString(c.getColumnIndex("detail_name")) +"\"\t\""+ c.getString(c.getColumnIndex("detail_user_name")) +
									"\"\t\""+ c.getString(c.getColumnIndex("old_id")) );
						}
						
						c.moveToNext() ; 
					}
				}
				db.setTransactionSuccessful() ; 
			}
			catch(Exception e){Log.e("MainMenu Error",e.getMessage()) ; }
			finally { 
				if (c != null) {  c.close() ; }
				if (db != null) { if (db.inTransaction()) { db.endTransaction() ; } 
				db.close() ; } 
			}
			try { 
				FileOutputStream fos = new FileOutputStream(StorageDirectoryPath + "/Sino/" + filename + "(Unicode).csv") ;     

				OutputStreamWriter osw = new OutputStreamWriter(fos, "unicode") ;     
				BufferedWriter out = new BufferedWriter(osw) ;     
				out.write(dataString.toString()) ;
				out.close() ;
				osw.close() ;
				fos.close() ; 
			}     
			catch(Exception e){
				Log.e("MainMenu Error",e.getMessage()) ;
			}     
		}
	}

}
