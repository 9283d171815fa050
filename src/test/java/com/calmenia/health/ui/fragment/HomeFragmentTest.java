/*
 * Robolectric tests of the home page inside MainActivity, run against a StubServer that Backend
 * starts. setUp waits until the first city's home data has arrived. Each test then reads the grids
 * and the store list, clicks them, and checks the intents started or the requests the server
 * received. Edits to server.data show up once the page asks for its data again.
 */
package com.calmenia.health.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.MainActivity;
import com.calmenia.health.activity.home.ShopInfoActivity2;
import com.calmenia.health.util.SPUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	private StubServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The wait needs both the first store's name on screen and a recorded PubServer/SelectCity
		// request, so each test starts with the city list and the home data both loaded.
		Backend.waitFor(() -> Backend.shows(main, "静心中医推拿馆") && server.received.containsKey("PubServer/SelectCity"));
		Backend.loaded();
	}

	@Test
	public void homeShowsTheCitysStoresAndTechniciansRefreshesAndOpensAStore() throws Exception {
		assertTrue(Backend.shows(main, server.data.get("platNotice").getAsString()));
		GridView recommended = main.findViewById(R.id.shopGridView);
		assertEquals(2, recommended.getAdapter().getCount());
		assertEquals(3, ((GridView) main.findViewById(R.id.technicianGridView)).getAdapter().getCount());
		LinearLayout stores = main.findViewById(R.id.tuijianshop);
		assertEquals(4 + 1, stores.getChildCount());
		// 龙城推拿馆 belongs to 柳州市, as the other test shows, so it must not be listed for the first
		// city.
		assertTrue(!Backend.shows(main, "龙城推拿馆"));

		// Pulled down, the page asks again and shows the stand-in's new state.
		JsonObject store = server.data.getAsJsonArray("stores").get(2).getAsJsonObject();
		store.addProperty("StoreName", "悦足养生堂二店");
		Backend.pull(main.findViewById(R.id.scrollview), true);
		Backend.waitFor(() -> Backend.shows(main, "悦足养生堂二店"));

		// Grid position 1 and list child 2 map to the second and third stores, S002 and S003.
		recommended.performItemClick(recommended.getAdapter().getView(1, null, recommended), 1, 1);
		Intent shop = Backend.nextStarted();
		assertEquals(ShopInfoActivity2.class.getName(), shop.getComponent().getClassName());
		assertEquals("S002", shop.getStringExtra("storeNo"));
		stores.getChildAt(2).performClick();
		assertEquals("S003", Backend.nextStarted().getStringExtra("storeNo"));
	}

	@Test
	public void choosingACityReloadsTheHomePageAndIsKept() throws Exception {
		TextView city = main.findViewById(R.id.city);
		assertEquals("南宁市", city.getText().toString());
		city.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView cities = pop.getContentView().findViewById(R.id.city_listview);
		assertEquals(3, cities.getAdapter().getCount());
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
		Backend.waitFor(() -> Backend.shows(main, "龙城推拿馆"));
		assertEquals("柳州市", city.getText().toString());
		// The PubServer/GetIndexData request recorded last must carry the chosen city's CityId, 2
		// for the second row.
		assertEquals("2", server.received.get("PubServer/GetIndexData").param("CityId"));
		assertTrue(!Backend.shows(main, "静心中医推拿馆"));
		// The choice is written to preferences under cityJson, which is how it is kept.
		assertTrue(new SPUtil(main).getString("cityJson", "").contains("柳州市"));

		// A city without stores leaves the lists empty.
		city.performClick();
		cities.performItemClick(cities.getAdapter().getView(2, null, cities), 2, 2);
		// Waiting for the CityId 3 request first ties the emptied lists to that city's answer
		// rather than to a page that is still loading.
		Backend.waitFor(() -> "3".equals(server.received.get("PubServer/GetIndexData").param("CityId")));
		Backend.waitFor(() -> !Backend.shows(main, "龙城推拿馆"));
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.tuijianshop)).getChildCount());
		assertEquals(0, ((GridView) main.findViewById(R.id.shopGridView)).getAdapter().getCount());
	}
}
