/*
 * Runs a Robolectric check that logging out from the main screen clears the application's user,
 * replaces the account number on the my tab with the "登录 / 注册" link, and empties the saved
 * password.
 */
package com.calmenia.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.grantPermissions();
	}

	@Test
	public void loggingOutClearsTheUserAndTheMyTabShowsTheLoginLink() throws Exception {
		MainActivity main = Backend.loggedIn("13800000010", "secret10").get();
		assertTrue(Backend.shows(main, "13800000010"));
		main.findViewById(R.id.loginout).performClick();
		// Gives the work posted by the logout click 100 ms of scheduler time before the user and
		// the views are checked.
		Backend.advance(100);
		assertNull(((HealthApplication) RuntimeEnvironment.getApplication()).user);
		assertTrue(Backend.shows(main, "登录 / 注册"));
		assertFalse(Backend.shows(main, "13800000010"));
		assertEquals("", new SPUtil(main).getString("password", ""));
	}
}
