package com.mimezo.app.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimezo.app.bean.RouterAccount;
import com.mimezo.app.util.WifiUtil;

/**
 * Saved router admin accounts, one row per router, keyed by the router's MAC (BSSID) so each
 * router keeps its own account.
 */
public class RouterManagerDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "router_manager.db";
	private static final String TABLE = "router_account";
	private Context mContext;

	public RouterManagerDB(Context context) {
		// Schema version 1. onUpgrade does nothing, so raising the version leaves the table as it
		// is.
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// router is UNIQUE, so INSERT OR REPLACE in saveAccount replaces that router's row instead
		// of adding a second one.
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, router TEXT UNIQUE, account TEXT, password TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The account saved for the router now connected, or null.
	 */
	public RouterAccount getLuyouAccountAndPass() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT account, password FROM " + TABLE
				+ " WHERE router = ?", new String[] { WifiUtil.getWifiLYMAC(mContext) });
		RouterAccount account = null;
		if (cursor.moveToFirst()) {
			account = new RouterAccount(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		// Each method opens and closes the database itself, so callers hold no handle.
		db.close();
		return account;
	}

	/**
	 * Saves (or replaces) the account of the router now connected.
	 */
	public void saveAccount(String account, String password) {
		SQLiteDatabase db = getWritableDatabase();
		// INSERT OR REPLACE deletes the old row and inserts a new one, so the row gets a new _id.
		db.execSQL("INSERT OR REPLACE INTO " + TABLE
				+ " (router, account, password) VALUES (?, ?, ?)", new Object[] {
				WifiUtil.getWifiLYMAC(mContext), account, password });
		db.close();
	}

	/**
	 * Changes the saved password of the router now connected.
	 */
	public void updateAccount(String password) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("password", password);
		// Changes only an existing row. If nothing was saved for this router, no row is updated.
		db.update(TABLE, values, "router = ?", new String[] { WifiUtil.getWifiLYMAC(mContext) });
		db.close();
	}
}
