package com.calmenia.health;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bh.bhhttplib.common.EncryptUtil;
import com.calmenia.health.activity.LoginActivity;
import com.calmenia.health.activity.MainActivity;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.ui.myview.DialogView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.SPUtil;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
		dropStaleReplies();
		return server;
	}

	/**
	 * Tests share the process: requests of the last test's screens that are still on their way are
	 * cancelled, and the replies they already posted are run to the end before this test starts.
	 */
	private static void dropStaleReplies() throws InterruptedException {
		com.bh.bhhttplib.http.BH_AsyncHttpClient.getInstance().cancelAllRequests(true);
		settle();
	}

	/**
	 * Runs the main looper until the app is quiet: no request answered for a while and every reply
	 * handled (a reply comes in two steps: loopj's message, then the parsed model posted from a thread).
	 * A reply to a screen of the last test that is gone may throw: it is passed over.
	 */
	public static void settle() throws InterruptedException {
		int seen = server.answered;
		long quiet = System.currentTimeMillis();
		while (System.currentTimeMillis() - quiet < 200) {
			Thread.sleep(10);
			try {
				shadowOf(Looper.getMainLooper()).idle();
			} catch (RuntimeException replyToAClosedScreen) {
				quiet = System.currentTimeMillis();
			}
			if (server.answered != seen) {
				seen = server.answered;
				quiet = System.currentTimeMillis();
			}
		}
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

	/** Runs the main looper until the app's loading dialog is gone: the reply it waited for is handled. */
	public static void loaded() throws InterruptedException {
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof DialogView && ShadowDialog.getLatestDialog().isShowing()));
	}

	/** Runs the main looper until the app starts its next screen, and returns that screen's intent. */
	public static Intent started() throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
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
		settle();
		return main;
	}

	/** Logs in a user (made on the stand-in when new) through LoginActivity, as a person does, until the chat token is in. */
	public static HealthApplication login(String phone, String password) throws Exception {
		if (!server.accounts.users.containsKey(phone)) {
			user(phone, password);
		}
		return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
	}

	/** Types the phone and password into the login screen and logs in, until the chat token is in. */
	public static HealthApplication logIn(LoginActivity login, String phone, String password) throws Exception {
		((EditText) login.findViewById(R.id.loginName)).setText(phone);
		((EditText) login.findViewById(R.id.passWord)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		HealthApplication app = (HealthApplication) RuntimeEnvironment.getApplication();
		waitFor(() -> app.rongToken != null);
		return app;
	}

	/** The visible view of the screen whose text is exactly this (a button or row without an id), or null. */
	public static android.view.View withText(Activity screen, String text) {
		return withText(screen.getWindow().getDecorView(), text);
	}

	/** The visible view under this one whose text is exactly this, or null. */
	public static android.view.View withText(android.view.View view, String text) {
		if (view.getVisibility() != android.view.View.VISIBLE) {
			return null;
		}
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.view.View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Logs in on the login screen the app just started, as a user does, and waits for the chat token. */
	public static void logIn(String phone, String password) throws Exception {
		logIn((LoginActivity) open(nextStarted()), phone, password);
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

	/** Whether the screen (or a dialog's window) shows the text in a visible view. */
	public static boolean shows(Activity screen, String text) {
		return shows(screen.getWindow().getDecorView(), text);
	}

	public static boolean shows(View view, String text) {
		return find(view, text) != null;
	}

	/** Clicks the visible view of the screen that shows exactly this text (a link or button without an id). */
	public static void click(Activity screen, String text) {
		android.view.View view = withText(screen, text);
		if (view == null) {
			throw new AssertionError("nothing shows " + text);
		}
		view.performClick();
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
