/*
 * Password-reset screen. getCode checks the phone number and asks CheckSMSUtil to send a
 * "findpasswd" code. The onCode callback stores the sent code in the code field. submit checks the
 * typed code against that stored value and the number it was sent to, then checks the new
 * password's length and that both entries match. It then encrypts the password with ENCRYPT_KEY
 * and posts it. resultHandle shows the server message and closes the screen only on code "1".
 */
package com.calmenia.health.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bh.bhhttplib.common.EncryptUtil;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CheckSMSUtil;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.util.ValidateUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class FindPassWordActivity extends com.calmenia.health.base.BaseActivity implements View.OnClickListener{
    private EditText username,code_input,newpassword,newpassword2;
    private Button getcode,submit;

    /**
     * code is null until the callback delivers one; usernameStr is the number the current code was
     * requested for.
     */
    private String code,usernameStr,newpasswd;
    private CheckSMSUtil checkSMSUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpassword_activity);
    }

    @Override
    public void initViews() {
        username = (EditText) findView(R.id.username);
        code_input = (EditText) findView(R.id.code_input);
        newpassword = (EditText) findView(R.id.newpassword);
        newpassword2 = (EditText) findView(R.id.newpassword2);
        getcode = (Button) findView(R.id.getcode);
        submit = (Button) findView(R.id.submit);
    }

    @Override
    public void initData() {
        getcode.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void getCode() {
        // Clearing the old code first means submit rejects every entry until the callback delivers
        // the new code.
        code=null;
        // Spaces are removed and written back to the field, so "12 34" becomes "1234" and later
        // equality checks see the same text.
        usernameStr = username.getText().toString().replace(" ","");
        username.setText(usernameStr);
        if (TextUtils.isEmpty(usernameStr)) {
            CommonUtil.toast(this, "请输入账号（注册手机号）");
        }else if (!ValidateUtil.isValidTelNumber(username.getText().toString())) {// 验证手机号码
            CommonUtil.toast(this, "手机号码格式不正确，请重新输入！");
        }else {
            // Created once and reused, so repeated taps on getcode go through the same helper and
            // button.
            if (checkSMSUtil ==null ){
                checkSMSUtil =new CheckSMSUtil(this,getcode,onCode);
            }
            checkSMSUtil.getSMSCode(usernameStr,"findpasswd");
        }


    }



    private CheckSMSUtil.OnCode onCode =new CheckSMSUtil.OnCode() {
        @Override
        public void codeCallback(String code) {
            FindPassWordActivity.this.code=code;
        }
    };


    private void submit() {
        newpasswd = newpassword.getText().toString();
        if (TextUtils.isEmpty(username.getText().toString())) {
            CommonUtil.toast(this, "请输入手机号！");
        }else if (!ValidateUtil.isValidTelNumber(username.getText()
                .toString())) {// 验证手机号码
            CommonUtil.toast(this, "手机号码格式不正确，请重新输入！");
        }else if (TextUtils.isEmpty(code_input.getText().toString())) {
            CommonUtil.toast(this, "请输入验证码！");
        }else if (!(code_input.getText().toString().equals(code) && username.getText().toString().equals(usernameStr))) {
            CommonUtil.toast(this, "验证码错误，请重新输入！");
        }else if (newpassword2.getText().toString().length() < 6 || newpassword2.getText().toString().length() > 20) {
            CommonUtil.toast(this, "请输入6~20位的新密码！");
        }
        else if (!newpassword2.getText().toString().equals(newpasswd)) {
            CommonUtil.toast(this, "两次新密码不相同,请认真核对新密码！");
        }
        else {
            try {
            //加密新密码
                newpasswd = EncryptUtil.encrypt(newpasswd, UrlConstant.ENCRYPT_KEY);
                String url=UrlConstant.PUBSERVER_FINDPASSWD;
                final PostModel pitem=new PostModel();
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("LoginName", usernameStr);
                map.put("Passwd", newpasswd);
                map.put("VerifyCode", code_input.getText().toString());
                LogUtil.log("LoginName=" + usernameStr);
                pitem.setJsonEntity(map);
                // The loading view shown here is dismissed in resultHandle.onSuccess.
                LoadingView.showLoadingMessage(this);
                _Client.bhpostNew(context, url, map, pitem,new CommenResponHandler(this, resultHandle));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private CommenResponHandler.ResultHandle resultHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            // The server message is shown for every response; only code "1" closes the screen.
            CommonUtil.toast(context,mode.getMsg());
            LoadingView.dismiss();
            if ("1".equals(mode.getCode())){

                FindPassWordActivity.this.finish();
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
               submit();
                break;
            case R.id.getcode:
                getCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // checkSMSUtil stays null if no code was ever requested, hence the null check.
        if (checkSMSUtil != null) {
            checkSMSUtil.cancelTimeCount();
        }
    }
}
