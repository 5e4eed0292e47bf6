package com.zaltetia.sdt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * HTTP GET helpers for the tasks and the image loader.
 */
public class WebUtility {

	/**
	 * Returns the response body, or "" when the request fails.
	 */
	public static String Get(String url) {
		try (InputStream is = new URL(url).openStream()) {
			return new String(is.readAllBytes(), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Returns the decoded image, or null when the download or the decoding fails.
	 */
	public static Bitmap getHttpBitmap(String url) {
		try (InputStream is = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			return null;
		}
	}
}
