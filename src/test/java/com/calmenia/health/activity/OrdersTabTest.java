/*
 * Exercises the orders tab for a user whom `OrderFlow` logs in and gives a wallet in `setUp`. One
 * test makes four in-store orders and moves three of them through payment, confirmation and pickup
 * on the server. It then checks that each status tab lists exactly its one order. The other test
 * checks that the all-orders screen loads twenty orders at a time on pull-up and reloads page one
 * on pull-down. The helpers reach the status pages through the fragment managers and count rows
 * inside the list's header wrapper.
 */
package com.calmenia.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.order.OrderAllListActivity;
import com.calmenia.health.activity.order.OrderFlow;
import com.calmenia.health.ui.fragment.OrderFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTabTest {
	private StubServer server;
	private String token;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
		// The token is kept for the `OrderFlow` calls that place and pay orders as this user.
		token = OrderFlow.loggedInWithWallet(server);
	}

	/** The list of each status tab of the orders tab, in the order of the tabs. */
	private static List<Fragment> pages(MainActivity main) {
		// Searches the top-level fragments for the orders tab, whose child fragments are the
		// status pages. It fails the test if the tab has not been added yet.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof OrderFragment) {
				return f.getChildFragmentManager().getFragments();
			}
		}
		throw new AssertionError("no orders tab");
	}

	private static PullToRefreshListView list(View page) {
		return page.findViewById(R.id.orderlist_fragment_listview);
	}

	private static int rows(PullToRefreshListView list) {
		// The pull-to-refresh list wraps its adapter with header views, so the wrapped adapter's
		// count is the number of order rows alone.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void eachStatusTabShowsOnlyItsOrdersAndANewUserSeesTheEmptyView() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.RadioGroup)).getChildAt(2).performClick();
		// A new user has no orders, so the first status page shows the empty text.
		Backend.waitFor(() -> Backend.shows(pages(main).get(0).getView(), "暂无数据"));

		// Three of the four orders are paid. Of those, one is confirmed and one is marked used
		// through its pickup code, which leaves exactly one order in each status.
		String unpaid = OrderFlow.inStoreOrder(token), paid = OrderFlow.inStoreOrder(token);
		String confirmed = OrderFlow.inStoreOrder(token), used = OrderFlow.inStoreOrder(token);
		for (String number : new String[] {paid, confirmed, used}) {
			OrderFlow.payByWallet(token, number);
		}
		server.orders.confirm(confirmed);
		server.orders.usePickupCode(server.ordering.orders.get(used).get("Code").getAsString());

		String[] numbers = {unpaid, paid, confirmed, used};
		String[] tabs = {"待付款", "待确认", "待服务", "待评价"};
		// `tabs[tab]` and `numbers[tab]` pair each tab with the order expected there; for example,
		// tab 0, "待付款", must hold only the unpaid order.
		for (int tab : new int[] {1, 2, 3, 0}) {
			Backend.click(main, tabs[tab]);
			View page = pages(main).get(tab).getView();
			String number = numbers[tab];
			// `number` and `page` are copied into effectively final locals so the lambda can read
			// them.
			Backend.waitFor(() -> Backend.shows(page, number));
			assertEquals(1, rows(list(page)));
			assertFalse(Backend.shows(page, "暂无数据"));
		}
	}

	@Test
	public void allOrdersShowTwentyAPageAndPullingUpLoadsTheNext() throws Exception {
		// 22 orders make one full page of 20 plus 2 for the second page.
		for (int i = 0; i < 22; i++) {
			OrderFlow.inStoreOrder(token);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.RadioGroup)).getChildAt(2).performClick();
		Backend.advance(100);
		Backend.click(main, "全部订单");
		OrderAllListActivity all = OrderFlow.next(OrderAllListActivity.class);
		PullToRefreshListView list = all.findViewById(R.id.orderlist_fragment_listview);
		Backend.waitFor(() -> rows(list) == 20);
		assertTrue(Backend.shows(all, server.ordering.orders.keySet().toArray()[21].toString()));
		// A pull-up (`false`) asks for the next page and adds the remaining 2 rows, so 20 + 2 =
		// 22.
		OrderFlow.pull(list, false);
		Backend.waitFor(() -> rows(list) == 22);
		String newest = OrderFlow.inStoreOrder(token);
		// A pull-down (`true`) reloads from page one: the newest order appears and the count drops
		// back to 20 of the 23 orders.
		OrderFlow.pull(list, true);
		Backend.waitFor(() -> Backend.shows(list, newest));
		assertEquals(20, rows(list));
	}
}
