/*
 * Receives the result of a WeChat payment and shows it. The activity passes its launch intent, and
 * any later intent, to the WeChat SDK, which calls back into onResp. On success it notifies the
 * application, shows the success panel and posts the order number and pay method to the server. On
 * a general error or a user cancel it shows the failure panel and a toast. Both buttons set a
 * main-screen index on the application and close all activities, and destroying the activity
 * broadcasts an order refresh.
 */
package com.calmenia.health.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.broadcast.OrderRefreshBroadcast;
import com.calmenia.health.constant.PayMethodConstant;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler,View.OnClickListener{

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    private LinearLayout pay_success,pay_fail,pay_loading;

    private Button backHome;
    private Button backOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wxpay_result);
    }

    @Override
    public void initViews() {

        pay_success= findView(R.id.pay_success);
        pay_fail= findView(R.id.pay_fail);
        pay_loading= findView(R.id.pay_loading);
        backHome= findView(R.id.backHome);
        backOrder= findView(R.id.backOrder);
    }

    @Override
    public void initData() {
        // onResp changes the panels' visibility, so it relies on the views from initViews already
        // being bound when handleIntent delivers the result.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);

        api.handleIntent(getIntent(), this);
        backHome.setOnClickListener(this);
        backOrder.setOnClickListener(this);
    }


    @Override
    public void setTitleBar() {
        super.setTitleBar();
        title.setText("支付结果");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result now being handled
        // when this instance is reused.
        setIntent(intent);
        // Depends on api having been created in initData.
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored, because only payment responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other command types are ignored. Error codes other than the three handled below leave
        // the panels and server untouched.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    application.onWXPayOk();
                    pay_success.setVisibility(View.VISIBLE);
                    pay_fail.setVisibility(View.GONE);
                    pay_loading.setVisibility(View.GONE);
                    // The server is told about the payment only on this success path, and its
                    // reply goes to sendPayResult2ServiceHandler.
                    payOk(sendPayResult2ServiceHandler);
                    break;
                case BaseResp.ErrCode.ERR_COMM://一般错误
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    pay_success.setVisibility(View.GONE);
                    pay_fail.setVisibility(View.VISIBLE);
                    pay_loading.setVisibility(View.GONE);
                    // For example, ERR_COMM with errStr "x" gives "支付失败:x-1", while a cancel with
                    // an empty errStr gives just "支付失败".
                    StringBuilder sb = new StringBuilder("支付失败");
                    if(!TextUtils.isEmpty(resp.errStr))sb.append(":").append(resp.errStr);
                    if(resp.errCode == BaseResp.ErrCode.ERR_COMM)sb.append("-1");
                    CommonUtil.toast(application,sb.toString());
                    break;
            }
        }

    }

    /**
     * For any reply passed to onSuccess, this closes the loading view and toasts the server's
     * message.
     */
    private CommenResponHandler.ResultHandle sendPayResult2ServiceHandler = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String result, BaseModel mode) {
            LoadingView.dismiss();
            CommonUtil.toast(context,mode.getMsg());
            if("1".equals(mode.getCode())){

            }
        }
    };

    /**
     * Posts PayWay and OrderNumber, together with the user's token, to the order-paid URL. The
     * order number is read from application.weixinNo, so that value must be set before payment
     * starts. The same map is sent both as the JSON entity and as the map argument.
     */
    private void payOk(CommenResponHandler.ResultHandle r){
        String url=UrlConstant.PUBSERVER_ORDERPAYED;
        PostModel pitem=new PostModel();
        pitem.setToken(application.user.getToken());
        Map<String,String> map=new LinkedHashMap<>();
        map.put("PayWay", PayMethodConstant.PAY_WEIXIN);
        map.put("OrderNumber", application.weixinNo);

        pitem.setJsonEntity(map);
        _Client.bhpostNew(context , url, map, pitem, new CommenResponHandler(context , r));

    }

    @Override
    public void onClick(View v) {
        // Both buttons store an index on the application and then finish every activity. They
        // differ only in the index: 1 for backHome and 3 for backOrder.
        switch (v.getId()){
            case R.id.backHome:
                application.clickMainBtnIndex = 1;
                application.finishAllActivity();
                break;
            case R.id.backOrder:
                application.clickMainBtnIndex = 3;
                application.finishAllActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, whatever the payment outcome, so receivers of
        // OrderRefreshBroadcast.ACTION always get the FRESH message.
        Intent intent=new Intent(OrderRefreshBroadcast.ACTION);
        intent.putExtra(OrderRefreshBroadcast.SEND_MSG,OrderRefreshBroadcast.FRESH);
        sendBroadcast(intent);
    }
}
