/*
 * Creates StartActivity while WithServer's server runs and checks the image path at once, then
 * finishes both tasks and checks the Debug-tagged lines their listeners logged.
 */
package com.zaltetia.sdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltetia.sdt.WithServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class StartActivityTest extends WithServer {

	@Test
	public void startSetsTheImageFolderAndLogsWhatTheServerGave() throws Exception {
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(new File(context.getFilesDir(), "image").getPath(), StartActivity.image_path);
		finishTasks();
		ArrayList<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Debug")) {
			logged.add(item.msg);
		}
		assertTrue(logged.contains("version: 12 must update: true apk: http://localhost:8086/sdt.apk"));
		assertTrue(logged.contains("nav: News / Notices -> http://localhost:8086/notices.html"));
		// Counts every Debug-tagged line, so another log call during startup, or a change in how
		// many menu items the server sends, breaks this check.
		assertEquals(6, logged.size());
	}
}
