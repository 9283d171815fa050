/*
 * Runs a delivery address through add, edit and delete on the address list. Each step checks the
 * form's validation toasts and the address record the server keeps. Child screens are opened with
 * OrderFlow.next. Each child's result is handed back to its parent with OrderFlow.giveBack before
 * the parent is checked.
 */
package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.ui.myview.CommomDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
		Backend.user("13800000001", "123456");
		Backend.login("13800000001", "123456");
	}

	@Test
	public void addEditAndDeleteAnAddress() throws Exception {
		AddressListActivity list = Backend.open(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)
				.putExtra("StoreNo", "S002"));
		// Waits until the server has received the list request before a new address is added.
		Backend.waitFor(() -> server.received.containsKey("PubServer/GetAddrList"));
		Backend.click(list, "新增地址");
		AddressAddActivity add = OrderFlow.next(AddressAddActivity.class);
		// The add form starts filled with the logged-in phone.
		assertEquals("13800000001", ((EditText) add.findViewById(R.id.phone)).getText().toString());
		add.findViewById(R.id.submit).performClick();
		// Validation goes in order: first the missing name is refused, then, once a name is set,
		// the missing location.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.name)).setText("张三");
		add.findViewById(R.id.submit).performClick();
		assertEquals("请点击定位按钮，选择所在位置！", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.dingwei).performClick();
		ChooseAddrOnMap map = OrderFlow.next(ChooseAddrOnMap.class);
		Backend.waitFor(() -> Backend.shows(map, "[位置]"));
		// Picking a place row and handing the map's result back fills the address field and leaves
		// it enabled for editing.
		OrderFlow.tapRow(map.findViewById(R.id.place_list), "[位置]");
		OrderFlow.giveBack(add, map);
		EditText address = add.findViewById(R.id.address);
		assertTrue(address.isEnabled() && address.getText().length() > 0);
		address.setText("民族大道100号3栋");
		add.findViewById(R.id.submit).performClick();
		Backend.waitFor(add::isFinishing);
		// The finished add screen's result goes to the list, which then shows the new address.
		OrderFlow.giveBack(list, add);
		Backend.waitFor(() -> Backend.shows(list, "民族大道100号3栋"));

		// The list is laid out before its row buttons are looked up by text, and again after each
		// change.
		OrderFlow.layOut(list.getWindow().getDecorView());
		Backend.click(list, "编辑");
		AddressModifyActivity modify = OrderFlow.next(AddressModifyActivity.class);
		assertEquals("张三", ((EditText) modify.findViewById(R.id.name)).getText().toString());
		((EditText) modify.findViewById(R.id.address)).setText("");
		modify.findViewById(R.id.submit).performClick();
		assertEquals("请输入地址！", ShadowToast.getTextOfLatestToast());
		((EditText) modify.findViewById(R.id.address)).setText("民族大道200号");
		modify.findViewById(R.id.hotel).performClick();
		HotelSelectorActivity hotels = OrderFlow.next(HotelSelectorActivity.class);
		Backend.waitFor(() -> Backend.shows(hotels, "邕江宾馆"));
		OrderFlow.tapRow(((PullToRefreshListView) hotels.findViewById(R.id.hotellist)).getRefreshableView(), "邕江宾馆");
		OrderFlow.giveBack(modify, hotels);
		modify.findViewById(R.id.submit).performClick();
		Backend.waitFor(modify::isFinishing);
		OrderFlow.giveBack(list, modify);
		Backend.waitFor(() -> Backend.shows(list, "民族大道200号"));
		// The server record with id 1 holds both the edited address and the chosen hotel.
		assertEquals("民族大道200号", server.ordering.addresses.get("1").get("Addr").getAsString());
		assertEquals("邕江宾馆", server.ordering.addresses.get("1").get("HoltelName").getAsString());

		OrderFlow.layOut(list.getWindow().getDecorView());
		Backend.click(list, "删除");
		((CommomDialog) ShadowDialog.getLatestDialog()).getSubmitTxt().performClick();
		Backend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// After deleting, the server holds no addresses, and a fresh layout no longer shows the
		// row.
		assertTrue(server.ordering.addresses.isEmpty());
		OrderFlow.layOut(list.getWindow().getDecorView());
		assertFalse(Backend.shows(list, "民族大道200号"));
	}
}
