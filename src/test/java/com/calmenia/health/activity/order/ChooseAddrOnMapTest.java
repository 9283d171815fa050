/*
 * Checks the map place picker's keyword search. The picker first lists nearby places. A search
 * with no match shows a toast. Picking a row from a matching search fills the add-address form's
 * address field once the picker's result is handed back.
 */
package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseAddrOnMapTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.grantPermissions();
		Backend.user("13800000001", "123456");
		Backend.login("13800000001", "123456");
	}

	@Test
	public void aPlaceFoundByKeywordFillsTheAddressForm() throws Exception {
		AddressAddActivity add = Backend.open(new Intent(RuntimeEnvironment.getApplication(), AddressAddActivity.class));
		add.findViewById(R.id.dingwei).performClick();
		ChooseAddrOnMap map = OrderFlow.next(ChooseAddrOnMap.class);
		Backend.waitFor(() -> Backend.shows(map, "[位置]"));
		assertTrue(Backend.shows(map, "金湖广场"));

		Backend.click(map, "搜索");
		Backend.advance(100);
		EditText key = map.findViewById(R.id.search_key);
		key.setText("不存在的地方");
		map.findViewById(R.id.search_btn).performClick();
		// A keyword with no match only gives a toast; the same field is then reused for the next
		// search.
		Backend.waitFor(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		key.setText("公园");
		map.findViewById(R.id.search_btn).performClick();
		Backend.waitFor(() -> Backend.shows(map, "南湖公园"));
		OrderFlow.tapRow(((PullToRefreshListView) map.findViewById(R.id.addr_listview)).getRefreshableView(), "南湖公园");
		OrderFlow.giveBack(add, map);
		// The form gets the picked place's address, not its name.
		assertEquals("青秀区双拥路1号", ((EditText) add.findViewById(R.id.address)).getText().toString());
	}
}
