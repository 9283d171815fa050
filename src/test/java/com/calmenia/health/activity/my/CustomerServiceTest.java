/*
 * Opens the customer-service and cooperation screens to check their text, then logs in to reach
 * RechargeActivity through BalanceActivity's 充值 button. The two payment RadioButtons are tapped in
 * turn to check that choosing WeChat unchecks Alipay.
 */
package com.calmenia.health.activity.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.calmenia.health.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

	@Before
	public void setUp() throws Exception {
		// The server is started but not kept, as nothing here reads its requests.
		Backend.start();
	}

	@Test
	public void showsTheServiceTextTheCooperationScreenAndTheRechargeChoices() throws Exception {
		CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
		Backend.waitFor(() -> Backend.shows(service, "客服中心"));
		assertTrue(Backend.shows(service, "客服热线：400-000-0000"));

		CooperationActivity cooperation = Robolectric.buildActivity(CooperationActivity.class).setup().get();
		assertTrue(Backend.shows(cooperation, "欢迎各类按摩、养生门店与技师加盟合作"));

		// Login comes only here, after the two text screens, which this test opens without it.
		Backend.login("13800000008", "secret8");
		BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		Backend.withText(balance, "充值").performClick();
		RechargeActivity recharge = Backend.open(Backend.nextStarted());
		RadioButton alipay = (RadioButton) Backend.withText(recharge, "支付宝");
		RadioButton wechat = (RadioButton) Backend.withText(recharge, "微信支付");
		alipay.performClick();
		wechat.performClick();
		assertTrue(wechat.isChecked());
		assertFalse(alipay.isChecked());
	}
}
