/*
 * Displays one Bill passed in the starting Intent under PAGE_DATA, filling one text view per bill
 * property. If the extra is missing, every field keeps its layout default. Income trades show a
 * green, "+"-prefixed amount; any other trade type shows the raw amount in red.
 */
package com.calmenia.health.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.model.Bill;

public class BillDetailActivity extends BaseActivity {

	/**
	 * Intent extra key under which callers must put a serializable Bill.
	 */
	public static final String PAGE_DATA = "bill";
	/** 流水编号*/
	private TextView billNo;

	/** 账户类型*/
	private TextView accountType;

	/** 交易类型*/
	private TextView tradeType;

	/** 交易金额*/
	private TextView tradeMoney;

	/** 支付方式*/
	private TextView payWay;

	/** 操作时间*/
	private TextView operateTime;

	/** 当前剩余金额*/
	private TextView curMoney;

	/** 备注*/
	private TextView remark;

	private Bill bill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail);
	}

	@Override
	public void initViews() {
		title.setText("账单详情");
		billNo = (TextView) findView(R.id.billNo);
		accountType = (TextView) findView(R.id.accountType);
		tradeType = (TextView) findView(R.id.tradeType);
		tradeMoney = (TextView) findView(R.id.tradeMoney);
		payWay = (TextView) findView(R.id.payWay);
		operateTime = (TextView) findView(R.id.operateTime);
		curMoney = (TextView) findView(R.id.curMoney);
		remark = (TextView) findView(R.id.remark);
	}

	@Override
	public void initData() {
		bill = (Bill) getIntent().getSerializableExtra(PAGE_DATA);
		if(bill != null) {
			billNo.setText(bill.getBillNo());
			accountType.setText(bill.getAccountType());
			tradeType.setText(bill.getTradeType());
			tradeMoney.setText(bill.getTradeMoney());
			// Exact match on the text "收入": trade money "20" with that type shows "+20" in green,
			// overwriting the plain text set just above.
			if("收入".equals(bill.getTradeType())) {
				tradeMoney.setTextColor(Color.parseColor("#05BE30"));
				tradeMoney.setText("+"+bill.getTradeMoney());
			}else {
				tradeMoney.setTextColor(Color.parseColor("#f82c2c"));
			}

			payWay.setText(bill.getPayWay());
			operateTime.setText(bill.getOperateTime());
			curMoney.setText(bill.getCurMoney());
			remark.setText(bill.getRemark());
		}
	}
}
