/*
 * Follows a comment on a finished in-store order from the order list, through the comment screen's
 * checks, to the shop page and the item's comment list. The order is paid from the wallet and its
 * pickup code used before the list opens, so its row shows the comment button.
 */
package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.home.AllCommentListActivity;
import com.calmenia.health.activity.home.ItemInfoActivity;
import com.calmenia.health.activity.home.ShopInfoActivity2;
import com.calmenia.health.ui.myview.StarLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderCommentTest {
	private StubServer server;
	private String token;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		token = OrderFlow.loggedInWithWallet(server);
	}

	@Test
	public void aFinishedOrdersCommentIsSavedLeavesTheListAndShowsForTheShopAndItem() throws Exception {
		String done = OrderFlow.inStoreOrder(token);
		OrderFlow.payByWallet(token, done);
		server.orders.usePickupCode(server.ordering.orders.get(done).get("Code").getAsString());
		OrderAllListActivity all = Backend.open(new Intent(RuntimeEnvironment.getApplication(), OrderAllListActivity.class));
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.orderlist_fragment_listview)).getRefreshableView();
		Backend.waitFor(() -> OrderFlow.find(list, done) != null);
		OrderFlow.row(list, done).findViewById(R.id.order_comment1).performClick();

		OrderCommentActivity comment = OrderFlow.next(OrderCommentActivity.class);
		// Submitting with no stars is refused with a toast before any text is checked.
		comment.findViewById(R.id.submit).performClick();
		assertEquals("请评分！", ShadowToast.getTextOfLatestToast());
		StarLinearLayout stars = comment.findViewById(R.id.Star);
		long t = SystemClock.uptimeMillis();
		// A press just inside the fourth star (child index 3) sets a score of 4.
		stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getChildAt(3).getLeft() + 1, 1, 0));
		assertTrue(Backend.shows(comment, "4分"));
		comment.findViewById(R.id.submit).performClick();
		// With stars set, an empty comment gets the second toast, which asks for at least two
		// characters.
		assertEquals("请输入评价,至少2个字！", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.edit_comment)).setText("手法很好，很舒服");
		comment.findViewById(R.id.submit).performClick();
		// Waiting for the screen to finish lets the submit's reply arrive before the toast is
		// read.
		Backend.waitFor(comment::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The list reloads with the order in its finished state, and that row no longer offers a
		// comment.
		Backend.waitFor(() -> OrderFlow.find(list, "已完成") != null);
		assertFalse(OrderFlow.row(list, done).findViewById(R.id.order_comment1).isShown());

		ShopInfoActivity2 shop = Backend.open(new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity2.class)
				.putExtra(ShopInfoActivity2.STORENO, "S002"));
		// The comment shows on the page of store S002, where item I005 is offered.
		Backend.waitFor(() -> Backend.shows(shop, "手法很好，很舒服"));
		ItemInfoActivity item = Backend.open(new Intent(RuntimeEnvironment.getApplication(), ItemInfoActivity.class)
				.putExtra(ItemInfoActivity.ITEMNO, "I005").putExtra(ItemInfoActivity.STOREINFO, OrderFlow.store("S002")));
		// The text 分钟 appears once the item details have loaded, so the comment area can be
		// tapped.
		Backend.waitFor(() -> Backend.shows(item, "分钟"));
		item.findViewById(R.id.comment_wrap).performClick();
		AllCommentListActivity comments = OrderFlow.next(AllCommentListActivity.class);
		Backend.waitFor(() -> Backend.shows(comments, "手法很好，很舒服"));
	}
}
