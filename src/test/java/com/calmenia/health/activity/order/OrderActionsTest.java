/*
 * Drives the cancel, revoke, pay and comment buttons of rows in the all-orders list against four
 * in-store orders in different states, checking both the list and the server's records. Each
 * action taps a row button, answers the confirmation dialog where one opens, then waits for the
 * list to reload.
 */
package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.model.Order;
import com.calmenia.health.ui.myview.CommomDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {
	private StubServer server;
	private String token;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		// The user gets 1000 in the wallet and pay password 135790, which payByWallet uses.
		token = OrderFlow.loggedInWithWallet(server);
	}

	/** Taps the button of the order's row, then waits out the 1.5 s (wall clock) in which the row buttons take no second tap. */
	private static void tap(ListView list, String number, int button) throws InterruptedException {
		OrderFlow.row(list, number).findViewById(button).performClick();
		Thread.sleep(1600);
	}

	/**
	 * Answers the confirmation dialog that the cancel and revoke buttons open by tapping its
	 * submit text.
	 */
	private static void confirm() {
		((CommomDialog) ShadowDialog.getLatestDialog()).getSubmitTxt().performClick();
	}

	@Test
	public void cancelRevokePayAndCommentFromTheOrderRows() throws Exception {
		String unpaid = OrderFlow.inStoreOrder(token), paid = OrderFlow.inStoreOrder(token);
		String toPay = OrderFlow.inStoreOrder(token), done = OrderFlow.inStoreOrder(token);
		// Two wallet payments of 88 leave 1000 - 176 = 824 in the wallet.
		OrderFlow.payByWallet(token, paid);
		OrderFlow.payByWallet(token, done);
		// Using the pickup code finishes this order, which makes its row offer a comment.
		server.orders.usePickupCode(server.ordering.orders.get(done).get("Code").getAsString());
		OrderAllListActivity all = Backend.open(new Intent(RuntimeEnvironment.getApplication(), OrderAllListActivity.class));
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.orderlist_fragment_listview)).getRefreshableView();
		Backend.waitFor(() -> OrderFlow.find(list, unpaid) != null);

		tap(list, unpaid, R.id.order_cancel);
		confirm();
		// The cancelled row leaves the list; waiting for the paid row as well makes sure the
		// reload has completed.
		Backend.waitFor(() -> OrderFlow.find(list, unpaid) == null && OrderFlow.find(list, paid) != null);
		// 0 is the state the server records for a cancelled order.
		assertEquals(0, server.ordering.orders.get(unpaid).get("OrderState").getAsInt());

		tap(list, paid, R.id.order_cexiao);
		confirm();
		Backend.waitFor(() -> OrderFlow.find(list, paid) == null && OrderFlow.find(list, toPay) != null);
		// Revoking refunds 88: 824 + 88 = 912.
		assertEquals("912.00", server.accounts.users.get("13800000001").get("CashMoney").getAsString());

		tap(list, toPay, R.id.order_pay);
		Intent pay = OrderFlow.nextIntent();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(toPay, ((Order) pay.getSerializableExtra(PayActivity.PAGE_DATA)).getOrderNumber());
		assertEquals(PayActivity.ORDER_FROM_ORDERLIST, pay.getStringExtra(PayActivity.ORDER_TYPE_KEY));

		// An unpaid order's row hides the comment button, unlike the finished order's row tapped
		// next.
		assertFalse(OrderFlow.row(list, toPay).findViewById(R.id.order_comment1).isShown());
		tap(list, done, R.id.order_comment1);
		Intent comment = OrderFlow.nextIntent();
		assertEquals(OrderCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(done, ((Order) comment.getSerializableExtra(OrderCommentActivity.PAGE_DATA)).getOrderNumber());
	}
}
