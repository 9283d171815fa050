/*
 * Checks the daily sign-in: the sign button on MainActivity first asks for login, then opens
 * SignInActivity, whose sign-up button adds 1 point to the account held in server.accounts. Two
 * pages are opened from one intent and both load before either signs in, so the second still
 * offers the sign-in and the server must refuse it, leaving the points at 1.
 */
package com.calmenia.health.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
	}

	/**
	 * Reads the current text by id, so inside waitFor each check sees the page as it is at that
	 * moment.
	 */
	private static String text(SignInActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void signingInOnceADayAddsThePointsAndASecondTimeIsRefused() throws Exception {
		// The account exists but is not logged in, so the first tap gets the login toast instead
		// of the page.
		Backend.user("13900000002", "secret2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.sign_click).performClick();
		assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
		Backend.logIn("13900000002", "secret2");
		Intent intent = Backend.nextStarted();
		assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
		SignInActivity page = Backend.open(intent), other = Backend.open(intent);
		// Both pages must show 0元 before the first sign-in, so the second page's state dates from
		// before it.
		Backend.waitFor(() -> text(page, R.id.Accumulatemoney).equals("0元") && text(other, R.id.Accumulatemoney).equals("0元"));
		assertEquals("今日签到", text(page, R.id.signup));
		assertEquals("今日签到可获得1元", text(page, R.id.Signmoney));

		page.findViewById(R.id.signup).performClick();
		Backend.waitFor(() -> text(page, R.id.signup).equals("已签到"));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1元", text(page, R.id.Accumulatemoney));
		assertEquals("1", text(page, R.id.KeepCount));
		// The server-side Points count is what proves the sign-in; 1元 and KeepCount 1 on the page
		// only echo it.
		assertEquals(1, server.accounts.users.get("13900000002").get("Points").getAsInt());

		// The other page still offers today's sign-in: the stand-in refuses it.
		other.findViewById(R.id.signup).performClick();
		Backend.waitFor(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
		// The refused second sign-in leaves the count at 1, not 2.
		assertEquals(1, server.accounts.users.get("13900000002").get("Points").getAsInt());
	}
}
