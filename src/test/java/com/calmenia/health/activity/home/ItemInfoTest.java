/*
 * Opens the item page the way the shop page does. It checks the item's details and comments, the
 * link to all comments, and that booking passes the item and store on. It also checks that an item
 * of a closed store refuses booking. `open` reads the store by index from the server's seeded
 * stores array and passes it with the item number.
 */
package com.calmenia.health.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.order.PlaceOrderActivity;
import com.calmenia.health.model.Item;
import com.calmenia.health.model.Store;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ItemInfoTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	/** Opens an item as the shop page does: its number and the store read from the store's details. */
	private ItemInfoActivity open(String itemNo, int store) throws Exception {
		// The store is built with Gson from the server's JSON and sent as the STOREINFO extra.
		Store entity = new Gson().fromJson(server.data.getAsJsonArray("stores").get(store), Store.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemInfoActivity.class)
				.putExtra("ItemNo", itemNo).putExtra("STOREINFO", entity);
		return Backend.open(intent);
	}

	@Test
	public void itemPageShowsTheItemAndItsCommentsAndBooksButAClosedStoreRefuses() throws Exception {
		// Store index 0 is S001, as the booking step confirms.
		ItemInfoActivity page = open("I002", 0);
		Backend.waitFor(() -> Backend.shows(page, "精油开背/60分钟"));
		assertEquals("I002", server.received.get("PubServer/GetItemDetails").param("ItemNo"));
		assertTrue(Backend.shows(page, "已售：") && Backend.shows(page, "￥188") && Backend.shows(page, "静心中医推拿馆"));

		((RadioGroup) page.findViewById(R.id.pojectinfo_scroll_tab)).check(R.id.pojectinfo_scroll_radiobutton_comment);
		// Choosing the comment tab sends the comment request; the next wait covers the rows being
		// shown.
		Backend.waitFor(() -> server.received.containsKey("PubServer/StoreItemAppraise"));
		Backend.waitFor(() -> Backend.shows(page, "手法很专业，肩颈轻松多了"));
		assertTrue(Backend.shows(page, "商家回复：感谢您的支持"));
		assertEquals("I002", server.received.get("PubServer/StoreItemAppraise").param("itemid"));
		ListView comments = page.findViewById(R.id.pojectinfo_evaluate_listview);
		// The footer is the parent of the "查看全部" text, and clicking it at the last position opens
		// all comments for the item.
		View footer = (View) Backend.withText(comments, "查看全部").getParent();
		comments.performItemClick(footer, comments.getCount() - 1, 0);
		Intent all = Backend.nextStarted();
		assertEquals(AllCommentListActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("I002", all.getStringExtra("itemid"));

		Backend.withText(page.getWindow().getDecorView(), "立即预约").performClick();
		Intent order = Backend.nextStarted();
		assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
		// Booking passes the item under ITEM and the store under store, both as serializable
		// extras.
		assertEquals("I002", ((Item) order.getSerializableExtra("ITEM")).getItemNo());
		assertEquals("S001", ((Store) order.getSerializableExtra("store")).getStoreNo());

		// Booking item I010 of store index 3 only shows the closed-store toast and starts nothing.
		ItemInfoActivity closed = open("I010", 3);
		Backend.waitFor(() -> Backend.shows(closed, "艾灸理疗/"));
		Backend.withText(closed.getWindow().getDecorView(), "立即预约").performClick();
		assertEquals("店铺歇业中，无法下单！", ShadowToast.getTextOfLatestToast());
		assertNull(Backend.nextStarted());
	}
}
