package com.calmenia.health;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bh.bhhttplib.common.EncryptUtil;
import com.calmenia.health.activity.MainActivity;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.SPUtil;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Test helper: the backend stand-in on a free port of this machine, and waiting for its replies. */
public final class Backend {
	private static StubServer server;

	/** Starts the stand-in once, points the app's base addresses at it, and resets its state. */
	public static synchronized StubServer start() throws Exception {
		if (server == null) {
			server = new StubServer(0);
			System.setProperty("WEB_URL", server.url());
			System.setProperty("WEB_URL_NEW", server.url());
		}
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds (replies arrive from loopj's threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(10);
		}
	}

	/** Lets the app's timers run for the given time. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The permissions the app asks for, granted as a user grants them. */
	public static void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** The next screen of the app that was started (requests to the system are passed over), or null. */
	public static Intent nextStarted() {
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				return next;
			}
		}
		return null;
	}

	/** Opens the screen that an intent names, as the system does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Registers a user on the stand-in with the password encrypted as the app sends it. */
	public static JsonObject user(String phone, String password) throws Exception {
		return server.accounts.add(phone, EncryptUtil.encrypt(password, UrlConstant.ENCRYPT_KEY));
	}

	/** What the login screen keeps after a login with "remember password" on the given day (yyyy-MM-dd). */
	public static void remember(String phone, String password, String day) {
		SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
		sp.putString("username", phone);
		sp.putString("password", password);
		sp.putBoolean("remember_password", true);
		sp.putString("autoLogin_term", day);
	}

	/** The main screen once the start has logged in a user with a remembered password, on its my tab. */
	public static ActivityController<MainActivity> loggedIn(String phone, String password) throws Exception {
		user(phone, password);
		remember(phone, password, CommonUtil.getFromtTime());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		HealthApplication app = (HealthApplication) RuntimeEnvironment.getApplication();
		waitFor(() -> app.user != null);
		((RadioButton) ((ViewGroup) main.get().findViewById(R.id.RadioGroup)).getChildAt(3)).setChecked(true);
		advance(100);
		return main;
	}

	/** Whether the screen (or a dialog's window) shows the text in a visible view. */
	public static boolean shows(Activity screen, String text) {
		return shows(screen.getWindow().getDecorView(), text);
	}

	public static boolean shows(View view, String text) {
		return find(view, text) != null;
	}

	/** Clicks the visible view that shows the text (a link or button without an id). */
	public static void click(Activity screen, String text) {
		find(screen.getWindow().getDecorView(), text).performClick();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
