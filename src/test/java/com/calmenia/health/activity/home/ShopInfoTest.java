/*
 * Walks ShopInfoActivity2 for store S001 through its actions: it loads details from
 * PubServer/GetStoreDetails, shows rating, address, items and evaluations, and each tap on phone,
 * address, all comments, chat or the 更多 menu starts another screen that the test reads back. A
 * MainActivity is built first so the "my" menu choice has a main screen to act on. The chat step
 * needs the account created before the tap and logged in after the login prompt. A store number
 * the server has no data for ends the test with an empty page.
 */
package com.calmenia.health.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.MainActivity;
import com.calmenia.health.application.HealthApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.PrivateChatActivity;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {
	private StubServer server;
	/**
	 * The shop page writes indexStoreId and indexStoreNo into this application object and the chat
	 * step reads isConnetRong from it.
	 */
	private HealthApplication app;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		app = (HealthApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void shopPageShowsTheStoreDialsMapsChatsOpensAllCommentsAndJumpsToATab() throws Exception {
		// Kept as a controller so it can be paused and resumed after the shop page's "my" choice.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// As a store row of the lists sends it.
		Intent intent = new Intent(app, ShopInfoActivity2.class).putExtra("count", 5).putExtra("storeNo", "S001");
		ShopInfoActivity2 shop = Backend.open(intent);
		Backend.waitFor(() -> Backend.shows(shop, "静心中医推拿馆"));
		assertEquals("S001", server.received.get("PubServer/GetStoreDetails").param("StoreNo"));
		Backend.advance(100);
		assertTrue(Backend.shows(shop, "4.8分") && Backend.shows(shop, "民族大道100号") && Backend.shows(shop, "精油开背"));
		assertEquals(2, ((ListView) shop.findViewById(R.id.shopinfo_evaluate_listview)).getAdapter().getCount());
		assertTrue(Backend.shows(shop, "手法很专业，肩颈轻松多了"));
		((RadioGroup) shop.findViewById(R.id.shopinfo_tab)).check(R.id.shopinfo_tab_tech);
		// After the switch to the technician tab the project name is gone and the technician
		// shows, and the app holds this store's id 1 and number S001.
		Backend.advance(100);
		assertTrue(Backend.shows(shop, "周师傅") && !Backend.shows(shop, "精油开背"));
		assertEquals("1", app.indexStoreId);
		assertEquals("S001", app.indexStoreNo);

		shop.findViewById(R.id.store_phone).performClick();
		// The dial intent is taken from the application's shadow; it carries ACTION_DIAL and the
		// store's phone as a tel: URI.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13877100001", dial.getDataString());

		shop.findViewById(R.id.store_address).performClick();
		ShopAddressOnMap map = Backend.open(Backend.nextStarted());
		// The map's centre shows the store's coordinates reached ShopAddressOnMap; 1e-6 absorbs
		// floating-point rounding.
		LatLng centre = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
		assertEquals(22.817, centre.latitude, 1e-6);
		assertEquals(108.366, centre.longitude, 1e-6);

		shop.findViewById(R.id.check_all_comment).performClick();
		AllCommentListActivity all = Backend.open(Backend.nextStarted());
		Backend.waitFor(() -> Backend.shows(all, "服务周到"));
		// All comments are fetched from PubServer/StoreAppraise with action all and the store
		// number as storeid.
		assertEquals("S001", server.received.get("PubServer/StoreAppraise").param("storeid"));
		assertEquals("all", server.received.get("PubServer/StoreAppraise").action());

		// Chatting asks for the login first, then opens the chat with the store.
		Backend.user("13900000001", "secret1");
		// Backend.user makes the account without logging in, so the first tap gets the 请登录！ toast;
		// the chat starts only after Backend.logIn.
		shop.findViewById(R.id.chat).performClick();
		assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
		Backend.logIn("13900000001", "secret1");
		Intent chat = Backend.started();
		assertTrue(app.isConnetRong);
		assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("S001", chat.getStringExtra(PrivateChatActivity.EXTRA_TARGET_ID));
		assertEquals("静心中医推拿馆", chat.getStringExtra(PrivateChatActivity.EXTRA_TITLE));

		// "More" → "my" closes the shop pages and the main screen shows its "my" tab.
		Backend.withText(shop.getWindow().getDecorView(), "更多").performClick();
		// The popup's R.id.mywallet_pop_payset entry is the "my" choice, and picking it finishes
		// the shop page.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.mywallet_pop_payset).performClick();
		assertTrue(shop.isFinishing());
		// The tab is read after the main screen goes through pause and resume, as it does when the
		// user comes back to it.
		main.pause().resume();
		assertEquals(R.id.main_tab_my, ((RadioGroup) main.get().findViewById(R.id.RadioGroup)).getCheckedRadioButtonId());

		// A store the stand-in doesn't know leaves the page empty.
		ShopInfoActivity2 unknown = Backend.open(new Intent(app, ShopInfoActivity2.class).putExtra("storeNo", "S999"));
		// Waits for the S999 request, then advances 500 more so the empty store name is read after
		// any reply was handled.
		Backend.waitFor(() -> "S999".equals(server.received.get("PubServer/GetStoreDetails").param("StoreNo")));
		Backend.advance(500);
		assertEquals("", ((TextView) unknown.findViewById(R.id.store_name)).getText().toString());
	}
}
