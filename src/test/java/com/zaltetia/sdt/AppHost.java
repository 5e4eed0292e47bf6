package com.zaltetia.sdt;

import com.zaltetia.sdt.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's host here, not a test: with the server stand-in up, launches StartActivity under
 * Robolectric and prints what the app logs. Run it with: mvn -q test -Dtest=AppHost
 */
public class AppHost extends WithServer {
	@Test
	public void run() throws Exception {
		Robolectric.buildActivity(StartActivity.class).setup();
		finishTasks();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Debug")) {
			System.out.println(item.msg);
		}
	}
}
