/*
 * Shows a store's detail screen, filled from one request built in getStoreInfo. The response's
 * ImagesData, StoreData, ItemsData, MasseursData and CommentData fields feed the image carousel,
 * the header, the service-item list, the technician list and the comment list. onCreate reads the
 * store number from the launching Intent. initViews creates the technician and comment lists, and
 * initData then sizes the banner, creates the item list and makes the first request;
 * pull-to-refresh repeats that request. The parsed store also sets storeEntity, storeid and
 * targetUserId, which the map, item-detail and chat clicks later read.
 */
package com.calmenia.health.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Comment;
import com.calmenia.health.model.Item;
import com.calmenia.health.model.Masseur;
import com.calmenia.health.model.SerializableMap;
import com.calmenia.health.model.Store;
import com.calmenia.health.model.User;
import com.calmenia.health.model.entity.Image;
import com.calmenia.health.ui.adapter.CommentListViewAdapter;
import com.calmenia.health.ui.adapter.ItemListviewForShopInfoAdapter;
import com.calmenia.health.ui.adapter.JsListForStoreInfoAdapter;
import com.calmenia.health.ui.myview.ImageCycleView;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.ui.myview.MoreMenuPop;
import com.calmenia.health.ui.myview.MyListView;
import com.calmenia.health.ui.myview.StarBar;
import com.calmenia.health.ui.myview.imagebrowser.ImageBrowserActivity;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.util.PicassoUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情
 * 
 */
