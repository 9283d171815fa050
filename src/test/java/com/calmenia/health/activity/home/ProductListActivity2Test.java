/*
 * Tests the category list of stores with their items. `setUp` adds a third item to one store and
 * 20 branch stores, waits for the location fix, opens the list for category 1 and waits for the
 * first page. The helpers read rows inside the header wrapper, build a row's view fresh from the
 * adapter, and pick an option in a popup grid. One test covers row contents, the show-more button,
 * opening a shop or an item, and paging to the end. The other covers the filter and sort requests
 * and the empty view.
 */
package com.calmenia.health.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.model.Store;
import com.calmenia.health.ui.fragment.ProductListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivity2Test {
	private StubServer server;
	private ProductListActivity2 screen;
	private ListView list;
	private View pullable;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Intent tile = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity2.class)
				.putExtra("title", "中医推拿").putExtra("boardtype", "1");
		// A third item of the category for S004, and 20 far branches of S002 that offer the category too.
		JsonArray stores = server.data.getAsJsonArray("stores"), items = server.data.getAsJsonArray("items");
		// Item 11 is copied as I019, so S004 has three items of the category.
		JsonObject third = items.get(11).getAsJsonObject().deepCopy();
		third.addProperty("ItemNo", "I019");
		third.addProperty("ItemName", "腰背理疗");
		items.add(third);
		// Each branch copies store 1 with a new number and a latitude from 23.00 to 23.19 (i /
		// 100.0 for i = 0 to 19), and gets its own copy of item 11. That adds 20 stores offering
		// the category.
		for (int i = 0; i < 20; i++) {
			JsonObject branch = stores.get(1).getAsJsonObject().deepCopy(), item = items.get(11).getAsJsonObject().deepCopy();
			branch.addProperty("StoreNo", "B" + i);
			branch.addProperty("StoreName", "康源分店" + i);
			branch.addProperty("Latitude", 23 + i / 100.0);
			item.addProperty("StoreNo", "B" + i);
			stores.add(branch);
			items.add(item);
		}
		// The list is sorted by the distance from the application's location fix.
		Backend.waitFor(() -> ((HealthApplication) RuntimeEnvironment.getApplication()).lat != 0);
		screen = Robolectric.buildActivity(ProductListActivity2.class, tile).setup().get();
		// Both fields come from the fragment in `R.id.fragments`: `pullable` receives the pulls
		// and `list` is read for rows.
		pullable = ((ProductListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragments)).pullToRefreshListView;
		list = ((ProductListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragments))
				.pullToRefreshListView.getRefreshableView();
		Backend.waitFor(() -> rows() > 0);
	}

	private int rows() {
		// The count is taken from the adapter inside the header wrapper, so header views are not
		// counted.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private View row(int position) {
		// The row is built with no recycled view, so it reflects the adapter's data at call time
		// rather than what is on screen.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void choose(PopupWindow pop, int grid, int option) {
		GridView options = pop.getContentView().findViewById(grid);
		// The option's view is built from the grid's adapter and passed with the option index as
		// both position and id.
		options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
	}

	@Test
	public void categoryListsStoresWithTheirItemsOpensThemAndPagesOnPullUp() throws Exception {
		StubServer.Request asked = server.received.get("PubServer/GetStoreList");
		// The first request is the storelist action for category 1 with in-store service.
		assertEquals("storelist", asked.action());
		assertEquals("1", asked.param("MasItemID"));
		assertEquals("到店", asked.param("ServiceType"));
		// The first page holds 20 of the 23 stores; paging below brings in the other 3.
		assertEquals(20, rows());
		// Row 0 is the nearest store, since the list is ordered by distance from the fix, and it
		// offers one item.
		View nearest = row(0);
		assertEquals("康源保健会所", text(nearest, R.id.shopname));
		ListView items = nearest.findViewById(R.id.pojects_listview);
		assertEquals(1, items.getAdapter().getCount());

		// Row 1 is S004 with three items: two are shown and the other count reads 1, until show
		// more lists all three.
		View closed = row(1);
		assertEquals("女性健康调理中心", text(closed, R.id.shopname));
		ListView closedItems = closed.findViewById(R.id.pojects_listview);
		assertEquals(2, closedItems.getAdapter().getCount());
		assertEquals("1", text(closed, R.id.other_count));
		closed.findViewById(R.id.showmore).performClick();
		assertEquals(3, closedItems.getAdapter().getCount());

		// Opening the shop passes its number and the service type on.
		closed.findViewById(R.id.shopinfo_wrap).performClick();
		Intent shop = Backend.nextStarted();
		assertEquals(ShopInfoActivity2.class.getName(), shop.getComponent().getClassName());
		assertEquals("S004", shop.getStringExtra("storeNo"));
		assertEquals("到店", shop.getStringExtra("servicetype"));
		closedItems.performItemClick(closedItems.getAdapter().getView(0, null, closedItems), 0, 0);
		Intent item = Backend.nextStarted();
		assertEquals(ItemInfoActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("I010", item.getStringExtra("ItemNo"));
		assertEquals("S004", ((Store) item.getSerializableExtra("STOREINFO")).getStoreNo());

		// Scrolling to the last row and pulling up loads page 2, which adds the other 3 stores, so
		// 20 + 3 = 23.
		list.setSelection(rows());
		Backend.advance(100);
		Backend.pull(pullable, false);
		Backend.waitFor(() -> rows() == 23);
		assertEquals("2", server.received.get("PubServer/GetStoreList").json.get("curpage").getAsString());
		list.setSelection(rows());
		Backend.advance(100);
		Backend.pull(pullable, false);
		// A third pull asks for page 3, gets nothing more, shows the all-loaded toast and keeps 23
		// rows.
		Backend.waitFor(() -> "3".equals(server.received.get("PubServer/GetStoreList").json.get("curpage").getAsString()));
		Backend.waitFor(() -> "已加载全部，没有更多了-_-!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(23, rows());
	}

	@Test
	public void filterAndSortAskTheStandInAgainAndAnEmptyAnswerShowsTheEmptyList() throws Exception {
		screen.findViewById(R.id.pro_fliter).performClick();
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Option 2 of the body-part grid is sent as MasParts "腰背" and leaves 3 stores.
		choose(filter, R.id.filter_option_buwei, 2);
		filter.getContentView().findViewById(R.id.filter_option_sure).performClick();
		Backend.waitFor(() -> rows() == 3);
		assertEquals("腰背", server.received.get("PubServer/GetStoreList").param("MasParts"));

		screen.findViewById(R.id.pro_order).performClick();
		PopupWindow order = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Choosing popularity re-sorts the rows, and the sort button shows the chosen label.
		order.getContentView().findViewById(R.id.order_popularity).performClick();
		Backend.waitFor(() -> "人气最高".equals(server.received.get("PubServer/GetStoreList").param("OrderBy")));
		Backend.waitFor(() -> "女性健康调理中心".equals(text(row(0), R.id.shopname)));
		assertEquals("悦足养生堂", text(row(1), R.id.shopname));
		assertEquals("人气最高", ((TextView) screen.findViewById(R.id.pro_order)).getText().toString());

		screen.findViewById(R.id.pro_fliter).performClick();
		// The popup from the first open is used again, so the screen must reuse its filter popup.
		// Price option 0 sends RealPrice "0-50", which no store matches, so the list empties and
		// the empty text shows.
		choose(filter, R.id.filter_option_price, 0);
		filter.getContentView().findViewById(R.id.filter_option_sure).performClick();
		Backend.waitFor(() -> rows() == 0);
		assertEquals("0-50", server.received.get("PubServer/GetStoreList").param("RealPrice"));
		assertTrue(Backend.shows(screen, "暂无数据"));
	}
}
