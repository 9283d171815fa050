package com.calmenia.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.health.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

/**
 * The app's start (not a test; `mvn -q test -Dtest=Launch`): the backend stand-in, then the launcher
 * as a user starts it, twice (a first run, then a later one). Robolectric creates HealthApplication from
 * the manifest; this follows each activity the app starts and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		StubServer server = Backend.start();
		System.out.println("backend stand-in at " + server.url());
		for (int run = 1; run <= 2; run++) {
			System.out.println("== run " + run);
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
			Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
			while (screen != null) {
				settle();
				print(screen);
				screen = null;
				for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
					if (next.getComponent() == null) {
						System.out.println("-- (asks the system: " + next.getAction() + ")");
					} else {
						screen = open(next);
					}
				}
			}
		}
	}

	/** Lets the app's timers and the stand-in's replies run for a few seconds. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(Activity screen) {
		StringBuilder out = new StringBuilder();
		texts(screen.getWindow().getDecorView(), out);
		System.out.println("-- " + screen.getClass().getSimpleName() + ":" + out);
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
