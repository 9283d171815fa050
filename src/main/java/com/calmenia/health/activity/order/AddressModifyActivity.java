/*
 * Edits an existing address passed in under PAGE_DATA. It fills the form from that address, lets
 * the user pick a map location (after a permission check) and a hotel, validates the input, and
 * posts the update. pageData is the shared state. The map result writes coordinates into it, and
 * the save reads its id, city and coordinates, so without it every save is refused. When the
 * server replies with code "1", the screen returns RESULTCODE_REFRESH to the address list and
 * closes; otherwise it shows the server message and stays open.
 */
package com.calmenia.health.activity.order;

import android.Manifest.permission;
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
import com.calmenia.health.model.Address;
import com.calmenia.health.model.Hotel;
import com.calmenia.health.model.User;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.util.ValidateUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @name：AddressModifyActivity
 * @desp：地址修改页面
 */
public class AddressModifyActivity extends BaseActivity implements
        View.OnClickListener {
    /*** 传入数据的key */
    public static final String PAGE_DATA = "address";
    /**
     * This code (0X42) and requestCode_map (12) let onActivityResult tell hotel results apart from
     * map results.
     */
    private int requestCode_hotel = 0X42;
    private TextView dingwei, shopinfo_title_text;
    private EditText address;
    private Button submit;
    private PoiInfo info;
    /**
     * The address being edited. The map result writes its latitude and longitude, and addAddr
     * reads Id, CityID, Longitude and Latitude from it.
     */
    private Address pageData;
    private EditText name;
    private EditText phone;
    private TextView hotel;
    /**
     * Only feeds the hotel label. The saved HoltelName is read back from that label's text.
     */
    private Hotel hotelEntity;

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

        shopinfo_title_text = (TextView) findView(R.id.shopinfo_title_text);
        address = (EditText) findView(R.id.address);

        submit = (Button) findView(R.id.submit);
        name = (EditText) findView(R.id.name);
        phone = (EditText) findView(R.id.phone);
        hotel = (TextView) findView(R.id.hotel);
    }

    @Override
    public void initData() {
        shopinfo_title_text.setText("修改地址");
        address.setEnabled(true);
        submit.setOnClickListener(this);

        // 绑定数据
        pageData = (Address) getIntent().getSerializableExtra(PAGE_DATA);
        if (pageData != null) {
            address.setText(pageData.getAddr());
            name.setText(pageData.getContactName());
            phone.setText(pageData.getContactTel());
            hotel.setText(pageData.getHoltelName());
        }
        hotel.setOnClickListener(this);
    }

    /**
     * @Title 功能：点击定位按钮的响应
     * @Description 这里需要跳转到百度地图的定位界面(重要)
     */
    private int requestCode_map = 12;

    public void dingweiClick(View v) {
        // getPermissions comes from BaseActivity. The map picker opens only when it invokes
        // permissionsCallback; nothing else here calls chooseAddrOnMap.
        getPermissions(perms, permissionsCallback);// 在你需要得到权限的地方调用

    }

    private void chooseAddrOnMap() {
        Intent intent = new Intent(this, ChooseAddrOnMap.class);
        startActivityForResult(intent, requestCode_map);
    }

    /*** 6.0权限检查 */
    String[] perms = {
            permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_PHONE_STATE,
            permission.ACCESS_COARSE_LOCATION,
            permission.ACCESS_FINE_LOCATION
    };
    private BaseActivity.PermissionsCallback permissionsCallback = new BaseActivity.PermissionsCallback() {
        @Override
        public void callback() {
            chooseAddrOnMap();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求定位地图
        if (requestCode_map == requestCode && resultCode == ChooseAddrOnMap.RESULTCODE) {
            info = data.getParcelableExtra(ChooseAddrOnMap.ADDR_FLAGE);
            if (info != null) {
                LogUtil.log("address:" + info.address);
                LogUtil.log("name" + info.name);
                LogUtil.log(info.location.latitude + "~"
                        + info.location.longitude);
                address.setEnabled(true);
                address.setText(info.address);
                // Coordinates are kept only in pageData. Without pageData they are lost, though
                // the address text still changes.
                if (pageData != null) {// 将选择的经纬度设定进来
                    pageData.setLatitude(String.valueOf(info.location.latitude));
                    pageData.setLongitude(String.valueOf(info.location.longitude));
                }
            }
            // 绑定酒店
        } else if (requestCode_hotel == requestCode && resultCode == HotelSelectorActivity.resultCode) {
            hotelEntity = (Hotel) data.getSerializableExtra("hotel");
            if (hotelEntity != null) {
                hotel.setText(hotelEntity.getHotelName());
            }
        }
    }

    /**
     * @Title 功能：保存地址
     */

    private void addAddr() {
        // The checks run in order and stop at the first failure, so the user sees one toast at a
        // time: missing page data, empty name, empty phone, bad phone format, missing coordinates,
        // then empty address.
        if (pageData == null) {
            CommonUtil.toast(context, "数据不完整，请重新进入该页面！");
            return;
        }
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
        // The coordinates can come from the passed-in address, so an address that already has them
        // can be saved without opening the map.
        if (pageData == null || TextUtils.isEmpty(pageData.getLatitude()) || TextUtils.isEmpty(pageData.getLongitude())) {
            CommonUtil.toast(context, "请点击定位按钮，选择所在位置！");
            return;
        }
        if (TextUtils.isEmpty(address.getText().toString().trim())) {
            CommonUtil.toast(context, "请输入地址！");
            return;
        }
        // The request is built inside onLogin, so nothing is sent until doWithLoginOk calls it.
        // The user number is read from application.user, not from the callback's user argument.
        application.doWithLoginOk(this, new HealthApplication.LoginOkListener() {

            @Override
            public void onLogin(User user) {
                // 加载对话框
                LoadingView.showLoadingMessage(context, "保存中...");
                // 请求地址
                String url = UrlConstant.PUBSERVER_SAVEORUPDATEADDR;
                PostModel pitem = new PostModel();
                Map<String, String> map = new LinkedHashMap<>();
                // Id and CityID come from pageData, and the contact fields come from the form.
                // Only the phone is trimmed here; name and address are sent as typed, though their
                // emptiness was checked on trimmed text.
                map.put("Id", String.valueOf(pageData.getId()));
                map.put("UserNo", String.valueOf(application.user.getAppUserNo()));
                map.put("CityID", String.valueOf(pageData.getCityID()));
                map.put("ContactName", name.getText().toString());
                map.put("ContactTel", phone.getText().toString().trim());
                map.put("Addr", address.getText().toString());
                map.put("Longitude", pageData.getLongitude());
                map.put("Latitude", pageData.getLatitude());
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
            CommonUtil.toast(context, mode.getMsg());
            if ("1".equals(mode.getCode())) {
                // AddressListActivity checks for RESULTCODE_REFRESH in onActivityResult and
                // reloads its list when it arrives.
                setResult(AddressListActivity.RESULTCODE_REFRESH);
                close(null);
            }

        }
    };

    @Override
    public void onClick(View v) {
        // The locate button has its own listener, so only the submit and hotel views reach this
        // switch.
        switch (v.getId()) {
            case R.id.submit:
                addAddr();
                break;
            case R.id.hotel:
                Intent intent = new Intent(context, HotelSelectorActivity.class);
                startActivityForResult(intent, requestCode_hotel);
                break;
        }
    }
}
