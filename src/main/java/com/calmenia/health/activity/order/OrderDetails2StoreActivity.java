/*
 * Shows one order passed in the intent under PAGE_DATA, with its coupon code, whether that code is
 * used, and an image built from the code. onCreate sets the layout, initViews caches the views and
 * wires the show-code button, and initData fills them from the Order, so initData relies on
 * initViews running first. onClick dials the store number or toggles the code image, but only for
 * a paid order whose code is not used. getStoreInfo and its handler can replace the store fields
 * with server data.
 */
package com.calmenia.health.activity.order;

import android.graphics.Bitmap;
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

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderDetails2StoreActivity extends BaseActivity implements View.OnClickListener {
   private TextView show_QX_code;
   private ImageView QX_code;
   private TextView store_name,store_addr,store_tel;
   private TextView item_name,item_Periods,item_price;
   private TextView order_ServiceTypeName,order_CouponCode,order_AppOrderNo,order_PayOkTime,order_PayWay,order_isPayName,order_OrderStateName,order_CouponCode_state;
   private ImageView item_image;
   /**
    * Intent extra key for the Order; a caller that omits it gets a page of layout defaults.
    */
   public static final String PAGE_DATA="2Store_data";
   private Order order;
   private Store store;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails2store);
	}

	@Override
	public void setTitleBar() {
		super.setTitleBar();
		title.setText("订单详情");		
	}
	
	@Override
	public void initViews() {
		show_QX_code=(TextView)this.findView(R.id.show_QX_code);
		QX_code=(ImageView)this.findView(R.id.QX_code);
		// This listener is wired before any order is loaded, which is why onClick checks for a
		// null order.
		show_QX_code.setOnClickListener(this);
		
		store_name=(TextView)this.findView(R.id.store_name);
		store_addr=(TextView)this.findView(R.id.store_addr);
		store_tel=(TextView)this.findView(R.id.store_tel);
		item_image=(ImageView)this.findView(R.id.item_image);
		
		item_name=(TextView)this.findView(R.id.item_name);
		item_name=(TextView)this.findView(R.id.item_name);
		item_Periods=(TextView)this.findView(R.id.item_Periods);
		item_price=(TextView)this.findView(R.id.item_price);
		
		order_ServiceTypeName=(TextView)this.findView(R.id.order_ServiceTypeName);
		order_CouponCode=(TextView)this.findView(R.id.order_CouponCode);
		order_AppOrderNo=(TextView)this.findView(R.id.order_AppOrderNo);
		order_PayOkTime=(TextView)this.findView(R.id.order_PayOkTime);
		order_PayWay=(TextView)this.findView(R.id.order_PayWay);
		order_isPayName=(TextView)this.findView(R.id.order_isPayName);
		order_OrderStateName=(TextView)this.findView(R.id.order_OrderStateName);
		order_CouponCode_state=(TextView)this.findView(R.id.order_CouponCode_state);
		
		item_image=(ImageView)this.findView(R.id.item_image);
	}

	@Override
	public void initData() {
		// Returning here leaves the code image unset and store_tel without a listener.
		order=(Order) getIntent().getSerializableExtra(PAGE_DATA);
		if(order==null){
			return;
		}
		
		item_name.setText(order.getItemName());
		item_Periods.setText(order.getPeriods()+"分钟");
		// Only the real total is shown, with the currency mark before it, e.g. mark+"150"; no road
		// fee appears.
		item_price.setText(context.getResources().getString(R.string.money_mark_icon)+order.getTotalRealPrice());
		
		String stn=null;
		// Type 10 gets the visit label and 30 the in-store label; other types leave the field
		// empty through setText(null).
		if("10".equals(String.valueOf(order.getOrderType()))){
			stn="上门";
		}else if("30".equals(String.valueOf(order.getOrderType()))){
			stn="到店";
		}
		order_ServiceTypeName.setText(stn);
		
		String decode = order.getCode();
		order_CouponCode.setText(decode);
		String codeState;
		// An IsUse of 0 reads as unused; every other value reads as used.
		if(order.getIsUse()==0){
			codeState="未使用";
		}else{
			codeState="已使用";
		}
		order_CouponCode_state.setText(codeState);
		order_AppOrderNo.setText(order.getOrderNumber());
		order_PayOkTime.setText(order.getPayDate());
		order_PayWay.setText(order.getPayWay());
		order_isPayName.setText(Order.getIsPayName(order.getOrderState())?"已支付":"未支付");
		order_OrderStateName.setText(Order.getOrderStateName(String.valueOf(order.getOrderState())));
		// The image is built only for a non-empty code, so an order without one leaves QX_code
		// blank even when it is toggled visible.
		if(!TextUtils.isEmpty(order.getCode())){
			Bitmap b = CommonUtil.createQX(decode, context);
			QX_code.setImageBitmap(b);
		}

		GlideUtil.glideForRound(context, item_image, order.getImageHead());
		
		store_name.setText(order.getStoreName());
		store_addr.setText(order.getStoreAddr());
		store_tel.setText(order.getStoreTel());
		store_tel.setOnClickListener(this);
		
	}
	
	/**
	 * Dismisses the loading view first. On code "1" it builds a Store from element 0 of the data
	 * array and overwrites the store fields set in initData. A JSONException, including one from
	 * an empty array, is only printed. Other codes toast the server message.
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
					store_tel.setOnClickListener(OrderDetails2StoreActivity.this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				CommonUtil.toast(context, mode.getMsg());
			}			
		}
	};
	
	/**
	 * Needs order set, else it toasts and returns. It posts order id, order number, store id and
	 * user id in insertion order with action "home", and shows the loading view the handler
	 * dismisses.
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
		// The guard covers both buttons, so with no order even a store number click only toasts.
		if(order==null){
			CommonUtil.toast(context, "页面参数不完整，请尝试重新进入本页面！");
			return;
		}
			
		int id=v.getId();
		switch(id){
		case R.id.store_tel:
			TextView p=(TextView)v;
			// Spaces are removed before dialing, e.g. "12 34" becomes "1234"; an empty result
			// toasts instead.
			String phoneStr=p.getText().toString().replaceAll(" ", "");
			if(TextUtils.isEmpty(phoneStr)){
				CommonUtil.toast(context, "号码为空，无法拨打");
				return;
			}
			CommonUtil.call(context, phoneStr);
			break;
		
		case R.id.show_QX_code:
				// A paid order is needed first. Then an IsUse of 1 blocks the image. Otherwise the
				// image flips between GONE and VISIBLE, and any state other than GONE, including
				// INVISIBLE, goes to GONE.
				if(Order.getIsPayName(order.getOrderState())){
					if(order.getIsUse()==1){
						CommonUtil.toast(context, "券码已被使用，无相关二维码！");
						return;
					}
					if(QX_code.getVisibility()==View.GONE){
						QX_code.setVisibility(View.VISIBLE);
					}else{
						QX_code.setVisibility(View.GONE);
					}
				}else{
					CommonUtil.toast(context, "订单未支付，无二维码！");
				}
				break;
		}
	}
}
