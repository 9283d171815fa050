/*
 * Drives the login-password change through the app's screens against the stub server. It logs in,
 * goes from the main screen through the password choice screen to the change form, and submits
 * twice: first with a wrong old password, then with the right one. After success it checks the
 * toast, the encrypted password the server stores for the phone, and the plain password saved in
 * shared preferences.
 */
package com.calmenia.health.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.bh.bhhttplib.common.EncryptUtil;
import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.MainActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyPassWordTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The returned StubServer is kept because the last assertions read its account state;
		// permissions are granted before any screen opens.
		server = Backend.start();
		Backend.grantPermissions();
	}

	/**
	 * Only fills the field; nothing is sent until submit is clicked, so fields can be filled in
	 * any order.
	 */
	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void theLoginPasswordChangesOnlyWithTheOldOne() throws Exception {
		MainActivity main = Backend.loggedIn("13800000006", "before6").get();
		main.findViewById(R.id.modifypassword).performClick();
		ModifyPwChoiceActivity choice = Backend.open(Backend.nextStarted());
		choice.findViewById(R.id.loginPW).performClick();
		ModifyPassWordActivity modify = Backend.open(Backend.nextStarted());

		type(modify, R.id.oldpassword, "guess66");
		type(modify, R.id.newpassword, "after66");
		type(modify, R.id.newpassword2, "after66");
		modify.findViewById(R.id.submit).performClick();
		// Replies arrive asynchronously, so waitFor polls the latest toast until the refusal
		// shows; only then is the old-password field retyped and the form sent again.
		Backend.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(modify, R.id.oldpassword, "before6");
		modify.findViewById(R.id.submit).performClick();
		Backend.waitFor(modify::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The server keeps passwords as EncryptUtil output keyed by phone, so the expected value
		// is built the same way from the new password.
		assertEquals(EncryptUtil.encrypt("after66", UrlConstant.ENCRYPT_KEY), server.accounts.passwords.get("13800000006"));
		assertEquals("after66", new SPUtil(RuntimeEnvironment.getApplication()).getString("password", ""));
	}
}
