package com.calmenia.health;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** Test helper: the backend stand-in on a free port of this machine, and waiting for its replies. */
public final class Backend {
	private static StubServer server;

	/** Starts the stand-in once, points the app's base addresses at it, and resets its state. */
	public static synchronized StubServer start() throws Exception {
		if (server == null) {
			server = new StubServer(0);
			System.setProperty("WEB_URL", server.url());
			System.setProperty("WEB_URL_NEW", server.url());
		}
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds (replies arrive from loopj's threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(10);
		}
	}
}
