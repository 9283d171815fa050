/*
 * Seeds two bills for user 13800000002, a 100 recharge and a −30 order payment, and follows
 * BalanceActivity into the bill list and one bill's detail. The income choice in the bill-type
 * popup asks PubServer/MyBalanceDetail again with flag 1, which drops the payment row. A tapped
 * row passes its Bill to BillDetailActivity.
 */
package com.calmenia.health.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.model.Bill;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.login("13800000002", "secret2");
		server.wallet.addBill("13800000002", "100", "充值", "支付宝", "账户充值");
		// 100 − 30 = 70, the balance the pages show as 70 and 余额：70.00.
		server.wallet.addBill("13800000002", "-30", "订单支付", "余额", "订单 X1");
	}

	@Test
	public void showsTheBalanceItsBillsByTypeAndABillsDetail() throws Exception {
		BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		Backend.waitFor(() -> Backend.shows(balance, "70"));

		balance.findViewById(R.id.bill).performClick();
		BalanceBillListActivity bills = Backend.open(Backend.nextStarted());
		ListView rows = ((PullToRefreshListView) bills.findViewById(R.id.listview)).getRefreshableView();
		Backend.waitFor(() -> Backend.shows(bills, "余额：70.00"));
		// Header and footer views are subtracted so only the two bill rows count.
		assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertTrue(Backend.shows(bills, "+100.00"));

		bills.findViewById(R.id.bill_type).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.income).performClick();
		Backend.waitFor(() -> !Backend.shows(bills, "订单支付"));
		assertEquals("1", server.received.get("PubServer/MyBalanceDetail").param("flag"));
		assertTrue(Backend.shows(bills, "充值"));

		// Child 1 and position 1 sit past the list's header, on the recharge bill that the income
		// filter left.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Intent detail = Backend.nextStarted();
		assertEquals("充值", ((Bill) detail.getSerializableExtra("bill")).getSubject());
		BillDetailActivity shown = Backend.open(detail);
		assertTrue(Backend.shows(shown, "+100.00"));
		assertTrue(Backend.shows(shown, "账户充值"));
	}
}
