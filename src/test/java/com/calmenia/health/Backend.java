package com.calmenia.health;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bh.bhhttplib.common.EncryptUtil;
import com.calmenia.health.activity.LoginActivity;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.http.UrlConstant;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

	/** Logs in on the login screen the app just started, as a user does, and waits for the chat token. */
	public static void logIn(String phone, String password) throws Exception {
		LoginActivity login = open(nextStarted());
		((EditText) login.findViewById(R.id.loginName)).setText(phone);
		((EditText) login.findViewById(R.id.passWord)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> ((HealthApplication) RuntimeEnvironment.getApplication()).rongToken != null);
	}

	/** Drags a pull-to-refresh view down from its start (or up from its end) and lets go. */
	public static void pull(View view, boolean down) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = down ? 1 : view.getHeight() - 1;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			y += down ? 40 : -40;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Whether the screen shows the text in a visible view. */
	public static boolean shows(Activity screen, String text) {
		return shows(screen.getWindow().getDecorView(), text);
	}

	/** The visible view of the screen whose text is the given one, or null. */
	public static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean shows(android.view.View view, String text) {
		if (view.getVisibility() != android.view.View.VISIBLE) {
			return false;
		}
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
