/*
 * Lets the user rate and review an order that arrives as a Serializable Order under PAGE_DATA.
 * Submitting checks that the order, a star score and at least two characters of text are present.
 * It then makes sure the user is logged in and posts the rating, text, order number and anonymous
 * flag. On response code "1" it broadcasts an order-list refresh and closes. Otherwise the screen
 * stays open so the user can try again.
 */
package com.calmenia.health.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.broadcast.OrderRefreshBroadcast;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Order;
import com.calmenia.health.model.User;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.ui.myview.StarLinearLayout;
import com.calmenia.health.util.CommonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderCommentActivity extends BaseActivity implements View.OnClickListener{

    private StarLinearLayout star;

    public static final String PAGE_DATA="order_info";

    private Order order;
    private EditText edit_comment;

    private Button submit;
    private TextView score;

    private CheckBox cb_anonymous;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
    }

    @Override
    public void initViews() {
        star=findView(R.id.Star);
        score=findView(R.id.score);
        edit_comment=findView(R.id.edit_comment);
        cb_anonymous=findView(R.id.cb_anonymous);
        submit=findView(R.id.submit);
    }

    @Override
    public void initData() {
        star.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int level) {
                // Updates the score label each time the star level changes.
                score.setText(level + "分");
            }
        });
        submit.setOnClickListener(this);
        // The order can be null. That is not handled here; submit checks it and tells the user to
        // reopen the page.
        order= (Order) getIntent().getSerializableExtra(PAGE_DATA);
        if(order!=null){
            title.setText(order.getStoreName());
        }
    }

    @Override
    public void onClick(View v) {
        submit();
    }

    private void submit(){
        if(order==null){
            CommonUtil.toast(context,"页面数据不完整，请重新进入本页面！");
            return;
        }
        // A score of 0 means no star has been picked.
        if(star.getScore()==0){
            CommonUtil.toast(context,"请评分！");
            return;
        }
        // Spaces are removed only to count characters. For example, "a b" becomes "ab" and passes,
        // while " a " becomes "a" and fails. Other whitespace, such as newlines, still counts.
        if(TextUtils.isEmpty(edit_comment.getText().toString().replaceAll(" ", "")) || edit_comment.getText().toString().replaceAll(" ", "").length()<2){
            CommonUtil.toast(context,"请输入评价,至少2个字！");
            return;
        }
        // The request is built inside the login callback, so it uses the token from
        // application.user once login is confirmed.
        application.doWithLoginOk(context, new HealthApplication.LoginOkListener() {
            @Override
            public void onLogin(User user) {
                LoadingView.showLoadingMessage(context,"提交中...");
                String url=UrlConstant.PUBSERVER_SAVECOMMENT;
                PostModel pitem=new PostModel();
                pitem.setToken(application.user.getToken());
                Map<String,String> map=new LinkedHashMap<>();
                // Sends the text as typed, spaces included, even though validation ignored them.
                map.put("Contents", edit_comment.getText().toString());
                map.put("OrderNumber",order.getOrderNumber());
                map.put("StarRating", String.valueOf(star.getScore()));
                // Sends "1" when the user chooses to post anonymously, otherwise "0".
                map.put("isCrypt",cb_anonymous.isChecked()?"1":"0");
                pitem.setJsonEntity(map);
                _Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(context, commentHandle));
            }
        });
    }

    private void notifyOrderListFresh(){
        Intent it = new Intent(OrderRefreshBroadcast.ACTION);
        it.putExtra(OrderRefreshBroadcast.SEND_MSG, OrderRefreshBroadcast.FRESH);
        sendBroadcast(it);
    }


    /**
     * Success always closes the loading dialog and shows the server message. Only code "1"
     * refreshes order lists and closes the screen.
     */
    private CommenResponHandler.ResultHandle commentHandle=new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();
            CommonUtil.toast(application,mode.getMsg());
            if("1".equals(mode.getCode())) {
                notifyOrderListFresh();
                finish();
            }
        }
    };
}
