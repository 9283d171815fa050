/*
 * Acts as the app-wide hub that activities reach through the Application object: it starts the
 * chat and map SDKs, tracks the user's position, and keeps shared session state such as the
 * logged-in user, current city and chat token. On start-up it restores the last saved coordinates
 * and city from preferences, then starts periodic location requests whose fixes are written back
 * to those preferences. Activity lifecycle callbacks fill an ordered list of opted-in activities
 * and capture store ids from the shop screen. Screens attach and detach listeners for login
 * changes, order refreshes, payment results and deferred login actions through paired bind and
 * unbind methods.
 */
package com.calmenia.health.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.calmenia.health.activity.LoginActivity;
import com.calmenia.health.activity.MainActivity;
import com.calmenia.health.activity.home.ShopInfoActivity2;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.broadcast.LoginInfoChangeReceiver;
import com.calmenia.health.broadcast.OrderRefreshBroadcast;
import com.calmenia.health.chat.Rong_Method;
import com.calmenia.health.model.City;
import com.calmenia.health.model.User;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.util.SPUtil;
import com.calmenia.health.wxapi.OnWXPayOkListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.LinkedList;

public class HealthApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds only activities that opted in through isAddActivityList, newest first;
     * finishAllActivity closes exactly these.
     */
    private LinkedList<Activity> activityList;
    public User user;
    public String weixinNo;
    public LoginInfoChangeReceiver loginInfoChangeReceiver;
    public OrderRefreshBroadcast orderRefreshBroadcast;

    /**
     * Default city used until a saved, non-empty city JSON replaces it in onCreate.
     */
    public City city = new City("1", "450100", "南宁市");
    private OnWXPayOkListener onWXPayOkListener;
    /**
     * True until the first accepted fix; guards the one-time change of the request interval.
     */
    private boolean isFirstLocationOk = true;
    public LocationClient mLocClient;
    /**
     * Latitude and longitude start from the saved values (0 when none are saved) and are
     * overwritten by each accepted fix.
     */
    public double lat;
    public double lon;

    public MyLocationListenner myListener = new MyLocationListenner();
    private SDKReceiver mReceiver; // 注册广播

    /**
     * 首页的店铺的id和编号
     */
    public String indexStoreId;
    public String indexStoreNo;
    /**
     * Zero means no pending tab switch; a value n asks MainActivity to select bottom button n - 1
     * on its next resume.
     */
    public int clickMainBtnIndex;
    /**
     * Set true in this class only by a successful chat connect in openChatWin.
     */
    public boolean isConnetRong;
    public String rongToken;
    private SPUtil spUtil;
    /**
     * One proxy is shared by all callers of doWithLoginOk, so only the most recent pending
     * listener is kept.
     */
    public ProxyLoginOkListener proxyListener;
    /**
     * False after a callback that carried no usable GPS or network fix.
     */
    public boolean isLocationOk = true;

    @Override
    public void onCreate() {
        super.onCreate();
        RongIM.init(this);//初始化融云IM
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);

        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        // The three actions match the strings compared in SDKReceiver.onReceive; only the network
        // error action shows a message.
        registerReceiver(mReceiver, iFilter);
        this.registerActivityLifecycleCallbacks(this);
        activityList = new LinkedList<>();
        // spUtil must exist before getLastLocation and the location listener, since both read or
        // write preferences through it.
        spUtil = new SPUtil(this);
        getLastLocation();
        locationStart();
        // 未解析的城市json
        String cityStr = spUtil.getString("cityJson", "");
        if (!TextUtils.isEmpty(cityStr)) {
            city = GsonUtil.getInstance().getGsonObject(cityStr, City.class);
        }
        RongIM.init(getApplicationContext());
    }

    /**
     * Registers the receiver lazily for the first non-null listener and then swaps in the
     * listener; later calls reuse the same registration. A null listener is ignored.
     */
    public void bindLoginInfoChangeListener(LoginInfoChangeReceiver.InfoChangeListener infoChangeListener) {
        if (infoChangeListener != null) {
            if (loginInfoChangeReceiver == null) {
                loginInfoChangeReceiver = new LoginInfoChangeReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(LoginInfoChangeReceiver.ACTION);
                registerReceiver(loginInfoChangeReceiver, intentFilter);
            }
            loginInfoChangeReceiver.setListener(infoChangeListener);
        }
    }

    public void unBindLoginInfoChangeListener(LoginInfoChangeReceiver.InfoChangeListener infoChangeListener) {
        if (loginInfoChangeReceiver != null && infoChangeListener != null) {
            // When destroy reports true the receiver is unregistered and the field cleared, so the
            // next bind registers a fresh receiver.
            boolean b = loginInfoChangeReceiver.destroy(infoChangeListener);
            if (b) {
                unregisterReceiver(loginInfoChangeReceiver);
                loginInfoChangeReceiver = null;
            }
        }
    }

    @Override
    public void onTerminate() {
        LogUtil.log("onTerminate程序终止的时候执行");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        LogUtil.log("onLowMemory低内存的时候执行");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.log("onTrimMemory程序在内存清理的时候执行");
        super.onTrimMemory(level);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.log("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the shop screen's storeid and storeNo as they are when this callback runs, making them
     * available app-wide as the index store.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof ShopInfoActivity2) {
            indexStoreId = ((ShopInfoActivity2) activity).storeid;
            indexStoreNo = ((ShopInfoActivity2) activity).storeNo;
        }
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            if (baseActivity != null && baseActivity.isAddActivityList){
                // offerFirst keeps the newest activity at the head of the list.
                activityList.offerFirst(baseActivity);
            }
        }
    }

    public void onActivityStarted(Activity activity) {

    }

    public void onActivityResumed(Activity activity) {
        // Example: clickMainBtnIndex 3 selects button index 2, then the field resets to 0 so later
        // resumes do not switch tabs again.
        if (activity instanceof MainActivity && clickMainBtnIndex > 0){
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.clickBottonBtn(clickMainBtnIndex - 1);
            clickMainBtnIndex = 0;
        }
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
        // Removal stops the list from holding activities that have been destroyed.
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
        // When the login screen closes, any listener still waiting in the proxy is dropped, so it
        // will not fire on a later login.
        if (activity instanceof  LoginActivity){
            if (proxyListener != null){
                proxyListener.loginOkListener = null;
            }
        }
    }

    public interface LoginOkListener{
        void onLogin(User user);
    }

    /**
     * Without a user, the listener is parked in the proxy and the login screen is opened; with a
     * user it runs at once through the proxy, which then forgets it. A second call before login
     * replaces the first listener.
     */
    public void doWithLoginOk(Context context, LoginOkListener listener) {
        if (proxyListener == null){
            proxyListener = new ProxyLoginOkListener(listener);
        }else{
            proxyListener.setLoginOkListener(listener);
        }
        if (user == null) {
            CommonUtil.toast(this, "请登录！");
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }else{
            proxyListener.onLogin(user);
        }
    }

    /**
     * Finishes each listed activity, then empties the list; activities that did not opt in stay
     * open.
     */
    public void finishAllActivity() {
        if (activityList != null && activityList.size() > 0) {
            for (Activity activity : activityList) {
                if (activity != null)
                    activity.finish();
            }
            activityList.clear();
        }
    }

    /**
     * Uses the same lazy single-receiver pattern as the login listener; freshMsg is passed to
     * setOrderFresh even when it is null.
     */
    public void bindRefreshListener(OrderRefreshBroadcast.OrderFresh freshMsg) {
        if (orderRefreshBroadcast == null){
            orderRefreshBroadcast = new OrderRefreshBroadcast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(OrderRefreshBroadcast.ACTION);
            registerReceiver(orderRefreshBroadcast, intentFilter);
        }
        orderRefreshBroadcast.setOrderFresh(freshMsg);
    }

    public void unBindRefreshListener(OrderRefreshBroadcast.OrderFresh freshMsg) {
        if (orderRefreshBroadcast != null && freshMsg != null) {
            // Unregisters and clears the receiver only when destroy reports true.
            boolean b = orderRefreshBroadcast.destroy(freshMsg);
            if (b) {
                unregisterReceiver(orderRefreshBroadcast);
                orderRefreshBroadcast = null;
            }
        }
    }

    /**
     * One-shot wrapper that forwards a login to the wrapped listener at most once.
     */
    public class ProxyLoginOkListener implements LoginOkListener{
        LoginOkListener loginOkListener;

        public ProxyLoginOkListener(LoginOkListener loginOkListener) {
            this.loginOkListener = loginOkListener;
        }

        @Override
        public void onLogin(User user) {
            if(loginOkListener != null){
                loginOkListener.onLogin(user);
            }
            // Cleared after forwarding, so a repeated onLogin call does nothing.
            loginOkListener = null;
        }

        public LoginOkListener getLoginOkListener() {
            return loginOkListener;
        }

        public void setLoginOkListener(LoginOkListener loginOkListener) {
            this.loginOkListener = loginOkListener;
        }
    }

    /**
     * Requests GPS-assisted positions in bd09ll coordinates, matching the map coordinate type set
     * in onCreate, every 1500 ms until the first fix.
     */
    private void locationStart() {
        mLocClient = new LocationClient(this); //声明LocationClient类
        mLocClient.registerLocationListener(myListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //可选，默认false,设置是否使用gps
        option.setCoorType("bd09ll"); //可选，默认gcj02，设置返回的定位结果坐标系
        option.disableCache(false);//不禁用缓存定位
        option.setScanSpan(3 * 500); //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            if (location != null && ((location.getLocType() == BDLocation.TypeGpsLocation) || (location.getLocType() == BDLocation.TypeNetWorkLocation))) {
                isLocationOk = true;
                lat = location.getLatitude();
                lon = location.getLongitude();
                // Stored as strings so getLastLocation can parse them back with Double.parseDouble
                // on the next start.
                spUtil.putString("lastLat", String.valueOf(lat));
                spUtil.putString("lastLon", String.valueOf(lon));
                if (isFirstLocationOk){
                    // After the first GPS or network fix, the request span is raised from 1500 ms
                    // to 10000 ms and the option set on the client again; isFirstLocationOk keeps
                    // this to the first fix only.
                    LocationClientOption option = mLocClient.getLocOption();
                    option.setScanSpan(10000);
                    mLocClient.setLocOption(option);
                    isFirstLocationOk = false;
                }
            } else {
                isLocationOk = false;
            }
        }
    }

    public class SDKReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            // Compares the action against the same strings added to the filter in onCreate.
            String s = intent.getAction();
            if (s.equals("permission check error")) {
            } else if (s
                    .equals("permission check ok")) {
            } else if (s
                    .equals("network error")) {
                String message = "网络出错";
                CommonUtil.toast(HealthApplication.this, message);
            }
        }

    }

    /**
     * 鉴别是否打开GPS
     */
    private boolean checkGPSIsOpen() {
        boolean isOpen;
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        // Asks the system LocationManager whether the GPS provider is enabled; other providers are
        // not checked.
        isOpen = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    /**
     * 获取最后一个缓存的定位信息
     */
    private void getLastLocation() {
        // With nothing saved, the "0" defaults give 0.0 for both coordinates.
        String lastLat = spUtil.getString("lastLat", "0");
        String lastLon = spUtil.getString("lastLon", "0");
        lat = Double.parseDouble(lastLat);
        lon = Double.parseDouble(lastLon);

    }

    /**
     * Stops location requests; mLocClient itself is kept and not cleared.
     */
    public void destroyLocation() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    /**
     * Only one payment listener is held, so binding replaces any previous one.
     */
    public void bindOnWXPayOkListener(OnWXPayOkListener onWXPayOkListener) {
        this.onWXPayOkListener = onWXPayOkListener;
    }

    public void onWXPayOk() {
        if (onWXPayOkListener != null) {
            onWXPayOkListener.onWXPayOk();
        }
    }

    public void unbindOnWXPayOkListener(OnWXPayOkListener onWXPayOkListener) {
        // Clears only when the same instance is passed, so an older screen that unbinds cannot
        // remove a newer screen's listener.
        if (this.onWXPayOkListener == onWXPayOkListener) {
            this.onWXPayOkListener = null;
        }
    }

    /**
     * Opens the chat directly when already connected; otherwise it connects with rongToken first
     * and opens the chat from the success callback.
     */
    public void openChatWin(final Context context, final String targetUserId, final String title){
        if (isConnetRong){
            Rong_Method.openChatWin(context, targetUserId, title);
        }else{
            // With no token there is nothing to connect with, so the user is sent to log in
            // instead.
            if (!isConnetRong && TextUtils.isEmpty(rongToken)){
                CommonUtil.toast(this, "请登录！");
                Intent intent2Login = new Intent(context, LoginActivity.class);
                context.startActivity(intent2Login);
                return;
            }
            Rong_Method.connectRong(rongToken, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    isConnetRong = true;
                    Rong_Method.openChatWin(context, targetUserId, title);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }

                // An incorrect token also sends the user to the login screen.
                @Override
                public void onTokenIncorrect() {
                    CommonUtil.toast(HealthApplication.this, "请登录！");
                    Intent intent2Login = new Intent(context, LoginActivity.class);
                    context.startActivity(intent2Login);
                }
            });
        }
    }

}
