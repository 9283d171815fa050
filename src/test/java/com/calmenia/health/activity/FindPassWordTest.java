/*
 * Walks the forgotten-password flow from the login screen. The find screen is opened by its link
 * text, an SMS code is requested, and the code the server stored is typed in. A new password is
 * then set. Back on the same login screen, the old password is refused and the new one logs in.
 */
package com.calmenia.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FindPassWordTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void aResetPasswordLogsInAndTheOldOneNoLonger() throws Exception {
		Backend.user("13800000005", "oldpass");
		HealthApplication app = (HealthApplication) RuntimeEnvironment.getApplication();
		LoginActivity login = Backend.open(new Intent(app, LoginActivity.class));
		Backend.click(login, "忘记密码");
		FindPassWordActivity find = Backend.open(Backend.nextStarted());

		// The phone number is typed with spaces, and the code request that follows shows the
		// screen still accepts it.
		type(find, R.id.username, "138 0000 0005");
		find.findViewById(R.id.getcode).performClick();
		// The countdown text on the button marks that the code request was answered.
		Backend.waitFor(() -> ((android.widget.Button) find.findViewById(R.id.getcode)).getText().toString().endsWith("秒可重发"));
		// The code is read from the server's stored SMS codes instead of a message, taking the
		// first entry.
		type(find, R.id.code_input, server.accounts.smsCodes.values().iterator().next());
		type(find, R.id.newpassword, "newpass");
		type(find, R.id.newpassword2, "newpass");
		find.findViewById(R.id.submit).performClick();
		// The find screen finishes itself after a successful reset, which is awaited before the
		// toast is checked.
		Backend.waitFor(find::isFinishing);
		assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

		type(login, R.id.loginName, "13800000005");
		type(login, R.id.passWord, "oldpass");
		login.findViewById(R.id.login_btn).performClick();
		Backend.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(app.user);
		type(login, R.id.passWord, "newpass");
		login.findViewById(R.id.login_btn).performClick();
		Backend.waitFor(() -> app.user != null);
	}
}
