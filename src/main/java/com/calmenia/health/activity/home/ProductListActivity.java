/*
 * Lists stores in a pull-to-refresh list run by BaseListActivity, with three header labels opening
 * drop-down popups for type, filters and ordering. initListParam fills the fields the base class
 * uses for loading: the URL, the filter map, the paging field name, a JSON entity with city, board
 * type and location, and the "storelist" action. Each popup is built on first use and reused
 * afterwards. The filter popup holds four option grids, each tracked by its own
 * OptionItemClickListener that keeps at most one chosen item; those listeners stay null until the
 * filter popup has been opened once, so code reading them must allow for that.
 */
package com.calmenia.health.activity.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseListActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.model.Item;
import com.calmenia.health.model.Store;
import com.calmenia.health.model.imp.ProductListModel;
import com.calmenia.health.ui.adapter.ProductListAdapter;
import com.calmenia.health.ui.myview.MyGridView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maning.library.MClearEditText;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as its own list data callback, click listener for the header labels, and custom data
 * handler.
 */
public class ProductListActivity extends BaseListActivity<Store> implements
		BaseListActivity.HasDataCallBack, View.OnClickListener ,BaseListActivity.HandleDataCallBack<Store>{
	private TextView pro_type;
	private TextView pro_fliter;
	private TextView pro_order;
	private MClearEditText search_key;
	private ImageView search_btn;

	// 筛选框里的选项，分类条目
	private String[] options_price;
	private String[] options_shoufa;
	private String[] options_buwei;
	private String[] options_gongxiao;

	/**
	 * All four are created together inside showFilterPop and are null before the filter popup
	 * first opens.
	 */
	private OptionItemClickListener price_ItemClickListener;
	private OptionItemClickListener shoufa_ItemClickListener;
	private OptionItemClickListener buwei_ItemClickListener;
	private OptionItemClickListener gongxiao_ItemClickListener;

	private GsonUtil gsonUtil = GsonUtil.getInstance();

	// 弹出框
	private PopupWindow typePop;
	private PopupWindow filterPop;
	private PopupWindow orderByPop;

	// pro_type 点击项 50=技师 51=商家
	private int typePopValue = ProductListModel.SHOPDATA;
	public static final String BOARDTYPE = "boardtype";

	/**
	 * Fixed at 1 and sent as "cityid" in the request entity.
	 */
	private int cityid = 1;

	// 上下拉刷新监听
	private PullToRefreshBase.OnRefreshListener2 freshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {
		// Both pull callbacks only log; they start no loading themselves.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			LogUtil.log("下拉");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
			LogUtil.log("shang拉");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productlist_activity);
	}

	/** 替换标题栏 */
	public void setTitleBar() {
		super.setTitleBar();
		// The title text comes from the launching Intent's "title" extra and is written into the
		// base class's title view.
		String titleStr = this.getIntent().getStringExtra("title");
		title.setText(titleStr);
	}
	
	public void initViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prolistview);
		pro_type = (TextView) findViewById(R.id.pro_type);
		pro_fliter = (TextView) findViewById(R.id.pro_fliter);
		pro_order = (TextView) findViewById(R.id.pro_order);
		search_key = (MClearEditText) findViewById(R.id.search_key);
		search_btn = (ImageView) findViewById(R.id.search_btn);
	}
	
	public void initData() {
		super.initData();
		pro_type.setOnClickListener(this);
		pro_fliter.setOnClickListener(this);
		pro_order.setOnClickListener(this);
		// search_key and search_btn also route to onClick, which has no case for their ids, so
		// their taps only rebind fields there.
		search_key.setOnClickListener(this);
		search_btn.setOnClickListener(this);
	}
	
	
	/**
	 * Reads search_key, so initViews must already have bound it; filter values are read once here
	 * and later popup choices don't change this map.
	 */
	public void initListParam() {
		typeOfT = new TypeToken<List<Store>>() {
		}.getType();
		adapter = new ProductListAdapter(this, dataList);
		url = UrlConstant.HOME_MASBOARD_URL;
		pitem = new PostModel();
		map = new LinkedHashMap<String, String>();
		map.put("keys", search_key.getText().toString());
		// Null-safe because the listeners exist only after the filter popup has opened; before
		// that "price", "skill" and "part" are put with null values.
		map.put("price", price_ItemClickListener==null?null:price_ItemClickListener.getText());
		map.put("skill", shoufa_ItemClickListener==null?null:shoufa_ItemClickListener.getText());
		map.put("part", buwei_ItemClickListener==null?null:buwei_ItemClickListener.getText());
		// Names the request field the base class uses for the page number.
		pageField = "curpage";
		// Location comes from the application's lon and lat, sent as "lgt" and "lat"; "boardtype"
		// is taken from the Intent extra under BOARDTYPE.
		jsonEntity = new HashMap<String, String>();
		jsonEntity.put("cityid", String.valueOf(cityid));
		jsonEntity.put("boardtype", getIntent().getStringExtra(BOARDTYPE));
		jsonEntity.put("lgt", String.valueOf(application.lon));
		jsonEntity.put("lat", String.valueOf(application.lat));
		pitem.setAction("storelist");

		// Registers this activity for BaseListActivity's data callback; callback itself does
		// nothing.
		hasDataCallBack = this;
	}
	
	public void callback(BaseModel mode) {
	}

	public List<Store> handleDataByMyWay(BaseModel mode) {
		// Acts only when the response code is "1"; the parsed Item and Store lists are not kept.
		if (mode != null && "1".equals(mode.getCode())) {
			String itemStr = mode.getData();
			mode.getMsg();
			gsonUtil.getGsonList(itemStr, Item.class);
			gsonUtil.getGsonList(itemStr, Store.class);
		}
		// Returns null on every path.
		return null;
	}

	public void showTypePop(View view) {
		// Built once with the anchor label's width and focusable set, then reused on later taps.
		if (typePop == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.productlist_pop_type, null);
			typePop = new PopupWindow(contentView, view.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			contentView.findViewById(R.id.shop_type).setOnClickListener(
					typeClickListener);
			contentView.findViewById(R.id.tech_type).setOnClickListener(
					typeClickListener);
			// The technician option gets the click listener but is hidden, so only the shop option
			// can be picked.
			contentView.findViewById(R.id.tech_type).setVisibility(View.GONE);
			typePop.setTouchable(true);
			// A background drawable is set so PopupWindow can handle outside touches and dismiss.
			typePop.setOutsideTouchable(true);
			typePop
					.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 0,
							0)));
			typePop.setAnimationStyle(R.style.popwin_drop_anim_style);
		}
		typePop.showAsDropDown(view);
	}

	/** 筛选Pop */
	public void showFilterPop(View view) {
		// Built only on the first tap; the option arrays, adapters and listeners below are created
		// once and keep their selections between openings.
		if (filterPop == null) {
			// 创建布局
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.productlist_pop_filter, null);
			// 重置按钮
			Button btn = (Button) contentView.findViewById(R.id.reset);
			btn.setOnClickListener(resetClick);
			MyGridView gv_price = (MyGridView) contentView
					.findViewById(R.id.filter_option_price);
			MyGridView gv_shoufa = (MyGridView) contentView
					.findViewById(R.id.filter_option_shoufa);
			MyGridView gv_buwei = (MyGridView) contentView
					.findViewById(R.id.filter_option_buwei);
			MyGridView gv_gongxiao = (MyGridView) contentView
					.findViewById(R.id.filter_option_gongxiao);
			// price
			options_price = this.getResources().getStringArray(
					R.array.filter_options_price);
			ArrayAdapter<String> adapterPrice = new ArrayAdapter<String>(this,
					R.layout.productlist_pop_filter_optins_item, options_price);
			gv_price.setAdapter(adapterPrice);
			// Each grid gets its own listener so each category keeps its own single selection.
			price_ItemClickListener = new OptionItemClickListener();// 初始化监听器
			gv_price.setOnItemClickListener(price_ItemClickListener);
			// shoufa
			options_shoufa = this.getResources().getStringArray(
					R.array.filter_options_shoufa);
			ArrayAdapter<String> adapterShoufa = new ArrayAdapter<String>(this,
					R.layout.productlist_pop_filter_optins_item, options_shoufa);
			gv_shoufa.setAdapter(adapterShoufa);
			shoufa_ItemClickListener = new OptionItemClickListener();// 初始化监听器
			gv_shoufa.setOnItemClickListener(shoufa_ItemClickListener);
			// buwei
			options_buwei = this.getResources().getStringArray(
					R.array.filter_options_buwei);
			ArrayAdapter<String> adapterBuwei = new ArrayAdapter<String>(this,
					R.layout.productlist_pop_filter_optins_item, options_buwei);
			gv_buwei.setAdapter(adapterBuwei);
			buwei_ItemClickListener = new OptionItemClickListener();// 初始化监听器
			gv_buwei.setOnItemClickListener(buwei_ItemClickListener);
			// gongxiao
			options_gongxiao = this.getResources().getStringArray(
					R.array.filter_options_gongxiao);
			ArrayAdapter<String> adapterGongxiao = new ArrayAdapter<String>(
					this, R.layout.productlist_pop_filter_optins_item,
					options_gongxiao);
			gv_gongxiao.setAdapter(adapterGongxiao);
			gongxiao_ItemClickListener = new OptionItemClickListener();// 初始化监听器
			gv_gongxiao.setOnItemClickListener(gongxiao_ItemClickListener);
			// 确定按钮
			contentView.findViewById(R.id.filter_option_sure).setOnClickListener(
					sureClickOnClickListener);
			// 取消按钮
			contentView.findViewById(R.id.filter_option_cancal).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							filterPop.dismiss();
						}
					});
			// 设置显示填充父view 的宽度　　并设置高度
			int height = CommonUtil.dip2px(this, 250);
			// Full width, fixed at 250dp converted to pixels by CommonUtil.dip2px.
			filterPop = new PopupWindow(contentView,
					ViewGroup.LayoutParams.FILL_PARENT, height, true);
			filterPop.setTouchable(true);
			filterPop.setOutsideTouchable(true);
			filterPop.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 0, 0)));
			filterPop.setAnimationStyle(R.style.popwin_drop_anim_style);
		}
		filterPop.showAsDropDown(view);
	}

	public void showOrderPop(View view) {
		if (orderByPop == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.productlist_pop_order, null);
			orderByPop = new PopupWindow(contentView, view.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			contentView.findViewById(R.id.order_all).setOnClickListener(
					orderClickListener);
			contentView.findViewById(R.id.order_popularity).setOnClickListener(
					orderClickListener);
			contentView.findViewById(R.id.order_comment).setOnClickListener(
					orderClickListener);
			contentView.findViewById(R.id.order_price_desc).setOnClickListener(
					orderClickListener);
			contentView.findViewById(R.id.order_price_asc).setOnClickListener(
					orderClickListener);
			orderByPop.setTouchable(true);
			orderByPop.setOutsideTouchable(true);
			orderByPop.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 0,
					0)));
			orderByPop.setAnimationStyle(R.style.popwin_drop_anim_style);
		}
		orderByPop.showAsDropDown(view);
	}

	/** 监听器 */
	private OnClickListener resetClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The reset button lives inside the filter popup, which creates all four listeners, so
			// none is null when this runs.
			price_ItemClickListener.reset();
			shoufa_ItemClickListener.reset();
			buwei_ItemClickListener.reset();
			gongxiao_ItemClickListener.reset();
		}
	};

	private OnClickListener sureClickOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Unselected categories join as "null" through string concatenation; choosing only
			// price "A" gives "A~null~null~null", which is only toasted before closing.
			String str = price_ItemClickListener.getText() + "~"
					+ shoufa_ItemClickListener.getText() + "~"
					+ buwei_ItemClickListener.getText() + "~"
					+ gongxiao_ItemClickListener.getText();
			Toast.makeText(ProductListActivity.this, str, Toast.LENGTH_LONG)
					.show();
			filterPop.dismiss();
		}
	};

	
	
	private OnClickListener typeClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.shop_type:
				Toast.makeText(ProductListActivity.this, "点击了商家",
						Toast.LENGTH_LONG).show();
				// Records the chosen data kind, then switches to pull-from-start and starts a
				// refresh so the list reloads from the top.
				typePopValue = ProductListModel.SHOPDATA;
				//下拉
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);	
				pullToRefreshListView.setRefreshing();
				break;
			case R.id.tech_type:
				Toast.makeText(ProductListActivity.this, "点击了个人技师",
						Toast.LENGTH_LONG).show();
				typePopValue = ProductListModel.TECHDATA;
				//下拉
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);	
				pullToRefreshListView.setRefreshing();
				break;
			}
			// The cast needs both type options to be RadioButtons in the popup layout.
			pro_type.setText(((RadioButton) view).getText());
			typePop.dismiss();
		}
	};

	private OnClickListener orderClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			// Every order case is empty, so a choice only updates the label and closes the popup.
			case R.id.order_all:
				break;
			case R.id.order_popularity:
				break;
			case R.id.order_comment:
				break;
			case R.id.order_price_desc:
				break;
			case R.id.order_price_asc:
				break;
			}
			pro_order.setText(((RadioButton) view).getText());
			orderByPop.dismiss();
		}
	};

	public void onClick(View v) {
		int id = v.getId();
		// Looks up the header views again on each click before dispatching by id.
		pro_type = (TextView) findViewById(R.id.pro_type);
		pro_fliter = (TextView) findViewById(R.id.pro_fliter);
		pro_order = (TextView) findViewById(R.id.pro_order);
		search_key = (MClearEditText) findViewById(R.id.search_key);
		search_btn = (ImageView) findViewById(R.id.search_btn);

		switch (id) {
		case R.id.pro_type:
			showTypePop(v);
			break;
		case R.id.pro_fliter:
			showFilterPop(v);
			break;
		case R.id.pro_order:
			showOrderPop(v);
			break;
		}
	}


	/**
	 * Tracks one optional selection in a grid: index is -1 when nothing is chosen, and the chosen
	 * item's view is disabled to mark it.
	 */
	class OptionItemClickListener implements AdapterView.OnItemClickListener {
		String text;
		int index = -1;
		View index_view = null;
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			// 先把上次的视图item设置为enable
			if (index_view != null) {
				// The previous pick is re-enabled first, whichever item was tapped now.
				index_view.setEnabled(true);
			}
			// 重新赋值
			index_view = view;
			// Tapping the chosen item again clears it; e.g. taps on 2, 2 leave index -1 and text
			// null, while taps on 2, 3 re-enable item 2 and disable item 3.
			if (position == index) {
				//选择了相同的，相当于取消
				// 还原
				index = -1;
				index_view = null;
				text = null;
			} else {
				index = position;
				// 如果不在默认的位置则设置为false,即选中
				index_view.setEnabled(false);
				// 文本赋值
				TextView t = (TextView) view;
				// Requires the item layout's root to be a TextView whose text is the option
				// string.
				text = (String)t.getText();
			}
		}

		/*初始化*/
		public void reset(){
			// Same clearing as a repeat tap, but without needing a click.
			if (index_view != null) {
				index_view.setEnabled(true);
			}
			index = -1;
			index_view = null;
			text = null;
		}
		
		public int getIndex() {
			return index;
		}

		public String getText() {
			return text;
		}

		public View getIndex_view() {
			return index_view;
		}

		public void setIndex_view(View index_view) {
			this.index_view = index_view;
		}

		public void setText(String text) {
			this.text = text;
		}
	}

}
