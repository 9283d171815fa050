/*
 * Lets the user set up and submit an order for one item at one store, showing its price as choices
 * change. The Item and Store come in as intent extras. initData fills the views bound in initViews
 * and checks a service-type radio button, and that button decides whether the technician section
 * and the road fee apply. The technician pop, address list and coupon screen feed the shared
 * selection fields (resultTech, resultJsServiceTime, address, wayPrice, myCoupon), and
 * calculatedPrice redraws the totals after each change. pay checks those fields and login, then
 * submitOrder builds the Order through getOrder, posts it, and on success hands it to PayActivity.
 */
package com.calmenia.health.activity.order;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Address;
import com.calmenia.health.model.Item;
import com.calmenia.health.model.JsServiceTime;
import com.calmenia.health.model.Masseur;
import com.calmenia.health.model.MyCoupon;
import com.calmenia.health.model.Order;
import com.calmenia.health.model.Store;
import com.calmenia.health.model.User;
import com.calmenia.health.model.entity.Technician;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.ui.myview.TechChooseWithTimePop;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下单界面
 */
public class PlaceOrderActivity extends BaseActivity {

    public static final String POJECT = "Poject";
    /**
     * Intent extra keys. initData reads the Item stored under ITEM and the Store stored under
     * STORE, both as Serializable.
     */
    public static final String STORE = "store";
    public static final String ITEM = "ITEM";
    private TextView store_name, item_name, store_addr, total_price, user_name, user_phone, user_address;
    private ImageView item_image, placeorder_tech_image;
    private EditText leave_msg;
    private TextView original_price;     // 原价 ¥0.00 :中划线
    private TextView real_price;         // 实际价格 ¥0.00 :

    private Technician single_tech;      // 接受上一个界面传下来的技师，可以为空
    private View rootView;
    private TextView techTextView, serviceTimeView; // 选择技师与时间
    private RadioGroup rg;
    private LinearLayout chooseTechWrap;
    private LinearLayout placeorder_tech_wrap;

    private Store pageData_Store;
    private Item pageData_Item;
    private Order order; // 发起的添加订单对象

    /**
     * Parsed once from the item's real price in initData and reused by every price calculation; it
     * stays 0 when either extra is missing.
     */
    private float itemPrice;
    /**
     * Recomputed from scratch by calculatedPrice and ends as the amount after any coupon; getOrder
     * does not send it.
     */
    private float totalPrice;
    /**
     * Built once the technician list has loaded, then reused; onActivityResult sets it back to
     * null after PAY_NO so a fresh list gets a fresh pop.
     */
    private TechChooseWithTimePop TechChoosePop;
    private ArrayList<Masseur> jsList;           // 技师与技师对应的发布班表
    public static final String SINGLE_TECH = "singl_tech";

    //用于保存Pop回调的技师信息
    private Masseur resultTech;
    /**
     * Day-time text of the chosen slot, used for the label only; getOrder reads the time from
     * resultJsServiceTime.
     */
    private String resultTime;
    private JsServiceTime resultJsServiceTime;

    /**
     * Set only from the address list result; pay requires it for home service, and getOrder reads
     * it only on that path.
     */
    private Address address;

