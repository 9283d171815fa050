/*
 * Claims a coupon in ActivityCenterActivity as logged-in user 13800000006 and then checks the
 * lucky-draw tab. centre builds a page and waits for the first coupon to show; two pages load
 * before any claim, so after the first page claims, the second still shows the coupon and its
 * claim must be refused, leaving one claimed coupon for U00001 in server.accounts.
 */
package com.calmenia.health.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityCenterTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		// Logging in before any page is built means every page loads its coupons for this account.
		Backend.login("13800000006", "secret6");
	}

	private static ActivityCenterActivity centre() throws InterruptedException {
		ActivityCenterActivity centre = Robolectric.buildActivity(ActivityCenterActivity.class).setup().get();
		Backend.waitFor(() -> Backend.shows(centre, "新人满100减20"));
		return centre;
	}

	/** Taps "点击领取" on the first coupon of the list. */
	private static void claimFirst(ActivityCenterActivity centre) {
		ListView rows = ((PullToRefreshListView) centre.findViewById(R.id.listview)).getRefreshableView();
		// The header views are skipped to reach the first coupon row; it must already be laid out,
		// which centre's wait ensures.
		rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.btn_accept).performClick();
	}

	@Test
	public void claimsACouponOnOfferOnceAndShowsTheLuckyDrawTab() throws Exception {
		ActivityCenterActivity centre = centre();
		ActivityCenterActivity earlier = centre();
		assertTrue(Backend.shows(centre, "推拿满200减50"));

		claimFirst(centre);
		Backend.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		// The claimed coupon leaves the list that claimed it, and the server records coupon 1.
		assertFalse(Backend.shows(centre, "新人满100减20"));
		assertTrue(server.accounts.claimed.get("U00001").contains(1));

		// The same coupon from a list loaded before the claim: the stand-in refuses it.
		claimFirst(earlier);
		Backend.waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.accounts.claimed.get("U00001").size());

		centre.findViewById(R.id.luckDraw).performClick();
		Backend.advance(500);
		// Page 1 of the ViewPager is the lucky-draw page, read after Backend.advance(500).
		assertEquals(1, ((ViewPager) centre.findViewById(R.id.viewpager)).getCurrentItem());
		assertTrue(Backend.shows(centre, "抽奖活动即将开始，敬请期待"));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.luckDraw).getVisibility());
	}
}
