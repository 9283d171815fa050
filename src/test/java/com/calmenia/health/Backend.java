package com.calmenia.health;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bh.bhhttplib.common.EncryptUtil;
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

	/** Calls the stand-in as another client of it would: the token and the entity's key/value pairs; returns the reply. */
	public static JsonObject post(String path, String token, String... entity) throws Exception {
		JsonObject json = new JsonObject(), fields = new JsonObject();
		for (int i = 0; i < entity.length; i += 2) {
			fields.addProperty(entity[i], entity[i + 1]);
		}
		json.addProperty("token", token);
		json.add("jsonEntity", fields);
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("json=" + java.net.URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
		return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
	}

	/** Logs the user in through LoginActivity (as the app's login gate opens it) and waits until the app holds the user. */
	public static void login(String phone, String password) throws Exception {
		com.calmenia.health.activity.LoginActivity login = Robolectric.buildActivity(com.calmenia.health.activity.LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(com.calmenia.health.R.id.loginName)).setText(phone);
		((android.widget.EditText) login.findViewById(com.calmenia.health.R.id.passWord)).setText(password);
		login.findViewById(com.calmenia.health.R.id.login_btn).performClick();
		waitFor(login::isFinishing);
	}

	/** Clicks the visible view of the screen that shows exactly this text. */
	public static void click(Activity screen, String text) {
		android.view.View view = find(screen.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("nothing shows " + text);
		}
		view.performClick();
	}

	private static android.view.View find(android.view.View view, String text) {
		if (view.getVisibility() != android.view.View.VISIBLE) {
			return null;
		}
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.view.View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether the screen shows the text in a visible view. */
	public static boolean shows(Activity screen, String text) {
		return shows(screen.getWindow().getDecorView(), text);
	}

	public static boolean shows(android.view.View view, String text) {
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
