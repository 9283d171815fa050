/*
 * Shows the amount due for an order and starts payment by Alipay, WeChat or wallet balance, then
 * reports the outcome. initData reads the Order extra and computes the total. The submit button
 * either opens PayByWalletActivity for a result or calls submitOrder, whose server reply hands the
 * returned data to payByZhiFuBao or payByWeiXin according to the selected radio button indexRB. An
 * Alipay success is confirmed to the server through payOk before a success screen opens.
 * isDataChange is shared across these callbacks and decides in onDestroy whether an order-refresh
 * broadcast is sent; the WeChat listener bound in onCreate is released there too.
 */
package com.calmenia.health.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.activity.my.ModifyPayPassWordActivity;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.broadcast.OrderRefreshBroadcast;
import com.calmenia.health.constant.PayMethodConstant;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.listener.NoDoubleClickListener;
import com.calmenia.health.model.Order;
import com.calmenia.health.model.PayResult;
import com.calmenia.health.model.PaySuccess_2Door;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.wxapi.OnWXPayOkListener;
import com.calmenia.health.wxapi.WXParamEntity;
import com.calmenia.health.wxapi.WXPay;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 国内支付
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, OnWXPayOkListener {

	/**
	 * Result codes passed to setResult: PAY_OK after a confirmed payment, PAY_NO when Alipay
	 * reports anything other than success.
	 */
	public static final int PAY_OK = 293;
	public static final int PAY_NO = 294;

	/**
	 * Intent extra key for pay_order_type; when its value equals ORDER_FROM_ORDERLIST, a
	 * successful order submission does not by itself set isDataChange.
	 */
	public static final String ORDER_TYPE_KEY = "ORDER_TYPE";
	public static final String ORDER_FROM_ORDERLIST = "ORDERLIST";

	/**
	 * 页面传递数据对象名称
	 */
	public static final String PAGE_DATA = "palce_order";

	// 待传值属性
	private Order pageData;
	private String pay_order_type;
	private TextView store_name;
	private TextView store_address;
	private TextView poject_name;

	/**
	 * Currently selected payment radio button; only radioBtnClick assigns it, and the submit
	 * listener, getPayWay and submitOrderHandle all call getId on it.
	 */
	private RadioButton indexRB;
	private Button submit;

	private float totalPrice;
	private String totalPriceStr;

	/** 上门类 */
	private LinearLayout todoor_wrap;
	private TextView pay_pojectcount;
	/** 技师类 */
	private LinearLayout js_wrap;
	private TextView pay_tech;
	private TextView pay_service_time;

	private TextView pay_name;
	private TextView pay_phone;
	private TextView pay_address;

	private TextView total_price;
	private TextView wallet_money;

	WXPay wxPay;
	/**
	 * Created in initData only when pageData is non-null; sendPayResult2Service adds the Alipay
	 * fields to it before it is handed to PaySucess2DoorActivity.
	 */
	private PaySuccess_2Door paySuccess_2Door;// 支付成功 所需的数据
	/**
	 * Set on successful submissions and payments; onDestroy sends the order refresh broadcast only
	 * when it is true.
	 */
	private boolean isDataChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while BaseActivity's onCreate
		// runs.
		this.isAddActivityList = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		// A simulated tap that preselects the weixin option before the user makes any choice.
		findViewById(R.id.weixin).performClick();
		// Registers for WeChat pay completion, delivered to onWXPayOk; onDestroy unbinds it.
		application.bindOnWXPayOkListener(this);
	}

	@Override
	public void initViews() {
		this.store_name = (TextView) findView(R.id.store_name);
		this.poject_name = (TextView) findView(R.id.poject_name);
		this.pay_pojectcount = (TextView) findView(R.id.pay_pojectcount);
		this.store_address = (TextView) findView(R.id.store_address);
		this.pay_tech = (TextView) findView(R.id.pay_tech);
		this.pay_service_time = (TextView) findView(R.id.pay_service_time);
		this.pay_name = (TextView) findView(R.id.pay_name);
		this.pay_phone = (TextView) findView(R.id.pay_phone);
		this.pay_address = (TextView) findView(R.id.pay_address);
		this.total_price = (TextView) findView(R.id.total_price);

		this.js_wrap = (LinearLayout) findView(R.id.js_wrap);
		this.todoor_wrap = (LinearLayout) findView(R.id.todoor_wrap);
		this.submit = (Button) findView(R.id.submit);
		this.wallet_money = (TextView) findView(R.id.wallet_money);
	}

	@Override
	public void initData() {
		submit.setOnClickListener(submitOrderClickListener);
		// 带参
		this.pageData = (Order) getIntent().getSerializableExtra(PAGE_DATA);
		this.pay_order_type = getIntent().getStringExtra(ORDER_TYPE_KEY);
		if (pageData != null) {

			paySuccess_2Door = new PaySuccess_2Door();
			paySuccess_2Door.setStore_name(pageData.getStoreName());


			paySuccess_2Door.setGoods("一健来订单");
			this.store_name.setText(pageData.getStoreName());
			// With no store address, the whole parent row of store_address is hidden instead of
			// showing an empty value.
			if (TextUtils.isEmpty(pageData.getStoreAddr())) {
				View parentView = (View) store_address.getParent();
				parentView.setVisibility(View.GONE);
			} else
				this.store_address.setText(pageData.getStoreAddr());

			// For item name "Foot" and periods 60 this gives "Foot/60分钟"; String.valueOf turns a
			// null item name into "null".
			String itemName = new StringBuilder(String.valueOf(pageData.getItemName())).append("/").append(pageData.getPeriods())
					.append("分钟").toString();
			this.poject_name.setText(itemName);
			// 用户名
			this.pay_name.setText(pageData.getUserName());
			this.pay_phone.setText(pageData.getUserTel());
			// Total = road fee + current price − coupon, floored at 0; for example "10" + "88.5" −
			// "20" = 78.5. Float.parseFloat throws on a null or non-numeric value, so all three
			// fields must hold numbers.
			this.totalPrice = Float.parseFloat(pageData.getRoadFee()) + Float.parseFloat(pageData.getTotalCurPrice());

			// 减去使用的优惠券的金额
			totalPrice = totalPrice - Float.parseFloat(pageData.getCouponPrice());
			totalPrice = totalPrice < 0 ? 0 : totalPrice;
			// "#.##" keeps at most two decimals and drops trailing zeros: 78.5 stays "78.5" and
			// 80.0 becomes "80".
			NumberFormat nf = new DecimalFormat("#.##"); // 保留两位小数位，进行模式转换
			String m = context.getResources().getString(R.string.money_mark_icon);
			this.totalPriceStr = m + nf.format(totalPrice);
			this.total_price.setText(totalPriceStr);

			paySuccess_2Door.setPrice(totalPriceStr);
			// 根据单子类型 视图做相应调整
			if ("10".equals(pageData.getOrderType())) {
				this.js_wrap.setVisibility(View.VISIBLE);
				this.pay_tech.setText(pageData.getMasNickName());
				this.pay_service_time.setText(pageData.getPreDate());
				this.pay_address.setText(pageData.getUserAddr());
				this.pay_address.setVisibility(View.VISIBLE);
			} else {
				this.js_wrap.setVisibility(View.GONE);
				this.pay_address.setVisibility(View.GONE);
			}
			LogUtil.log(this.totalPriceStr + "~~!!!!!");
		}
	}

	// 点击立即支付
	private NoDoubleClickListener submitOrderClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			// Wallet payment goes to PayByWalletActivity, whose result comes back in
			// onActivityResult under REQUEST_WALLET_PAY; every other method goes through
			// submitOrder.
			if (indexRB.getId() == R.id.wallet) {
				Intent intent = new Intent(context, PayByWalletActivity.class);
				intent.putExtra(PayByWalletActivity.PAGE_DATA, pageData);
				startActivityForResult(intent, REQUEST_WALLET_PAY);

			} else {
				submitOrder();
			}
		}
	};

	private static final int REQUEST_WALLET_PAY = 99;

	/**
	 * Posts the order number, the pay way from getPayWay and the client type, with the user token,
	 * to the order-paying endpoint; submitOrderHandle receives the reply. A null pageData stops
	 * here with a toast.
	 */
	private void submitOrder() {
		// 提交订单
		if (pageData == null) {
			CommonUtil.toast(context, "数据不完整，请重新进入本页面");
			return;
		}
		LoadingView.showLoadingMessage(context, "提交保存中...");
		String url = UrlConstant.PUBSERVER_ORDERPAYING;
		PostModel pitem = new PostModel();
		pitem.setToken(application.user.getToken());

		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("OrderNumber", pageData.getOrderNumber());
		map.put("PayWay", getPayWay());
		map.put("ClientType", "android");
		pitem.setJsonEntity(map);
		_Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(context, this.submitOrderHandle));
	}

	/*
	 * 提交概订单接口
	 */
	private CommenResponHandler.ResultHandle submitOrderHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			// 结果
			if ("1".equals(mode.getCode())) {
				if (!ORDER_FROM_ORDERLIST.equals(pay_order_type)) {// 从订单界面传进来 刷新订单 不需要
					isDataChange = true;
				}
				int id = indexRB.getId();
				switch (id) {
				case R.id.zhifubao:
					payByZhiFuBao(mode.getData());
					break;
				case R.id.weixin:
					payByWeiXin(mode.getData());

					// Keeps this order number on the shared application object once the WeChat
					// request has been sent.
					application.weixinNo = pageData.getOrderNumber();

					break;
				case R.id.wallet:
					Intent intent = new Intent(context, PayByWalletSuccessActivity.class);
					context.startActivity(intent);
					isDataChange = true;//刷新订单
					// setResult comes before the delayed finish, so the caller still receives
					// PAY_OK when this screen closes one second later.
					setResult(PAY_OK);//关闭并刷新订单

					/**
					 * 延迟关闭
					 */
					new Handler().postDelayed(new Runnable() {
						public void run() {
							finish();
						}
					}, 1000);// 1秒
					break;

				default:
					break;
				}
			} else {
				CommonUtil.toast(context, "订单生成失败：" + mode.getMsg());
			}
		}

	};

	/**
	 * 支付宝签名支付
	 * 
	 * @param orderInfo
	 */
	private void payByZhiFuBao(final String orderInfo) {

		// 必须异步调用
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// PayTask.payV2 blocks until the Alipay flow ends, which is why it runs on its own
				// thread; its result map returns through zhifubaoPayHandler.
				PayTask alipay = new PayTask(PayActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Message msg = new Message();
				msg.obj = result;
				zhifubaoPayHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created on the activity's thread, so handleMessage runs there and can show toasts and change
	 * state with the worker thread's result.
	 */
	private Handler zhifubaoPayHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			// 同步返回需要验证的信息
			String resultInfo = payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				isDataChange = true;
				sendPayResult2Service(resultInfo);
			} else {
				Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				setResult(PAY_NO);
			}
		}
	};

	/**
	 * 支付结果发送到服务器
	 * 
	 * @param resultStr
	 */
	private void sendPayResult2Service(String resultStr) {
		try {
			// Expects JSON holding an alipay_trade_app_pay_response object with timestamp,
			// trade_no and out_trade_no; a parse error or a missing key lands in the catch and
			// shows a toast.
			JSONObject obj = new JSONObject(resultStr);
			JSONObject objnew = obj.getJSONObject("alipay_trade_app_pay_response");
			LoadingView.showLoadingMessage(this);
			// 储存信息
			paySuccess_2Door.setCurrent_state("支付成功");
			paySuccess_2Door.setPay_time(objnew.getString("timestamp"));
			paySuccess_2Door.setPay_method(PayMethodConstant.PAY_ZHIFUBAO);
			paySuccess_2Door.setDeal_number(objnew.getString("trade_no"));
			paySuccess_2Door.setStore_number(objnew.getString("out_trade_no"));
			// out_trade_no is sent as TradeNo through payOk, whose reply goes to
			// sendPayResult2ServiceHandler.
			payOk(objnew.getString("out_trade_no"), sendPayResult2ServiceHandler);

		} catch (Exception e) {
			CommonUtil.toast(context, "数据错误！");
		}

	}

	private CommenResponHandler.ResultHandle sendPayResult2ServiceHandler = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();

			// The server message is shown for every reply, whether or not the code is "1".
			CommonUtil.toast(context, mode.getMsg());
			// 跳转至支付成功界面
			if ("1".equals(mode.getCode())) {
				isDataChange = true;//刷新订单

				String code = mode.getData();//判断是否传回取货码
				// A non-empty data string is taken as a pickup code and switches the target to
				// PaySucess2StoreActivity; otherwise PaySucess2DoorActivity receives the collected
				// paySuccess_2Door.
				Intent intent = new Intent(context, PaySucess2DoorActivity.class);
				if(!TextUtils.isEmpty(code)){
					intent.setClass(context, PaySucess2StoreActivity.class);
					intent.putExtra(PaySucess2StoreActivity.PAGE_DATA, code );
				}else{
					intent.putExtra(PaySucess2DoorActivity.PAGE_DATA, paySuccess_2Door);
				}
				startActivity(intent);
				setResult(PAY_OK);//关闭并刷新订单
				finish();
			}
		}
	};

	/**
	 * 微信签名支付
	 * 
	 * @param payInfo
	 */
	private void payByWeiXin(String payInfo) {
		// 通过微信支付工具类调起
		if (this.wxPay == null)
			this.wxPay = new WXPay(context);
		// WXPay is created once and then reused; the payload is parsed as WXParamEntity JSON, and
		// any parse or send error is caught without a message to the user.
		try {
			WXParamEntity wxParamEntity = GsonUtil.getInstance().getGsonObject(payInfo,
					WXParamEntity.class);
			this.wxPay.sendPayReq(wxParamEntity);
			LogUtil.log(wxParamEntity.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * 根据ID判断支付方式名称
	 */
	private String getPayWay() {
		// Only zhifubao and weixin are mapped; any other selection also yields PAY_ZHIFUBAO.
		int id = indexRB.getId();
		return id == R.id.zhifubao ? PayMethodConstant.PAY_ZHIFUBAO : (id == R.id.weixin ? PayMethodConstant.PAY_WEIXIN : PayMethodConstant.PAY_ZHIFUBAO);
	}

	/**
	 * 选择支付方式
	 * 
	 * @param v
	 */
	public void radioBtnClick(View v) {
		final RadioButton radioButton = (RadioButton) v;
		// Radio buttons are grouped by hand here: the previous choice is unchecked only when a
		// different button is tapped.
		if (indexRB != null && indexRB != v)
			indexRB.setChecked(false);
		indexRB = radioButton;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:

			submitOrder();

			break;

		default:
			break;
		}
	}

	/**
	 * 判断用户是否设置过支付密码
	 */
	private void isSetPayPassWord() {
		// Asks the user info endpoint, with action haspaypass, about the current user's id and
		// number; sppHandle acts on the reply.
		String url = UrlConstant.MY_INFO_URL;
		PostModel pitem = new PostModel();

		pitem.setAction("haspaypass");
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("appuserid", String.valueOf(application.user.getAppUserID()));
		map.put("appuserno", application.user.getAppUserNo());
		LogUtil.log(map.toString());

		_Client.bhpost(context, url, map, pitem, new CommenResponHandler(context, this.sppHandle));

	}

	private CommenResponHandler.ResultHandle sppHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			// Code "1" opens PayByWalletActivity for a result, "-1" opens
			// ModifyPayPassWordActivity with PAGE_DATA false, and any other code toasts the server
			// message.
			if (mode != null && "1".equals(mode.getCode())) {
				Intent intent = new Intent(context, PayByWalletActivity.class);
				intent.putExtra(PayByWalletActivity.PAGE_DATA, totalPriceStr);
				startActivityForResult(intent, REQUEST_WALLET_PAY);
			} else if (mode != null && "-1".equals(mode.getCode())) {
				Intent intent = new Intent(context, ModifyPayPassWordActivity.class);
				intent.putExtra(ModifyPayPassWordActivity.PAGE_DATA, false);
				context.startActivity(intent);
			} else {
				CommonUtil.toast(context, mode.getMsg());
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request code 99 and PayByWalletActivity.RESULTCODE (35) must match; any other
		// result, such as the canceled result from pressing back, leaves this screen open.
		if (requestCode == REQUEST_WALLET_PAY && resultCode == PayByWalletActivity.RESULTCODE) {

			Intent intent = new Intent(context, PayByWalletSuccessActivity.class);
			context.startActivity(intent);
			isDataChange = true;

			setResult(PAY_OK);//关闭并刷新订单
			finish();
		}
	}

	/**
	 * 跳转到取货码界面
	 */
	public void toStore(View v) {
		Intent intent = new Intent(this, PaySucess2StoreActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isDataChange) {// 如若支付成功，则发送广播告诉其他订单界面刷新
			Intent it = new Intent(OrderRefreshBroadcast.ACTION);
			it.putExtra(OrderRefreshBroadcast.SEND_MSG, OrderRefreshBroadcast.FRESH);
			sendBroadcast(it);
		}

		application.unbindOnWXPayOkListener(this);

	}

	/**
	 * 支付成功
	 * 
	 * @param tradeNo
	 *            交易编号
	 */
	private void payOk(String tradeNo, CommenResponHandler.ResultHandle r) {
		// Confirms a completed payment by posting the pay way, order number and trade number with
		// the user token to the order-paid endpoint; the caller picks the reply handler, and
		// pageData must be non-null.
		String url = UrlConstant.PUBSERVER_ORDERPAYED;
		PostModel pitem = new PostModel();
		pitem.setToken(application.user.getToken());
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("PayWay", getPayWay());
		map.put("OrderNumber", pageData.getOrderNumber());
		map.put("TradeNo", tradeNo);

		pitem.setJsonEntity(map);
		_Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(context, r));

	}

	@Override
	public void onWXPayOk() {
		// Closes this screen when the application reports WeChat pay success; isDataChange was set
		// on submission unless the order came from the order list, so onDestroy may still
		// broadcast.
		finish();
	}

}
