/*
 * Checks the app's version handling against the stub server's appVersion data. A manual check
 * reports the latest version when the versions match. A forced newer version closes the app if
 * declined. An optional one is downloaded by `UpdateService`, offered for install and ends with a
 * done notification. `startWithNewVersion` builds a main screen and waits for its automatic check
 * to show the new-version dialog.
 */
package com.calmenia.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.service.UpdateService;
import com.calmenia.health.ui.myview.CommomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
	}

	/** Starts the app's main screen; its automatic update check shows the stand-in's newer version. */
	private static MainActivity startWithNewVersion() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the latest dialog is a showing `CommomDialog`, then searches its decor view
		// for the version line.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog && ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本：v1.1"));
		return main;
	}

	@Test
	public void aNewerVersionIsOfferedAtStartDownloadedAndInstalledAndTheSameOneIsTheLatest() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) ((RadioGroup) main.findViewById(R.id.RadioGroup)).getChildAt(3)).setChecked(true);
		Backend.advance(100);
		main.findViewById(R.id.checkUpdate).performClick();
		Backend.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// The check sends the app's own version, 1.0, which equals the server's, hence the
		// latest-version toast.
		assertEquals("1.0", server.received.get("CommonServer/AppGeneral").param("Version"));

		// With the server version raised to 1.1 and VersionType 1, the next start's check offers a
		// forced update.
		server.data.getAsJsonObject("appVersion").addProperty("Version", "1.1");
		server.data.getAsJsonObject("appVersion").addProperty("VersionType", "1");
		MainActivity forced = startWithNewVersion();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		// Cancelling a forced update finishes the main screen.
		assertTrue(forced.isFinishing());

		// VersionType 0 offers the same version without forcing it.
		server.data.getAsJsonObject("appVersion").addProperty("VersionType", "0");
		startWithNewVersion();
		CommomDialog dialog = (CommomDialog) ShadowDialog.getLatestDialog();
		assertEquals("修复已知问题", dialog.getContentTxt().getText().toString());
		// The system runs the update service that the app starts and binds.
		Context app = RuntimeEnvironment.getApplication();
		// Robolectric does not run services on its own, so the service is created here. Its binder
		// is registered for the bind the app makes when the update is accepted.
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, UpdateService.class), service.get().onBind(null));
		dialog.getSubmitTxt().performClick();
		Backend.advance(100);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		// The start command is delivered by hand with the intent the app sent, which begins the
		// download.
		service.withIntent(started).startCommand(0, 1);

		// The dialog's submit text reports progress and reads "下载完成...100%" when the download
		// ends.
		Backend.waitFor(() -> "下载完成...100%".equals(dialog.getSubmitTxt().getText().toString()));
		// The file name joins the local path with the version, so 1.1 gives health1.1.apk.
		File apk = new File(UrlConstant.locaPath + "health1.1.apk");
		assertTrue(apk.length() > 0);
		Intent install;
		// Other started activities are skipped until the first VIEW intent, which is the install
		// request for the downloaded file.
		do {
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!Intent.ACTION_VIEW.equals(install.getAction()));
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 0 carries the finished title.
		Notification done = shadowOf(notes).getNotification(0);
		assertEquals("下载完成", done.extras.getString(Notification.EXTRA_TITLE));
	}
}
