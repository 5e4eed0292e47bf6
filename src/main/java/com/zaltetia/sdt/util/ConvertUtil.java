/*
 * Static helpers that format Date or Calendar values as strings and parse loosely typed values.
 * ParseInt, ParseDouble and ParseBool catch every exception, a null argument included, and fall
 * back to 0, 0.0 or false. ParseDate falls back to the current time only when the text fails to
 * parse.
 */
package com.zaltetia.sdt.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 转换工具
 */
public class ConvertUtil {

	public static String DateToString(Date date) {
		return DateToString(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String DateToString(Date date, String format) {
		// A new formatter per call, using the default locale and time zone.
		SimpleDateFormat date_format = new SimpleDateFormat(format);
		return date_format.format(date);
	}

	public static String DateToString(Calendar calendar) {
		return DateToString(calendar.getTime());
	}

	public static String DateToString(Calendar calendar, String format) {
		return DateToString(calendar.getTime(), format);
	}

	public static Date ParseDate(Object obj) {
		return ParseDate(obj, "yyyy-MM-dd HH:mm:ss");
	}

	public static int ParseInt(Object obj) {
		int r = 0;
		try {
			// Example: "12" gives 12, while " 12", "1.5" or a value beyond int range gives 0.
			r = Integer.parseInt(obj.toString());
		} catch (Exception e) {
		}
		return r;
	}

	public static double ParseDouble(Object obj) {
		double r = 0.0;
		try {
			r = Double.parseDouble(obj.toString());
		} catch (Exception e) {
		}
		return r;
	}

	public static Date ParseDate(Object obj, String formatStr) {
		// Starts as the time of the call, which is what a parse failure returns.
		Date result = new Date();
		DateFormat format = new SimpleDateFormat(formatStr);
		try {
			result = format.parse(obj.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将String类型的值转化为bool型
	 * 
	 * @param obj
	 *            需要转化的值
	 */
	public static boolean ParseBool(Object obj) {
		boolean r = false;
		try {
			// Only "true" in any letter case yields true; "1" or "yes" yield false.
			r = Boolean.parseBoolean(obj.toString());
		} catch (Exception e) {
		}
		return r;
	}

}
