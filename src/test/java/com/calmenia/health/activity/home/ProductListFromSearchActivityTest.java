/*
 * Drives ProductListFromSearchActivity under Robolectric against the StubServer from
 * Backend.start(), reading the hosted ProductListFromSearchFragment's dataList and the rows of its
 * pull-to-refresh ListView. start builds the activity with the title, boardtype and SEARCH_KEY
 * extras, search finds the fragment, row maps a data position to a laid-out row view, and item
 * reads one item name from a row. The list fills after a PubServer/GetStoreList request, so each
 * test waits on the dataList size before it reads any row.
 */
package com.calmenia.health.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.model.Store;
import com.calmenia.health.ui.fragment.ProductListFromSearchFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductListFromSearchActivityTest {
	/**
	 * Set anew in setUp; the tests read received.get(path) for the parameters the app sent and
	 * edit data's stores and items before a screen loads them.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	/**
	 * Casts whatever fragment sits in R.id.fragments, so a different fragment there fails with a
	 * ClassCastException rather than a wrong assertion.
	 */
	private static ProductListFromSearchFragment search(ProductListFromSearchActivity screen) {
		return (ProductListFromSearchFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragments);
	}

	/**
	 * ListView children are only the laid-out rows, so the header count is added and the first
	 * visible position subtracted: with 1 header and first visible position 10, data position 15
	 * is child 6.
	 */
	private static View row(ProductListFromSearchActivity screen, int position) {
		ListView list = search(screen).pullToRefreshListView.getRefreshableView();
		Backend.advance(100);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/**
	 * Item views live in the first LinearLayout inside R.id.item_pojects; one that is not VISIBLE
	 * gives null, which is how the tests tell a folded-away item from a shown one.
	 */
	private static String item(View row, int index) {
		View item = ((LinearLayout) ((LinearLayout) row.findViewById(R.id.item_pojects)).getChildAt(0)).getChildAt(index);
		return item.getVisibility() == View.VISIBLE ? ((TextView) item.findViewById(R.id.poject_name)).getText().toString() : null;
	}

	private static ActivityController<ProductListFromSearchActivity> start(String title, String key) {
		// As the home page's search box and its "全部商家" footer send it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListFromSearchActivity.class)
				.putExtra("title", title).putExtra("boardtype", "").putExtra("SEARCH_KEY", key);
		// setup() takes the activity through create, start and resume, so the fragment exists on
		// return; the controller is returned so a test can recreate the activity.
		return Robolectric.buildActivity(ProductListFromSearchActivity.class, intent).setup();
	}

	private static ProductListFromSearchActivity open(String title, String key) {
		return start(title, key).get();
	}

	@Test
	public void allStoresShowTheirItemsARefreshedListItsOwnAKeywordInNoNameTheEmptyListAndAnItemNameItsStore() throws Exception {
		ProductListFromSearchActivity screen = open("全部商家", "");
		// An empty SEARCH_KEY goes out as an empty StoreName and lists all four stores.
		Backend.waitFor(() -> search(screen).dataList.size() == 4);
		assertEquals("", server.received.get("PubServer/GetStoreList").param("StoreName"));
		View first = row(screen, 0);
		assertEquals("静心中医推拿馆", ((TextView) first.findViewById(R.id.shopname)).getText().toString());
		assertEquals("肩颈调理", item(first, 0));
		// The third item starts hidden, other_count shows the one folded away, and showmore
		// reveals it.
		assertEquals(null, item(first, 2));
		assertEquals("1", ((TextView) first.findViewById(R.id.other_count)).getText().toString());
		first.findViewById(R.id.showmore).performClick();
		assertEquals("足底按摩", item(first, 2));

		((LinearLayout) ((LinearLayout) first.findViewById(R.id.item_pojects)).getChildAt(0)).getChildAt(1).performClick();
		// Tapping the row's second item starts ItemInfoActivity with that item's number and the
		// Store of its row.
		Intent itemPage = Backend.nextStarted();
		assertEquals(ItemInfoActivity.class.getName(), itemPage.getComponent().getClassName());
		assertEquals("I002", itemPage.getStringExtra("ItemNo"));
		assertEquals("S001", ((Store) itemPage.getSerializableExtra("STOREINFO")).getStoreNo());
		first.findViewById(R.id.shopinfo_wrap).performClick();
		assertEquals("S001", Backend.nextStarted().getStringExtra("storeNo"));

		// The first store closes its doors; pulled down, the first row shows the next store's items.
		server.data.getAsJsonArray("stores").remove(0);
		// The store is removed from server.data first, so a refreshed list that still showed it
		// would mean old rows were kept; true asks Backend.pull for the pull-down.
		Backend.pull(search(screen).pullToRefreshListView, true);
		Backend.waitFor(() -> search(screen).dataList.size() == 3);
		View now = row(screen, 0);
		assertEquals("康源保健会所", ((TextView) now.findViewById(R.id.shopname)).getText().toString());
		assertEquals("精油开背", item(now, 0));

		// "png" is in every item's picture address, but in no store's or item's name.
		ProductListFromSearchActivity none = open("搜索结果", "png");
		// Waiting on the sent parameter first keeps the empty-list check below from passing on a
		// screen that has not asked yet.
		Backend.waitFor(() -> "png".equals(server.received.get("PubServer/GetStoreList").param("StoreName")));
		Backend.waitFor(() -> Backend.shows(none, "暂无数据"));
		assertEquals(0, search(none).dataList.size());

		// A keyword matching an item name, not a store name, still returns the store that offers
		// the item.
		ProductListFromSearchActivity byItem = open("搜索结果", "全身中医推拿");
		Backend.waitFor(() -> search(byItem).dataList.size() == 1);
		assertEquals("女性健康调理中心", ((TextView) row(byItem, 0).findViewById(R.id.shopname)).getText().toString());
	}

	@Test
	public void aTurnedScreenShowsOneList() throws Exception {
		// The controller is kept so recreate() can rebuild the activity as a screen rotation does.
		ActivityController<ProductListFromSearchActivity> controller = start("全部商家", "");
		Backend.waitFor(() -> search(controller.get()).dataList.size() == 4);
		controller.recreate();
		ProductListFromSearchActivity screen = controller.get();
		Backend.waitFor(() -> search(screen).dataList.size() == 4);
		// One child in R.id.fragments means the recreated activity did not add a second fragment
		// beside the restored one.
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.fragments)).getChildCount());
	}

	@Test
	public void aRowJumpedToPastUnshownRowsShowsItsStore() throws Exception {
		// 12 branches of S001, each with its first item.
		JsonArray stores = server.data.getAsJsonArray("stores"), items = server.data.getAsJsonArray("items");
		// Copies of the first store and first item get the StoreNo B0 to B11, giving 4 + 12 = 16
		// stores.
		for (int i = 0; i < 12; i++) {
			JsonObject branch = stores.get(0).getAsJsonObject().deepCopy(), item = items.get(0).getAsJsonObject().deepCopy();
			branch.addProperty("StoreNo", "B" + i);
			item.addProperty("StoreNo", "B" + i);
			stores.add(branch);
			items.add(item);
		}
		ProductListFromSearchActivity screen = open("全部商家", "");
		Backend.waitFor(() -> search(screen).dataList.size() == 16);
		// setSelection(15) scrolls row 15 into the laid-out rows; its shop name must match
		// dataList entry 15, checking that a row reached past unshown rows is bound to its own
		// store.
		search(screen).pullToRefreshListView.getRefreshableView().setSelection(15);
		assertEquals(search(screen).dataList.get(15).getStoreName(),
				((TextView) row(screen, 15).findViewById(R.id.shopname)).getText().toString());
	}
}
