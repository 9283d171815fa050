/*
 * Shows the details of one order that arrives as a serialized Order in the launching intent under
 * PAGE_DATA, including its road fee, the visit address and the store contact. onCreate sets the
 * layout, initViews caches the views it holds, and initData copies the order's fields into them,
 * so initData relies on initViews having run first. Both phone fields share onClick, which dials
 * the number shown. getStoreInfo can post a request whose handler replaces the store fields with
 * server data.
 */
package com.calmenia.health.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Order;
import com.calmenia.health.model.Store;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderDetails2DoorActivity extends BaseActivity implements View.OnClickListener {
   private ImageView item_image;
   private TextView store_name,store_addr,store_tel;
   private TextView item_name,item_Periods,item_price;
   private TextView order_ServiceTypeName,order_AppOrderNo,order_PayOkTime,order_PayWay,order_isPayName,order_OrderStateName;
   private TextView js_servirtime,js_name,js_phone,js_2door_addr;
   private TextView order_PayTotalMoney;
   
   private Order order;
   private Store store;
   /**
    * Intent extra key for the Order; without it, initData leaves every view at its layout default.
    */
   public static final String PAGE_DATA="2Door_data";
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout set here holds every id that initViews looks up.
		setContentView(R.layout.activity_orderdetails2door);
		
		
	}

	@Override
	public void setTitleBar() {
		super.setTitleBar();
		title.setText("订单详情");		
	}

	@Override
	public void initViews() {
		item_image=(ImageView)findView(R.id.item_image);
		
		store_name=(TextView)findView(R.id.store_name);
		store_addr=(TextView)findView(R.id.store_addr);
		store_tel=(TextView)findView(R.id.store_tel);
		
		item_name=(TextView)findView(R.id.item_name);
		item_Periods=(TextView)findView(R.id.item_Periods);
		item_price=(TextView)findView(R.id.item_price);
		
		order_ServiceTypeName=(TextView)findView(R.id.order_ServiceTypeName);
		order_AppOrderNo=(TextView)findView(R.id.order_AppOrderNo);
		order_PayOkTime=(TextView)findView(R.id.order_PayOkTime);
		order_PayWay=(TextView)findView(R.id.order_PayWay);
		order_isPayName=(TextView)findView(R.id.order_isPayName);
		order_OrderStateName=(TextView)findView(R.id.order_OrderStateName);
		
		js_servirtime=(TextView)findView(R.id.js_ReserveTime);
		js_name=(TextView)findView(R.id.js_name);
		js_phone=(TextView)findView(R.id.js_phone);
		js_2door_addr=(TextView)findView(R.id.js_2door_addr);
		
		order_PayTotalMoney=(TextView)findView(R.id.order_PayTotalMoney);
		
	}

	@Override
	public void initData() {
		// A missing extra returns early, so the views keep their layout text and neither phone
		// field gets a click listener.
		order=(Order) getIntent().getSerializableExtra(PAGE_DATA);
		if(order==null) return;
		
		item_name.setText(order.getItemName());
		// Periods is shown as minutes, e.g. 60 gives "60分钟".
		item_Periods.setText(order.getPeriods()+"分钟");
		String money_mark_icon=context.getResources().getString(R.string.money_mark_icon);
		// Puts the currency mark before both the current price and the road fee, e.g. 120 and 20
		// give mark+"120+路费"+mark+"20". The paid total below uses TotalRealPrice instead.
		String s=money_mark_icon+order.getTotalCurPrice()+"+路费"+money_mark_icon+order.getRoadFee();
		item_price.setText(s);
		
		order_PayTotalMoney.setText(money_mark_icon+order.getTotalRealPrice());
		
		String stn=null;
		// Order type 10 gets the visit label and 30 the in-store label; any other type leaves stn
		// null, and setText(null) shows an empty field.
		if("10".equals(String.valueOf(order.getOrderType()))){
			stn="上门";
		}else if("30".equals(String.valueOf(order.getOrderType()))){
			stn="到店";
		}
		LogUtil.log("getServiceType:"+order.getServiceType());
		order_ServiceTypeName.setText(stn);
		order_AppOrderNo.setText(order.getOrderNumber());
		order_PayOkTime.setText(order.getPayDate());
		order_PayWay.setText(order.getPayWay());
		// getIsPayName takes the numeric state and returns a flag, while getOrderStateName takes
		// the same state as a string.
		order_isPayName.setText(Order.getIsPayName(order.getOrderState())?"已支付":"未支付");
		order_OrderStateName.setText(Order.getOrderStateName(String.valueOf(order.getOrderState())));
		GlideUtil.glideForRound(context, item_image, order.getImageHead());
		
		js_servirtime.setText(order.getPreDate());
		js_name.setText(order.getMasNickName());
		js_phone.setText(order.getMasTel());
		js_2door_addr.setText(order.getUserAddr());
		
		// Only the two phone views get this activity as listener, which is why onClick handles
		// only js_phone and store_tel.
		js_phone.setOnClickListener(this);
		
		store_name.setText(order.getStoreName());
		store_addr.setText(order.getStoreAddr());
		store_tel.setText(order.getStoreTel());
		store_tel.setOnClickListener(this);
	}

	/**
	 * First dismisses the loading view. On code "1" it parses data as a JSON array and builds a
	 * Store from element 0, overwriting the store fields that initData filled from the order. An
	 * empty array or bad JSON throws JSONException, which is only printed, so the fields keep
	 * their earlier text. Any other code toasts the server message.
	 */
	private CommenResponHandler.ResultHandle getStoreInfo=new CommenResponHandler.ResultHandle() {
		
		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			if("1".equals(mode.getCode())){
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(mode.getData());
					store=GsonUtil.getInstance().getGsonObject(jsonArray.getString(0), Store.class);
					store_name.setText(store.getStoreName());
					store_addr.setText(store.getAddr());
					store_tel.setText(store.getLinkTel());
					store_tel.setOnClickListener(OrderDetails2DoorActivity.this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				CommonUtil.toast(context, mode.getMsg());
			}			
		}
	};
	
	/**
	 * Without an order it toasts and sends nothing. Otherwise it shows the loading view that the
	 * handler later dismisses, and posts the order id, order number, store id and user id with
	 * action "home"; the LinkedHashMap keeps that parameter order.
	 */
	private void getStoreInfo(){
		if(order==null){
			CommonUtil.toast(context, "页面参数不完整，请尝试重新进入本页面！");
			return;
		}
		LoadingView.showLoadingMessage(context);
		String url=UrlConstant.ORDER_DETAIL_URL;
		PostModel pitem=new PostModel();
		pitem.setAction("home");
		Map<String, String> map=new LinkedHashMap<String, String>();
		map.put("apporderid", String.valueOf(order.getAppOrderID()));
		map.put("apporderno", order.getAppOrderNo());
		map.put("storeid", String.valueOf(order.getStoreID()));
		map.put("appuserid", String.valueOf(application.user.getAppUserID()));
		_Client.bhpost(context, url, map, pitem, new CommenResponHandler(context, getStoreInfo));
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.js_phone:
		case R.id.store_tel:
			TextView p=(TextView)v;
			// Spaces are stripped before dialing, so "12 34" is dialed as "1234". An empty field
			// toasts and dials nothing.
			String phoneStr=p.getText().toString().replaceAll(" ", "");
			if(TextUtils.isEmpty(phoneStr)){
				CommonUtil.toast(context, "号码为空，无法拨打");
				return;
			}
			CommonUtil.call(context, phoneStr);
			break;
		}
		
	}
}
