/*
 * Checks the payment-success screens for a home order and an in-store order. Each order is paid
 * through Alipay, with PayTask set to answer paid. The success screen shows the order's details,
 * and its button returns to the main screen on the right tab. The main screen is built in setUp,
 * so tabShownAfterComingBack can pause and resume it and read the checked tab.
 */
package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.activity.MainActivity;
import com.calmenia.health.model.Order;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AfterPaymentTest {
	private StubServer server;
	private String token;
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.grantPermissions();
		// The token is kept for the server calls the test makes itself, such as placing the home
		// order and reading it back.
		token = Backend.user("13800000001", "123456").get("Token").getAsString();
		Backend.login("13800000001", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// The loop stops when nextStarted returns null, so later calls see only intents from the
		// payment flow.
		while (Backend.nextStarted() != null) {
			// the main screen's own requests are not this job's
		}
		// PayTask answers paid for every test here; tearDown switches it back so other tests get
		// the normal behaviour.
		PayTask.answerPaidForTests(true);
	}

	@After
	public void tearDown() {
		PayTask.answerPaidForTests(false);
	}

	/**
	 * Pausing and resuming the main screen lets it apply the tab the success screen chose; the
	 * checked RadioButton id is returned.
	 */
	private int tabShownAfterComingBack() {
		main.pause().resume();
		return ((RadioGroup) main.get().findViewById(R.id.RadioGroup)).getCheckedRadioButtonId();
	}

	@Test
	public void aPaidHomeOrderShowsItsPaymentAndCheckOrderOpensTheOrdersTab() throws Exception {
		OrderFlow.addAddress(token, "U00001");
		String number = OrderFlow.homeOrder(token);
		// The order is read back from the server and parsed into Order, then passed as PAGE_DATA
		// with the ORDER_FROM_ORDERLIST type.
		Order order = new Gson().fromJson(Backend.post("PubServer/GetOrderEdit", token, "OrderNumber", number).get("Data"), Order.class);
		PayActivity pay = Backend.open(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
				.putExtra(PayActivity.PAGE_DATA, order).putExtra(PayActivity.ORDER_TYPE_KEY, PayActivity.ORDER_FROM_ORDERLIST));
		pay.findViewById(R.id.zhifubao).performClick();
		pay.findViewById(R.id.submit).performClick();

		PaySucess2DoorActivity done = OrderFlow.next(PaySucess2DoorActivity.class);
		assertTrue(Backend.shows(done, "￥198"));
		assertTrue(Backend.shows(done, "支付宝"));
		assertTrue(Backend.shows(done, "康源保健会所"));
		assertTrue(Backend.shows(done, number));
		done.findViewById(R.id.backOrder).performClick();
		// Going back to the order finishes both the success screen and the pay screen.
		assertTrue(done.isFinishing() && pay.isFinishing());
		assertEquals(R.id.main_tab_order, tabShownAfterComingBack());
	}

	@Test
	public void aPaidInStoreOrderShowsThePickupCodeAsAQrImageAndBackHomeOpensTheHomeTab() throws Exception {
		((RadioGroup) main.get().findViewById(R.id.RadioGroup)).check(R.id.main_tab_my);
		PayActivity pay = OrderFlow.placeInStore("I005", "S002");
		pay.findViewById(R.id.zhifubao).performClick();
		pay.findViewById(R.id.submit).performClick();

		PaySucess2StoreActivity done = OrderFlow.next(PaySucess2StoreActivity.class);
		// Only one order exists, so the first order on the server is this one, and its Code is
		// what the screen must show.
		String code = server.ordering.orders.values().iterator().next().get("Code").getAsString();
		assertTrue(Backend.shows(done, code));
		// The QR view must hold a drawn bitmap, not just a text code.
		assertNotNull(((BitmapDrawable) ((ImageView) done.findViewById(R.id.QX_code)).getDrawable()).getBitmap());
		done.findViewById(R.id.backHome).performClick();
		assertTrue(done.isFinishing());
		assertEquals(R.id.main_tab_home, tabShownAfterComingBack());
	}
}
