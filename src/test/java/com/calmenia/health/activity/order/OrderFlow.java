package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bh.bhhttplib.common.EncryptUtil;
import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.home.ItemInfoActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.model.Store;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the ordering screens as the item page reaches them, and results handed back to their callers. */
public final class OrderFlow {
	/** The store as the shop page has it from GetStoreDetails and sends it to the item page. */
	public static Store store(String storeNo) throws Exception {
		JsonObject data = Backend.post("PubServer/GetStoreDetails", "", "StoreNo", storeNo).getAsJsonObject("Data");
		return new Gson().fromJson(data.get("StoreData"), Store.class);
	}

	/** Saves an address 1 km from store S002 for the user, as the address screen sends it; its Id is "1" for the first. */
	public static void addAddress(String token, String userNo) throws Exception {
		Backend.post("PubServer/SaveOrUpdateAddr", token, "UserNo", userNo, "ContactName", "张三", "ContactTel", "13800000001",
				"Addr", "东葛路100号", "Latitude", "22.83", "Longitude", "108.37", "CityID", "1");
	}

	/** The times that the first technician (M002) of store S002 can be booked at. */
	public static JsonArray slots() throws Exception {
		return Backend.post("PubServer/GetMasScheduleList", "", "StoreNo", "S002").getAsJsonArray("Data")
				.get(0).getAsJsonObject().getAsJsonArray("MasDate");
	}

	/** Places a home order of item I004 (188 + road fee 10) with M002 at the first free time, as the order page sends it; returns its number. */
	public static String homeOrder(String token) throws Exception {
		JsonArray slots = slots();
		JsonObject reply = null;
		for (int i = 0; reply == null || !"1".equals(reply.get("Code").getAsString()); i++) {
			reply = Backend.post("PubServer/OrderPre", token, "OrderType", "10", "ItemNo", "I004", "MasseurNo", "M002",
					"PreDate", slots.get(i).getAsString(), "AddId", "1");
		}
		return reply.getAsJsonObject("Data").get("OrderNumber").getAsString();
	}

	/** Places an in-store order of item I005 (88) as the order page sends it; returns its number. */
	public static String inStoreOrder(String token) throws Exception {
		return Backend.post("PubServer/OrderPre", token, "OrderType", "30", "ItemNo", "I005").getAsJsonObject("Data").get("OrderNumber").getAsString();
	}

	/** Pays the order from the balance as the wallet page sends it (the pay password "135790" set first). */
	public static void payByWallet(String token, String number) throws Exception {
		assertEquals("1", Backend.post("PubServer/OrderPaying", token, "OrderNumber", number, "PayWay", "余额",
				"PayPasswd", EncryptUtil.encrypt("135790", UrlConstant.ENCRYPT_KEY)).get("Code").getAsString());
	}

	/** Pulls the list down at its top, or up at its end (the list scrolled there first), by a finger in small steps, far enough to refresh or load more. */
	public static void pull(PullToRefreshListView list, boolean down) {
		ListView rows = list.getRefreshableView();
		for (int i = 0; i < 50 && (down ? rows.getFirstVisiblePosition() > 0 : rows.getLastVisiblePosition() < rows.getCount() - 1); i++) {
			rows.scrollListBy(down ? -400 : 400);
		}
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f, step = down ? 20 : -20;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_UP, x, y + step * 40, 0));
	}

	/** A user on the stand-in with pay password 135790 and 1000 in the wallet, logged in through LoginActivity; returns the token. */
	public static String loggedInWithWallet(server.StubServer server) throws Exception {
		String token = Backend.user("13800000001", "123456").get("Token").getAsString();
		server.wallet.payPasswords.put("U00001", EncryptUtil.encrypt("135790", UrlConstant.ENCRYPT_KEY));
		server.wallet.setBalance("13800000001", "1000");
		Backend.login("13800000001", "123456");
		return token;
	}

	/** Opens the item page as the shop page does, taps "book" and opens the order page it starts. */
	public static PlaceOrderActivity book(String itemNo, String storeNo) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemInfoActivity.class)
				.putExtra(ItemInfoActivity.ITEMNO, itemNo).putExtra(ItemInfoActivity.STOREINFO, store(storeNo));
		ItemInfoActivity item = Backend.open(intent);
		Backend.waitFor(() -> Backend.shows(item, "分钟"));
		Backend.click(item, "立即预约");
		return next(PlaceOrderActivity.class);
	}

	/** Places an order for an in-store item through the screens and opens the pay page it leads to. */
	public static PayActivity placeInStore(String itemNo, String storeNo) throws Exception {
		PlaceOrderActivity place = book(itemNo, storeNo);
		Backend.click(place, "提交订单");
		Backend.waitFor(place::isFinishing);
		return next(PayActivity.class);
	}

	/** Waits for the next screen the app starts, which must be of this class, and opens it. */
	public static <T extends Activity> T next(Class<T> type) throws Exception {
		Intent next = nextIntent();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Backend.open(next);
	}

	/** Waits for the next screen the app starts and returns the intent that starts it. */
	public static Intent nextIntent() throws Exception {
		Intent[] next = new Intent[1];
		Backend.waitFor(() -> (next[0] = Backend.nextStarted()) != null);
		return next[0];
	}

	/** Hands the result of a finished screen back to the screen that started it for a result. */
	public static void giveBack(Activity caller, Activity finished) {
		assertEquals(true, finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Taps the technician's row, then the time slot, in the technician pop-up that the order page shows. */
	public static PopupWindow tapTechnicianAndTime(int tech, int time) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> techs = pop.getContentView().findViewById(R.id.listview_tech);
		layOut(pop.getContentView());
		techs.performItemClick(techs.getChildAt(tech), tech, tech);
		AdapterView<?> times = pop.getContentView().findViewById(R.id.gridview_time);
		layOut(pop.getContentView());
		times.performItemClick(times.getChildAt(time), time, time);
		return pop;
	}

	/** Taps the row of the list that shows this text, as a finger does (the list laid out first). */
	public static void tapRow(AdapterView<?> list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The row of the list that shows this text, scrolling the list from its top as a finger does; null if none. */
	public static View find(AdapterView<?> list, String text) {
		layOut(list.getRootView());
		for (int i = 0; i < 50 && list.getFirstVisiblePosition() > 0; i++) {
			((ListView) list).scrollListBy(-400);
		}
		for (int i = 0; i < 50; i++) {
			for (int c = 0; c < list.getChildCount(); c++) {
				if (Backend.shows(list.getChildAt(c), text)) {
					return list.getChildAt(c);
				}
			}
			if (list.getLastVisiblePosition() >= list.getCount() - 1) {
				return null;
			}
			((ListView) list).scrollListBy(200);
		}
		return null;
	}

	/** The row of the list that shows this text, scrolled to. */
	public static View row(AdapterView<?> list, String text) {
		View row = find(list, text);
		if (row == null) {
			throw new AssertionError("no row shows " + text);
		}
		return row;
	}

	/** Lays a view out on a phone-sized screen, so that its lists make their rows. */
	public static void layOut(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
	}

	private OrderFlow() {
	}
}
