/*
 * onCreate runs only on first creation of market.db, seeding click-price index 0; every query and
 * statement goes through getWritableDatabase.
 */
package com.fennoto.common.market.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * the app's SQLite database. It creates the tables the code reads and nobody else creates
 * (initInfo with its click-price row, trade_brokers_selection).
 */
public class DbHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "market.db";

	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists initInfo(classname varchar(50),startcount varchar(30))");
		db.execSQL("insert into initInfo(classname,startcount) values('clickPriceServicesSelectIndex','0')");
		db.execSQL("create table if not exists trade_brokers_selection(brokercode varchar(30),borkerindex integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void execSQL(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public void execSql(String sql) {
		execSQL(sql);
	}

	public void execute(String sql, Object[] bindArgs) {
		getWritableDatabase().execSQL(sql, bindArgs);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return getWritableDatabase().rawQuery(sql, selectionArgs);
	}

	public Cursor query(String sql, String[] selectionArgs) {
		return rawQuery(sql, selectionArgs);
	}
}
