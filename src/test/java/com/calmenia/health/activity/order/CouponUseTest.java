/*
 * Checks coupon use when booking. Coupons 1 and 2 are claimed before login. The coupon list
 * refuses the one whose threshold the 138 order does not reach, and it applies the other, lowering
 * the price by 20 to 118. The submitted order, the coupon marked used and the wallet payment all
 * use 118, which leaves 82.00 of a 200 balance.
 */
package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bh.bhhttplib.common.EncryptUtil;
import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.http.UrlConstant;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CouponUseTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.user("13800000001", "123456");
		// Claims are put on the server before login, so the coupon list loaded later returns both.
		server.accounts.claimed.get("U00001").add(1);
		server.accounts.claimed.get("U00001").add(2);
		Backend.login("13800000001", "123456");
	}

	@Test
	public void aCouponTheOrderReachesLowersThePriceAndOneItDoesNotIsRefusedAndTheWalletChargesTheLowerPrice() throws Exception {
		PlaceOrderActivity place = OrderFlow.book("I006", "S002");
		assertTrue(Backend.shows(place, "￥138"));
		place.findViewById(R.id.coupon_money).performClick();
		CouponUseActivity coupons = OrderFlow.next(CouponUseActivity.class);
		Backend.waitFor(() -> Backend.shows(coupons, "推拿满200减50"));
		PullToRefreshListView list = coupons.findViewById(R.id.listview);
		// The coupon needing 200 is refused on a 138 order, and the list stays open for another
		// pick.
		OrderFlow.tapRow(list.getRefreshableView(), "推拿满200减50");
		assertEquals("未满足优惠券使用条件！", ShadowToast.getTextOfLatestToast());
		OrderFlow.tapRow(list.getRefreshableView(), "新人满100减20");
		// Handing the list's result back applies the coupon: 138 minus 20 shows as 118.
		OrderFlow.giveBack(place, coupons);
		assertTrue(Backend.shows(place, "已优惠：￥20"));
		assertTrue(Backend.shows(place, "￥118"));

		Backend.click(place, "提交订单");
		Backend.waitFor(place::isFinishing);
		PayActivity pay = OrderFlow.next(PayActivity.class);
		assertTrue(Backend.shows(pay, "￥118"));
		// Only one order exists, so the first order on the server is the one just submitted.
		JsonObject order = server.ordering.orders.values().iterator().next();
		assertEquals("118", order.get("TotalRealPrice").getAsString());
		// Used coupons are keyed as the user id and the ticket id joined by a dash.
		assertTrue(server.ordering.usedCoupons.contains("U00001-1"));

		// Paid by wallet: the wallet screen shows the amount it then charges.
		server.wallet.payPasswords.put("U00001", EncryptUtil.encrypt("135790", UrlConstant.ENCRYPT_KEY));
		server.wallet.setBalance("13800000001", "200");
		pay.findViewById(R.id.wallet).performClick();
		pay.findViewById(R.id.submit).performClick();
		PayByWalletActivity wallet = OrderFlow.next(PayByWalletActivity.class);
		// The wallet screen shows the amount as a double, so 118 appears as "118.0".
		assertEquals("118.0", ((TextView) wallet.findViewById(R.id.money)).getText().toString());
		((TextView) wallet.findViewById(R.id.pay_password)).setText("135790");
		wallet.findViewById(R.id.submit).performClick();
		Backend.waitFor(wallet::isFinishing);
		// 200 minus the 118 charged leaves 82.00, so the discounted price is what was taken.
		assertEquals("82.00", server.accounts.users.get("13800000001").get("CashMoney").getAsString());
	}
}
