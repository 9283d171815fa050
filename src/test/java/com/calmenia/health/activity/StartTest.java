/*
 * Covers starting the app. It checks the splash delay and the splash screen's choice between the
 * guide on a first run and the main screen afterwards. It checks that the main screen asks for and
 * shows home data for the saved city. It covers the tabs, the login prompt from the orders tab and
 * the double back press that exits. It also checks that the application starts the map and chat
 * libraries, stores its location fix and asks to turn location on when no provider is enabled.
 */
package com.calmenia.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.model.City;
import com.calmenia.health.ui.myview.CommomDialog;
import com.calmenia.health.util.SPUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
	}

	/**
	 * Builds the launcher intent so the splash screen starts as if it were opened from the home
	 * screen.
	 */
	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
	}

	@Test
	public void firstRunShowsTheGuideThenTheMainScreenAndALaterRunGoesStraightToMain() throws Exception {
		Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
		// Nothing has started at 2.9 s and the guide has started by 3.1 s, which places the splash
		// delay between the two.
		Backend.advance(2900);
		assertNull(Backend.nextStarted());
		Backend.advance(200);
		Intent guideIntent = Backend.nextStarted();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

		GuideActivity guide = Backend.open(guideIntent);
		View enter = guide.findViewById(R.id.enter);
		ViewPager pages = guide.findViewById(R.id.adv_pager);
		// The guide has three pages, and the enter button stays hidden until the last one, index
		// 2, is shown.
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(View.GONE, enter.getVisibility());
		pages.setCurrentItem(2);
		Backend.advance(100);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(MainActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());

		// The second launch goes straight to the main screen, so the state left by the first run
		// makes the splash screen skip the guide.
		Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
		Backend.advance(3000);
		assertEquals(MainActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}

	@Test
	public void mainScreenShowsTheCitysHomeDataAndItsTabs() throws Exception {
		City liuzhou = new City("2", "450200", "柳州市");
		// The city is set both in preferences and on the application, so the main screen finds the
		// same city whichever it reads.
		new SPUtil(RuntimeEnvironment.getApplication()).putString("cityJson", new Gson().toJson(liuzhou));
		((HealthApplication) RuntimeEnvironment.getApplication()).city = liuzhou;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.waitFor(() -> server.received.containsKey("PubServer/GetIndexData"));
		// The home request must carry the city's id "2", the first argument of the `City`
		// constructor.
		assertEquals("2", server.received.get("PubServer/GetIndexData").param("CityId"));
		Backend.waitFor(() -> Backend.shows(main, "龙城推拿馆"));
		// The other shop name must be absent, which shows that the rows come from this city's
		// answer.
		assertTrue(!Backend.shows(main, "静心中医推拿馆"));

		RadioGroup tabs = main.findViewById(R.id.RadioGroup);
		((RadioButton) tabs.getChildAt(1)).setChecked(true);
		Backend.advance(100);
		// At least two fragments exist once the second tab has been shown.
		assertTrue(main.getSupportFragmentManager().getFragments().size() >= 2);
		((RadioButton) tabs.getChildAt(3)).setChecked(true);
		Backend.advance(100);
		assertTrue(Backend.shows(main, "登录"));

		// The orders tab asks a logged-out user to log in and keeps the tab that was shown.
		((RadioButton) tabs.getChildAt(2)).setChecked(true);
		Backend.advance(100);
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		// The checked button stays on the my tab that was shown before, because the login screen
		// was started instead of switching tabs.
		assertEquals(R.id.main_tab_my, tabs.getCheckedRadioButtonId());

		// The first back press only shows the exit toast; the second, with no time advanced in
		// between, finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出一健来", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void applicationStartsTheStandInsKeepsTheFixAndAsksToOpenLocation() throws Exception {
		HealthApplication app = (HealthApplication) RuntimeEnvironment.getApplication();
		// The application's `onCreate` has already run when the test starts, so the map SDK and
		// the chat client are ready before any activity is built.
		assertTrue(SDKInitializer.isInitialized());
		assertNotNull(RongIM.getInstance());
		// Two seconds let the location fix arrive. Its latitude and longitude are kept on the
		// application, and the latitude is also saved in preferences, where its first six
		// characters are compared.
		Backend.advance(2000);
		assertEquals(22.817, app.lat, 0.001);
		assertEquals(108.366, app.lon, 0.001);
		assertEquals("22.817", new SPUtil(app).getString("lastLat", "").substring(0, 6));

		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Turning off both the GPS and network providers makes the main screen show the dialog
		// asking to open location settings.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Robolectric.buildActivity(MainActivity.class).setup();
		CommomDialog dialog = null;
		// The last showing `CommomDialog` in the shown list is kept, skipping other dialogs in
		// that list.
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
			dialog = shown instanceof CommomDialog && shown.isShowing() ? (CommomDialog) shown : dialog;
		}
		TextView settings = dialog.getSubmitTxt();
		assertEquals("设置", settings.getText().toString());
		settings.performClick();
		Intent next;
		// Started intents are drained until the location settings action appears; `null` means
		// none was found, which fails the next assertion.
		do {
			next = shadowOf(app).getNextStartedActivity();
		} while (next != null && !Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(next.getAction()));
		assertNotNull(next);
	}
}
