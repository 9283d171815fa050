/*
 * Checks the bank-card list, the add-card screen, and that cards arriving after the screen is
 * destroyed cause no failure. The first test refreshes the list and expects a page of ten cards.
 * It then pulls up for a second page of ten, opens the add screen and picks a bank from its popup.
 * The second test starts a refresh, destroys the screen, and then lets the late reply be handled.
 */
package com.calmenia.health.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.order.OrderFlow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void bankCardsShowThePresentersCardsAndTheAddScreenChoosesABank() throws Exception {
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup().get();
		PullToRefreshListView cards = wallet.findViewById(R.id.cardlistview);
		// Pulling the list starts the first load; rows appear only after the reply comes back,
		// hence the waitFor.
		Backend.pull(cards, true);
		ListView rows = cards.getRefreshableView();
		Backend.waitFor(() -> Backend.shows(wallet, "**** **** **** 9546"));
		// The adapter count includes the refreshable list's header and footer views, so these are
		// subtracted to count card rows: ten for one page.
		assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertTrue(Backend.shows(wallet, "中国农业银行"));
		// a full page lets the user pull up for the next one, which is added below it
		OrderFlow.pull(cards, false);
		// A second page of ten brings the card rows to 20.
		Backend.waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 20);

		Backend.withText(wallet, "添加").performClick();
		WalletAddActivity add = Backend.open(Backend.nextStarted());
		add.findViewById(R.id.bank_type).performClick();
		ViewGroup banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bank_choose);
		// The bank at child index 1 of the chooser is the one expected in the form, so this
		// depends on the popup's order.
		banks.getChildAt(1).performClick();
		assertTrue(Backend.shows(add, "中国建设银行"));
	}

	@Test
	public void cardsArrivingAfterTheScreenClosedAreDropped() throws Exception {
		ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup();
		Backend.pull(controller.get().findViewById(R.id.cardlistview), true);
		controller.pause().stop().destroy();
		// The sleep gives the reply time to arrive, and advance then lets it be handled after
		// destroy; the test passes if that raises nothing.
		Thread.sleep(2500);
		Backend.advance(100);
	}
}
