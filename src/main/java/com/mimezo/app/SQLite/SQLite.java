package com.mimezo.app.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimezo.app.bean.Type;

/**
 * 密码箱与信任设备的数据库：type（文件夹）、detail（密码条目）、believe（信任的MAC）
 */
public class SQLite extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	public SQLite(Context context) {
		super(context, Type.DATABASE, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + Type.TYPE_TYPE + " (" + Type.TYPE_ID
				+ " integer primary key autoincrement, " + Type.TYPE_NAME + " text)");
		db.execSQL("create table if not exists " + Type.DETAIL_DETAIL + " (" + Type.DETAIL_ID
				+ " integer primary key autoincrement, " + Type.DETAIL_OLD_ID + " text, "
				+ Type.DETAIL_NAME + " text, " + Type.DETAIL_USER_NAME + " text, "
				+ Type.DETAIL_POSSWORD + " text)");
		db.execSQL("create table if not exists " + Type.BELIEVE_BELIEVE + " (" + Type.BELIEVE_ID
				+ " integer primary key autoincrement, " + Type.BELIEVE_MAC + " text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