@SuppressWarnings("unused")
public class ShopInfoActivity2 extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the store number, which is sent as StoreNo in the detail request and
	 * passed on to the full comment list.
	 */
	public static final String STORENO = "storeNo";
	/**
	 * Intent extra key for the service type; in this class its value is only logged.
	 */
	public static final String SERVICETYPE = "servicetype";
	private ImageCycleView imageCycleView;
	private RelativeLayout shopinfo_image_wrap;
	private TextView store_name, store_star, store_addr, shopinfo_other_count;
	private StarBar star;
	private ImageView store_phone;
	private PullToRefreshScrollView shopinfo_scrollView;
	/**
	 * The item and technician lists share one area, and the tab group shows one of them at a time.
	 */
	private MyListView poject_listview, technician_listview, evaluate_listview;
	private ItemListviewForShopInfoAdapter adapter;
	private ArrayList<Item> pojects;
	private ArrayList<Masseur> jsList;
	private JsListForStoreInfoAdapter jsAdapter;
	/**
	 * The show-more view's tag holds a Boolean that records whether the user has expanded the item
	 * list.
	 */
	private LinearLayout showmorePoject, check_all_comment;
	private ArrayList<Comment> comments;
	private CommentListViewAdapter commentAdapter;
	private TextView chat;
	private MoreMenuPop pop;
	/**
	 * Carousel URLs, also handed to the image browser. Each store response clears and refills this
	 * list in place.
	 */
	private ArrayList<String> storeImages;
	public String storeNo;
	private SerializableMap storeMap;//接口返回的商家信息
	private SerializableMap storeInfoData;
	private RadioGroup shopinfo_tab;
	/**
	 * Parsed from the same StoreData string as storeMap. It is null until the first successful
	 * load, and it is passed to the map and item-detail screens.
	 */
	private Store storeEntity;
	/**
	 * storeid receives StoreID from StoreData, and the same value is copied into
	 * application.indexStoreId.
	 */
	public String storeid,servicetype;
	/**
	 * Chat target, taken from the store number of the parsed Store entity.
	 */
	private String targetUserId;
	/**
	 * Pull-to-refresh re-runs the full detail request; the success and fail handlers end the
	 * refresh animation.
	 */
	PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getStoreInfo();
		}
	};

	/**
	 * Choosing the item tab re-checks the show-more button because the technician tab hides it.
	 * The expanded flag in its tag keeps it hidden after the user has expanded the list.
	 */
	private RadioGroup.OnCheckedChangeListener shopinfo_tabListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.shopinfo_tab_poject) {
				poject_listview.setVisibility(View.VISIBLE);
				technician_listview.setVisibility(View.GONE);
				isShowMorePoject(pojects.size());
			} else if (checkedId == R.id.shopinfo_tab_tech) {
				poject_listview.setVisibility(View.GONE);
				technician_listview.setVisibility(View.VISIBLE);
				showmorePoject.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * The technician adapter stores a Masseur under R.id.tag_first on the head image. Tapping
	 * opens the browser at index 0 with that technician's image URLs, and it does nothing if the
	 * tag is missing or the technician has no images.
	 */
	private View.OnClickListener headImageClick = new View.OnClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			Masseur masseur = (Masseur) v.getTag(R.id.tag_first);
			if (masseur != null && masseur.getImageStyle().size() > 0) {
				List<Image> list = masseur.getImageStyle();
				ArrayList<String> jsImgs = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					jsImgs.add(list.get(i).getImageUrl());
				}
				Intent intent = new Intent(ShopInfoActivity2.this,
						ImageBrowserActivity.class);
				intent.putExtra(ImageBrowserActivity.EXTRA_IMAGE_INDEX, 0);
				intent.putStringArrayListExtra(
						ImageBrowserActivity.EXTRA_IMAGE_URLS, jsImgs);
				startActivity(intent);
			}
		}

	};
	
	
	/**
	 * Reads a JSON array of objects that each carry PhotoUrl. A response code of "1" with at least
	 * one URL opens the browser at the first photo. Any other code, or an empty array, shows a
	 * toast. A JSONException, such as a missing PhotoUrl key, is only printed.
	 */
	private CommenResponHandler.ResultHandle getJsImagesHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			if (mode != null && "1".equals(mode.getCode())) {
				try {
					ArrayList<String> jsImgs = new ArrayList<String>();
					JSONArray jsonArray = new JSONArray(mode.getData());
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String photoUrl = jsonObject.getString("PhotoUrl");
						jsImgs.add(photoUrl);
					}
					if (jsImgs.size() > 0) {
						Intent intent = new Intent(ShopInfoActivity2.this,
								ImageBrowserActivity.class);
						intent.putExtra(ImageBrowserActivity.EXTRA_IMAGE_INDEX, 0);
						intent.putStringArrayListExtra(
								ImageBrowserActivity.EXTRA_IMAGE_URLS, jsImgs);
						startActivity(intent);
					} else {
						CommonUtil.toast(context, "暂无相关技师相片！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				CommonUtil.toast(context, "暂无相关技师相片！");
			}
		}
	};
	
	/**
	 * Menu indexes 1, 2 and 3 set clickMainBtnIndex to 1, 3 and 4 before finishAllActivity runs;
	 * any other index is ignored.
	 */
	private MoreMenuPop.OnChooseChangeListener popListener = new MoreMenuPop.OnChooseChangeListener() {

		@Override
		public void OnChooseChange(int index) {
			switch (index) {
			case 1:
				application.clickMainBtnIndex = 1;
				application.finishAllActivity();
				break;
			case 2:
				application.clickMainBtnIndex = 3;
				application.finishAllActivity();
				break;
			case 3:
				application.clickMainBtnIndex = 4;
				application.finishAllActivity();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 商家信息
	 */
	private CommenResponHandler.ResultHandle getStoreInfoHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			// The loading view and the refresh animation are stopped before the result code is
			// checked, so they end even when the load is not accepted.
			LoadingView.dismiss();
			shopinfo_scrollView.onRefreshComplete();
			if (mode != null && "1".equals(mode.getCode())) {
				String dataStr = mode.getData();
				try {
					JSONObject jsonObject = new JSONObject(dataStr);

					// getString throws when a key is absent. The catch below then skips every
					// section that has not been parsed yet.
					String imgsStr = jsonObject.getString("ImagesData");
					if (!TextUtils.isEmpty(imgsStr)) {

						List<Image> imgList = GsonUtil.getInstance()
								.getGsonList(imgsStr, Image.class);

						// The list is created once and then cleared, so the carousel and the image
						// browser always receive the same list object.
						if (storeImages == null) {
							storeImages = new ArrayList<String>();
						}
						storeImages.clear();
						if (imgList != null) {
							for (int i = 0; i < imgList.size(); i++) {
								storeImages.add(imgList.get(i).getImageUrl());
							}
						}

						// The carousel is paused, given the new URLs and restarted, but only when
						// at least one URL was found.
						if (storeImages.size() > 0) {
							imageCycleView.pauseImageCycle();
							imageCycleView.setImageResources(storeImages,
									mAdCycleViewListener);
							imageCycleView.startImageCycle();
						}
					}

					String shopInfoStr = jsonObject.getString("StoreData");
					// StoreData is parsed twice: as a string map for the header fields and, a few
					// lines down, as a Store entity.
					HashMap<String, String> newMap = gson.fromJson(shopInfoStr,
							new TypeToken<HashMap<String, String>>() {
							}.getType());
					if (storeMap == null) {
						storeMap = new SerializableMap();
					}
					
					storeMap.setMap(newMap);
					
					store_name.setText(newMap.get("StoreName"));
					store_star.setText(newMap.get("StarRating") + "分");
					// StarRating must be numeric text: for example, "4.5" sets a 4.5 mark and the
					// label "4.5分". parseFloat throws NumberFormatException, which the
					// JSONException catch does not handle.
					star.setStarMark(Float.parseFloat(newMap.get("StarRating")));
					store_addr.setText(newMap.get("Addr"));
					store_phone.setTag(newMap.get("ContactTel"));
					storeEntity = gson.fromJson(shopInfoStr, Store.class);
					// 下单用商家ID（indexStoreId），聊天的对象是商家编号
					application.indexStoreId = storeid = newMap.get("StoreID");
					targetUserId = storeEntity.getStoreNo();
					// The phone and address click listeners are attached only here, so taps before
					// the first successful load do nothing.
					store_phone.setOnClickListener(ShopInfoActivity2.this);
					store_addr.setClickable(true);
					store_addr.setOnClickListener(ShopInfoActivity2.this);

					String itemsStr = jsonObject.getString("ItemsData");
					// A new item list starts collapsed: the flag and the adapter's show-all mode
					// are both reset before the button is re-evaluated.
					showmorePoject.setTag(false);
					List<Item> newItems = GsonUtil.getInstance().getGsonList(
							itemsStr, Item.class);
					// Number of items beyond the first four. For example, 7 items give 3, and 4 or
					// fewer give 0.
					int other_count = 0;
					if (newItems.size() > 4) {
						other_count = newItems.size() - 4;
					}
					shopinfo_other_count.setText(String.valueOf(other_count));
					adapter.setShowAll(false);
					isShowMorePoject(newItems.size());
					pojects.clear();
					pojects.addAll(newItems);
					adapter.notifyDataSetChanged();
					for (int i = 0; i < pojects.size(); i++) {
						LogUtil.log("~~@@@" + pojects.get(i).toString());
					}

					// Technicians and comments replace their lists wholesale, and the adapters are
					// then notified of the change.
					String masseursStr = jsonObject.getString("MasseursData");
					List<Masseur> newJs = GsonUtil.getInstance().getGsonList(
							masseursStr, Masseur.class);
					jsList.clear();
					jsList.addAll(newJs);
					jsAdapter.notifyDataSetChanged();

					String commentsStr = jsonObject.getString("CommentData");
					List<Comment> newComments = GsonUtil.getInstance()
							.getGsonList(commentsStr, Comment.class);
					comments.clear();
					comments.addAll(newComments);
					commentAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};
	
	/**
	 * Repeats the item-section logic of the store handler, but parses the data field directly. It
	 * leaves the loading view and the refresh state unchanged.
	 */
	private CommenResponHandler.ResultHandle getStoreItemsHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			if (mode != null && "1".equals(mode.getCode())) {
				showmorePoject.setTag(false);
				List<Item> newItems = GsonUtil.getInstance().getGsonList(
						mode.getData(), Item.class);
				int other_count = 0;
				if (newItems.size() > 4) {
					other_count = newItems.size() - 4;
				}
				shopinfo_other_count.setText(String.valueOf(other_count));
				adapter.setShowAll(false);
				isShowMorePoject(newItems.size());
				pojects.clear();
				pojects.addAll(newItems);
				adapter.notifyDataSetChanged();
			}
		}

	};
	
	/**
	 * Replaces the technician list with the parsed data when the code is "1"; the size and the raw
	 * data are logged.
	 */
	private CommenResponHandler.ResultHandle getStoreJsHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			if (mode != null && "1".equals(mode.getCode())) {

				List<Masseur> newJs = GsonUtil.getInstance().getGsonList(
						mode.getData(), Masseur.class);
				LogUtil.log(newJs.size() + "jishi:" + mode.getData());
				jsList.clear();
				jsList.addAll(newJs);
				jsAdapter.notifyDataSetChanged();
			}
		}
	};
	
	private AdapterView.OnItemClickListener technicianItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};
	
	/**
	 * Replaces the comments on success. It ends the refresh and dismisses loading whatever the
	 * result code is.
	 */
	private CommenResponHandler.ResultHandle getCommentHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			if (mode != null && "1".equals(mode.getCode())) {
				String dataStr = mode.getData();
				List<Comment> newComments = GsonUtil.getInstance().getGsonList(
						dataStr, Comment.class);
				comments.clear();
				comments.addAll(newComments);
				commentAdapter.notifyDataSetChanged();
			}
			shopinfo_scrollView.onRefreshComplete();
			LoadingView.dismiss();
		}
	};
	
	/**
	 * A carousel tap opens the browser at the tapped position over the whole storeImages list.
	 * Image loading is delegated to PicassoUtil.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			Intent intent = new Intent(ShopInfoActivity2.this,
					ImageBrowserActivity.class);
			intent.putExtra(ImageBrowserActivity.EXTRA_IMAGE_INDEX, position);
			intent.putStringArrayListExtra(
					ImageBrowserActivity.EXTRA_IMAGE_URLS, storeImages);
			startActivity(intent);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			PicassoUtil.load(context, imageView, imageURL);
		}
	};
	
	/**
	 * On failure only the spinners are stopped, and the data already shown stays on screen.
	 */
	private CommenResponHandler.FailHandle failHandle = new CommenResponHandler.FailHandle() {

		@Override
		public void onFail(int statusCode, Header[] headers, String rawJsonData) {
			shopinfo_scrollView.onRefreshComplete();
			LoadingView.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These fields are set before super.onCreate, so they already hold their values while the
		// base class's onCreate runs.
		isAddActivityList = true;
		storeNo = getIntent().getStringExtra(STORENO);
		servicetype = getIntent().getStringExtra(SERVICETYPE);
		LogUtil.log("servicetype:~~"+servicetype);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopinfo_activity);
	}

	@Override
	public void initViews() {
		store_name = (TextView) findView(R.id.store_name);
		imageCycleView = (ImageCycleView) findViewById(R.id.cycleView);
		shopinfo_image_wrap = (RelativeLayout) findView(R.id.shopinfo_image_wrap);

		store_star = (TextView) findView(R.id.store_star);
		star = (StarBar) findView(R.id.Star);
		star.setCanTouchChange(false);

		store_addr = (TextView) findView(R.id.store_address);

		store_phone = (ImageView) findView(R.id.store_phone);

		shopinfo_other_count = (TextView) findViewById(R.id.shopinfo_other_count);
		poject_listview = (MyListView) findViewById(R.id.shopinfo_poject_listview);
		technician_listview = (MyListView) findViewById(R.id.shopinfo_tech_listview);
		// The technician and comment lists and their adapters are created here, before any
		// response handler can write to them.
		jsList = new ArrayList<Masseur>();
		jsAdapter = new JsListForStoreInfoAdapter(context, jsList);
		jsAdapter.setHeadImageClick(headImageClick);
		technician_listview.setAdapter(jsAdapter);
		technician_listview.setFocusable(false);
		technician_listview.setOnItemClickListener(technicianItemClick);
		evaluate_listview = (MyListView) findViewById(R.id.shopinfo_evaluate_listview);
		comments = new ArrayList<Comment>();
		commentAdapter = new CommentListViewAdapter(context, comments);
		commentAdapter.setShowAll(false);
		evaluate_listview.setAdapter(commentAdapter);
		evaluate_listview.setFocusable(false);
		check_all_comment = (LinearLayout) findView(R.id.check_all_comment);
		shopinfo_tab = (RadioGroup) findViewById(R.id.shopinfo_tab);
		shopinfo_tab.setOnCheckedChangeListener(shopinfo_tabListener);
		shopinfo_scrollView = (PullToRefreshScrollView) findView(R.id.shopinfo_scrollView);
		shopinfo_scrollView.setOnRefreshListener(refreshListener);
		chat = (TextView) findView(R.id.chat);
		chat.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The banner height is three fifths of the screen width, using integer division. For
		// example, a width of 1080 gives 648.
		int w = CommonUtil.getScreenWidth(context);
		int h = w * 3 / 5;
		ViewGroup.LayoutParams lp = shopinfo_image_wrap.getLayoutParams();
		lp.height = h;
		shopinfo_image_wrap.setLayoutParams(lp);

		// The item click below reads pojects by position, so this list must stay the adapter's
		// backing list. It is cleared and refilled, never replaced.
		pojects = new ArrayList<Item>();
		adapter = new ItemListviewForShopInfoAdapter(this, pojects);
		poject_listview.setAdapter(adapter);
		poject_listview.setFocusable(false);
		poject_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ShopInfoActivity2.this,
						ItemInfoActivity.class);
				intent.putExtra(ItemInfoActivity.ITEMNO,
						String.valueOf(pojects.get(arg2).getItemNo()));
				intent.putExtra(ItemInfoActivity.STOREINFO, storeEntity);
				startActivity(intent);
			}
		});
		check_all_comment.setOnClickListener(this);
		// showmorePoject is looked up here and is used by isShowMorePoject. The request is
		// therefore made last, after every view and adapter it touches exists.
		showmorePoject = (LinearLayout) findViewById(R.id.shopinfo_showmore_poject);
		showmorePoject.setOnClickListener(this);
		// The store handler or the fail handler dismisses this loading view.
		LoadingView.showLoadingMessage(this);
		getStoreInfo();
	}
	
	/**
	 * 获取技师相片
	 */
	private void getJsImagesData(String storeid, String masid) {
		LoadingView.showLoadingMessage(this);
		String url = UrlConstant.STOREDETAIL_MASALBUM_URL;
		PostModel pitem = new PostModel();
		pitem.setAction("init");
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("storeid", storeid);
		map.put("masid", masid);
		_Client.bhpost(context, url, map, pitem, new CommenResponHandler(this,
				getJsImagesHandle));
	}
	
	/**
	 * The popup is built on the first tap and reused afterwards, and it is shown below the tapped
	 * view.
	 */
	public void moreClick(View view) {
		if (pop == null) {
			pop = new MoreMenuPop(this);
			pop.setChangeListener(popListener);
		}
		pop.showAsDropDown(view);
	}
	
	/**
	 * Sends StoreNo as a JSON entity through bhpostNew. Success goes to getStoreInfoHandle and
	 * failure goes to failHandle.
	 */
	private void getStoreInfo() {
		String url = UrlConstant.PUBSERVER_SHOP_GETSTOREDETAILS;
		PostModel pitem = new PostModel();
		Bundle bundle = new Bundle();
		bundle.putString("StoreNo", storeNo);
		pitem.setJsonEntity(bundle);
		LogUtil.log("bundle:" + bundle.toString());
		_Client.bhpostNew(context, url, pitem, new CommenResponHandler(context,
		getStoreInfoHandle, failHandle));
	}
	
	/**
	 * The button stays hidden once the list has been expanded (tag true). Otherwise it is shown
	 * only for more than four items: 5 items show it and 4 hide it. A null tag counts as not
	 * expanded.
	 */
	public void isShowMorePoject(int count) {
		Boolean isClick = false;
		if (showmorePoject.getTag() != null) {
			isClick = (Boolean) showmorePoject.getTag();
		}
		if (isClick) {
			showmorePoject.setVisibility(View.GONE);
		} else {
			if (count > 4) {
				showmorePoject.setVisibility(View.VISIBLE);
			} else {
				showmorePoject.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_address:
			Intent shopOnMap = new Intent(context, ShopAddressOnMap.class);
			shopOnMap.putExtra("storeInfoData", storeEntity);
			startActivity(shopOnMap);
			break;
		case R.id.store_phone:
			// The tag comes from ContactTel. ACTION_DIAL only opens the dialer with the number
			// filled in, so no call is placed directly.
			Object phone = v.getTag();
			if (phone != null) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
			}
			break;
		case R.id.shopinfo_showmore_poject:
			// Expanding hides the button and sets the tag to true, so later tab switches keep it
			// hidden until the next item load resets the flag.
			v.setVisibility(View.GONE);
			v.setTag(true);
			adapter.setShowAll(true);
			adapter.notifyDataSetChanged();
			break;
		case R.id.check_all_comment:
			Intent allComments = new Intent(context, AllCommentListActivity.class);
			// The store number is passed under the STOREID key.
			allComments.putExtra(AllCommentListActivity.STOREID, storeNo);
			startActivity(allComments);
			break;
		case R.id.chat:
				// Chat opens only after login succeeds, with the store's name at tap time as the
				// title and targetUserId as the target.
				application.doWithLoginOk(context,
						new HealthApplication.LoginOkListener() {

							@Override
							public void onLogin(User user) {
								String titleStr = store_name.getText()
										+ "";

								application.openChatWin(context,
										targetUserId,titleStr);
							}
						});
			break;
		default:
			break;
		}
	}

}
