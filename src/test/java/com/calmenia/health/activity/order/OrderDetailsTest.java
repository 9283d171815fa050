/*
 * Opens the detail screens of a paid home order and a paid in-store order from the all-orders list
 * and checks what each shows. The home screen is also checked for the technician's dial button.
 * The in-store screen is checked for the pickup code and for a QR image that its button hides or
 * shows.
 */
package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
	private StubServer server;
	private String token;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		token = OrderFlow.loggedInWithWallet(server);
	}

	@Test
	public void aRowOpensTheHomeOrInStoreDetailsWithTheDialButtonAndThePickupCode() throws Exception {
		// A home order sends address Id "1", so the user's first address is saved before the
		// order.
		OrderFlow.addAddress(token, "U00001");
		String home = OrderFlow.homeOrder(token), store = OrderFlow.inStoreOrder(token);
		OrderFlow.payByWallet(token, home);
		OrderFlow.payByWallet(token, store);
		OrderAllListActivity all = Backend.open(new Intent(RuntimeEnvironment.getApplication(), OrderAllListActivity.class));
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.orderlist_fragment_listview)).getRefreshableView();
		Backend.waitFor(() -> OrderFlow.find(list, home) != null);

		OrderFlow.tapRow(list, home);
		OrderDetails2DoorActivity door = OrderFlow.next(OrderDetails2DoorActivity.class);
		// The home price is the item's 188 plus a road fee of 10, giving 198.
		for (String shown : new String[] {"￥188+路费￥10", "￥198", "上门", "已支付", "王师傅", "东葛路100号", "康源保健会所", home}) {
			assertTrue(shown, Backend.shows(door, shown));
		}
		door.findViewById(R.id.js_phone).performClick();
		// The dial button starts a dial intent with the technician's number rather than placing a
		// call.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13977100002", dial.getData().toString());

		OrderFlow.tapRow(list, store);
		OrderDetails2StoreActivity inStore = OrderFlow.next(OrderDetails2StoreActivity.class);
		// The pickup code the server gave the order must appear on the screen.
		String code = server.ordering.orders.get(store).get("Code").getAsString();
		for (String shown : new String[] {"到店", "未使用", "已支付", "￥88", code}) {
			assertTrue(shown, Backend.shows(inStore, shown));
		}
		ImageView qr = inStore.findViewById(R.id.QX_code);
		assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
		int shown = qr.getVisibility();
		inStore.findViewById(R.id.show_QX_code).performClick();
		// The button must switch the image between hidden and shown in either direction, whichever
		// state it starts in.
		assertTrue(shown != qr.getVisibility() && (shown == View.GONE || qr.getVisibility() == View.GONE));
	}
}
