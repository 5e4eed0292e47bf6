/*
 * Exercises DBUtil's table helpers on the message table (url, jsondata), and DBUtilTools' refresh
 * of cached server replies, for URLs it fetches from WithServer's server.
 */
package com.zaltetia.sdt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.zaltetia.sdt.WithServer;

import org.junit.Test;

public class DBUtilTest extends WithServer {
	static final String NAV = "http://localhost:8086/api/appnav.ashx?action=list";
	static final String VERSION = "http://localhost:8086/Api/BaseSetting.ashx?action=GetAndroidVersion";

	static ContentValues message(String url, String json) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("jsondata", json);
		return values;
	}

	static String cached(DBUtil db, String url) {
		Cursor cursor = db.fetchData("message", new String[] { "jsondata" }, "url=?", new String[] { url });
		String json = cursor.moveToNext() ? cursor.getString(0) : null;
		cursor.close();
		return json;
	}

	@Test
	public void addFetchUpdateAndDeleteThroughOneDBUtil() {
		DBUtil db = new DBUtil(context);
		assertTrue(db.addData("message", null, message("u1", "a")));
		assertTrue(db.addData("message", null, message("u2", "b")));
		assertEquals("a", cached(db, "u1"));
		// The connection is closed mid-test, yet the later update, fetch and delete are expected
		// to work, so each DBUtil call must reopen the database as needed.
		db.close();
		ContentValues values = new ContentValues();
		values.put("jsondata", "c");
		db.updata("message", values, "url=?", new String[] { "u1" });
		assertEquals("c", cached(db, "u1"));
		assertEquals("success", db.deleteData("message", "url=?", new String[] { "u1" }));
		assertEquals(null, cached(db, "u1"));
		assertEquals("b", cached(db, "u2"));
	}

	@Test
	public void updataRefreshesOnlyACachedRowThatChanged() {
		DBUtil db = new DBUtil(context);
		db.addData("message", null, message(NAV, "old"));
		DBUtilTools tools = new DBUtilTools(context);
		// VERSION has no cached row, so updata returns false and inserts nothing. NAV holds "old",
		// which differs from the server's reply, so it is rewritten with the reply that
		// DBUtilQuery then returns. A second call finds the row equal and returns false.
		assertFalse(tools.DBUtilUpdata(VERSION));
		assertEquals(null, cached(db, VERSION));
		assertTrue(tools.DBUtilUpdata(NAV));
		assertEquals(tools.DBUtilQuery(NAV), cached(db, NAV));
		assertFalse(tools.DBUtilUpdata(NAV));
	}
}
