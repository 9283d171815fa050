/*
 * Checks the home coupon popup after login. With the server's coupon list emptied, a logged-in
 * start still requests HomePopActivity but shows no popup. With the list restored, a new
 * MainActivity shows HomeActivityDialog. Claiming from it disables the button and records coupon 1
 * under the user's AppUserNo on the server.
 */
package com.calmenia.health.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.ui.myview.HomeActivityDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CouponPopupTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
	}

	@Test
	public void theCouponsOnOfferPopUpAfterLoginAndOneIsClaimed() throws Exception {
		// The offered coupons are saved so the same list can be restored for the second start.
		JsonElement offer = server.data.get("coupons");
		server.data.add("coupons", new JsonArray());
		Backend.loggedIn("13800000008", "secret8").pause().stop().destroy();
		Backend.waitFor(() -> server.received.containsKey("PubServer/HomePopActivity"));
		// Pumping the looper for half a second more gives a late popup time to appear before
		// asserting there is none.
		long settled = System.currentTimeMillis() + 500;
		Backend.waitFor(() -> System.currentTimeMillis() > settled);
		assertFalse(ShadowDialog.getLatestDialog() instanceof HomeActivityDialog);

		server.data.add("coupons", offer);
		Robolectric.buildActivity(MainActivity.class).setup();
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HomeActivityDialog);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertTrue(Backend.shows(popup.getWindow().getDecorView(), "新人满100减20"));
		View claim = popup.findViewById(R.id.btn_accept);
		claim.performClick();
		Backend.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(claim.isEnabled());
		// Claims are keyed by the user's AppUserNo, so the number is read from the server's stored
		// account.
		assertTrue(server.accounts.claimed.get(server.accounts.users.get("13800000008").get("AppUserNo").getAsString()).contains(1));
	}
}
