/*
 * Shows a store from the "storeInfoData" Serializable extra as a marker on a Baidu map, along with
 * the device's own position on the map's location layer. initViews sets zoom 17 and starts a
 * LocationClient asking for bd09ll fixes every 30 seconds, and each fix updates the location layer
 * and the stored coordinates. initData adds the store marker and moves the map to it; tapping that
 * marker opens an InfoWindow with the store name. onDestroy stops location updates, destroys the
 * map and recycles the marker bitmap.
 */
package com.calmenia.health.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.model.Store;

/**
 * 地图显示商家地理位置   没有 实现两个定位的重叠
 */
public class ShopAddressOnMap extends BaseActivity implements BaiduMap.OnMarkerClickListener {

    ImageView mSelectImg;

    MapView mMapView;
    BaiduMap mBaiduMap;
    
    Store storeInfoData;

    /**
     * 定位SDK的核心类
     */
    LocationClient mLocationClient = null;
    MyBDLocationListner mListner = null;
    /**
     * Last fix received, written by the location listener on every update.
     */
    double mLantitude;
    double mLongtitude;
    BitmapDescriptor mCurrentMarker = null;
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Starts as the map's centre and is replaced by each location fix.
     */
    LatLng mLocationLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_addr_on_map);
    }

    @Override
    public void initViews() {
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // The map starts at zoom 17, before any marker or location data arrives.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setOnMarkerClickListener(this);

        mLocationLatLng = mBaiduMap.getMapStatus().target;//获取地图中心点的经纬度  百度经纬度

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(this);
        // 注册监听函数
        mListner = new MyBDLocationListner();
        mLocationClient.registerLocationListener(mListner);
        // 配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);           // 打开gps
        option.setCoorType("bd09ll");   // 设置坐标类型
        // 30000 ms, so while the client runs it requests a fix every 30 seconds.
        option.setScanSpan(30000);
        mLocationClient.setLocOption(option);
        // 开启定位
        mLocationClient.start();

        mSelectImg = new ImageView(this);
    }

    @Override
    public void initData() {
    	// Null when the extra is missing, and then no marker is added.
    	storeInfoData = (Store)getIntent().getSerializableExtra("storeInfoData");
    	if (storeInfoData != null ) {
			// 判断经纬度不为空
			String lat = String.valueOf(storeInfoData.getLatitude());
			String lng = String.valueOf(storeInfoData.getLongitude());
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
				double t = Double.parseDouble(lat);
				double g = Double.parseDouble(lng);
				// LatLng takes latitude first, then longitude.
				LatLng ll = new LatLng(t, g);
				// 构建Marker图标
				MarkerOptions ooA = new MarkerOptions().position(ll)
						.icon(bdA).zIndex(12)
						.draggable(true);
				// 在地图上添加Marker，并获取添加后的marker对象
				mMarkerShop = (Marker) mBaiduMap.addOverlay(ooA);
				// 给marker设置点击监听器
				mBaiduMap.setOnMarkerClickListener(this);
				
				// 修改显示区域
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				// Animates the map centre to the store while keeping zoom 17.
				mBaiduMap.animateMapStatus(u);
			}

		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops periodic fixes and drops the listener so it no longer touches a destroyed map.
        mLocationClient.unRegisterLocationListener(mListner);
        mLocationClient.stop();
        // 关闭定位图层，销毁地图
        mBaiduMap.setMyLocationEnabled(false);
        // The map view is destroyed after the location layer is switched off, so the map is not
        // used again here.
        mMapView.onDestroy();
        // 回收 bitmap 资源
        bdA.recycle();
    }
    
    /** 
     * 用户定位经纬度显示
     */
    private class MyBDLocationListner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores null fixes and any fix that arrives before the map view exists.
            if (location != null && mMapView != null) {
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);
                // The location layer configuration is applied again on every fix.
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
                mBaiduMap.setMyLocationConfigeration(config);
                mLantitude = location.getLatitude();
                mLongtitude = location.getLongitude();

                LatLng ll = new LatLng(mLantitude, mLongtitude);

                mLocationLatLng = new LatLng(mLantitude, mLongtitude);
                
                if (isFirstLoc) {
                    isFirstLoc = false;
                }
            }
        }
    }
    
    private Marker mMarkerShop;
    // 商家位置的标注图标
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    @Override
    public boolean onMarkerClick(Marker marker) {
    	// Only the store marker reacts, and only when store data was passed in.
    	if(marker == mMarkerShop && storeInfoData != null){
			// 生成一个View用于在地图中显示InfoWindow
			View v = getLayoutInflater().inflate(R.layout.activity_shop_addr_on_map_pop, null);
			TextView shopName = (TextView) v.findViewById(R.id.shop_name);
			shopName.setText(storeInfoData.getStoreName());
			LatLng ll = marker.getPosition();
			// 第一个参数为InfoWindow显示的View对象，第二个参数为显示的位置，第三个参数为需要上移的偏移量
			InfoWindow mInfoWindow = new InfoWindow(v, ll, -47);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
        // Returning false does not consume the click, so the map's own marker-click handling still
        // runs.
        return false;
    }
}
