/*
 * Shows a shop detail screen with a rotating banner of three drawable images and three lists of
 * generated sample projects, evaluations and technicians. The number of list entries comes from
 * the launching Intent's "count" extra. onCreate builds each list before creating the adapter that
 * receives it. A radio group switches between the project and technician lists, and a "show more"
 * control expands the project list. Taps open project, technician, image-browser or
 * full-evaluation screens.
 */
package com.calmenia.health.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.activity.BaseActivity;
import com.calmenia.health.model.entity.Evaluate;
import com.calmenia.health.model.entity.Poject;
import com.calmenia.health.model.entity.Shop;
import com.calmenia.health.model.entity.Technician;
import com.calmenia.health.presenter.imp.ShopInfoPresenter;
import com.calmenia.health.ui.adapter.EvaluateListViewAdapter;
import com.calmenia.health.ui.adapter.PojectListviewForShopInfoAdapter;
import com.calmenia.health.ui.adapter.TechnicianListAdapter;
import com.calmenia.health.ui.iview.IShopInfoView;
import com.calmenia.health.ui.myview.ImageCycleView;
import com.calmenia.health.ui.myview.MoreMenuPop;
import com.calmenia.health.ui.myview.MyListView;
import com.calmenia.health.ui.myview.MyScrollView;
import com.calmenia.health.ui.myview.imagebrowser.ImageBrowserActivity;

import java.util.ArrayList;

