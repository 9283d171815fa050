/*
 * Shows a payment-success screen that draws the code from the launching Intent as a QR image with
 * a logo, prints it as text, and wires two buttons that leave the flow. initData relies on the
 * views found in initViews, so initViews must run first.
 */
package com.calmenia.health.activity.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.example.zxingtest.utils.DensityUtil;
import com.example.zxingtest.zxing.encoding.EncodingUtils;

/**
 * 到店付成功后页面
 */
public class PaySucess2StoreActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key under which the launcher must put the code string.
	 */
	public static final String PAGE_DATA = "code";
	// 二维码图片
	private ImageView qx_code;
	private TextView coupon_code;
	// 返回首页
	private Button backHome;
	// 查看订单
	private Button backOrder;
	// 优惠券码
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysucess2store);
	}

	@Override
	public void setTitleBar() {
		super.setTitleBar();
		title.setText("支付成功");
	}

	@Override
	public void initViews() {
		qx_code = (ImageView) findView(R.id.QX_code);
		coupon_code = (TextView) findView(R.id.coupon_code);
		backHome = (Button) findView(R.id.backHome);
		backOrder = (Button) findView(R.id.backOrder);
	}

	@Override
	public void initData() {
		code = getIntent().getStringExtra(PAGE_DATA);

		// A missing or empty code leaves the image and text blank, but the buttons are still
		// wired.
		if (!TextUtils.isEmpty(code)) {
			// If QR creation throws, the text is not set either, because setText comes after
			// createQX.
			try {
				createQX(code);
				coupon_code.setText(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		backHome.setOnClickListener(this);
		backOrder.setOnClickListener(this);
	}

	/**
	 * 生成二维码
	 */
	private void createQX(String code) {
		// Converts 150 dp to pixels, so the square QR has the same physical size on any screen
		// density.
		int qx_width = DensityUtil.dip2px(this, 150);
		Bitmap LOGO = BitmapFactory.decodeResource(getResources(), R.drawable.test_logo01);
		Bitmap bitmap = EncodingUtils.createQRCode(code, qx_width, qx_width, LOGO);
		qx_code.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backHome://返回首页
			// Both branches differ only in this index, 1 here and 3 below, set on the shared
			// application before every activity is closed.
			application.clickMainBtnIndex = 1;
			application.finishAllActivity();
			finish();
			break;
		case R.id.backOrder://查看订单
			application.clickMainBtnIndex = 3;
			application.finishAllActivity();
			finish();
			break;

		default:
			break;
		}
	}
}
