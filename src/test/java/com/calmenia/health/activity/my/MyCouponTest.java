/*
 * Checks that the coupon screen lists only claimed coupons that are still valid, and that the
 * invalid-coupon screen lists the expired one. Coupons 1 and 2 are marked claimed for U00001 and
 * coupon 2 is back-dated on the server before any screen opens, so both list requests see that
 * state.
 */
package com.calmenia.health.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.login("13800000007", "secret7");
	}

	@Test
	public void showsTheClaimedCouponsAndTheExpiredOnesApart() throws Exception {
		// Claimed both in the activity centre; the second has since expired.
		server.accounts.claimed.get("U00001").add(1);
		server.accounts.claimed.get("U00001").add(2);
		// Coupon records are matched by TicketID, so only the entry with id 2 gets the past
		// ExpireDate.
		for (JsonElement c : server.data.getAsJsonArray("coupons")) {
			if (c.getAsJsonObject().get("TicketID").getAsInt() == 2) {
				c.getAsJsonObject().addProperty("ExpireDate", "2020-01-01");
			}
		}

		// setup() runs the lifecycle through resume, which starts the list request; waitFor then
		// polls until the first coupon's text appears.
		MyCouponActivity mine = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		Backend.waitFor(() -> Backend.shows(mine, "新人满100减20"));
		assertTrue(Backend.shows(mine, "可使用"));
		assertTrue(Backend.shows(mine, "有效期至：2027-12-31"));
		assertFalse(Backend.shows(mine, "推拿满200减50"));

		mine.findViewById(R.id.checkInvalidCoupon).performClick();
		MyInvalidCouponActivity invalid = Backend.open(Backend.nextStarted());
		Backend.waitFor(() -> Backend.shows(invalid, "推拿满200减50"));
		assertTrue(Backend.shows(invalid, "已过期"));
		assertFalse(Backend.shows(invalid, "新人满100减20"));
		// The last GetCouponList request came from the invalid-coupon screen, which asks with
		// CouponState -1.
		assertEquals("-1", server.received.get("PubServer/GetCouponList").param("CouponState"));
	}
}
