/*
 * Drives the my tab of the main screen. While logged out, tapping an entry shows a login toast and
 * starts the login screen. Logging in there carries on to the screen that was asked for. The tab
 * then shows the balance and points seeded on the stub server. Each of the eight entries is then
 * tapped and must start its own activity; the `entries` and `screens` arrays are paired by index.
 */
package com.calmenia.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.my.ActivityCenterActivity;
import com.calmenia.health.activity.my.BalanceActivity;
import com.calmenia.health.activity.my.CooperationActivity;
import com.calmenia.health.activity.my.CustomerServiceActivity;
import com.calmenia.health.activity.my.ModifyPwChoiceActivity;
import com.calmenia.health.activity.my.MyCouponActivity;
import com.calmenia.health.activity.my.MyWalletActivity;
import com.calmenia.health.activity.my.PersonDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
	}

	@Test
	public void anEntryAsksToLogInThenTheTabShowsTheAccountAndOpensEachScreen() throws Exception {
		Backend.user("13800000001", "secret1");
		// The balance and points are seeded before the main screen exists, so the tab's first load
		// after login reads them.
		server.wallet.setBalance("13800000001", "88.5");
		server.accounts.users.get("13800000001").addProperty("Points", 120);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) ((RadioGroup) main.findViewById(R.id.RadioGroup)).getChildAt(3)).setChecked(true);
		// Child 3 of the radio group is the my tab; the advance lets the tab switch finish.
		Backend.advance(100);

		main.findViewById(R.id.wallet).performClick();
		assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
		// The started intent is the login screen, and logging in there must resume the wallet
		// request, which the next line checks.
		Backend.logIn(Backend.open(Backend.nextStarted()), "13800000001", "secret1");
		assertEquals(MyWalletActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		// The messages entry showing a count of 0 marks that the logged-in data has reached the
		// tab.
		Backend.waitFor(() -> Backend.shows(main, "我的消息(0)"));
		// The seeded balance 88.5 is shown with two decimals as 88.50.
		assertTrue(Backend.shows(main, "账户余额：88.50"));
		assertTrue(Backend.shows(main, "积分：120"));
		assertTrue(Backend.shows(main, "活动中心(0)"));

		int[] entries = {R.id.recharge, R.id.wallet, R.id.persondata, R.id.modifypassword, R.id.myCoupon,
				R.id.activity_center, R.id.cooperation, R.id.custservice};
		Class<?>[] screens = {BalanceActivity.class, MyWalletActivity.class, PersonDataActivity.class,
				ModifyPwChoiceActivity.class, MyCouponActivity.class, ActivityCenterActivity.class,
				CooperationActivity.class, CustomerServiceActivity.class};
		// `entries[i]` and `screens[i]` must stay in the same order, because each click is matched
		// against the next started intent.
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), Backend.nextStarted().getComponent().getClassName());
		}
	}
}
