/*
 * Exercises Alipay binding from the wallet screen. With no account bound, the wallet offers a
 * binding row and an add menu. The bind screen rejects a wrong SMS code and accepts the one the
 * server issued, and after a resume the wallet shows the bound account. A second pass through the
 * same bind helper changes the account, and the test checks the PayNo the server stores. Pausing
 * and resuming the wallet controller is what makes it reload its data.
 */
package com.calmenia.health.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.bh.bhhttplib.common.EncryptUtil;
import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.http.UrlConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {
	private static final String PHONE = "13800000004";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.login(PHONE, "secret4");
	}

	/** Fills the binding screen, asks for the SMS code, waits for its reply and submits with the code given (null: the one sent). */
	private void bind(BingZhiFuBaoActivity screen, String account, String name, String code) throws Exception {
		((EditText) screen.findViewById(R.id.zhifubao)).setText(account);
		((EditText) screen.findViewById(R.id.name)).setText(name);
		((EditText) screen.findViewById(R.id.register_username)).setText(PHONE);
		// The server keys SMS codes by the encrypted phone, so the key is built the same way.
		// Removing the old entry first means the later lookup can only return the code sent for
		// this request.
		String mobile = EncryptUtil.encrypt(PHONE, UrlConstant.ENCRYPT_KEY);
		server.accounts.smsCodes.remove(mobile);
		screen.findViewById(R.id.getcode).performClick();
		// Waits for the code request to finish, so smsCodes holds the new code before it is read
		// into the field.
		Backend.loaded();
		((EditText) screen.findViewById(R.id.code_input)).setText(code != null ? code : server.accounts.smsCodes.get(mobile));
		screen.findViewById(R.id.submit).performClick();
	}

	@Test
	public void bindsAndChangesTheAlipayAccountWithAnSmsCodeAndTheWalletShowsIt() throws Exception {
		ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
		MyWalletActivity wallet = controller.get();
		Backend.loaded();
		// While nothing is bound, the wallet has no AliPayNo view at all.
		assertEquals(null, wallet.findViewById(R.id.AliPayNo));
		((View) Backend.withText(wallet, "绑定支付宝账号").getParent()).performClick();
		// The binding row is clicked through its parent; only the title of the screen it opens is
		// checked.
		assertTrue(Backend.shows(Backend.open(Backend.started()), "绑定支付宝"));

		Backend.withText(wallet, "添加").performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mywallet_pop_zhifubao).performClick();
		BingZhiFuBaoActivity add = Backend.open(Backend.started());
		assertTrue(Backend.shows(add, "绑定支付宝"));
		// This code can never match an issued one, so the server refuses it and the screen stays
		// open for the retry below.
		bind(add, "alice@example.com", "张三", "000000x");
		assertEquals("验证码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		bind(add, "alice@example.com", "张三", null);
		Backend.waitFor(add::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// On success the bind screen finishes with BIND_OK_RESULTCODE.
		assertEquals(BingZhiFuBaoActivity.BIND_OK_RESULTCODE, shadowOf(add).getResultCode());

		// Pausing and resuming the wallet makes it fetch the account again; afterwards the unbound
		// row's text is gone.
		controller.pause().resume();
		Backend.waitFor(() -> Backend.shows(wallet, "alice@example.com"));
		assertEquals(null, Backend.withText(wallet, "绑定支付宝账号"));
		((View) wallet.findViewById(R.id.AliPayNo).getParent()).performClick();
		BingZhiFuBaoActivity modify = Backend.open(Backend.nextStarted());
		assertTrue(Backend.shows(modify, "修改支付宝"));
		// The modify screen opens prefilled with the bound name.
		assertEquals("张三", ((EditText) modify.findViewById(R.id.name)).getText().toString());
		bind(modify, "bob@example.com", "张三", null);
		Backend.waitFor(modify::isFinishing);

		controller.pause().resume();
		Backend.waitFor(() -> Backend.shows(wallet, "bob@example.com"));
		assertFalse(Backend.shows(wallet, "alice@example.com"));
		// The server's record for U00001 holds only the newest PayNo, so the change replaced the
		// earlier account.
		assertEquals("bob@example.com", server.wallet.alipay.get("U00001").get("PayNo").getAsString());
	}
}
