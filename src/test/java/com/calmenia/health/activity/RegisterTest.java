/*
 * Walks the registration screen, reached from the login screen. A malformed phone number is
 * refused locally. An SMS code is fetched from the stub server and typed in, and a number that is
 * already taken is refused by the server. After the countdown, a new number with a fresh code
 * registers. The result is then handed back to the login screen, which must log the new user in.
 * The `register` field is assigned inside the test and read by `type` and `getCode`, so it must be
 * set before either is called.
 */
package com.calmenia.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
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
public class RegisterTest {
	private StubServer server;
	private RegisterActivity register;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	private void type(int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}

	/** Asks for a code for the phone typed, waits for it and types it. */
	private void getCode() throws InterruptedException {
		// Removing the earlier record makes the lookup below read the request sent by this click
		// rather than an older one.
		server.received.remove("Common/SendSmsVerifyCode");
		register.findViewById(R.id.register_getcode).performClick();
		// Waits for the countdown text on the button before reading the code.
		Backend.waitFor(() -> ((Button) register.findViewById(R.id.register_getcode)).getText().toString().endsWith("秒可重发"));
		// The code is looked up by the Mobile parameter the app sent, so it belongs to the number
		// typed.
		type(R.id.register_Code_input, server.accounts.smsCodes.get(server.received.get("Common/SendSmsVerifyCode").param("Mobile")));
	}

	@Test
	public void registeringWithAnSmsCodeLogsTheNewUserIn() throws Exception {
		Backend.user("13800000004", "taken4");
		HealthApplication app = (HealthApplication) RuntimeEnvironment.getApplication();
		LoginActivity login = Backend.open(new Intent(app, LoginActivity.class));
		Backend.click(login, "注册");
		Intent toRegister = Backend.nextStarted();
		register = Backend.open(toRegister);

		type(R.id.register_username, "1380000");
		register.findViewById(R.id.register_getcode).performClick();
		assertEquals("手机号码格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
		type(R.id.register_username, "13800000004");
		getCode();
		type(R.id.newpassword, "secret3");
		type(R.id.newpassword2, "secret3");
		register.findViewById(R.id.submit).performClick();
		Backend.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		// Two minutes of scheduler time run the countdown out, after which the button reads
		// "再次获取".
		Backend.advance(120000);
		Button getCode = register.findViewById(R.id.register_getcode);
		assertEquals("再次获取", getCode.getText().toString());
		type(R.id.register_username, "13800000003");
		// Changing the number without fetching a new code is refused locally with the code error
		// toast.
		register.findViewById(R.id.submit).performClick();
		assertEquals("验证码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		getCode();
		register.findViewById(R.id.submit).performClick();
		Backend.waitFor(register::isFinishing);
		assertTrue(server.accounts.users.containsKey("13800000003"));

		// Robolectric does not deliver activity results by itself, so the register screen's result
		// code and intent are passed to the login screen by hand.
		shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		Backend.waitFor(() -> app.user != null);
		assertEquals("13800000003", app.user.getLoginName());
	}
}
