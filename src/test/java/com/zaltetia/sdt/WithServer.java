package com.zaltetia.sdt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SdtServer;

/**
 * Runs under Robolectric with the server stand-in listening where strings.xml points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
	protected final Context context = RuntimeEnvironment.getApplication();
	protected HttpServer server;

	@Before
	public void startServer() throws IOException {
		server = SdtServer.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Puts a server that gives body to every request in the stand-in's place. */
	protected void answer(String body) throws IOException {
		server.stop(0);
		server = HttpServer.create(server.getAddress(), 0);
		server.createContext("/", exchange -> SdtServer.send(exchange, body.getBytes(StandardCharsets.UTF_8)));
		server.start();
	}

	/** Waits for the AsyncTasks started so far, which run one after another, and delivers their results. */
	protected static void finishTasks() throws Exception {
		FutureTask<Void> after = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, for five seconds at most. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
