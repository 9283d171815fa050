/*
 * Collects the payment password for a wallet-balance payment of the Order passed in PAGE_DATA,
 * shows the amount due, and submits to the same order-paying endpoint that PayActivity uses. A
 * successful reply sets RESULTCODE and finishes, which PayActivity's onActivityResult treats as a
 * completed payment. A "-100" reply sends the user to set a payment password.
 */
package com.calmenia.health.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bh.bhhttplib.common.EncryptUtil;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.activity.my.ModifyPayPassWordActivity;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.constant.PayMethodConstant;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Order;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 钱包支付界面
 * 
 */
public class PayByWalletActivity extends BaseActivity implements View.OnClickListener {
	private TextView moneyTextView;
	private TextView pay_password;
	private Button submit;

	/**
	 * 页面传递数据对象名称
	 */
	public static final String PAGE_DATA = "PayByWalletActivity";
	/**
	 * The result code PayActivity checks under REQUEST_WALLET_PAY to treat the wallet payment as
	 * done.
	 */
	public static final int RESULTCODE = 35;// 成功返回码
	private Order pageData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_by_wallet);
	}

	@Override
	public void initViews() {

		this.pay_password = (TextView) findView(R.id.pay_password);
		this.moneyTextView = (TextView) findView(R.id.money);

		this.submit = (Button) findView(R.id.submit);
	}

	@Override
	public void initData() {
		title.setText("余额支付");
		this.pageData = (Order) getIntent().getSerializableExtra(PAGE_DATA);
		if (pageData != null) {
			// Same total as PayActivity (road fee + price − coupon, floored at 0), but shown with
			// String.valueOf, so 80 reads "80.0" and no money mark is added.
			float totalPrice = Float.parseFloat(pageData.getRoadFee()) + Float.parseFloat(pageData.getTotalCurPrice())
					- Float.parseFloat(pageData.getCouponPrice());
			this.moneyTextView.setText(String.valueOf(totalPrice < 0 ? 0 : totalPrice));
		}
		this.submit.setOnClickListener(this);

	}

	/**
	 * 提交信息
	 */
	private void submit() {
		String pw = pay_password.getText().toString();
		if (TextUtils.isEmpty(pw)) {
			CommonUtil.toast(application, "请输入支付密码！");
			return;

		}
		// Any exception, including a null pageData at getOrderNumber or an encryption failure,
		// dismisses the loading view and asks the user to reopen the screen.
		try {
			LoadingView.showLoadingMessage(context, "提交保存中...");
			String url = UrlConstant.PUBSERVER_ORDERPAYING;
			PostModel pitem = new PostModel();
			pitem.setToken(application.user.getToken());

			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("OrderNumber", pageData.getOrderNumber());

			map.put("PayWay", PayMethodConstant.PAY_YUER);
			map.put("PayPasswd", EncryptUtil.encrypt(pw, UrlConstant.ENCRYPT_KEY));
			pitem.setJsonEntity(map);
			_Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(context, this.submitHandle));
		} catch (Exception e) {
			LoadingView.dismiss();
			CommonUtil.toast(application, "提交失败，请重新进入该页面！");
		}

	}

	/**
	 * 提交概订单接口
	 */
	private CommenResponHandler.ResultHandle submitHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			// For "1" the result is set before finish so the caller sees it; "-100" shows the
			// message and opens ModifyPayPassWordActivity with PAGE_DATA false while this screen
			// stays open; other codes only toast.
			if ("1".equals(mode.getCode())) {
				setResult(RESULTCODE);// 返回数
				CommonUtil.toast(application, "支付成功");
				finish();
			}else if ("-100".equals(mode.getCode())) {
				CommonUtil.toast(application, mode.getMsg());
				Intent intent = new Intent(context,ModifyPayPassWordActivity.class);
				intent.putExtra(ModifyPayPassWordActivity.PAGE_DATA,false);
				context.startActivity(intent);
			} else {
				CommonUtil.toast(application, mode.getMsg());
			}
		}

	};

	@Override
	public void onClick(View v) {
		submit();

	}
}
