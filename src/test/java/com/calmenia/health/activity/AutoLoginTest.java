/*
 * Tests auto-login when MainActivity starts with remembered credentials. A remembered day long
 * past leaves the user logged out, although the start requests still go out. Today's date logs in
 * and fetches the chat token. With the backend stopped, the failed login is rescheduled on the
 * main looper. A new server on the same port lets the retry log in once time is advanced.
 */
package com.calmenia.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.bh.bhhttplib.common.EncryptUtil;
import com.bh.bhhttplib.http.BH_AsyncHttpClient;
import com.calmenia.health.Backend;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
	private StubServer server;
	private HealthApplication app;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
		app = (HealthApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void aRememberedPasswordLogsInAtStartAndFetchesTheChatTokenUntilAWeekHasPassedAndAgainLaterAfterAFailure() throws Exception {
		Backend.user("13800000002", "secret2");
		// A remembered day of 2000-01-01 lies far more than a week back, so the start must skip
		// the login.
		Backend.remember("13800000002", "secret2", "2000-01-01");
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		// The start requests are awaited first so the missing Applogin request is checked only
		// after start-up has sent its calls.
		Backend.waitFor(() -> server.received.containsKey("Common/GetAppUpgrade") && server.received.containsKey("PubServer/GetIndexData"));
		assertFalse(server.received.containsKey("PubServer/Applogin"));
		assertNull(app.user);

		Backend.remember("13800000002", "secret2", com.calmenia.health.util.CommonUtil.getFromtTime());
		Robolectric.buildActivity(MainActivity.class).setup();
		Backend.waitFor(() -> app.rongToken != null);
		assertEquals("13800000002", app.user.getLoginName());
		assertEquals("init", server.received.get("PubServer/MemberChat").action());
		assertEquals(RongIMClient.issueToken("13800000002"), app.rongToken);

		// The backend unreachable at start: the login fails, and is tried again later, once it answers.
		app.user = null;
		// The port is kept because the app's base address points at it, and the new server must
		// answer there.
		int port = server.port();
		server.stop();
		BH_AsyncHttpClient.getInstance().setMaxRetriesAndTimeout(0, 0);
		Robolectric.buildActivity(MainActivity.class).setup();
		// The wait ends once a task is scheduled more than 60 s ahead, which is the later login
		// retry.
		Backend.waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 60000);
		assertNull(app.user);
		StubServer again = new StubServer(port);
		// The new server starts without accounts, so the user is added again with the password
		// encrypted as the app sends it.
		again.accounts.add("13800000002", EncryptUtil.encrypt("secret2", UrlConstant.ENCRYPT_KEY));
		// Advancing 100000 ms moves past the scheduled retry so it runs against the new server.
		Backend.advance(100000);
		Backend.waitFor(() -> app.user != null);
		assertEquals("13800000002", app.user.getLoginName());
		again.stop();
	}
}