public class ShopInfoActivity extends BaseActivity<IShopInfoView, ShopInfoPresenter> implements IShopInfoView {
	private ImageCycleView imageCycleView;
	/**
	 * Holds drawable resource ids written as strings. displayImage parses them back, and the same
	 * list is handed to the image browser.
	 */
	ArrayList<String> urlList;
	private MyScrollView scrollView;
	private RelativeLayout shopinfo_image_wrap;
	private MyListView poject_listview;//
	private PojectListviewForShopInfoAdapter adapter;
	private MyListView evaluate_listview;//
	private EvaluateListViewAdapter evaluateAdapter;
	private MyListView technician_listview;//
	private TechnicianListAdapter technicianAdapter;
	private TextView shopinfo_other_count;
	private ArrayList<Poject> pojects;
	private ArrayList<Technician> techs;
	private ArrayList<Evaluate> evaluates;
	private RadioGroup shopinfo_tab;
	private MoreMenuPop pop;
	/**
	 * Measured height of the banner wrapper, refreshed on every global layout pass; it stays 0
	 * until the first layout.
	 */
	private int height;
	private LinearLayout showmorePoject;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopinfo_activity);
		// 初始化轮播图
		imageCycleView = (ImageCycleView) findViewById(R.id.cycleView);
		urlList = new ArrayList<String>();
		// Ids are stored as decimal strings because the cycle view takes a list of strings.
		urlList.add(R.drawable.demo_banner01 + "");
		urlList.add(R.drawable.demo_banner02 + "");
		urlList.add(R.drawable.demo_banner03 + "");
		imageCycleView.setImageResources(urlList, mAdCycleViewListener);
		imageCycleView.startImageCycle();
		scrollView = (MyScrollView) findViewById(R.id.shopinfo_scrollView);
		shopinfo_image_wrap = (RelativeLayout) findViewById(R.id.shopinfo_image_wrap);
		// The listener is never removed, so height is re-read after every layout, not only the
		// first.
		shopinfo_image_wrap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				height = shopinfo_image_wrap.getMeasuredHeight();
			}
		});
		// A missing extra gives 0, which yields empty lists, an "other" count of 0 and a hidden
		// show-more button.
		int count = getIntent().getIntExtra("count", 0);
		// These three calls must run before the adapters below are built, since each adapter is
		// handed the list these methods assign.
		getdata(count);
		getdataEvaluate(count);
		getdataTech(count);
		// showmorePoject must be looked up before isShowMorePoject, which reads its tag and sets
		// its visibility.
		showmorePoject=(LinearLayout)findViewById(R.id.shopinfo_showmore_poject);
		isShowMorePoject(count);
		shopinfo_other_count = (TextView) findViewById(R.id.shopinfo_other_count);
		// Counts projects beyond the first four, so count 7 shows 3, and any count up to 4 shows
		// 0.
		int i = 0;
		if (count > 4) {
			i = count - 4;
		}
		shopinfo_other_count.setText(i + "");
		poject_listview = (MyListView) findViewById(R.id.shopinfo_poject_listview);
		adapter = new PojectListviewForShopInfoAdapter(this, pojects);// 数据
		poject_listview.setAdapter(adapter);
		poject_listview.setFocusable(false);
		poject_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent=new Intent(ShopInfoActivity.this,PojectInfoActivity.class);
				startActivity(intent);
			}
		});
		evaluate_listview = (MyListView) findViewById(R.id.shopinfo_evaluate_listview);
		evaluateAdapter = new EvaluateListViewAdapter(this, evaluates);// 数据
		evaluate_listview.setAdapter(evaluateAdapter);
		evaluate_listview.setFocusable(false);
		// The evaluation list starts collapsed to its first four entries.
		evaluateAdapter.setShowAll(false);
		evaluateAdapter.setPartialShowCount(4);
		// The footer leading to the full evaluation list is added only when isShowMoreView returns
		// a positive value after the partial count of 4 is set.
		if (evaluateAdapter.isShowMoreView()>0 ) {
		     evaluateAdapter.isShowMoreView();
  			footView = LayoutInflater.from(this).inflate(R.layout.footview_gotocheckall, null);
			evaluate_listview.addFooterView(footView);
		}
		evaluate_listview.setAdapter(evaluateAdapter);
		evaluate_listview.setFocusable(false);
		evaluate_listview.setOnItemClickListener(evaluate_listviewItemClick);

		technician_listview = (MyListView) findViewById(R.id.shopinfo_tech_listview);
		technicianAdapter = new TechnicianListAdapter(this, techs);// 数据
		technician_listview.setAdapter(technicianAdapter);
		technician_listview.setFocusable(false);
		technician_listview.setOnItemClickListener(technicianItemClick);

		shopinfo_tab = (RadioGroup) findViewById(R.id.shopinfo_tab);
		shopinfo_tab.setOnCheckedChangeListener(shopinfo_tabListener);
	}
	/**
	 * Stays null when no footer was added; the evaluation click listener compares the clicked view
	 * against it by identity.
	 */
	private View footView;
    
 	/**
 	 * The popup is created on the first call and reused afterwards, each time shown below the
 	 * tapped view.
 	 */
 	public void moreClick(View view ) {
		if (pop == null) {
			pop = new MoreMenuPop(this);
		}
		pop.showAsDropDown(view);
	}
 	
 	/**
	 * 是否显示更多项目按钮
	 */
	public void isShowMorePoject(int count ) {
		// showMorePojectClick sets the tag to true, so after expansion the button stays hidden
		// even when the project tab is chosen again; otherwise it shows only for more than four
		// projects.
		boolean isClick=false;
		if (showmorePoject.getTag()!=null) {
		isClick =(Boolean) showmorePoject.getTag();
		}
		if (isClick) {
		showmorePoject.setVisibility(View.GONE);
		}else{
			if (count >4) {
				showmorePoject.setVisibility(View.VISIBLE);
			}else{
				showmorePoject.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Hides the tapped view, sets its tag to true, which isShowMorePoject reads from
	 * showmorePoject, and makes the project adapter list every project.
	 */
	public void showMorePojectClick(View v) {
	v.setVisibility(View.GONE);
	v.setTag(true);
	adapter.setShowAll(true);
	adapter.notifyDataSetChanged();
	}
	
	/**
	 * 创建测试数据
	 */
	private void getdata(int count) {
		pojects = new ArrayList<Poject>();
		for (int i = 0; i < count; i++) {
			// For i = 2 the values are "20", "30.0" and 10: the third is computed in double, so it
			// keeps ".0", while the last uses integer division.
			pojects.add(new Poject(i + "项目", i * 10 + "", i * 10 * 1.5 + "", i * 10 / 2));
		}
	}

	/**
	 * 创建测试数据
	 */

	private void getdataEvaluate(int count) {
		evaluates = new ArrayList<Evaluate>();
		for (int i = 0; i < count; i++) {
			// The second argument is i and the last is i + 1, so the first entry gets 0 and 1.
			evaluates.add(new Evaluate("用户" + i, i, "7月19日", "手法专业，按得舒服，消费低价，下次再来，欢迎光临", i + 1));
		}

	}

	private void getdataTech(int count) {
		techs = new ArrayList<Technician>();
		for (int i = 0; i < count; i++) {
			// Entries differ only in the index in the name; description, distance and title are
			// shared.
			techs.add(new Technician("技师" + i, "很敬业，幽默很敬业，幽默很敬业，幽默", "2.59km", "推拿师"));
		}
	}
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// 单击图片打开大图浏览
			Intent intent = new Intent(ShopInfoActivity.this, ImageBrowserActivity.class);
			// Passing the tapped position with the same id-string list makes the browser open on
			// the tapped banner.
			intent.putExtra(ImageBrowserActivity.EXTRA_IMAGE_INDEX, position);
			intent.putStringArrayListExtra(ImageBrowserActivity.EXTRA_IMAGE_URLS, urlList);
			startActivity(intent);

		}

		// 这里的String参数是图片资源id

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Expects an integer resource id as added in onCreate; a non-numeric string would
			// throw NumberFormatException.
			imageView.setImageResource(Integer.valueOf(imageURL));
			// 适用于静态图片等方式的加载
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageCycleView != null) {
			// Stops the banner's automatic rotation when the screen is destroyed.
			imageCycleView.pauseImageCycle();
		}

	}

	@Override
	public ShopInfoPresenter initPresenter() {
		return new ShopInfoPresenter();
	}

	@Override
	public void loadSuccess(ArrayList<Shop> list, int type) {

	}
	private AdapterView.OnItemClickListener technicianItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ShopInfoActivity.this, TechnicianInfoActivity.class);
			// position indexes techs directly; this list has no header or footer, so positions
			// match the list.
			Technician data = techs.get(position);
			intent.putExtra(TechnicianInfoActivity.DATA_ENTITY, data);
			startActivity(intent);
		}
	};
	private AdapterView.OnItemClickListener evaluate_listviewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the footer reacts; taps on evaluation rows do nothing, and without a footer
			// footView is null and matches no row.
			if (view==footView) {
				Intent intent=new Intent(ShopInfoActivity.this,EvaluateListActivity.class);
				startActivity(intent);
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener shopinfo_tabListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.shopinfo_tab_poject) {
				poject_listview.setVisibility(View.VISIBLE);
				technician_listview.setVisibility(View.GONE);
				// Re-checks the show-more button on return to this tab, because the technician
				// branch hides it; pojects.size() equals the original count.
				isShowMorePoject(pojects.size());
			} else if (checkedId == R.id.shopinfo_tab_tech) {
				poject_listview.setVisibility(View.GONE);
				technician_listview.setVisibility(View.VISIBLE);
				showmorePoject.setVisibility(View.GONE);
			}
		}
	};

}
