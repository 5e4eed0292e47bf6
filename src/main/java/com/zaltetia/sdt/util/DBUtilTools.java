/*
 * Keeps a local SQLite record of JSON replies per URL and maps image URLs to files under
 * StartActivity.image_path. Every query, insert and update goes through DBUtil. DBUtilUpdata
 * compares a fresh download with the stored copy of a recorded URL. DBUtilImageQuery returns a
 * "flag,path" string that SyncImageLoader splits to choose between the stored file and a download.
 */
package com.zaltetia.sdt.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaltetia.sdt.activity.StartActivity;

import java.io.File;

/**
 * 数据库工具类
 */

public class DBUtilTools {
	private DBUtil mDBUtil;
	/**
	 * Copied once when the instance is built, so later changes to StartActivity.image_path are not
	 * seen.
	 */
	private String image_path = StartActivity.image_path;

	public DBUtilTools(Context context) {
		mDBUtil = new DBUtil(context);
	}

	public String DBUtilQuery(String url) {
		return WebUtility.Get(url);
	}

	/**
	 * 更新数据库
	 * 
	 * @param url
	 * @return 当更新数据时返回true，否则false
	 */
	public boolean DBUtilUpdata(String url) {
		String requestStr = WebUtility.Get(url);
		// Only URLs already in the message table are updated; an unknown URL is neither inserted
		// nor reported as changed.
		Cursor cursor = mDBUtil.fetchData("message", new String[] { "_id",
				"url", "jsondata" }, "url=?", new String[] { url });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				String str = cursor.getString(cursor.getColumnIndex("jsondata"));
				cursor.close();
				// True is returned only when the stored text differs from the fresh download.
				if (!requestStr.equals(str)) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("jsondata", requestStr);
					mDBUtil.updata("message", contentValues, "url=?",
							new String[] { url });
					return true;
				}
			} else {
				cursor.close();
			}
		}
		mDBUtil.close();
		return false;
	}

	/**
	 * 查询图片的本地路径，新图片时记录到数据库
	 * 
	 * @param imageUrl
	 * 
	 * @return 一个true和地址路径或者false和地址路径在一个字符串相连
	 */
	public String DBUtilImageQuery(String imageUrl) {
		String flagUrl = "";
		Cursor cursor = mDBUtil.fetchData("image", new String[] { "_id",
				"imageurl", "imagepath" }, "imageurl=?",
				new String[] { imageUrl });
		if (cursor != null && cursor.moveToNext()) {
			// 当从数据库查询到数据但不代表该sdcard上存在该图片，所以要判断一下
			flagUrl = "true,"
					+ cursor.getString(cursor.getColumnIndex("imagepath"));
			cursor.close();
			mDBUtil.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// 当新的图片时，需要记录到本地，再记录到数据库
			String imageName = "";
			// The name is the last path segment without its extension: ".../img/a.png" gives "a";
			// with no dot after the last slash, ".../img/a" gives "a"; a URL ending in "/" is used
			// whole.
			if (imageUrl.lastIndexOf(".") > imageUrl.lastIndexOf("/") + 1) {
				imageName = imageUrl.substring(
						imageUrl.lastIndexOf("/") + 1,
						imageUrl.lastIndexOf("."));
			} else if (imageUrl.lastIndexOf("/") + 1 != imageUrl.length()) {
				imageName = imageUrl.substring(
						imageUrl.lastIndexOf("/") + 1, imageUrl.length());
			} else {
				imageName = imageUrl;
			}
			ContentValues contentValues = new ContentValues();
			contentValues.put("imageurl", imageUrl);
			contentValues.put("imagepath", image_path + File.separator
					+ imageName);
			// The row is written before any download happens, so later lookups report true and
			// must still check that the file exists.
			mDBUtil.addData("image", null, contentValues);
			mDBUtil.close();
			// False marks a newly recorded URL whose file still has to be fetched.
			flagUrl = "false," + image_path + File.separator + imageName;
		}
		return flagUrl;
	}

}
