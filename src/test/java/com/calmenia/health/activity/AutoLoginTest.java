package com.calmenia.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.calmenia.health.Backend;
import com.calmenia.health.application.HealthApplication;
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
	public void aRememberedPasswordLogsInAtStartAndFetchesTheChatTokenUntilAWeekHasPassed() throws Exception {
		Backend.user("13800000002", "secret2");
		Backend.remember("13800000002", "secret2", "2000-01-01");
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		Backend.waitFor(() -> server.received.containsKey("Common/GetAppUpgrade") && server.received.containsKey("PubServer/GetIndexData"));
		assertFalse(server.received.containsKey("PubServer/Applogin"));
		assertNull(app.user);

		Backend.remember("13800000002", "secret2", com.calmenia.health.util.CommonUtil.getFromtTime());
		Robolectric.buildActivity(MainActivity.class).setup();
		Backend.waitFor(() -> app.rongToken != null);
		assertEquals("13800000002", app.user.getLoginName());
		assertEquals("init", server.received.get("PubServer/MemberChat").action());
		assertEquals(RongIMClient.issueToken("13800000002"), app.rongToken);
	}
}
