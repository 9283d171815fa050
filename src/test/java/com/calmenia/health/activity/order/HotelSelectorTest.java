/*
 * Checks that the hotel picker, opened from the address form's hotel field, narrows its list by a
 * search key and hands the tapped hotel back to the form. Before the test, setUp starts the
 * backend, then registers and logs in one user.
 */
package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotelSelectorTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.user("13800000001", "123456");
		Backend.login("13800000001", "123456");
	}

	@Test
	public void aHotelFoundByNameFillsTheAddressForm() throws Exception {
		AddressAddActivity add = Backend.open(new Intent(RuntimeEnvironment.getApplication(), AddressAddActivity.class));
		add.findViewById(R.id.hotel).performClick();
		HotelSelectorActivity hotels = OrderFlow.next(HotelSelectorActivity.class);
		// The picker's first load must have arrived, or the later wait for this hotel to vanish
		// could pass before any search ran.
		Backend.waitFor(() -> Backend.shows(hotels, "南宁饭店"));
		((EditText) hotels.findViewById(R.id.search_key)).setText("邕江");
		hotels.findViewById(R.id.search_btn).performClick();
		Backend.waitFor(() -> !Backend.shows(hotels, "南宁饭店"));
		assertFalse(Backend.shows(hotels, "明园新都酒店"));
		OrderFlow.tapRow(((PullToRefreshListView) hotels.findViewById(R.id.hotellist)).getRefreshableView(), "邕江宾馆");
		// The form's hotel field changes only once the picker's result is handed back here.
		OrderFlow.giveBack(add, hotels);
		assertEquals("邕江宾馆", ((TextView) add.findViewById(R.id.hotel)).getText().toString());
	}
}
