/*
 * Displays the payment details collected in a PaySuccess_2Door object, which PayActivity passes in
 * PAGE_DATA after the server confirms an Alipay payment and returns no pickup code. Each text view
 * mirrors one field of that object. The two buttons record a main-screen index on the application
 * and close the tracked activities along with this one.
 */
package com.calmenia.health.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.model.PaySuccess_2Door;

/**
 * 支付成功后的界面-上门
 */
public class PaySucess2DoorActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 页面传递数据对象名称
	 */
	public static final String PAGE_DATA = "success_data";
	private PaySuccess_2Door paySuccess_2Door;

	/**
	 * textview
	 */
	private TextView price, goods, store_name, current_state, pay_time, pay_method, deal_number, store_number;
	private Button backHome, backOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysucess2door);
	}
   
	@Override
	public void setTitleBar() {
		// The title is set after super.setTitleBar, so this text replaces whatever the base title
		// bar shows.
		super.setTitleBar();
		title.setText("支付成功");
	}

	@Override
	public void initViews() {
		this.price = (TextView) findView(R.id.price);
		this.goods = (TextView) findView(R.id.goods);
		this.store_name = (TextView) findView(R.id.store_name);
		this.current_state = (TextView) findView(R.id.current_state);
		this.pay_time = (TextView) findView(R.id.pay_time);
		this.pay_method = (TextView) findView(R.id.pay_method);
		this.deal_number = (TextView) findView(R.id.deal_number);
		this.store_number = (TextView) findView(R.id.store_number);
		this.backHome = (Button) findView(R.id.backHome);
		this.backOrder = (Button) findView(R.id.backOrder);
	}

	@Override
	public void initData() {
		// 带参
		this.paySuccess_2Door = (PaySuccess_2Door) getIntent().getSerializableExtra(PAGE_DATA);
		// Without the extra, every field keeps its layout default, while the buttons are still
		// wired below.
		if (paySuccess_2Door != null) {
			price.setText(paySuccess_2Door.getPrice());
			goods.setText(paySuccess_2Door.getGoods());
			store_name.setText(paySuccess_2Door.getStore_name());
			current_state.setText(paySuccess_2Door.getCurrent_state());
			pay_time.setText(paySuccess_2Door.getPay_time());
			pay_method.setText(paySuccess_2Door.getPay_method());
			deal_number.setText(paySuccess_2Door.getDeal_number());
			store_number.setText(paySuccess_2Door.getStore_number());
		}
		this.backHome.setOnClickListener(this);
		this.backOrder.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backHome:
			// Index 1 for backHome and 3 for backOrder is stored before finishAllActivity; the
			// extra finish call closes this screen as well.
			application.clickMainBtnIndex = 1;
			application.finishAllActivity();
			finish();
			break;
		case R.id.backOrder:
			application.clickMainBtnIndex = 3;
			application.finishAllActivity();
			finish();
			break;
		default:
			break;
		}
	}
}
