package com.calmenia.health.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.MainActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		main.findViewById(R.id.persondata).performClick();
		PersonDataActivity person = Backend.open(Backend.nextStarted());
		EditText nickName = person.findViewById(R.id.nikeName);
		Backend.waitFor(() -> "13800000007".equals(nickName.getText().toString()));

		person.findViewById(R.id.header_image).performClick();
		Intent toPicker = Backend.nextStarted();
		ImageGridActivity picker = Backend.open(toPicker);
		findList((ViewGroup) picker.findViewById(android.R.id.content)).performItemClick(null, 0, 0);
		shadowOf(person).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		nickName.setText("小明");
		person.findViewById(R.id.submit).performClick();
		Backend.waitFor(person::isFinishing);
		assertEquals("小明", server.accounts.users.get("13800000007").get("NickName").getAsString());
		assertTrue(server.received.get("PubServer/SaveUserInfo").files.get("").length > 0);
		assertTrue(!server.accounts.users.get("13800000007").get("HeadImage").getAsString().isEmpty());
		assertTrue(Backend.shows(main, "小明"));
	}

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