    private ArrayList<JsServiceTime> serviceTimes;
    private TextView coupon_money, real_coupon_money, real_pay_money;
    /**
     * Coupon chosen on CouponUseActivity; null means no coupon, and calculatedPrice and getOrder
     * then apply a zero discount.
     */
    private MyCoupon myCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds when BaseActivity's onCreate runs.
        isAddActivityList = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placeorder_activity);
    }

    @Override
    public void initViews() {
        rootView = findViewById(R.id.rootview);
        item_image = findView(R.id.item_image);
        store_name = findView(R.id.store_name);
        real_price = findView(R.id.real_price);
        store_addr = findView(R.id.store_addr);
        total_price = findView(R.id.total_price);
        leave_msg = findView(R.id.leave_msg);

        original_price = (TextView) findViewById(R.id.original_price);
        // Draws the original price struck through, next to the real price.
        original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        this.techTextView = (TextView) findViewById(R.id.placeorder_tech_name);
        this.serviceTimeView = (TextView) findViewById(R.id.placeorder_tech_time);
        // May be null when the previous screen passed no technician.
        this.single_tech = getIntent().getParcelableExtra(SINGLE_TECH);


        item_name = (TextView) findViewById(R.id.placeorder_poject_name);
        rg = (RadioGroup) findViewById(R.id.rg_placeorder_servicetype111);
        // The listener is attached here, before initData checks a button, so that check already
        // fires it and sets the section visibility and price.
        rg.setOnCheckedChangeListener(rgChangeListener);
        chooseTechWrap = (LinearLayout) findViewById(R.id.pick_servicetype_wrap);
        placeorder_tech_wrap = (LinearLayout) findViewById(R.id.placeorder_tech_wrap);

        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_address = (TextView) findViewById(R.id.user_address);

        placeorder_tech_image = findView(R.id.placeorder_tech_image);

        coupon_money = findView(R.id.coupon_money);
        real_coupon_money = findView(R.id.real_coupon_money);
        real_pay_money = findView(R.id.real_pay_money);

    }


    @Override
    public void initData() {
        // When either extra is missing the block below is skipped, leaving itemPrice at 0 and no
        // radio button checked by this method.
        pageData_Item = (Item) getIntent().getSerializableExtra(ITEM);
        pageData_Store = (Store) getIntent().getSerializableExtra(STORE);

        if (this.pageData_Item != null) {
            LogUtil.log(this.pageData_Item.toString());
        }

        if (this.pageData_Item != null && this.pageData_Store != null) {
            GlideUtil.glideForRound(context, item_image, pageData_Item.getImageHead());
            item_name.setText(pageData_Item.getItemName());
            original_price.setText(getResources().getString(R.string.money_mark_icon) + String.valueOf(pageData_Item.getOriginalPrice()));
            real_price.setText(getResources().getString(R.string.money_mark_icon) + String.valueOf(pageData_Item.getRealPrice()));
            store_addr.setText(pageData_Store.getAddr());
            store_name.setText(pageData_Store.getStoreName());

            //计算当前价格
            itemPrice = Float.parseFloat(pageData_Item.getRealPrice());


            String serviceType = pageData_Item.getServiceType();

            RadioButton r;
            // The service type decides which buttons stay: "不限" keeps both and checks child 1,
            // "到店" hides child 1 and checks child 2, "上门" hides child 2 and checks child 1. Any
            // other value leaves both visible and none checked here.
            if ("不限".equals(serviceType)) {
                // 两个都有
                r = (RadioButton) rg.getChildAt(1);
                r.setChecked(true);
            } else if ("到店".equals(serviceType)) {
                // 只有到点
                rg.getChildAt(1).setVisibility(View.GONE);
                r = (RadioButton) rg.getChildAt(2);
                r.setChecked(true);
            } else if ("上门".equals(serviceType)) {
                // 只有上门
                rg.getChildAt(2).setVisibility(View.GONE);
                r = (RadioButton) rg.getChildAt(1);
                r.setChecked(true);
            }

        }
        coupon_money.setOnClickListener(couponUseClick);
        // Called even when no button was checked above, so the totals show the non-home price.
        calculatedPrice();
    }

    /**
     * 到店还是上门的监听
     */
    private RadioGroup.OnCheckedChangeListener rgChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only home service shows the technician picker and its summary; any other id hides
            // both. Repricing follows because the road fee counts only for home service.
            if (checkedId == R.id.servicetype_gotohome) {
                chooseTechWrap.setVisibility(View.VISIBLE);
                placeorder_tech_wrap.setVisibility(View.VISIBLE);
            } else {
                chooseTechWrap.setVisibility(View.GONE);
                placeorder_tech_wrap.setVisibility(View.GONE);
            }
            calculatedPrice();
        }
    };

    // ===============================获取技师的价格 start===================================

    private void getJsData() { // 获取技师的值班表
        // Shows a loading view that getJsDataHandle dismisses, then posts the store number to
        // fetch every technician with their published schedule.
        LoadingView.showLoadingMessage(this);
        String url = UrlConstant.PUBSERVER_GETMASSCHEDULELIST;

        PostModel pitem = new PostModel();
        Bundle bundle = new Bundle();
        bundle.putString("StoreNo", pageData_Store.getStoreNo());
        pitem.setJsonEntity(bundle);


        _Client.bhpostNew(context, url, pitem, new CommenResponHandler(context, getJsDataHandle));
    }

    private CommenResponHandler.ResultHandle getJsDataHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(final String rawJsonResponse, final BaseModel mode) {

            LoadingView.dismiss();
            if (mode != null) {

                if ("1".equals(mode.getCode())) {
                    // The data field holds a JSON list of Masseur; each one's MasDate strings are
                    // then turned into JsServiceTime slots.
                    jsList = GsonUtil.getInstance().getGsonList(mode.getData(), Masseur.class);

                    if (jsList != null) {
                        for (int i = 0; i < jsList.size(); i++) {
                            Masseur indexM = jsList.get(i);
                            String[] sTimeStrs = indexM.getMasDate();
                            if (sTimeStrs != null) {
                                List<JsServiceTime> sTimes = new ArrayList<JsServiceTime>();
                                for (int j = 0; j < sTimeStrs.length; j++) {
                                    // Each schedule entry is split on a space. The second token
                                    // becomes the slot label and the full string is kept; an entry
                                    // "D T" gives label "T" with value "D T".
                                    String[] sp = sTimeStrs[j].split(" ");
                                    sTimes.add(new JsServiceTime(sp[1], sTimeStrs[j]));
                                }
                                indexM.setsTimes(sTimes);
                            }
                        }
                    }

                    // Reached only after a "1" response. An empty or missing list only shows a
                    // toast. A non-empty list goes back through showTechChoosePop, which now finds
                    // data and opens the pop.
                    if (jsList == null || jsList.size() == 0) {
                        CommonUtil.toast(context, "暂无可选技师！");
                    } else {
                        showTechChoosePop(null);
                    }
                }
            }
        }

    };

    /**
     * Also used as a click handler, hence the View parameter. With no list loaded it only starts
     * the fetch, whose handler calls back here with null. Once data exists the pop is created once
     * and shown at the bottom of rootView.
     */
    public void showTechChoosePop(View v) {

        if (jsList == null || jsList.size() == 0) {
            getJsData();
        } else {

            if (TechChoosePop == null) {
                TechChoosePop = new TechChooseWithTimePop(this, jsList);
                TechChoosePop.setChooseChangeListener(chooseChange);
            }

            TechChoosePop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }
    }

    /**
     * These hold the tapped time cell between OnTimeClickListener and the async check, so
     * checkTimeIsOkHandle marks the right cell; a second tap before the reply overwrites them.
     */
    private View timeView;
    private int timePosition;

    private TechChooseWithTimePop.OnChooseChangeListener chooseChange = new TechChooseWithTimePop.OnChooseChangeListener() {

        @Override
        public void OnChooseChange(Masseur tech, int indexTech,
                                   JsServiceTime time, int indexTime) {
            // Stores the technician and slot that pay checks and getOrder copies into the order,
            // and updates the summary labels and avatar.
            resultTech = tech;
            resultTime = time.getDayTime();
            techTextView.setText("技师：" + resultTech.getNickName());
            serviceTimeView.setText("时间：" + resultTime);
            resultJsServiceTime = time;

            GlideUtil.glideForCircle(context, placeorder_tech_image, tech.getHeadImage());

        }

        @Override
        public void OnTimeClickListener(View view, int position, Masseur masseur, JsServiceTime time) {
            timeView = view;
            timePosition = position;
            // A tapped time is not selected directly; the server first checks that this technician
            // is free then.
            checkTimeIsOk(String.valueOf(masseur.getMasseurNo()), String.valueOf(time.getDayTime()));
        }

    };

    //判断选择的时间是否可用
    private void checkTimeIsOk(String masNo, String daytime) {
        // Posts MasseurNo and PreDate. On code "1" the handler tells the pop to mark the cell
        // saved in timeView and timePosition; otherwise it shows the server message.
        LoadingView.showLoadingMessage(this);
        String url = UrlConstant.PUBSERVER_GetMasPreDate;

        PostModel pitem = new PostModel();
        Bundle bundle = new Bundle();
        bundle.putString("MasseurNo", masNo);
        bundle.putString("PreDate", daytime);
        pitem.setJsonEntity(bundle);


        _Client.bhpostNew(context, url, pitem, new CommenResponHandler(context, checkTimeIsOkHandle));
    }

    private CommenResponHandler.ResultHandle checkTimeIsOkHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(final String rawJsonResponse, final BaseModel mode) {
            LoadingView.dismiss();
            if (mode != null && "1".equals(mode.getCode())) {
                if (TechChoosePop != null) {
                    TechChoosePop.setChooseTimeViewChange(timeView, timePosition);
                }

            } else if (mode != null) {
                CommonUtil.toast(context, mode.getMsg());
            }
        }
    };


    /**
     * "?" marks an unknown road fee: calculatedPrice shows "?" for the total, pay refuses home
     * orders, and the coupon click asks for an address first.
     */
    private String wayPrice = "?"; // 路费

    /**
     * On code "1" the data string becomes the road fee and the totals are redrawn.
     */
    private CommenResponHandler.ResultHandle getWayPayHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(final String rawJsonResponse, final BaseModel mode) {

            LoadingView.dismiss();
            if ("1".equals(mode.getCode())) {
                wayPrice = mode.getData();
                calculatedPrice();
            }
        }
    };


    /**
     * Requires login before opening the address list for this store. The address and coupon
     * screens share REQUESTCODE, so onActivityResult tells them apart by resultCode.
     */
    public void addressClick(View v) {
        application.doWithLoginOk(this, new HealthApplication.LoginOkListener() {

            @Override
            public void onLogin(User user) {
                Intent intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("StoreNo", pageData_Store.getStoreNo());
                startActivityForResult(intent, REQUESTCODE);
            }
        });


    }

    public static final int REQUESTCODE = 50;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fills the contact fields from the returned address and takes the road fee from the
        // "wayPrice" extra; an empty extra keeps the current fee.
        if (requestCode == REQUESTCODE && resultCode == AddressListActivity.RESULTCODE) {
            Serializable p = data.getSerializableExtra("address");
            if (p != null) {
                Address ad = (Address) p;
                this.address = ad;
                user_name.setText(ad.getContactName());
                user_phone.setText(ad.getContactTel());
                user_address.setText(ad.getAddr());
                String wp = data.getStringExtra("wayPrice");
                if (!TextUtils.isEmpty(wp)) {
                    wayPrice = wp;
                }
                calculatedPrice();

            }
        } else if (requestCode == REQUESTCODE && resultCode == PayActivity.PAY_OK) {
            finish();
        } else if (requestCode == REQUESTCODE && resultCode == PayActivity.PAY_NO) {
            // Clears the chosen technician and slot and drops the cached list and pop, so the next
            // showTechChoosePop fetches schedules again.
            jsList = null; //保存不对，重新获取技师
            TechChoosePop = null;
            resultTech = null;
            resultTime = null;
            techTextView.setText("技师：");
            serviceTimeView.setText("时间：");
            resultJsServiceTime = null;
            GlideUtil.glideForCircle(context, placeorder_tech_image, R.drawable.ico_nav03_yuyue02);
        } else if (requestCode == REQUESTCODE && resultCode == CouponUseActivity.RESULTCODE) { //优惠券界面回调
            // If the extra is missing this becomes null, which calculatedPrice treats as no
            // coupon.
            this.myCoupon = (MyCoupon) data.getSerializableExtra("MyCoupon");
            calculatedPrice();//选完优惠券计算价格
        }
    }

    private void getWayPay() { // 获取路费
        // Resets the fee to unknown and redraws before the request, so no old fee is shown or paid
        // while it runs.
        wayPrice = "?";
        calculatedPrice();
        LoadingView.showLoadingMessage(context, "提交保存中...");
        String url = UrlConstant.ADDR_ADD_ADDRESS_URL;

        PostModel pitem = new PostModel();
        // Asks for "getcarfee" with the current store id and the chosen address id; address must
        // already be set.
        pitem.setAction("getcarfee");
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("storeid", String.valueOf(application.indexStoreId));
        map.put("addrid", String.valueOf(address.getAddrID()));


        _Client.bhpost(context, url, map, pitem, new CommenResponHandler(context, getWayPayHandle));
    }


    /**
     * 计算价格
     */
    private void calculatedPrice() {
        // "#.##" keeps at most two decimals and drops trailing zeros: 98.5 shows as "98.5" and
        // 100.0 as "100".
        NumberFormat nf = new DecimalFormat("#.##");
        String m = context.getResources().getString(R.string.money_mark_icon);
        // Home service with itemPrice 98 and wayPrice "10" gives totalPrice 108 and the text
        // m98+路费m10=m108. A fee that does not parse is reset to "?", the total shows "?", and
        // totalPrice stays at itemPrice.
        if (rg.getCheckedRadioButtonId() == R.id.servicetype_gotohome) { // 上门
            totalPrice = itemPrice; // 总价 = 原价+路费(遍历，若路费有，那么总价=原价+路费)
            try {
                float wp = Float.parseFloat(wayPrice);
                totalPrice = itemPrice + wp;
            } catch (Exception e) {
                wayPrice = "?";
            }
            total_price.setText(m + nf.format(itemPrice) + "+路费" + m + wayPrice + "=" + m + ("?".equals(wayPrice) ? "?" : nf.format(totalPrice)));
        } else {
            totalPrice = itemPrice;
            total_price.setText(m + nf.format(totalPrice));
        }

        // -1 means no coupon applies. A failed parse resets it, so a coupon with unreadable
        // amounts is ignored.
        float spendMoney = -1;//满足优惠条件最小金额
        float preferMoney = 0;
        if (this.myCoupon != null) {//选择了优惠券，那么先获取满足条件的最小金额
            String spendMoneyStr = myCoupon.getFullPrice();
            String preferMoneyStr = myCoupon.getCouponPrice();
            try {
                spendMoney = Float.parseFloat(spendMoneyStr);
                preferMoney = Float.parseFloat(preferMoneyStr);
            } catch (Exception e) {
                spendMoney = -1;
            }
        }

        // With total 108, a coupon needing 100 and worth 20 gives 88; a discount larger than the
        // total is capped at 0. Below the threshold the coupon stays chosen but is neither shown
        // nor applied.
        if (totalPrice >= spendMoney && spendMoney > -1) {//满足优惠券条件
            totalPrice = totalPrice - preferMoney;
            totalPrice = totalPrice > 0 ? totalPrice : 0;
            //优惠了几处
            String preferMoneyStr = m + nf.format(preferMoney);
            coupon_money.setText(preferMoneyStr);
            real_coupon_money.setText("已优惠：" + preferMoneyStr);
        } else {
            coupon_money.setText("请选择");
            real_coupon_money.setText("");
        }
        //实际支付
        real_pay_money.setText(m + nf.format(totalPrice));
    }

    /**
     * 获取选择的价格
     *
     * @return
     */
    private float priceByType() {
        // Returns item price plus road fee for home service, or -1 if the fee does not parse;
        // otherwise the item price. couponUseClick passes it as the spend amount only after ruling
        // out the "?" fee for home service.
        float price = -1;
        if (rg.getCheckedRadioButtonId() == R.id.servicetype_gotohome) {
            try {
                float wp = Float.parseFloat(wayPrice);
                price = wp + itemPrice;
            } catch (Exception e) {
            }
        } else {
            price = itemPrice;
        }
        return price;
    }

    /**
     * 去支付
     */
    public void pay(View v) {
        // Home service needs the page data, technician and slot, address and a known fee, checked
        // in that order; in-store needs only the page data. Login is checked last, then
        // submitOrder runs.
        if (rg.getCheckedRadioButtonId() == R.id.servicetype_gotohome) { // 上门
            if (pageData_Store == null || pageData_Item == null) {
                CommonUtil.toast(context, "数据不完整，请重新进入本页面");
                return;
            } else if (resultTech == null || resultJsServiceTime == null) { // 上门
                CommonUtil.toast(context, "请选择上门服务的技师和时间");
                return;
            } else if (address == null) {
                CommonUtil.toast(context, "请选择上门地址");
                return;
            } else if ("?".equals(this.wayPrice)) {
                CommonUtil.toast(context, "路费未知，请尝试重新设置上门地址！");
                return;
            }
        } else if (pageData_Store == null || pageData_Item == null) {
            CommonUtil.toast(context, "数据不完整，请重新进入本页面");
            return;
        }

        //检测登录
        application.doWithLoginOk(this, new HealthApplication.LoginOkListener() {

            @Override
            public void onLogin(User user) {
                submitOrder();
            }
        });
    }

    /**
     * 从界面获取的有效数据创建order对象
     */
    private Order getOrder() {

        // One Order object is reused across submissions, so every field set below overwrites
        // whatever an earlier attempt left.
        if (this.order == null) {
            order = new Order();
        }

        order.setStoreID(this.pageData_Item.getStoreID());
        order.setItemID(this.pageData_Item.getItemID());
        order.setOrderType(rg.getCheckedRadioButtonId() == R.id.servicetype_gotohome ? "10" : "30");// 必填
        order.setStoreName(pageData_Store.getStoreName());
        order.setStoreAddr(pageData_Store.getAddr());
        order.setItemName(pageData_Item.getItemName());

        order.setPeriods(this.pageData_Item.getPeriods());// 设置疗程

        order.setRemark(leave_msg.getText().toString());


        // pay has already ensured address, resultTech and resultJsServiceTime are non-null on this
        // path.
        if (rg.getCheckedRadioButtonId() == R.id.servicetype_gotohome) { // 上门 需要技师编号和地址
            // 地址（AddId）信息
            // 收货地址AddrID
            order.setUserAddr(address.getAddr());
            order.setAddId(address.getId());
            // 手机号码AddrTel
            order.setUserTel(address.getContactTel());
            // 联系人AddrName
            order.setUserName(address.getContactName());

            // 技师编号MasseurNo
            order.setMasId(resultTech.getMasseurID());
            order.setMasseurNo(resultTech.getMasseurNo());

            // 预约时间PreDate
            order.setPreDate(resultJsServiceTime.getDayTime());

            // 路费（RoadFee）信息
            order.setRoadFee(wayPrice); // 上门就填写路程价格
            order.setMasNickName(resultTech.getNickName());
        } else { //设置到店的手假号和真实姓名
            // Uses the logged-in user's phone and real name; pay checked login just before.
            order.setUserTel(application.user.getTel());
            order.setUserName(application.user.getRealName());
            order.setRoadFee("0");
            // 到店不带技师、预约时间和地址（同一个订单对象可能来自一次上门的提交）
            order.setMasseurNo(null);
            order.setPreDate(null);
            order.setAddId(null);

        }


        // 订单金额（TotalCurPrice）信息,当前金额(即真实标价格)：可能有优惠的价格 ，原价在item
        order.setTotalCurPrice(pageData_Item.getRealPrice());

        // 优惠券（CouponNo）信息 就是优惠的价格 没有填写 0
        // CouponPrice
        // 优惠券的编号，请求参数根据该编号来消减优惠
        if (this.myCoupon != null) {
            // Only the coupon number reaches the request map in submitOrder; the coupon price
            // stays on the order object.
            order.setCouponPrice(this.myCoupon.getCouponPrice());
            order.setCouponNo(this.myCoupon.getCouponNo()); // 优惠券的编号，请求参数根据该编号来消减优惠
        } else {
            order.setCouponPrice("0");
        }

        // 订单类型（MastOrderType）

        order.setOrderType(rg.getCheckedRadioButtonId() == R.id.servicetype_gotohome ? "10" : "30");

        // 用户编号（UserNo，专有信息）
        order.setUserNo(application.user.getAppUserNo());
        // 疗程编号 就是ItemNo
        // 如果是疗程 ，选择了哪个就传编号
        order.setItemNo(pageData_Item.getItemNo());

        // 客户端类型（ClientType，专有信息）
        order.setClientType("android");


        return order;
    }

    /**
     * 提交订单
     */
    private void submitOrder() {


        // The loading view is dismissed in submitOrderHandle.
        LoadingView.showLoadingMessage(context, "提交保存中...");
        // Fills the order field that the map below reads.
        getOrder();// 这个方法保证能拿到 beans 实例

        String url = UrlConstant.PUBSERVER_OrderPre;


        PostModel pitem = new PostModel();
        // The request carries the logged-in user's token.
        pitem.setToken(application.user.getToken());
        // LinkedHashMap keeps the keys in this order. For in-store orders MasseurNo, PreDate and
        // AddId are null.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("OrderType", order.getOrderType());
        map.put("UserNo", order.getUserNo());
        map.put("ItemNo", order.getItemNo());
        map.put("MasseurNo", order.getMasseurNo());
        map.put("ClientType", order.getClientType());
        map.put("PreDate", order.getPreDate());
        map.put("AddId", order.getAddId());
        map.put("CouponNo", order.getCouponNo());
        map.put("RoadFee", order.getRoadFee());
        map.put("Remark", order.getRemark());
        LogUtil.log(map.toString());

        pitem.setJsonEntity(map);


        _Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(context, submitOrderHandle));


    }

    private CommenResponHandler.ResultHandle submitOrderHandle = new CommenResponHandler.ResultHandle() {

        @Override
        public void onSuccess(final String rawJsonResponse, final BaseModel mode) {

            LoadingView.dismiss();
            // The new order number is copied into order before it goes to PayActivity. finish
            // keeps the back button from returning to this form.
            if ("1".equals(mode.getCode())) {
                // The data field is parsed as a string map, and only its OrderNumber is used.
                HashMap<String, String> map = gson.fromJson(mode.getData(), new TypeToken<HashMap<String, String>>() {
                }.getType());
                order.setOrderNumber(map.get("OrderNumber")); // 订单编号
                // 成功
                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra(PayActivity.PAGE_DATA, order);
                startActivity(intent);
                PlaceOrderActivity.this.finish();
            }
        }

    };

    // ==================================获取价格 end ===================================


    // ======================使用优惠券 start
    private View.OnClickListener couponUseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (rg.getCheckedRadioButtonId() == R.id.servicetype_gotohome && "?".equals(wayPrice)) {
                CommonUtil.toast(context, "请选择上门地址");
            } else {
                application.doWithLoginOk(context, new HealthApplication.LoginOkListener() {
                    @Override
                    public void onLogin(User user) {
                        Intent intent = new Intent(context, CouponUseActivity.class);
                        intent.putExtra(CouponUseActivity.FLAGE_STORE, pageData_Item.getStoreID());
                        intent.putExtra(CouponUseActivity.FLAGE_SPENDMONEY, priceByType());
                        startActivityForResult(intent, REQUESTCODE);
                    }
                });
            }
        }
    };
    // ===========================使用优惠券 end

}
