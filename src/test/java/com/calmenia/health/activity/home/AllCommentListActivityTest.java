/*
 * Checks that the all-comments screen for an item loads its comments from the stub server twenty
 * per page and loads the rest on pull-up, sending the next page number.
 */
package com.calmenia.health.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AllCommentListActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@Test
	public void allCommentsOfAnItemComePageByPage() throws Exception {
		// 24 more users have commented on the item.
		for (int i = 1; i <= 24; i++) {
			// Each copy takes the first seeded comment and gives it a new name, new text and an
			// empty reply date, so that copies carry no shop reply text.
			JsonObject comment = server.browsing.comments.get(0).deepCopy();
			comment.addProperty("NickName", "用户" + i);
			comment.addProperty("Contents", "第" + i + "条评价");
			comment.addProperty("ReplyDate", "");
			server.browsing.comments.add(comment);
		}
		// As the item page sends it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentListActivity.class).putExtra("itemid", "I002");
		AllCommentListActivity all = Backend.open(intent);
		ListView list = all.pullToRefreshListView.getRefreshableView();
		Backend.waitFor(() -> list.getCount() > 2);
		StubServer.Request asked = server.received.get("PubServer/StoreItemAppraise");
		assertEquals("all", asked.action());
		assertEquals("I002", asked.param("itemid"));
		// There are 25 comments, the one seeded plus 24 added; the first page holds 20 of them,
		// including "第24条评价".
		assertEquals(20, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertTrue(Backend.shows(all, "用户评价") && Backend.shows(all, "第24条评价"));

		// Scrolls to the end of the first page before the pull-up, as a user would.
		list.setSelection(20);
		Backend.advance(100);
		Backend.pull(all.pullToRefreshListView, false);
		Backend.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 25);
		// The second load asks for curpage 2 and adds the last 5 comments, making 25.
		assertEquals("2", server.received.get("PubServer/StoreItemAppraise").json.get("curpage").getAsString());
		list.setSelection(25);
		Backend.advance(100);
		// After scrolling to the end, the seeded comment and its shop reply are on screen.
		assertTrue(Backend.shows(all, "手法很专业，肩颈轻松多了") && Backend.shows(all, "商家回复：感谢您的支持"));
	}
}
