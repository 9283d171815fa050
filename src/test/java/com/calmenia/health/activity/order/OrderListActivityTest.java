/*
 * Checks that the order list screen opens on its first tab with both first pages loaded, and that
 * tapping the unpaid tab moves the pager and the disabled mark. A disabled tab marks the current
 * one.
 */
package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
	/**
	 * Counts one page's orders through the wrapped adapter, which leaves out the header and footer
	 * rows that the pull-to-refresh list adds.
	 */
	private static int rows(OrderListActivity screen, int page) {
		PullToRefreshListView list = (PullToRefreshListView) screen.getSupportFragmentManager().getFragments().get(page).getView();
		ListView rows = list.getRefreshableView();
		return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void opensOnItsFirstTabAndEachTabShowsTheOrdersItsModelMakes() throws Exception {
		OrderListActivity screen = Backend.open(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class));
		RadioGroup tabs = screen.findViewById(R.id.order_tab);
		assertFalse(tabs.getChildAt(0).isEnabled());
		Backend.advance(800);
		// Twenty rows each on pages 0 and 1 show that both first pages have loaded.
		Backend.waitFor(() -> rows(screen, 0) == 20 && rows(screen, 1) == 20);

		Backend.click(screen, "待付款");
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.order_viewpager)).getCurrentItem());
		assertFalse(tabs.getChildAt(1).isEnabled());
		assertTrue(tabs.getChildAt(0).isEnabled());
	}
}
