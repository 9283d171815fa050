/*
 * Checks profile editing. Saving a new nickname and a picked picture updates the server's user
 * record, the uploaded bytes and the avatar the server serves. Saving without a new picture keeps
 * the earlier HeadImage. The save helper drives the whole path: from the my tab to the profile
 * screen, then the image picker, then the hand-back of the picker's result. The two picture files
 * written into the app's external pictures folder give the picker something to list.
 */
package com.calmenia.health.activity.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.MainActivity;
import com.calmenia.health.application.HealthApplication;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonDataTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
	}

	@Test
	public void aNewNameAndAvatarAreSavedAndTheMyTabShowsTheName() throws Exception {
		MainActivity main = Backend.loggedIn("13800000007", "secret7").get();
		File pictures = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// The two files have distinct contents, so the second save's upload can be matched byte
		// for byte.
		Files.write(new File(pictures, "a.png").toPath(), "first picture".getBytes("UTF-8"));
		Files.write(new File(pictures, "b.png").toPath(), "second picture".getBytes("UTF-8"));
		// Picking index 0 and then index 1 makes the second upload carry a different file from the
		// first.
		save(main, "小明", 0);
		assertEquals("小明", server.accounts.users.get("13800000007").get("NickName").getAsString());
		assertTrue(Backend.shows(main, "小明"));

		save(main, "小明", 1);
		// The second save's upload is stored under an empty part name in the last SaveUserInfo
		// request.
		byte[] second = server.received.get("PubServer/SaveUserInfo").files.get("");
		assertArrayEquals("second picture".getBytes("UTF-8"), second);
		String headImage = server.accounts.users.get("13800000007").get("HeadImage").getAsString();
		// HeadImage is a URL the server serves, so reading it back checks that the stored avatar
		// equals the uploaded bytes.
		try (InputStream served = new URL(headImage).openStream()) {
			assertArrayEquals(second, served.readAllBytes());
		}
	}

	@Test
	public void savingWithoutANewPictureKeepsTheAvatar() throws Exception {
		// The account is created and given a HeadImage before logging in, and no picture is picked
		// later, so the avatar after saving must be the same URL.
		Backend.user("13800000008", "secret8");
		String head = server.url() + "/images/head.png";
		server.accounts.users.get("13800000008").addProperty("HeadImage", head);
		HealthApplication app = Backend.login("13800000008", "secret8");
		PersonDataActivity person = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
		EditText nickName = person.findViewById(R.id.nikeName);
		// Waiting for a non-empty nickname means the profile data has loaded before the field is
		// changed.
		Backend.waitFor(() -> nickName.getText().length() > 0);
		nickName.setText("小红");
		person.findViewById(R.id.submit).performClick();
		Backend.waitFor(person::isFinishing);
		assertEquals(head, app.user.getHeadImage());
	}

	/** Opens the profile from the my tab, picks the picture at this place of the picker's list, and saves with the nickname. */
	private static void save(MainActivity main, String nick, int picture) throws Exception {
		main.findViewById(R.id.persondata).performClick();
		PersonDataActivity person = Backend.open(Backend.nextStarted());
		EditText nickName = person.findViewById(R.id.nikeName);
		Backend.waitFor(() -> nickName.getText().length() > 0);

		person.findViewById(R.id.header_image).performClick();
		// The picker intent is kept so it can be passed back together with the picker's result.
		Intent toPicker = Backend.nextStarted();
		ImageGridActivity picker = Backend.open(toPicker);
		// The index is given as both position and id; the order of the picker's list decides which
		// file is chosen.
		findList((ViewGroup) picker.findViewById(android.R.id.content)).performItemClick(null, picture, picture);
		// Robolectric does not deliver results between activities by itself, so the picker's
		// result code and intent are fed into the profile screen by hand.
		shadowOf(person).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		nickName.setText(nick);
		person.findViewById(R.id.submit).performClick();
		Backend.waitFor(person::isFinishing);
	}

	/**
	 * Depth-first search through the children in order for the first ListView; a nested group is
	 * returned through only when it contains one, and null comes back when there is none.
	 */
	private static ListView findList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ListView) {
				return (ListView) group.getChildAt(i);
			}
			if (group.getChildAt(i) instanceof ViewGroup && findList((ViewGroup) group.getChildAt(i)) != null) {
				return findList((ViewGroup) group.getChildAt(i));
			}
		}
		return null;
	}
}
