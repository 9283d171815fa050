/*
 * Robolectric test that a shop's picture carousel and a technician's photo open
 * ImageBrowserActivity with the right URL list and start index. It also checks that the browser's
 * pager and its n/total indicator stay in step. Backend opens the activities and hands over the
 * intents they start, and two helpers find a ViewPager and its on-screen page.
 */
package com.calmenia.health.ui.myview.imagebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.home.ShopInfoActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowserActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/** The page of a pager that is on screen. */
	private static View shown(ViewPager pager) {
		// Compares each child's left edge with the pager's scroll offset, and gives null when no
		// child lines up.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Depth-first search that returns the view itself or the first ViewPager among its
	 * descendants, or null if there is none.
	 */
	private static ViewPager pagerIn(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ViewPager found = pagerIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theShopsPicturesAndATechniciansPhotoOpenFullScreen() throws Exception {
		ShopInfoActivity2 shop = Backend.open(new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity2.class).putExtra("storeNo", "S001"));
		Backend.waitFor(() -> Backend.shows(shop, "静心中医推拿馆"));
		Backend.advance(100);
		shown(pagerIn(shop.findViewById(R.id.cycleView))).performClick();
		Intent intent = Backend.nextStarted();
		ArrayList<String> urls = intent.getStringArrayListExtra("image_urls");
		assertEquals(3, urls.size());
		assertTrue(urls.get(0).endsWith("/images/S001-1.png"));
		// The value is -1 when the extra is missing, which then fails the pager check below.
		int index = intent.getIntExtra("image_index", -1);

		ImageBrowserActivity browser = Backend.open(intent);
		ViewPager pages = browser.findViewById(R.id.imagebrowser_viewpage);
		TextView indicator = browser.findViewById(R.id.imagebrowser_indicator);
		assertEquals(index, pages.getCurrentItem());
		assertEquals((index + 1) + "/3", indicator.getText().toString());
		// The page's image must finish loading before its loading view is checked.
		Backend.waitFor(() -> ((ImageView) shown(pages).findViewById(R.id.image_detail)).getDrawable() != null);
		assertEquals(View.GONE, shown(pages).findViewById(R.id.image_detail_loading).getVisibility());
		// Moves to the next page, wrapping round: index 2 goes to item 0, and the indicator then
		// reads 1/3.
		pages.setCurrentItem((index + 1) % 3);
		Backend.advance(100);
		assertEquals(((index + 1) % 3 + 1) + "/3", indicator.getText().toString());

		((RadioGroup) shop.findViewById(R.id.shopinfo_tab)).check(R.id.shopinfo_tab_tech);
		Backend.advance(100);
		ListView techs = shop.findViewById(R.id.shopinfo_tech_listview);
		// The first technician's header image opens the browser with just that one photo.
		techs.getChildAt(0).findViewById(R.id.header_image).performClick();
		Intent photo = Backend.nextStarted();
		assertEquals(ImageBrowserActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(1, photo.getStringArrayListExtra("image_urls").size());
		assertTrue(photo.getStringArrayListExtra("image_urls").get(0).endsWith("/images/masseur1.png"));
		assertEquals("1/1", ((TextView) Backend.open(photo).findViewById(R.id.imagebrowser_indicator)).getText().toString());
	}
}
