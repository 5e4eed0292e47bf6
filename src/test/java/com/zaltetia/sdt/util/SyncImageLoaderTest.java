/*
 * Drives SyncImageLoader against image files served over HTTP. Each test first creates
 * StartActivity so the image folder path is set, then loads images under integer tags and runs the
 * main looper until the listener has answered. The listener records results in a map keyed by tag
 * and fails the test on onError, so every expected result, including null, must arrive through
 * onImageLoad.
 */
package com.zaltetia.sdt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;

import com.zaltetia.sdt.WithServer;
import com.zaltetia.sdt.activity.StartActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SyncImageLoaderTest extends WithServer {
	static final String RED = "http://localhost:8086/red.png";
	final HashMap<Integer, Bitmap> got = new HashMap<>();
	final SyncImageLoader.OnImageLoadListener listener = new SyncImageLoader.OnImageLoadListener() {
		@Override
		public void onImageLoad(Integer tag, Bitmap bitmap) {
			got.put(tag, bitmap);
		}

		@Override
		public void onError(Integer tag) {
			fail("error for " + tag);
		}
	};
	SyncImageLoader loader;

	@Before
	public void start() throws Exception {
		Robolectric.buildActivity(StartActivity.class).setup();
		finishTasks();
		loader = new SyncImageLoader();
	}

	/** The file is written on a thread of its own: true once it is whole, ending in PNG's IEND chunk. */
	static boolean whole(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).endsWith("IEND\u00aeB`\u0082");
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	public void loadsEachImageUnderItsTagAndKeepsIt() throws Exception {
		loader.loadImage(context, 1, RED, listener);
		loader.loadImage(context, 2, "http://localhost:8086/blue.png", listener);
		// The two loads may finish in either order; waiting on the map size and reading by tag
		// does not depend on which comes first.
		waitFor(() -> got.size() == 2);
		assertEquals(4, got.get(1).getWidth());
		assertEquals(5, got.get(2).getHeight());
		File file = new File(StartActivity.image_path, "red");
		// The file is written apart from delivery, so the test polls until it is complete before
		// reading its row from the image table, keyed by URL.
		waitFor(() -> whole(file));
		Cursor cursor = new DBUtil(context).fetchData("image", new String[] { "imagepath" },
				"imageurl=?", new String[] { RED });
		cursor.moveToNext();
		assertEquals(file.getPath(), cursor.getString(0));
		cursor.close();

		// Reloading the same URL with the same loader is expected to hand back the identical
		// Bitmap object, not a new decode.
		Bitmap first = got.remove(1);
		loader.loadImage(context, 1, RED, listener);
		waitFor(() -> got.containsKey(1));
		assertSame(first, got.get(1));

		// With the server stopped, a fresh loader has no in-memory copy and must read the saved
		// file. Height 3 shows it got red, since blue's height is 5.
		server.stop(0);
		new SyncImageLoader().loadImage(context, 3, RED, listener);
		waitFor(() -> got.containsKey(3));
		assertEquals(3, got.get(3).getHeight());
	}

	@Test
	public void missingImageGivesNullAndLockedLoaderDeliversNothing() throws Exception {
		// The server answers 404 for this URL, which is expected to reach onImageLoad with a null
		// bitmap, not onError.
		loader.loadImage(context, 1, "http://localhost:8086/none.png", listener);
		waitFor(() -> got.containsKey(1));
		assertNull(got.get(1));

		loader.loadImage(context, 2, RED, listener);
		waitFor(() -> got.containsKey(2));
		got.clear();
		// After lock() the load must deliver nothing. The loop waits up to five seconds for
		// anything to be posted to the main looper and then runs it, so a late delivery would
		// still be caught.
		loader.lock();
		loader.loadImage(context, 2, RED, listener);
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(got.containsKey(2));
	}

	@Test
	public void loadingAKeptImageLeavesNoFileOpen() throws Exception {
		SyncImageLoader.loadImageFromUrl(context, RED);
		File file = new File(StartActivity.image_path, "red");
		waitFor(() -> whole(file));
		// /proc/self/fd lists this process's open descriptors. Fifty loads of the saved image must
		// leave fewer than ten more open, so each read is expected to close its file.
		File fds = new File("/proc/self/fd");
		int before = fds.list().length;
		for (int i = 0; i < 50; i++) {
			assertEquals(4, SyncImageLoader.loadImageFromUrl(context, RED).getWidth());
		}
		assertTrue(fds.list().length < before + 10);
	}
}
