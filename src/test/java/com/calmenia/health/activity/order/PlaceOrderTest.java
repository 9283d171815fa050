/*
 * Places orders through the order page that the item page opens. The cases are an in-store order
 * of I005 at 88, a home order of I004 that needs a technician, a time and an address and costs 188
 * plus a road fee of 10, and a home order whose first time is already taken. Each step is checked
 * on screen and in the requests and orders the server keeps.
 */
package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
	private StubServer server;
	private String token;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		// The token lets addAddress save an address for this user before the screens ask for one.
		token = Backend.user("13800000001", "123456").get("Token").getAsString();
		Backend.login("13800000001", "123456");
	}

	@Test
	public void inStoreOrderIsCreatedAndItsPayPageShowsTheStore() throws Exception {
		PlaceOrderActivity place = OrderFlow.book("I005", "S002");
		RadioGroup type = place.findViewById(R.id.rg_placeorder_servicetype111);
		// Item I005 opens with the in-store service type already checked.
		assertEquals(R.id.servicetype_gotostore, type.getCheckedRadioButtonId());
		assertTrue(Backend.shows(place, "康源保健会所"));
		Backend.click(place, "提交订单");
		Backend.waitFor(place::isFinishing);
		Intent next = Backend.nextStarted();
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		JsonObject order = server.ordering.orders.values().iterator().next();
		// Type 30 is the in-store order type, the same one inStoreOrder sends.
		assertEquals("30", order.get("OrderType").getAsString());
		assertEquals("88", order.get("TotalRealPrice").getAsString());

		PayActivity pay = Backend.open(next);
		assertTrue(Backend.shows(pay, "康源保健会所"));
		assertTrue(Backend.shows(pay, "东葛路58号"));
		assertTrue(Backend.shows(pay, "￥88"));
	}

	@Test
	public void homeOrderNeedsTechnicianTimeAndAddressAndIsPricedWithTheRoadFee() throws Exception {
		OrderFlow.addAddress(token, "U00001");
		PlaceOrderActivity place = OrderFlow.book("I004", "S002");
		Backend.click(place, "提交订单");
		// Submitting without a technician and time is refused first; the address is checked only
		// after them.
		assertEquals("请选择上门服务的技师和时间", ShadowToast.getTextOfLatestToast());

		place.findViewById(R.id.placeorder_tech_wrap).performClick();
		Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		// Opening the pop-up asks the server for the schedule of store S002.
		assertEquals("S002", server.received.get("PubServer/GetMasScheduleList").param("StoreNo"));
		PopupWindow pop = OrderFlow.tapTechnicianAndTime(0, 0);
		TextView chosen = pop.getContentView().findViewById(R.id.top_time);
		Backend.waitFor(() -> chosen.getText().length() > 0);
		// The tapped time is read from the PreDate of the GetMasPreDate request the tap sent, so
		// the check does not depend on the schedule's dates.
		String slot = server.received.get("PubServer/GetMasPreDate").param("PreDate");
		pop.getContentView().findViewById(R.id.sure).performClick();
		assertTrue(Backend.shows(place, "技师：王师傅"));
		assertTrue(Backend.shows(place, "时间：" + slot));
		Backend.click(place, "提交订单");
		assertEquals("请选择上门地址", ShadowToast.getTextOfLatestToast());

		place.findViewById(R.id.pick_servicetype_wrap).performClick();
		AddressListActivity list = OrderFlow.next(AddressListActivity.class);
		Backend.waitFor(() -> Backend.shows(list, "东葛路100号"));
		OrderFlow.tapRow(((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView(), "东葛路100号");
		Backend.waitFor(list::isFinishing);
		// The tapped address reaches the order page only once the list's result is handed back.
		OrderFlow.giveBack(place, list);
		assertTrue(Backend.shows(place, "￥188+路费￥10=￥198"));
		Backend.click(place, "提交订单");
		Backend.waitFor(place::isFinishing);
		JsonObject order = server.ordering.orders.values().iterator().next();
		// Type 10 is the home order type, and its price includes the road fee: 188 + 10 = 198.
		assertEquals("10", order.get("OrderType").getAsString());
		assertEquals(slot, order.get("PreDate").getAsString());
		assertEquals("198", order.get("TotalRealPrice").getAsString());
		PayActivity pay = OrderFlow.next(PayActivity.class);
		assertTrue(Backend.shows(pay, "王师傅"));
		assertTrue(Backend.shows(pay, "￥198"));
	}

	@Test
	public void aTimeThatAnotherOrderBookedIsRefused() throws Exception {
		// A second user books first, so the time this test taps is already taken.
		String other = Backend.user("13800000002", "654321").get("Token").getAsString();
		OrderFlow.addAddress(other, "U00002");
		JsonArray slots = OrderFlow.slots();
		// homeOrder tries the slots from the first on, and the refusal below shows it took slot 0,
		// the one tapped next.
		OrderFlow.homeOrder(other);

		PlaceOrderActivity place = OrderFlow.book("I004", "S002");
		place.findViewById(R.id.placeorder_tech_wrap).performClick();
		Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		OrderFlow.tapTechnicianAndTime(0, 0);
		Backend.waitFor(() -> "该时间已被预约，请选择其他时间".equals(ShadowToast.getTextOfLatestToast()));
		// The second slot (index 1) is accepted, and its time is shown on the order page.
		PopupWindow pop = OrderFlow.tapTechnicianAndTime(0, 1);
		TextView chosen = pop.getContentView().findViewById(R.id.top_time);
		Backend.waitFor(() -> chosen.getText().length() > 0);
		pop.getContentView().findViewById(R.id.sure).performClick();
		assertTrue(Backend.shows(place, "时间：" + slots.get(1).getAsString()));
	}
}
