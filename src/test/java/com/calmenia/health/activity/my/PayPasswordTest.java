/*
 * Walks the pay-password flow from the password choice screen. With no pay password on the server,
 * the screen is in set mode with the old-password row hidden, and a first submit sets the
 * password. The next visit is in modify mode: it refuses a wrong old password and accepts the
 * right one. The test then checks that the server holds the encrypted new password. Finally it
 * checks that the pay settings screen's second and third rows open the modify and find screens.
 */
package com.calmenia.health.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bh.bhhttplib.common.EncryptUtil;
import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.http.UrlConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.login("13800000005", "secret5");
	}

	/** Taps the pay-password entry and opens the screen it leads to once the stand-in has answered. */
	private ModifyPayPassWordActivity payPasswordScreen(ModifyPwChoiceActivity choice) throws Exception {
		// Each call taps the entry again, so the second call opens a fresh screen that reflects
		// the password the first call set.
		choice.findViewById(R.id.payPW).performClick();
		return Backend.open(Backend.started());
	}

	/**
	 * Both new-password fields get the same text, so a mismatch check never fires here; the old
	 * field is filled even when it is hidden.
	 */
	private static void submit(ModifyPayPassWordActivity screen, String old, String fresh) {
		((EditText) screen.findViewById(R.id.oldpassword)).setText(old);
		((EditText) screen.findViewById(R.id.newpassword)).setText(fresh);
		((EditText) screen.findViewById(R.id.newpassword2)).setText(fresh);
		screen.findViewById(R.id.submit).performClick();
	}

	@Test
	public void setsThePayPasswordWhenNoneIsSetThenChangesItWithTheOldOne() throws Exception {
		ModifyPwChoiceActivity choice = Robolectric.buildActivity(ModifyPwChoiceActivity.class).setup().get();
		ModifyPayPassWordActivity set = payPasswordScreen(choice);
		assertTrue(Backend.shows(set, "设置支付密码"));
		// In set mode the whole row holding the old-password field is GONE, not just the field.
		assertEquals(View.GONE, ((View) set.findViewById(R.id.oldpassword).getParent()).getVisibility());
		// An empty old password is used because set mode has no old-password row to fill.
		submit(set, "", "123456");
		Backend.waitFor(set::isFinishing);
		assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());

		ModifyPayPassWordActivity modify = payPasswordScreen(choice);
		assertTrue(Backend.shows(modify, "修改支付密码"));
		submit(modify, "111111", "654321");
		Backend.waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong old password leaves the screen open for another try.
		assertFalse(modify.isFinishing());
		submit(modify, "123456", "654321");
		Backend.waitFor(modify::isFinishing);
		assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
		// The wallet payment sends the pay password so; the stand-in now accepts it.
		assertEquals(EncryptUtil.encrypt("654321", UrlConstant.ENCRYPT_KEY), server.wallet.payPasswords.get("U00001"));

		PaySetActivity paySet = Robolectric.buildActivity(PaySetActivity.class).setup().get();
		// The layout is the first child of the content frame; its children at 1 and 2 are the rows
		// tapped below, so this depends on the layout's order.
		ViewGroup rows = (ViewGroup) paySet.findViewById(android.R.id.content);
		rows = (ViewGroup) rows.getChildAt(0);
		rows.getChildAt(1).performClick();
		// nextStarted returns the intent the click started; only its target class is compared.
		assertEquals(PayPassWordModifyActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		rows.getChildAt(2).performClick();
		assertEquals(PayPassWordFindActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}
}
