/*
 * Opens screens directly by class with the extras each reads and checks the lists, taps and
 * started intents they produce. to builds the intent, started takes the next started activity's
 * class name, and rows counts adapter items without header views. The first test chains the
 * ShopInfoActivity pages into technician, order, evaluation list and project screens. The second
 * test shows PojectInfoActivity2's top tabs after a scroll and loads ProductListActivity's stores
 * from PubServer/MasBoard.
 */
package com.calmenia.health.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.order.PlaceOrderActivity;
import com.calmenia.health.model.entity.Poject;
import com.calmenia.health.model.entity.Technician;
import com.calmenia.health.ui.myview.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The screens that nothing live starts yet, each opened with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	private static Intent to(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * Each call consumes the next started intent, so consecutive calls check the starts in the
	 * order they happened.
	 */
	private static String started() {
		return Backend.nextStarted().getComponent().getClassName();
	}

	/**
	 * A ListView with header or footer views wraps its adapter in HeaderViewListAdapter; counting
	 * the wrapped adapter gives data rows only, so 15 evaluations under a pull-to-refresh header
	 * count 15, not 16.
	 */
	private static int rows(ListView list) {
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : list.getAdapter().getCount();
	}

	@Test
	public void mockShopPageLeadsToItsProjectTechnicianAndEvaluationScreens() throws Exception {
		// With count 5 the project list shows 4 rows and other_count 1; showmore raises it to 5.
		ShopInfoActivity shop = Backend.open(to(ShopInfoActivity.class).putExtra("count", 5));
		ListView projects = shop.findViewById(R.id.shopinfo_poject_listview);
		assertEquals(4, rows(projects));
		assertEquals("1", ((TextView) shop.findViewById(R.id.shopinfo_other_count)).getText().toString());
		shop.findViewById(R.id.shopinfo_showmore_poject).performClick();
		assertEquals(5, rows(projects));
		projects.performItemClick(projects.getAdapter().getView(0, null, projects), 0, 0);
		assertEquals(PojectInfoActivity.class.getName(), started());
		ListView evaluations = shop.findViewById(R.id.shopinfo_evaluate_listview);
		// The 查看全部 row is found by its text and clicked as position 4; its parent is passed
		// because performItemClick takes the row view.
		evaluations.performItemClick((View) Backend.withText(evaluations, "查看全部").getParent(), 4, 0);
		assertEquals(EvaluateListActivity.class.getName(), started());
		((RadioGroup) shop.findViewById(R.id.shopinfo_tab)).check(R.id.shopinfo_tab_tech);
		ListView techs = shop.findViewById(R.id.shopinfo_tech_listview);
		// Position 2 holds the technician named 技师2, so the names count from 0.
		techs.performItemClick(techs.getAdapter().getView(2, null, techs), 2, 2);
		Intent tech = Backend.nextStarted();
		assertEquals("技师2", ((Technician) tech.getParcelableExtra("Technician")).getName());

		TechnicianInfoActivity technician = Backend.open(tech);
		Backend.withText(technician.getWindow().getDecorView(), "立即预约").performClick();
		// Booking before any project is chosen is refused with a toast and starts nothing.
		assertEquals("请选择养生项目！", ShadowToast.getTextOfLatestToast());
		Backend.advance(100);
		ListView offered = technician.findViewById(R.id.shopinfo_poject_listview);
		((CheckBox) offered.getChildAt(3).findViewById(R.id.poject_checkBox)).setChecked(true);
		// Checking the checkbox on child 3 selects that project, the name field shows 30, and the
		// order then carries 3项目.
		assertEquals("30", ((TextView) technician.findViewById(R.id.techinfo_choose_poject_name)).getText().toString());
		Backend.withText(technician.getWindow().getDecorView(), "立即预约").performClick();
		Intent order = Backend.nextStarted();
		assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("3项目", ((Poject) order.getParcelableExtra("Poject")).getName());
		assertEquals(View.VISIBLE, technician.findViewById(R.id.tech_shop_wrap).getVisibility());
		// As a store row's technician opens it: the technician's own section instead of the shop's.
		TechnicianInfoActivity fromTech = Backend.open(new Intent(tech).putExtra(TechnicianInfoActivity.FROM, TechnicianInfoActivity.FROM_TECH));
		// FROM set to FROM_TECH hides tech_shop_wrap and shows tech_style_wrap instead.
		assertEquals(View.VISIBLE, fromTech.findViewById(R.id.tech_style_wrap).getVisibility());
		assertEquals(View.GONE, fromTech.findViewById(R.id.tech_shop_wrap).getVisibility());

		EvaluateListActivity all = Backend.open(to(EvaluateListActivity.class));
		PullToRefreshListView list = all.findViewById(R.id.evaluatelist_listview);
		// The first page brings 15 rows; selecting row 15 reaches the list end so the pull with
		// false loads the next page, up to 30.
		Backend.advance(800);
		Backend.waitFor(() -> rows(list.getRefreshableView()) == 15);
		list.getRefreshableView().setSelection(15);
		Backend.advance(100);
		Backend.pull(list, false);
		Backend.waitFor(() -> rows(list.getRefreshableView()) == 30);
		// Row 16 is from the second page, and it must be laid out before its text can be found.
		list.getRefreshableView().setSelection(16);
		Backend.advance(100);
		assertTrue(Backend.shows(all, "1用户0"));

		PojectInfoActivity project = Backend.open(to(PojectInfoActivity.class));
		((RadioGroup) project.findViewById(R.id.pojectinfo_scroll_tab)).check(R.id.pojectinfo_scroll_radiobutton_notes);
		assertTrue(Backend.shows(project, "规则提醒"));
		Backend.withText(project.getWindow().getDecorView(), "立即预约").performClick();
		Intent bare = Backend.nextStarted();
		assertEquals(PlaceOrderActivity.class.getName(), bare.getComponent().getClassName());
		// The project page starts PlaceOrderActivity with no extras at all, unlike the technician
		// page.
		assertNull(bare.getExtras());
	}

	@Test
	@Config(qualifiers = "w320dp-h280dp") // a small screen, so that the page scrolls past its tabs
	public void stickyTabsProjectPageAndTheOlderStoreList() throws Exception {
		// The top tab copy starts GONE and turns VISIBLE once the scroll to 10000 passes the tabs
		// in the page.
		PojectInfoActivity2 project = Backend.open(to(PojectInfoActivity2.class));
		Backend.advance(100);
		View top = project.findViewById(R.id.pojectinfo_top_tab);
		assertEquals(View.GONE, top.getVisibility());
		((MyScrollView) project.findViewById(R.id.pojectinfo_scrollView)).getRefreshableView().scrollTo(0, 10000);
		assertEquals(View.VISIBLE, top.getVisibility());
		Backend.withText(project.getWindow().getDecorView(), "立即预约").performClick();
		assertEquals(PlaceOrderActivity.class.getName(), started());

		ProductListActivity stores = Backend.open(to(ProductListActivity.class).putExtra("title", "保健推油").putExtra("boardtype", "2"));
		ListView list = stores.pullToRefreshListView.getRefreshableView();
		Backend.waitFor(() -> rows(list) == 3);
		// The boardtype 2 from the intent is sent as the boardtype parameter, with action
		// storelist.
		StubServer.Request asked = server.received.get("PubServer/MasBoard");
		assertEquals("storelist", asked.action());
		assertEquals("2", asked.param("boardtype"));
		assertTrue(Backend.shows(stores, "保健推油") && Backend.shows(stores, "静心中医推拿馆"));
	}
}
