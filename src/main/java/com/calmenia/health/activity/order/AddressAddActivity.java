/*
 * Form for adding a service address. The phone field is pre-filled with the login name. A hotel is
 * picked on HotelSelectorActivity, and a location is picked on a map screen after the needed
 * permissions are requested. Both picks come back through onActivityResult. The address field
 * stays disabled until a map pick fills it. Submitting validates the form, then inside
 * doWithLoginOk posts the address with the picked coordinates. On code "1" it returns
 * RESULTCODE_REFRESH to the caller and closes.
 */
package com.calmenia.health.activity.order;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Hotel;
import com.calmenia.health.model.User;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.util.ValidateUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 添加服务地址
 */
public class AddressAddActivity extends BaseActivity implements View.OnClickListener {
    private TextView hotel;
    /**
     * 用户名
     */
    private EditText name;
    /**
     * 手机号码
     */
    private EditText phone;
    /**
     * 地图定位
     */
    private TextView dingwei;
    /**
     * 地址
     */
    private EditText address;
    /**
     * 提交按钮
     */
    private Button submit;
    /**
     * Set only from the map screen's result. addAddr refuses while it is null, and its location
     * supplies the coordinates that are sent.
     */
    private PoiInfo info; // 地图地址信息
    private Hotel hotelEntity;//酒店信息

    /**
     * Request code for the hotel picker. onActivityResult uses it to tell that result apart from
     * the map result.
     */
    private int requestCode_hotel = 0x41;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressadd);
    }


    @Override
    public void initViews() {
        dingwei = (TextView) findView(R.id.dingwei);
        dingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dingweiClick(v);
            }
        });
        address = (EditText) findView(R.id.address);
        submit = (Button) findView(R.id.submit);
        name = (EditText) findView(R.id.name);
        phone = (EditText) findView(R.id.phone);
        hotel = (TextView) findView(R.id.hotel);
    }

    @Override
    public void initData() {
        // Kept disabled until a map pick arrives, so an address cannot be typed without
        // coordinates behind it.
        address.setEnabled(false);
        submit.setOnClickListener(this);
        hotel.setOnClickListener(this);

        User user = application.user;

        // application.user is dereferenced without a check, so a user must be set before this
        // screen starts.
        phone.setText(user.getLoginName());

    }

    public void dingweiClick(View v) {
        //地图定位
        getPermissions(perms, permissionsCallback);

    }

    String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private PermissionsCallback permissionsCallback = new PermissionsCallback() {
        @Override
        public void callback() {
            chooseAddrOnMap();
        }
    };

    private int requestCode_map = 12;

    private void chooseAddrOnMap() {
        Intent intent = new Intent(this, ChooseAddrOnMap.class);
        startActivityForResult(intent, requestCode_map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when both the request code and the child screen's result code
        // match. Anything else is ignored, for example a cancelled map pick.
        if (requestCode_map == requestCode && resultCode == ChooseAddrOnMap.RESULTCODE) {
            info = data.getParcelableExtra(ChooseAddrOnMap.ADDR_FLAGE);
            if (info != null) {
                LogUtil.log("address:" + info.address);
                LogUtil.log("name" + info.name);
                LogUtil.log(info.location.latitude + "~" + info.location.longitude);

                // After a pick the field becomes editable so the text can be refined. The
                // coordinates stay those of the picked point.
                address.setEnabled(true);
                address.setText(info.address);
            }
        } else if (requestCode_hotel == requestCode && resultCode == HotelSelectorActivity.resultCode) {
            // The picker returns the Hotel under the extra key "hotel". Only its name is shown and
            // later sent.
            hotelEntity = (Hotel) data.getSerializableExtra("hotel");
            if (hotelEntity != null) {
                hotel.setText(hotelEntity.getHotelName());
            }
        }
    }

    /**
     * 新增
     */
    private void addAddr() {

        // Validation order: name, phone present, phone format, map pick, address text. The first
        // failure shows a message and returns. Name and address are trimmed for the check but sent
        // untrimmed.
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            CommonUtil.toast(context, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            CommonUtil.toast(context, "请输手机号");
            return;
        }

        if (!ValidateUtil.isValidTelNumber(phone.getText().toString().trim())) {
            CommonUtil.toast(context, "手机号格式不正确！");
            return;
        }

        if (null == info) {
            CommonUtil.toast(context, "请点击定位按钮，选择所在位置！");
            return;
        }
        if (TextUtils.isEmpty(address.getText().toString().trim())) {
            CommonUtil.toast(context, "请输入地址！");
            return;
        }

        // The save request is built and sent only inside the login callback, and the loading view
        // appears only then.
        application.doWithLoginOk(this, new HealthApplication.LoginOkListener() {
            @Override
            public void onLogin(User user) {
                LoadingView.showLoadingMessage(context, "保存中...");
                String url = UrlConstant.PUBSERVER_SAVEORUPDATEADDR;
                PostModel pitem = new PostModel();
                Map<String, String> map = new LinkedHashMap<String, String>();

                /*
                 * 			用户编号 UserNo
                 * 00        城市ID	CityID
                 * 00        姓名名称	ContactName
                 * 00        联系电话	ContactTel
                 * 00        地址	Addr
                 * 00        经度	Longitude
                 * 00        纬度	Latitude*/
                map.put("UserNo", String.valueOf(application.user.getAppUserNo()));
                // CityID is always sent as "1".
                map.put("CityID", "1");
                map.put("ContactName", name.getText().toString());
                map.put("ContactTel", phone.getText().toString().trim());
                map.put("Addr", address.getText().toString());
                // The coordinates come from the map pick, so editing the address text afterwards
                // does not change the location that is sent.
                map.put("Longitude", String.valueOf(info.location.longitude));
                map.put("Latitude", String.valueOf(info.location.latitude));
                // The hotel field's current text is sent whether or not a hotel was picked.
                map.put("HoltelName", hotel.getText().toString());
                pitem.setJsonEntity(map);

                _Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(context, addrHandle));
            }
        });

    }

    private CommenResponHandler.ResultHandle addrHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();

            // The server message is shown for any code. The screen closes only on code "1".
            CommonUtil.toast(context, mode.getMsg());
            if ("1".equals(mode.getCode())) {
                // RESULTCODE_REFRESH is returned to the caller before the screen closes.
                setResult(AddressListActivity.RESULTCODE_REFRESH);
                close(null);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The same listener handles the submit button and the hotel field, and other views are
        // ignored.
        switch (v.getId()) {
            case R.id.submit:
                addAddr();
                break;
            case R.id.hotel:
                Intent intent = new Intent(context, HotelSelectorActivity.class);
                startActivityForResult(intent, requestCode_hotel);
                break;
            default:
                break;
        }

    }

}
