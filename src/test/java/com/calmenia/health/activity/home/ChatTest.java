/*
 * Follows a chat with a shop. The message tab asks a logged-out user to log in. The shop page's
 * chat button sends the user to the login screen and then opens a private chat titled with the
 * shop's name. Afterwards both the message tab and the conversation list show that shop.
 */
package com.calmenia.health.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.MainActivity;
import com.calmenia.health.chat.ConversationListActivity;
import com.calmenia.health.chat.Rong_Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.PrivateChatActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.grantPermissions();
	}

	@Test
	public void chatWithAShopAsksForTheChatLoginThenOpensAndTheMessageTabAndListShowIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) ((RadioGroup) main.findViewById(R.id.RadioGroup)).getChildAt(1)).setChecked(true);
		// Child 1 of the radio group is the message tab.
		Backend.advance(100);
		assertTrue(Backend.shows(main, "登录后查看您的消息"));

		Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity2.class).putExtra("storeNo", "S001");
		ShopInfoActivity2 shop = Backend.open(fromHome);
		Backend.waitFor(() -> Backend.shows(shop, "静心中医推拿馆"));
		// Logged out: the login first, then the chat opens with the user's chat token.
		shop.findViewById(R.id.chat).performClick();
		// The account only has to exist by the time the login form is submitted, so it is made
		// after the chat click.
		Backend.user("13800000009", "secret9");
		Backend.logIn(Backend.open(Backend.nextStarted()), "13800000009", "secret9");
		Intent chat = Backend.started();
		assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
		assertTrue(Backend.shows(Backend.open(chat), "静心中医推拿馆"));

		((RadioButton) ((RadioGroup) main.findViewById(R.id.RadioGroup)).getChildAt(0)).setChecked(true);
		((RadioButton) ((RadioGroup) main.findViewById(R.id.RadioGroup)).getChildAt(1)).setChecked(true);
		// Switching to tab 0 and back to tab 1 shows the message tab again, now listing the
		// conversation.
		Backend.waitFor(() -> Backend.shows(main, "静心中医推拿馆"));

		Rong_Method.openChatListWin(main);
		// The target is found by resolving the intent through the package manager rather than
		// reading its component, so an intent without an explicit class also passes.
		Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ConversationListActivity.class.getName(),
				main.getPackageManager().resolveActivity(list, 0).activityInfo.name);
		ConversationListActivity conversations = Robolectric.buildActivity(ConversationListActivity.class, list).setup().get();
		assertTrue(Backend.shows(conversations, "静心中医推拿馆"));
	}
}
