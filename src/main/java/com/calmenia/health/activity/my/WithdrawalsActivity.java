/*
 * Withdrawal request screen. The User passed under PAGE_DATA supplies the available cash. The pay
 * accounts are fetched from the server, and the PAY_ZHIFUBAO entry's number and name are shown.
 * Submitting checks the entered amount against the balance and the bound account, then asks for
 * confirmation in a dialog. Confirming posts a cash-apply request, and a response code of "1"
 * closes the screen.
 */
package com.calmenia.health.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.constant.PayMethodConstant;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.User;
import com.calmenia.health.model.WithdrawCash;
import com.calmenia.health.ui.myview.CashierInputFilter;
import com.calmenia.health.ui.myview.CommomDialog;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请提现页面
 */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller passes the User whose cash balance is shown.
     */
    public static final String PAGE_DATA = "drawcashmoney";
    /**
     * 提现金额显示处
     */
    private TextView tv_money;
    /**
     * 提现金额输入处
     */
    private EditText drawcash;
    /**
     * 提现
     */
    private Button submit;

    private User user;
    private CommomDialog dialog;
    private RadioButton rechargeMethod;
    /**
     * Stays -1 when no User was passed, so tv_money shows "-1.0" and submit rejects the request
     * through its money <= 0 check.
     */
    private float money = -1;//用户钱款
    private WithdrawCash withdrawCash;
    private TextView zhifubao_no, zhifubao_name;
    /**
     * Request code for the account-binding screen that submit opens when no account number is
     * bound.
     */
    private int requstCode_zhifubao = 0x10;//支付宝的requestCode

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawals_activity);
    }

    @Override
    public void initViews() {
        tv_money = (TextView) findView(R.id.tv_money);
        drawcash = (EditText) findView(R.id.drawcash);
        submit = (Button) findView(R.id.submit);
        // Starts as the zhifubao button, so submit's getId check works before radioBtnClick is
        // ever called.
        rechargeMethod = (RadioButton) findView(R.id.zhifubao);
        zhifubao_no = (TextView) findView(R.id.zhifubao_no);
        zhifubao_name = (TextView) findView(R.id.zhifubao_name);

    }

    @Override
    public void initData() {

        // Float.parseFloat throws if the user's cash string is not a number.
        user = (User) getIntent().getSerializableExtra(PAGE_DATA);

        // The same fetch runs again in onResume, so the bound account is reloaded after returning
        // from the binding screen.
        getPayInfo();
        if (user != null)
            money = Float.parseFloat(user.getCashMoney());
        submit.setOnClickListener(this);
        // String.valueOf on a float always shows a decimal part, for example 100f displays as
        // "100.0".
        tv_money.setText(String.valueOf(money));
        //设置输入金额过滤器
        InputFilter[] filters = {new CashierInputFilter()};
        drawcash.setFilters(filters);

    }

    private void getPayInfo() {
        // The loading view shown here is dismissed in getPayInfoHandle.onSuccess.
        LoadingView.showLoadingMessage(this);
        String url = UrlConstant.PUBSERVER_GETPAYINFO;
        PostModel pitem = new PostModel();
        pitem.setToken(application.user.getToken());
        Map<String, String> map = new LinkedHashMap<String, String>();
//			用户编号	AppUserNo
        map.put("AppUserNo", application.user.getAppUserNo());
        pitem.setJsonEntity(map);
        _Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(this, getPayInfoHandle));
    }

    private CommenResponHandler.ResultHandle getPayInfoHandle = new CommenResponHandler.ResultHandle() {

        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();
            // The data is parsed only for code "1". It is read as a JSON array of WithdrawCash
            // entries.
            if ("1".equals(mode.getCode())) {
                List<WithdrawCash> list = gson.fromJson(mode.getData(), new TypeToken<List<WithdrawCash>>() {
                }.getType());

                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        WithdrawCash entry = list.get(i);
                        // Entries for other pay ways are ignored. If several entries match, the
                        // last one wins. If none match, withdrawCash keeps its earlier value,
                        // which may be null, and then submit refuses.
                        if (PayMethodConstant.PAY_ZHIFUBAO.equals(entry.getPayWay())) {
                            withdrawCash = entry;
                            zhifubao_no.setText(withdrawCash.getPayNo());
                            zhifubao_name.setText(withdrawCash.getPayName());
                        }

                    }
                }
            }
        }
    };

    /**
     * Keeps the pay-method buttons mutually exclusive by hand: it unchecks the previous button and
     * remembers the new one. Clicking the current button again does nothing.
     */
    public void radioBtnClick(View v) {
        if (rechargeMethod != v) {
            if (rechargeMethod != null)
                rechargeMethod.setChecked(false);
            rechargeMethod = (RadioButton) v;
        }
    }


    /**
     * The checks run in this order: page data present, positive balance, a non-empty non-zero
     * amount, then amount within the balance. Each failure shows a message and stops. For example,
     * with a balance of 50, an entry of "60" passes the first three checks and is rejected at the
     * fourth.
     */
    private void submit() {
        final String str = drawcash.getText().toString();
        if (null == user || withdrawCash == null) {
            CommonUtil.toast(context, "页面数据不完整，请重新进入该页面！");
            return;
        }
        if (money <= 0) {
            CommonUtil.toast(context, "提现金额不足");
            return;
        }
        if (TextUtils.isEmpty(str) || Float.parseFloat(str) == 0) {
            CommonUtil.toast(context, "请输入提现金额！");
            return;
        }
        if (money < Float.parseFloat(str)) {
            CommonUtil.toast(context, "提现金额不足");
            return;
        }

        // With no account number bound, the user is sent to the binding screen instead of the
        // dialog. onResume then refetches the pay info.
        if (rechargeMethod.getId() == R.id.zhifubao) {
            if (TextUtils.isEmpty(withdrawCash.getPayNo())) {
                CommonUtil.toast(context, "账号未关联支付宝，请绑定支付宝");
                Intent intent = new Intent(context, BingZhiFuBaoActivity.class);

                startActivityForResult(intent, requstCode_zhifubao);
                return;
            }

        }

        // The dialog is created once and reused. Only its content is rewritten each time, with the
        // current amount, for example "确定提现：20元？".
        if (dialog == null) {

            dialog = new CommomDialog(context, R.style.commomDialog, "");

            dialog.setTitle("操作提示");
            dialog.setListener(sureAgan);
        }
        dialog.setContent("确定提现：" + str + "元？");
        dialog.show();
        dialog.getContentTxt().setTextSize(CommonUtil.dip2px(context, 8));


    }

    private CommomDialog.OnCloseListener sureAgan = new CommomDialog.OnCloseListener() {
        @Override
        public void onClick(Dialog dialog, boolean confirm) {
            LogUtil.log("~~~confirm:" + confirm);
            // Only a confirm sends the request. Declining leaves the form as it is.
            if (confirm) {
                dialog.dismiss();
                try {
                    String url = UrlConstant.PUBSERVER_CASHAPPLY;
                    PostModel pitem = new PostModel();
                    pitem.setToken(application.user.getToken());
                    Map<String, String> map = new LinkedHashMap<String, String>();
//						用户编号	AppUserNo
                    map.put("AppUserNo", application.user.getAppUserNo());
                    // UserNo and AppUserNo both carry the app user number.
                    map.put("UserNo", application.user.getAppUserNo());
                    // The amount is read again from the field at confirm time, not taken from the
                    // str checked in submit.
                    map.put("CashMoney", drawcash.getText().toString());
                    // PayWay is always PAY_ZHIFUBAO, whichever button is selected.
                    map.put("PayWay", PayMethodConstant.PAY_ZHIFUBAO);
                    pitem.setJsonEntity(map);
                    _Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(context, getMoneyHandle));
                    // This loading view is dismissed in getMoneyHandle.onSuccess.
                    LoadingView.showLoadingMessage(context);
                } catch (Exception e) {
                }
            }
        }
    };
    private CommenResponHandler.ResultHandle getMoneyHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();
            // The server message is shown whatever the code. The screen closes only on code "1".
            CommonUtil.toast(application, mode.getMsg());
            if ("1".equals(mode.getCode())) {
                finish();
            }
        }


    };

    private String getPayWay() {
        if (rechargeMethod.getId() == R.id.zhifubao) {
        }
        return PayMethodConstant.PAY_ZHIFUBAO;
    }

    @Override
    public void onClick(View v) {
        submit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            if (requestCode == requstCode_zhifubao) {
                int bindOkResultCode = BingZhiFuBaoActivity.BIND_OK_RESULTCODE;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        getPayInfo();
    }
}
