/*
 * Lets the user pick an address on a Baidu map and hands it back to the calling screen as a
 * PoiInfo. The location client reports a fix every 30 seconds. Only the first fix moves the map
 * and starts a reverse geocode. After that, each finger-up on the map geocodes the map center.
 * Every geocode result rebuilds mInfoList, which is the list the adapter shows. Tapping a row, or
 * calling chooseOkForCallBack, returns the chosen PoiInfo under ADDR_FLAGE with RESULTCODE.
 * Keyword search opens SearchAddressFragment, and results from poiSearch come back through
 * onGetPoiResult to that fragment.
 */
package com.calmenia.health.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.ui.adapter.PlaceListAdapter;
import com.calmenia.health.ui.fragment.SearchAddressFragment;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddrOnMap extends BaseActivity implements OnGetPoiSearchResultListener {

	MapView mMapView;
	BaiduMap mBaiduMap;
	LocationClient mLocationClient = null;
	MyBDLocationListner mListner = null;
	BitmapDescriptor mCurrentMarker = null;
	GeoCoder mGeoCoder = null;
	ListView mListView;
	List<PoiInfo> mInfoList;
	PlaceListAdapter mAdapter;
	ImageView mSelectImg;

	/**
	 * Only the first location fix recenters the map and geocodes it. Later fixes only move the
	 * location dot and refresh mLocationLatLng.
	 */
	boolean isFirstLoc = true;

	double mLantitude;
	double mLongtitude;

	/**
	 * Holds the latest device fix. Until the first fix arrives, it holds the map's starting
	 * target, which initViews sets.
	 */
	LatLng mLocationLatLng;

	PoiInfo mCurentInfo;

	private ImageView center_view;

	OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 没找到结果或者网络不好

			}
		}

		// Replaces the list contents on every successful reverse geocode. On a null or failed
		// result it returns early and the previous list stays on screen.
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 没找到结果或者网络不好
				return;
			}
			// A made-up entry for the exact point goes first, so that spot can be picked even when
			// the result has no nearby POIs.
			mCurentInfo = new PoiInfo();
			mCurentInfo.address = result.getAddress();
			mCurentInfo.location = result.getLocation();
			mCurentInfo.name = "[位置]";
			// The list is changed in place because the adapter holds this same list object.
			// Assigning a new list would leave the adapter showing stale data.
			mInfoList.clear();
			mInfoList.add(mCurentInfo);
			LogUtil.log(result.getAddressDetail());
			if (result.getPoiList() != null) {
				mInfoList.addAll(result.getPoiList());
			}
			mAdapter.notifyDataSetChanged();
		}
	};
	private PoiSearch mPoiSearch = null;
	private int poiSearchLoadIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_addr_on_map);
		// Sets a default result code of 23. A caller sees it when the user leaves without
		// choosing; a real choice overrides it with RESULTCODE.
		setResult(23);
	}

	@Override
	public void initViews() {
		center_view = findView(R.id.center_view);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapTouchListener(touchListener);

		mInfoList = new ArrayList<PoiInfo>();
		mLocationLatLng = mBaiduMap.getMapStatus().target;

		// 定位相关
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient = new LocationClient(this);
		mListner = new MyBDLocationListner();
		mLocationClient.registerLocationListener(mListner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Asks for bd09ll coordinates so fixes line up with the map. The scan span of 30000 ms
		// makes the client deliver a fix every 30 seconds.
		option.setCoorType("bd09ll");
		option.setScanSpan(30000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();

		// 地理编码搜索
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);

		// 附近位置列表
		mListView = (ListView) findViewById(R.id.place_list);
		mListView.setOnItemClickListener(itemClickListener);
		// The adapter gets the same list object that the geocode listener fills.
		mAdapter = new PlaceListAdapter(getLayoutInflater(), mInfoList);
		mListView.setAdapter(mAdapter);
		mSelectImg = new ImageView(this);

		// 地址关键字搜索
		mPoiSearch = PoiSearch.newInstance();
		// POI keyword results are delivered to onGetPoiResult on this activity.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	public void initData() {
	}

	/**
	 * Geocodes mLocationLatLng directly rather than reading the map target, which is still being
	 * animated toward that point.
	 */
	public void turnBack(View v) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLocationLatLng);
		mBaiduMap.animateMapStatus(u);
		mBaiduMap.clear();
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(mLocationLatLng));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates first, then releases the map view, the geocoder and the POI
		// search.
		mLocationClient.unRegisterLocationListener(mListner);
		mLocationClient.stop();
		// 关闭定位图层，销毁地图
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mGeoCoder.destroy();
		if (mPoiSearch != null){
            mPoiSearch.destroy();
        }
	}

	private class MyBDLocationListner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores fixes that come with no location or after the map view is gone.
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData data = new MyLocationData.Builder()
					.accuracy(location.getRadius()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(data);

			// NORMAL mode shows the location dot without the camera following it. The null icon
			// keeps the default marker.
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true, null);
			mBaiduMap.setMyLocationConfigeration(config);

			mLantitude = location.getLatitude();
			mLongtitude = location.getLongitude();
			LatLng latlng = new LatLng(mLantitude, mLongtitude);
			mLocationLatLng = new LatLng(mLantitude, mLongtitude);
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
				mBaiduMap.animateMapStatus(u);
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latlng));
			}
		}
	}

	BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {

		@Override
		public void onTouch(MotionEvent event) {
			// Acts only when the finger lifts, so there is one geocode per drag. The map center,
			// where center_view marks the spot, is the point that gets geocoded.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				LatLng latlng = mBaiduMap.getMapStatus().target;
				moveAnima(center_view);
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latlng));
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mAdapter.setNotifyTip(position);

			BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);

			mBaiduMap.clear();
			// Returns the tapped PoiInfo, whether it is the made-up entry or a nearby POI, and
			// closes the screen.
			PoiInfo info = (PoiInfo) mAdapter.getItem(position);
			LatLng latlng = info.location;
			Intent addr = new Intent();
			addr.putExtra(ADDR_FLAGE, info);
			setResult(RESULTCODE, addr);
			finish();
		}
	};

	/**
	 * The extra key under which the chosen PoiInfo is returned.
	 */
	public static final String ADDR_FLAGE = "ADDR_FLAGE";

	public static final int RESULTCODE = 35;

	private TranslateAnimation animation;
	private TranslateAnimation animation2;

	/**
	 * Bounces the view up 15 dp and back down, 300 ms each way. Both animations are built once and
	 * reused on later calls.
	 */
	public void moveAnima(final View view) {
		if (animation2 == null) {
			animation2 = new TranslateAnimation(0, 0, -CommonUtil.dip2px(
					context, 15), 0);
			animation2.setDuration(300);
			animation2.setFillAfter(false);
			animation2.setInterpolator(new AccelerateInterpolator());
		}
		if (animation == null) {
			animation = new TranslateAnimation(0, 0, 0,
					-CommonUtil.dip2px(context, 15));
			animation.setDuration(300);
			animation.setFillAfter(false);
			animation.setInterpolator(new AccelerateInterpolator());
		}
		// This replaces the listener set by an earlier call. The end of the upward move is what
		// starts the downward move.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(animation2);
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * Returns the given PoiInfo exactly as a list tap does, using the same key and result code.
	 */
	public void chooseOkForCallBack(PoiInfo info) {
		Intent addr = new Intent();
		addr.putExtra(ADDR_FLAGE, info);
		setResult(RESULTCODE, addr);
		finish();
	}

	private SearchAddressFragment searchFragment;

	/**
	 * Each call creates a new fragment and keeps it in searchFragment so onGetPoiResult can
	 * deliver to it. The back-stack entry lets the back key close it.
	 */
	public void openAddressListByKeyword(View v) {
		searchFragment = new SearchAddressFragment();
		FragmentTransaction transfer = this.getSupportFragmentManager()
				.beginTransaction();
		transfer.add(R.id.fragments, searchFragment);
		transfer.addToBackStack(null);
		transfer.commit();
	}

	/**
	 * When the search fragment is open, back closes it and clears searchFragment, so POI results
	 * that arrive later are dropped.
	 */
	@Override
	public void onBackPressed() {
		if (this.getSupportFragmentManager().getBackStackEntryCount() != 0) {
			this.getSupportFragmentManager().popBackStack();
			searchFragment = null;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	/**
	 * A null or not-found result gives a toast that depends on the page. Page 0 means nothing was
	 * found, and a later page means no more results. Network errors and timeouts send (0, null) to
	 * the fragment, and success sends (1, list). Any other error code sends nothing.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			if (poiSearchLoadIndex == 0) {
				CommonUtil.toast(context, "未找到结果");
			} else {
				CommonUtil.toast(context, "已查询全部，没有更多了！");
			}
			if (searchFragment != null) {
				searchFragment.setPoiData(0, null);
			}
			return;
		}
		if (result.error == SearchResult.ERRORNO.NETWORK_ERROR) {
			CommonUtil.toast(context, "网络错误");
			if (searchFragment != null) {
				searchFragment.setPoiData(0, null);
			}
		} else if (result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
			CommonUtil.toast(context, "网络超时");
			if (searchFragment != null) {
				searchFragment.setPoiData(0, null);
			}
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			LogUtil.log(result.getTotalPageNum());
			List<PoiInfo> list = result.getAllPoi();
			if (searchFragment != null) {
				searchFragment.setPoiData(1, list);
			}
		}
	}

	/**
	 * Saves loadIndex so onGetPoiResult can treat index 0 as the first page. The search asks for
	 * 15 results per page in the given city.
	 */
	public void poiSearch(String citystr, String keystr, int loadIndex) {
		poiSearchLoadIndex = loadIndex;
		mPoiSearch
				.searchInCity((new PoiCitySearchOption()).city(citystr)
						.keyword(keystr).pageNum(loadIndex).pageCapacity(15));
	}
}
