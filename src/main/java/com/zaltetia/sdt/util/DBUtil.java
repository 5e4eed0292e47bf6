package com.zaltetia.sdt.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作工具
 * 
 */
public class DBUtil {
	public static final String DB_FILE_NAME = "allmessage.db3";
	public static final int DB_VERSION = 1;
	private Context mcontext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private DataBaseHelper mDataBaseHelper = null;

	public DBUtil(Context context) {
		this.mcontext = context;
	}

	/**
	 * Builds a new helper on every call and keeps the database handle while it is open; a closed
	 * handle is replaced by a new one.
	 */
	public void open() {
		mDataBaseHelper = new DataBaseHelper(mcontext, DB_FILE_NAME, null,
				DB_VERSION);
		if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
			// Several threads may open a new database at once; only one may create its tables.
			synchronized (DBUtil.class) {
				mSQLiteDatabase = mDataBaseHelper.getWritableDatabase();
			}
		}
	}

	/**
	 * Closes the current helper and the database it opened; open() replaces a closed handle.
	 */
	public void close() {
		if (mDataBaseHelper != null) {
			mDataBaseHelper.close();
			mDataBaseHelper = null;
		}
	}

	/**
	 * 查询数据库
	 * 
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @return 查询结果的Cursor，出错时为null
	 */
	public Cursor fetchData(String table, String[] columns, String selection,
			String[] selectionArgs) {
		// Returns null if the query throws; otherwise the caller owns the cursor and must close
		// it.
		Cursor cursor = null;
		open();
		try {
			cursor = mSQLiteDatabase.query(table, columns, selection,
					selectionArgs, null, null, null);
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * 添加数据到数据库
	 * 
	 * @param table
	 * @param nullColumnHack
	 * @param values
	 */
	public boolean addData(String table, String nullColumnHack,
			ContentValues values) {
		boolean flag = true;
		open();
		// The insert runs in its own transaction and the database is closed afterwards, whatever
		// the outcome.
		mSQLiteDatabase.beginTransaction();
		try {
			mSQLiteDatabase.insert(table, null, values);
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			flag = false;
		} finally {
			mSQLiteDatabase.endTransaction();
			mSQLiteDatabase.close();
		}
		return flag;

	}

	/**
	 * 删除数据
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return 当success时,return success,else return error
	 */
	public String deleteData(String table, String whereClause,
			String[] whereArgs) {
		// Returns the literal "success" or "error"; a delete that matches no rows still gives
		// "success".
		String result = "error";
		open();
		try {
			mSQLiteDatabase.delete(table, whereClause, whereArgs);
			result = "success";
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 更新数据库
	 * 
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 */
	public void updata(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		open();
		try {
			mSQLiteDatabase
					.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class DataBaseHelper extends SQLiteOpenHelper {
		public DataBaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * Both tables key on _id only; url and imageurl have no uniqueness constraint.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "CREATE TABLE message(_id INTEGER PRIMARY KEY,url TEXT,jsondata TEXT);";
			db.execSQL(sql);
			String sql1 = "CREATE TABLE image(_id INTEGER PRIMARY KEY,imageurl TEXT,imagepath TEXT);";
			db.execSQL(sql1);
		}

		/**
		 * Any version change drops both tables, discarding the cached JSON and image paths.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS message;");
			db.execSQL("DROP TABLE IF EXISTS image;");
			onCreate(db);
		}

	}

}
