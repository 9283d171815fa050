/*
 * Covers withdrawal from the balance screen. It tests input filtering on the amount field and the
 * refusals for an empty amount, an amount above the balance and a missing Alipay account. It then
 * confirms a withdrawal that lowers the balance and records a bill. setUp gives the account 50, so
 * withdrawing 20 leaves 30.00. The server user record, the last bill and the resumed balance
 * screen all reflect that.
 */
package com.calmenia.health.activity.my;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.calmenia.health.Backend;
import com.calmenia.health.R;
import com.calmenia.health.ui.myview.CommomDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.login("13800000003", "secret3");
		// The starting balance of 50 sets up the cases below: 80 is over it, and 20 fits.
		server.wallet.setBalance("13800000003", "50");
	}

	private static void withdraw(WithdrawalsActivity screen, String amount) {
		((EditText) screen.findViewById(R.id.drawcash)).setText(amount);
		screen.findViewById(R.id.submit).performClick();
	}

	@Test
	public void withdrawsToTheBoundAlipayAccountAndRefusesWhatTheScreenChecks() throws Exception {
		ActivityController<BalanceActivity> balanceScreen = Robolectric.buildActivity(BalanceActivity.class).setup();
		BalanceActivity balance = balanceScreen.get();
		Backend.waitFor(() -> Backend.shows(balance, "50"));
		Backend.withText(balance, "提现").performClick();
		// The intent is taken rather than opened directly, so the test owns a controller for this
		// screen and can pause and resume it later.
		Intent intent = Backend.nextStarted();
		ActivityController<WithdrawalsActivity> controller = Robolectric.buildActivity(WithdrawalsActivity.class, intent).setup();
		WithdrawalsActivity screen = controller.get();
		Backend.loaded();

		// Typed as a keyboard sends it (composing text), a second point is refused; so is a pasted amount with
		// a point; digits typed over selected ones replace them.
		EditText amount = screen.findViewById(R.id.drawcash);
		// An InputConnection carries text the way a soft keyboard does, so these checks go through
		// the field's input filtering rather than setText.
		InputConnection keyboard = amount.onCreateInputConnection(new EditorInfo());
		amount.setText("1.5");
		// The caret sits after the point in "1.5"; inserting another point would give "1..5",
		// which is refused.
		amount.setSelection(2);
		keyboard.setComposingText(".", 1);
		keyboard.finishComposingText();
		assertEquals("1.5", amount.getText().toString());
		((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "0.5"));
		// Pasting "0.5" at the start would give "0.51.5", with two points, so the paste is
		// refused.
		amount.setSelection(0);
		amount.onTextContextMenuItem(android.R.id.paste);
		assertEquals("1.5", amount.getText().toString());
		amount.setText("20");
		// Both digits of "20" are selected, so committing "3" replaces them and leaves "3".
		amount.setSelection(0, 2);
		keyboard.commitText("3", 1);
		assertEquals("3", amount.getText().toString());

		// Each refusal is checked through the latest toast, in the order the screen checks them.
		withdraw(screen, "");
		assertEquals("请输入提现金额！", ShadowToast.getTextOfLatestToast());
		withdraw(screen, "80");
		assertEquals("提现金额不足", ShadowToast.getTextOfLatestToast());
		withdraw(screen, "20");
		assertEquals("账号未关联支付宝，请绑定支付宝", ShadowToast.getTextOfLatestToast());
		// Without a bound account the screen also starts the bind screen.
		assertEquals(BingZhiFuBaoActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());

		// Bound meanwhile (the binding itself is MyWalletTest's); back on the screen it reloads the account.
		JsonObject account = new JsonObject();
		account.addProperty("PayWay", "支付宝");
		account.addProperty("PayName", "王五");
		account.addProperty("PayNo", "wangwu@example.com");
		// The account is put straight into server state for U00001; pausing and resuming makes the
		// screen fetch and show it.
		server.wallet.alipay.put("U00001", account);
		controller.pause().resume();
		Backend.waitFor(() -> Backend.shows(screen, "wangwu@example.com"));

		withdraw(screen, "20");
		// The withdrawal is sent only after the confirm dialog showing the amount is accepted.
		CommomDialog dialog = (CommomDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定提现：20元？", dialog.getContentTxt().getText().toString());
		dialog.getSubmitTxt().performClick();
		Backend.waitFor(screen::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		// 50 minus 20 is stored with two decimals, giving 30.00.
		assertEquals("30.00", server.accounts.users.get("13800000003").get("CashMoney").getAsString());
		// The newest bill is the last in the list.
		JsonObject bill = server.wallet.bills.get(server.wallet.bills.size() - 1);
		assertEquals("支出", bill.get("TradeType").getAsString());
		assertEquals("20.00", bill.get("TradeMoney").getAsString());
		// Resuming the balance screen makes it reload and show the new balance.
		balanceScreen.pause().resume();
		Backend.waitFor(() -> Backend.shows(balance, "30"));
	}
}
