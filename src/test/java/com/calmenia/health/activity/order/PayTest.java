/*
 * Pays one in-store order of item I005 (88) by wallet, Alipay and WeChat through the pay screens,
 * first with a refusal and then with success, and checks the order state and pay way the server
 * records. Each test places its order through OrderFlow.placeInStore. The Alipay and WeChat
 * answers are switched to paid inside a test and reset to unpaid after it.
 */
package com.calmenia.health.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bh.bhhttplib.common.EncryptUtil;
import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.user("13800000001", "123456");
		Backend.login("13800000001", "123456");
	}

	@After
	public void tearDown() {
		PayTask.answerPaidForTests(false);
		WXAPIFactory.answerPaidForTests(false);
	}

	/**
	 * The only order each test places, read straight from the server's records.
	 */
	private JsonObject order() {
		return server.ordering.orders.values().iterator().next();
	}

	@Test
	public void walletChecksThePayPasswordAndTheBalanceThenPays() throws Exception {
		server.wallet.payPasswords.put("U00001", EncryptUtil.encrypt("135790", UrlConstant.ENCRYPT_KEY));
		// A balance of 50 is below the price of 88, so the right password still meets a refusal.
		server.wallet.setBalance("13800000001", "50");
		PayActivity pay = OrderFlow.placeInStore("I005", "S002");
		pay.findViewById(R.id.wallet).performClick();
		pay.findViewById(R.id.submit).performClick();
		PayByWalletActivity wallet = OrderFlow.next(PayByWalletActivity.class);
		assertEquals("88.0", ((TextView) wallet.findViewById(R.id.money)).getText().toString());
		TextView password = wallet.findViewById(R.id.pay_password);
		password.setText("000000");
		wallet.findViewById(R.id.submit).performClick();
		// With the balance also too low, the password error is the one reported.
		Backend.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		password.setText("135790");
		wallet.findViewById(R.id.submit).performClick();
		Backend.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// 10 is the unpaid state, which the refused payment leaves as it was.
		assertEquals(10, order().get("OrderState").getAsInt());

		server.wallet.setBalance("13800000001", "100");
		wallet.findViewById(R.id.submit).performClick();
		Backend.waitFor(wallet::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Handing the wallet screen's result back makes the pay screen finish and start the
		// success screen.
		OrderFlow.giveBack(pay, wallet);
		assertTrue(pay.isFinishing());
		OrderFlow.next(PayByWalletSuccessActivity.class);
		// 15 is the paid state, and the wallet is left with 100 - 88 = 12.
		assertEquals(15, order().get("OrderState").getAsInt());
		assertEquals("12.00", server.accounts.users.get("13800000001").get("CashMoney").getAsString());
	}

	@Test
	public void alipayUnpaidLeavesTheOrderUnpaidAndPaidReportsIt() throws Exception {
		PayActivity pay = OrderFlow.placeInStore("I005", "S002");
		pay.findViewById(R.id.zhifubao).performClick();
		pay.findViewById(R.id.submit).performClick();
		// Alipay answers unpaid until switched, so the first attempt ends in the failure toast.
		Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, order().get("OrderState").getAsInt());

		PayTask.answerPaidForTests(true);
		Thread.sleep(1600); // the pay button drops a second click within 1.5 s of the wall clock
		pay.findViewById(R.id.submit).performClick();
		Backend.waitFor(pay::isFinishing);
		assertEquals(15, order().get("OrderState").getAsInt());
		assertEquals("支付宝", order().get("PayWay").getAsString());
		PaySucess2StoreActivity done = OrderFlow.next(PaySucess2StoreActivity.class);
		// The success screen shows the order's pickup code.
		assertTrue(Backend.shows(done, order().get("Code").getAsString()));
	}

	@Test
	public void wechatUnpaidShowsTheFailureAndPaidReportsIt() throws Exception {
		PayActivity pay = OrderFlow.placeInStore("I005", "S002");
		// No pay way is tapped, so this submit goes through WeChat, the choice the screen starts
		// with.
		pay.findViewById(R.id.submit).performClick();
		// Waiting until the server has received OrderPaying ensures the submit went through before
		// the result screen is awaited.
		Backend.waitFor(() -> server.received.containsKey("PubServer/OrderPaying"));
		WXPayEntryActivity result = OrderFlow.next(WXPayEntryActivity.class);
		assertEquals(View.VISIBLE, result.findViewById(R.id.pay_fail).getVisibility());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(10, order().get("OrderState").getAsInt());

		WXAPIFactory.answerPaidForTests(true);
		Thread.sleep(1600); // the pay button drops a second click within 1.5 s of the wall clock
		pay.findViewById(R.id.submit).performClick();
		WXPayEntryActivity paid = OrderFlow.next(WXPayEntryActivity.class);
		assertEquals(View.VISIBLE, paid.findViewById(R.id.pay_success).getVisibility());
		assertTrue(pay.isFinishing());
		// The state is awaited rather than asserted, since it can change after the result screen
		// opens.
		Backend.waitFor(() -> order().get("OrderState").getAsInt() == 15);
		assertEquals("微信支付", order().get("PayWay").getAsString());
	}
}
