/*
 * Tests logging in through LoginActivity. Choosing the orders tab while logged out opens the login
 * screen. An empty password is rejected and a wrong one is refused by the server. The right one
 * with "remember password" logs in, stores the password and today's date, and returns to the
 * orders tab. The my tab then shows the user. A login without remembering keeps no password.
 */
package com.calmenia.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.ui.fragment.OrderFragment;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private StubServer server;
	private HealthApplication app;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
		app = (HealthApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void loginFromTheOrdersTabOpensItAndTheMyTabShowsTheUser() throws Exception {
		Backend.user("13800000001", "secret1");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		RadioGroup tabs = main.findViewById(R.id.RadioGroup);
		((RadioButton) tabs.getChildAt(3)).setChecked(true);
		Backend.advance(100);
		((RadioButton) tabs.getChildAt(2)).setChecked(true);
		Backend.advance(100);
		Intent toLogin = Backend.nextStarted();
		// Main is paused and stopped as the system would do when the login screen covers it.
		controller.pause().stop();
		LoginActivity login = Backend.open(toLogin);

		EditText name = login.findViewById(R.id.loginName), password = login.findViewById(R.id.passWord);
		name.setText("13800000001");
		login.findViewById(R.id.login_btn).performClick();
		// The toast is checked without waiting, so an empty password is rejected before any
		// request is sent.
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		password.setText("wrong");
		login.findViewById(R.id.login_btn).performClick();
		Backend.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(app.user);

		password.setText("secret1");
		((CheckBox) login.findViewById(R.id.remember_password)).setChecked(true);
		login.findViewById(R.id.login_btn).performClick();
		Backend.waitFor(() -> app.rongToken != null);
		assertTrue(login.isFinishing());
		assertEquals("13800000001", app.user.getLoginName());
		assertTrue(server.received.containsKey("PubServer/HomePopActivity"));
		// Remembering keeps the plain password together with today's date, which the auto-login
		// start compares.
		assertEquals("secret1", new SPUtil(app).getString("password", ""));
		assertEquals(CommonUtil.getFromtTime(), new SPUtil(app).getString("autoLogin_term", ""));
		// Restarting and resuming main brings it back after login, where the orders tab must now
		// be selected and its fragment visible.
		controller.restart().resume();
		Backend.advance(100);
		assertEquals(R.id.main_tab_order, tabs.getCheckedRadioButtonId());
		assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OrderFragment && f.isVisible()));
		((RadioButton) tabs.getChildAt(3)).setChecked(true);
		Backend.advance(100);
		assertTrue(Backend.shows(main, "13800000001"));
		assertFalse(Backend.shows(main, "登录 / 注册"));
	}

	@Test
	public void aLoginWithoutRememberPasswordKeepsNoPassword() throws Exception {
		Backend.login("13800000002", "secret2");
		// Without the checkbox, the stored password stays empty.
		assertEquals("", new SPUtil(app).getString("password", ""));
	}
}
