/*
 * Builds the home screen: a banner carousel, a search box, four category shortcuts, a city picker,
 * recommended store and masseur grids, and two tabbed lists of stores and masseurs that a
 * pull-to-refresh reloads. onCreateView wires the views and the empty backing lists. initData
 * shows a loading dialog and calls getHomeData, whose handler fills the grids, rebuilds both tab
 * lists by hand, shows the platform notice and then requests the city list. getCityHandle is the
 * last step of each load: it fills the city popup and closes both the loading dialog and the
 * refresh indicator. Choosing a city stores it on the application and in preferences, then runs
 * the same load again.
 */
package com.calmenia.health.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.activity.home.ProductListActivity2;
import com.calmenia.health.activity.home.ProductListFromSearchActivity;
import com.calmenia.health.activity.home.ShopInfoActivity2;
import com.calmenia.health.activity.home.SignInActivity;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.base.BaseFragment;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.City;
import com.calmenia.health.model.Goods;
import com.calmenia.health.model.Masseur;
import com.calmenia.health.model.Store;
import com.calmenia.health.model.User;
import com.calmenia.health.ui.adapter.GoodsGridViewAdapter;
import com.calmenia.health.ui.adapter.ShopGridViewAdapter;
import com.calmenia.health.ui.adapter.TechnicianGridViewAdapter;
import com.calmenia.health.ui.myview.CityListPop;
import com.calmenia.health.ui.myview.ImageCycleView;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.ui.myview.MyGridView;
import com.calmenia.health.ui.myview.StarBar;
import com.calmenia.health.ui.myview.StarLinearLayout;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.util.PicassoUtil;
import com.calmenia.health.util.SPUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    /**
     * Anchor for the city dropdown; showCityList shows the popup directly below this header.
     */
    private LinearLayout header_layout;
    private PullToRefreshScrollView scrollView;
    private TextView cityTeView;
    private MyGridView shop;
    private MyGridView technician;
    private MyGridView goodsGridView;
    /**
     * Tab containers filled by hand with one inflated row per item, rather than through an
     * adapter; only one is visible at a time, chosen by tabGroup.
     */
    private LinearLayout tuijianshop;
    private LinearLayout tuijiantech;
    private Context context;
    private ShopGridViewAdapter shopAdapter;
    private TechnicianGridViewAdapter techAdapter;

    private ImageCycleView imageCycleView;
    private GsonUtil gsonUtil;

    private GoodsGridViewAdapter goodsAdapter;
    private LinearLayout sign_click;
    private TextView middle_hint;
    private RadioGroup tabGroup;
    /**
     * Last platform notice text read from the PlatNotice field of the home response.
     */
    private String hintStr;
    private PicassoUtil picassoUtil;
    private ArrayList<Store> shops;
    private ArrayList<Masseur> techs;
    private ArrayList<Goods> goods;

    /**
     * City popup, created once in initView; its item clicks go to listener, and getCityHandle
     * supplies its list.
     */
    private CityListPop pop;
    /**
     * Cities from the last successful city response; stays null until then, so clicking the city
     * label does nothing before the first load finishes.
     */
    private List<City> list;

    /**
     * Single "check all" footer view, reused across reloads; removeAllViews on tuijianshop
     * detaches it, so it can be added again after the last store row.
     */
    private View shopShowMore_footView;
    private ImageView search_btn;
    private EditText search_key;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context must be set before initView, because initView builds the adapters and the city
        // popup with it.
        View view = inflater.inflate(R.layout.main_fragment_home, container, false);
        context = getActivity();
        picassoUtil = new PicassoUtil(getActivity());

        initView(view);
        return view;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog shown here is closed by getCityHandle at the end of the request chain that
        // getHomeData starts.
        LoadingView.showLoadingMessage(context);
        getHomeData();
    }


    private void initView(View parent) {

        header_layout = (LinearLayout) parent.findViewById(R.id.header_layout);
        cityTeView = (TextView) parent.findViewById(R.id.city);
        cityTeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against clicks made before any city list has arrived.
                if (list != null) showCityList();

            }
        });
        // Assumes application.city is already set when the view is built; it is also what
        // getHomeData sends as CityId.
        cityTeView.setText(application.city.getCityName());

        sign_click = (LinearLayout) parent.findViewById(R.id.sign_click);

        sign_click.setClickable(true);
        sign_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sign-in screen is opened only from the onLogin callback, which receives the
                // logged-in User.
                application.doWithLoginOk(context, new HealthApplication.LoginOkListener() {
                    @Override
                    public void onLogin(User user) {
                        Intent intent = new Intent(context, SignInActivity.class);
                        context.startActivity(intent);
                    }
                });

            }
        });
        if (pop == null) {
            pop = new CityListPop(context);
            pop.setOnItemClickListener(listener);
        }
        middle_hint = (TextView) parent.findViewById(R.id.middle_hint);
        search_btn = (ImageView) parent.findViewById(R.id.search_btn);
        search_key = (EditText) parent.findViewById(R.id.search_key);
        search_btn.setOnClickListener(search_btnClick);
        search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; other actions fall through,
                // and returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the focused view's window token, so the keyboard is hidden for
                    // whichever field holds focus.
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Opens the search results list with an empty board type and the typed text as
                    // key; an empty box still opens the list with an empty key.
                    openProduct("搜索结果", "", search_key.getText().toString());
                }
                return false;
            }
        });


        gsonUtil = GsonUtil.getInstance();

        //=======================4个产品分类列表
        parent.findViewById(R.id.zhongyi).setOnClickListener(prolistClick);
        parent.findViewById(R.id.baojiantuiyou).setOnClickListener(prolistClick);
        parent.findViewById(R.id.sirendingzhi).setOnClickListener(prolistClick);
        parent.findViewById(R.id.nvxingzhuanqu).setOnClickListener(prolistClick);

        tuijianshop = (LinearLayout) parent.findViewById(R.id.tuijianshop);
        tuijiantech = (LinearLayout) parent.findViewById(R.id.tuijiantech);

        tabGroup = (RadioGroup) parent.findViewById(R.id.home_tabGroup);
        // The first child of the group is the store tab; it is checked at start to match the store
        // list being the one shown first.
        RadioButton firstTab = (RadioButton) tabGroup.getChildAt(0);
        firstTab.setChecked(true);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab ids come from the group's first two children, so the layout must keep the
                // store tab first and the masseur tab second; any other checked id changes
                // nothing.
                int shopTabId = group.getChildAt(0).getId();
                int techTabId = group.getChildAt(1).getId();
                if (checkedId == shopTabId) {
                    tuijiantech.setVisibility(View.GONE);
                    tuijianshop.setVisibility(View.VISIBLE);

                } else if (checkedId == techTabId) {
                    tuijianshop.setVisibility(View.GONE);
                    tuijiantech.setVisibility(View.VISIBLE);
                }
            }
        });


        // Each grid adapter is bound to its list object; handlers change these same lists in place
        // and call notifyDataSetChanged rather than replacing them.
        shops = new ArrayList<>();
        shop = (MyGridView) parent.findViewById(R.id.shopGridView);
        shopAdapter = new ShopGridViewAdapter(context, shops);
        shop.setAdapter(shopAdapter);
        shop.setOnItemClickListener(recommendShop);


        techs = new ArrayList<>();
        technician = (MyGridView) parent.findViewById(R.id.technicianGridView);
        techAdapter = new TechnicianGridViewAdapter(context, techs);
        technician.setAdapter(techAdapter);


        goods = new ArrayList<>();
        goodsGridView = (MyGridView) parent.findViewById(R.id.goodsGridView);
        goodsAdapter = new GoodsGridViewAdapter(context, goods);
        goodsGridView.setAdapter(goodsAdapter);

        imageCycleView = (ImageCycleView) parent.findViewById(R.id.cycleView);
        // The carousel is given drawable resource ids turned into strings; displayImage turns them
        // back into ints with Integer.valueOf, so each entry must be a numeric id string.
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(String.valueOf(R.drawable.demo_banner01));
        urlList.add(String.valueOf(R.drawable.demo_banner02));
        urlList.add(String.valueOf(R.drawable.demo_banner03));
        imageCycleView.setImageResources(urlList, mAdCycleViewListener);
        imageCycleView.startImageCycle();

        scrollView = (PullToRefreshScrollView) parent.findViewById(R.id.scrollview);
        // A pull reruns getHomeData; the refresh indicator is stopped by getCityHandle on success
        // or failHandle on a failed request.
        scrollView.setOnRefreshListener(refreshListener);

    }

    //4商品列表跳转
    private View.OnClickListener prolistClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps each shortcut id to a title and a board type string: zhongyi gives "1",
            // baojiantuiyou "2", sirendingzhi "-1" and nvxingzhuanqu "6".
            int id = v.getId();
            Intent intent = new Intent(HomeFragment.this.context,
                    ProductListActivity2.class);
            if (id == R.id.zhongyi) {
                intent.putExtra("title", "中医推拿");
                intent.putExtra(ProductListActivity2.BOARDTYPE, "1");
            } else if (id == R.id.baojiantuiyou) {
                intent.putExtra("title", "保健推油");
                intent.putExtra(ProductListActivity2.BOARDTYPE, "2");
            } else if (id == R.id.sirendingzhi) {
                intent.putExtra("title", "上门服务");
                intent.putExtra(ProductListActivity2.BOARDTYPE, "-1");
            } else if (id == R.id.nvxingzhuanqu) {
                intent.putExtra("title", "女性专区");
                intent.putExtra(ProductListActivity2.BOARDTYPE, "6");

            } else {
                intent.putExtra("title", "搜索结果");
                intent.putExtra(ProductListActivity2.BOARDTYPE, "");
                intent.putExtra(ProductListActivity2.SEARCH_KEY,search_key.getText().toString());

            }
            context.startActivity(intent);
        }
    };

    //推荐店铺grid点击事件
    private AdapterView.OnItemClickListener recommendShop = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The store number is read from the tag on the item's shopname view, so
            // ShopGridViewAdapter must set that tag to the store number; a missing tag would throw
            // here.
            View v = view.findViewById(R.id.shopname);
            String storeNo = v.getTag().toString();
            openStoreById(storeNo);
        }
    };

    private void openStoreById(String storeid) {
        // Null or empty store numbers are ignored, so no details screen opens for them.
        if (TextUtils.isEmpty(storeid)) return;
        Intent intent = new Intent(context,
                ShopInfoActivity2.class);
        intent.putExtra(ShopInfoActivity2.STORENO, storeid);
        activity.startActivity(intent);
    }

    //=====================轮播图点击事件======================================================
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        // Banner taps have no action.
        @Override
        public void onImageClick(int position, View imageView) {

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {

            // Reverses the String.valueOf done in initView: each carousel entry string is parsed
            // back to the drawable id it was made from.
            imageView.setImageResource(Integer.valueOf(imageURL));
        }
    };
    //===================== PULL REFRESH listener====================================================
    PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            getHomeData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel's automatic cycling when the fragment is destroyed.
        if (imageCycleView != null) {
            imageCycleView.pauseImageCycle();
        }
    }

    //===========================handler=====================================================
    private CommenResponHandler.ResultHandle getHomeDataHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            // The city request starts before the response code is checked, so the loading dialog
            // and refresh indicator are closed by getCityHandle even when this response fails or
            // does not parse.
            getCity();
            if ("1".equals(mode.getCode())) {
                String dataStr = mode.getData();

                try {

                    // Reads the data field as a JSON object holding StoreRecommend, MasRecommend,
                    // StoreList, MasList and PlatNotice; a missing key throws and skips every
                    // section after it, while sections already done stay updated.
                    JSONObject jsonObject = new JSONObject(dataStr);
                    // The list is cleared and refilled in place so that shopAdapter, which holds
                    // the same list object, sees the new data.
                    shops.clear();
                    String shopHotStr = jsonObject.getString("StoreRecommend");
                    ArrayList<Store> shopHotList = gsonUtil.getGsonList(shopHotStr, Store.class);
                    shops.addAll(shopHotList);
                    shopAdapter.notifyDataSetChanged();

                    techs.clear();
                    String mastHotStr = jsonObject.getString("MasRecommend");
                    ArrayList<Masseur> mastHotList = gsonUtil.getGsonList(mastHotStr, Masseur.class);
                    techs.addAll(mastHotList);
                    techAdapter.notifyDataSetChanged();

                    String storeListStr = jsonObject.getString("StoreList");
                    tuijianshop.removeAllViews();
                    // bottom_Stores is kept so bottom_StoresClick can map a row's tag back to its
                    // Store.
                    bottom_Stores = gsonUtil.getGsonList(storeListStr, Store.class);
                    for (int i = 0; i < bottom_Stores.size(); i++) {
                        Store store = bottom_Stores.get(i);
                        View child = LayoutInflater.from(context).inflate(R.layout.home_tab_shop_item, null);
                        child.setClickable(true);
                        // Each row's tag is its index in bottom_Stores; with three stores the rows
                        // are tagged 0, 1 and 2.
                        child.setTag(i);
                        child.setOnClickListener(bottom_StoresClick);
                        TextView shopname = (TextView) child.findViewById(R.id.shopname);
                        TextView address = (TextView) child.findViewById(R.id.address);
                        TextView shopdistance = (TextView) child.findViewById(R.id.shopdistance);
                        ImageView shopImage = (ImageView) child.findViewById(R.id.shopImage);
                        StarLinearLayout star = (StarLinearLayout) child.findViewById(R.id.Star);
                        star.setScore(store.getStarRating());
                        shopname.setText(store.getStoreName());
                        address.setText(store.getAddr());
                        shopdistance.setText(store.getDistance());
                        GlideUtil.glideForRound(context, shopImage, store.getHeadImage());
                        tuijianshop.addView(child);
                        // The footer goes after the last row only; with three stores it is added
                        // when i is 2, and with no stores it is not added at all.
                        if (i == bottom_Stores.size() - 1) {
                            if (shopShowMore_footView == null) {
                                shopShowMore_footView = LayoutInflater.from(activity).inflate(R.layout.footview_gotocheckall, null);
                                shopShowMore_footView.setClickable(true);
                                shopShowMore_footView.setOnClickListener(bottom_StoresCheckAllClick);
                            }
                            tuijianshop.addView(shopShowMore_footView);
                        }
                    }
                    String masList = jsonObject.getString("MasList");
                    tuijiantech.removeAllViews();
                    // bottom_Masseurs is rebuilt in the same way and each row is tagged with its
                    // index.
                    bottom_Masseurs = gsonUtil.getGsonList(masList, Masseur.class);
                    for (int j = 0; j < bottom_Masseurs.size(); j++) {
                        Masseur masseur = bottom_Masseurs.get(j);
                        View child = LayoutInflater.from(context).inflate(R.layout.home_tab_tech_item, null);
                        child.setTag(j);
                        child.setClickable(true);
                        child.setOnClickListener(bottom_MasseursClickListener);
                        ImageView header_image = (ImageView) child.findViewById(R.id.header_image);
                        TextView tech_name = (TextView) child.findViewById(R.id.tech_name);
                        StarBar starBar = (StarBar) child.findViewById(R.id.starBar);
                        TextView curDistance = (TextView) child.findViewById(R.id.curDistance);
                        TextView masseurDesc = (TextView) child.findViewById(R.id.masseurDesc);
                        tech_name.setText(masseur.getNickName());
                        // Stars on these rows only display the rating and do not react to touch.
                        starBar.setCanTouchChange(false);
                        starBar.setStarMark(masseur.getStarRating());
                        curDistance.setText(masseur.getCurDistance());
                        masseurDesc.setText(masseur.getMasseurDesc());
                        GlideUtil.glideForCircle(context, header_image,masseur.getHeadImage());
                        tuijiantech.addView(child);
                    }

                    hintStr = jsonObject.getString("PlatNotice");
                    // Passes the notice text to setMessageHimt together with the middle_hint view.
                    setMessageHimt(middle_hint, hintStr);

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                }
            }
        }
    };
    private View.OnClickListener bottom_StoresCheckAllClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the full store list with the title "全部商家" and an empty board type and search
            // key.
            openProduct("全部商家", "", "");

        }
    };

    /**
     * Shared entry to ProductListFromSearchActivity; the search box, the search action and the
     * store footer all come through here with different titles and keys.
     */
    private void openProduct(String title, String boardtype, String searchKey) {

        Intent intent = new Intent(context,
                ProductListFromSearchActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(ProductListFromSearchActivity.BOARDTYPE, boardtype);
        intent.putExtra(ProductListFromSearchActivity.SEARCH_KEY, searchKey);
        context.startActivity(intent);

    }

    private View.OnClickListener bottom_MasseursClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private CommenResponHandler.FailHandle failHandle = new CommenResponHandler.FailHandle() {
        @Override
        public void onFail(int statusCode, Header[] headers, String rawJsonData) {
            scrollView.onRefreshComplete();
        }
    };
    private View.OnClickListener search_btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openProduct("搜索结果", "", search_key.getText().toString());
        }
    };

    /**
     * Posts the chosen city id and coordinates as a JSON body. A coordinate of exactly 0.0 is sent
     * as "0", and any other value as its String.valueOf form, for example 113.25 becomes "113.25".
     */
    public void getHomeData() {
        String url = UrlConstant.PUBSERVER_HOME_GETINDEXDATA;
        PostModel pitem = new PostModel();
        HashMap<String, String> bundle = new HashMap<>();
        bundle.put("CityId", application.city.getCityID());
        bundle.put("Longitude", application.lon == 0.0 ? "0" : String.valueOf(application.lon));
        bundle.put("Latitude", application.lat == 0.0 ? "0" : String.valueOf(application.lat));
        LogUtil.log("map " + bundle.toString());
        pitem.setJsonEntity(bundle);
        // The result goes to getHomeDataHandle, and any failed request goes to failHandle.
        _Client.bhpostNew(context, url, pitem, new CommenResponHandler(context, getHomeDataHandle, failHandle));
    }

    /**
     * Fetches the stores for the store tab as a GET with the action "topstore"; unlike
     * getHomeData, a 0.0 coordinate is sent as an empty string. Its result goes to getStoreHandle,
     * which then calls getTopMas.
     */
    private void getTopStore() {
        String url = UrlConstant.HOME_TOPSTORE_URL;
        PostModel pitem = new PostModel();
        Bundle bundle = new Bundle();
        bundle.putString("cityid", application.city.getCityID());
        bundle.putString("lgt", application.lon == 0.0 ? "" : String.valueOf(application.lon));
        bundle.putString("lat", application.lat == 0.0 ? "" : String.valueOf(application.lat));
        pitem.setJsonEntity(bundle);
        pitem.setAction("topstore");
        _Client.bhGet(context, url, pitem, new CommenResponHandler(context, getStoreHandle, failHandle));
    }

    /**
     * Same as getTopStore but with the action "topmas" and the masseur URL; its result goes to
     * getTopMasHandle, which then calls getCity.
     */
    private void getTopMas() {
        String url = UrlConstant.HOME_TOPMAS_URL;
        PostModel pitem = new PostModel();
        Bundle bundle = new Bundle();
        bundle.putString("cityid", application.city.getCityID());
        bundle.putString("lgt", application.lon == 0.0 ? "" : String.valueOf(application.lon));
        bundle.putString("lat", application.lat == 0.0 ? "" : String.valueOf(application.lat));
        pitem.setJsonEntity(bundle);
        pitem.setAction("topmas");
        _Client.bhGet(context, url, pitem, new CommenResponHandler(context, getTopMasHandle, failHandle));
    }

    private CommenResponHandler.ResultHandle getRecomHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            // The refresh indicator is stopped and both lists are cleared before the code is
            // checked, so a null or failed response leaves the two grids empty and shows a toast.
            scrollView.onRefreshComplete();
            shops.clear();
            techs.clear();
            if (mode != null && "1".equals(mode.getCode())) {

                // In this response the store list is carried in the msg field and the masseur list
                // in the data field.
                ArrayList<Store> newStore = gsonUtil.getGsonList(mode.getMsg(), Store.class);
                shops.addAll(newStore);
                ArrayList<Masseur> newMasseurs = gsonUtil.getGsonList(mode.getData(), Masseur.class);
                techs.addAll(newMasseurs);
            } else {
                CommonUtil.toast(context, "无相关数据");
            }
            shopAdapter.notifyDataSetChanged();
            techAdapter.notifyDataSetChanged();

            // Starts the store list, then masseur list, then city list chain, which ends in
            // getCityHandle.
            getTopStore();
        }
    };
    private CommenResponHandler.ResultHandle getStoreHandle = new CommenResponHandler.ResultHandle() {

        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            // The container is cleared before the code is checked, so a failed response leaves the
            // store tab empty.
            tuijianshop.removeAllViews();
            if ("1".equals(mode.getCode())) {
                bottom_Stores = gsonUtil.getGsonList(mode.getData(), Store.class);
                for (int i = 0; i < bottom_Stores.size(); i++) {
                    Store store = bottom_Stores.get(i);
                    View child = LayoutInflater.from(context).inflate(R.layout.home_tab_shop_item, null);
                    child.setClickable(true);
                    child.setTag(i);
                    child.setOnClickListener(bottom_StoresClick);
                    TextView shopname = (TextView) child.findViewById(R.id.shopname);
                    TextView address = (TextView) child.findViewById(R.id.address);
                    TextView shopdistance = (TextView) child.findViewById(R.id.shopdistance);
                     ImageView shopImage = (ImageView) child.findViewById(R.id.shopImage);
                    StarLinearLayout star = (StarLinearLayout) child.findViewById(R.id.Star);
                    star.setScore(store.getStarRating());
                    shopname.setText(store.getStoreName());
                    address.setText(store.getAddr());
                    shopdistance.setText(store.getDistance());
                    GlideUtil.glideForRound(context, shopImage, store.getHeadImage());
                    tuijianshop.addView(child);
                    // The same footer rule as in getHomeDataHandle: the footer follows only the
                    // last row.
                    if (i == bottom_Stores.size() - 1) {
                        if (shopShowMore_footView == null) {
                            shopShowMore_footView = LayoutInflater.from(activity).inflate(R.layout.footview_gotocheckall, null);
                            shopShowMore_footView.setClickable(true);
                            shopShowMore_footView.setOnClickListener(bottom_StoresCheckAllClick);
                        }
                        tuijianshop.addView(shopShowMore_footView);
                    }
                }
            }
            // Called whatever the code, so the chain goes on to the masseur list even after a
            // failed store response.
            getTopMas();
        }
    };
    /**
     * Hold the items behind the current tab rows; each row's tag indexes into these lists.
     */
    private List<Store> bottom_Stores;
    private List<Masseur> bottom_Masseurs;

    private View.OnClickListener bottom_StoresClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row index set when the row was built, so it matches bottom_Stores
            // only until the next rebuild replaces that list.
            int index = (int) v.getTag();
            Store store = bottom_Stores.get(index);
            openStoreById(store.getStoreNo());
        }
    };


    private CommenResponHandler.ResultHandle getTopMasHandle = new CommenResponHandler.ResultHandle() {

        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            // Cleared before the code check, so a failed response leaves the masseur tab empty.
            tuijiantech.removeAllViews();
            if ("1".equals(mode.getCode())) {
                tuijiantech.removeAllViews();
                bottom_Masseurs = gsonUtil.getGsonList(mode.getData(), Masseur.class);
                for (int j = 0; j < bottom_Masseurs.size(); j++) {
                    Masseur masseur = bottom_Masseurs.get(j);
                    View child = LayoutInflater.from(context).inflate(R.layout.home_tab_tech_item, null);
                    child.setTag(j);
                    child.setClickable(true);
                    child.setOnClickListener(bottom_MasseursClickListener);
                    ImageView header_image = (ImageView) child.findViewById(R.id.header_image);
                    TextView tech_name = (TextView) child.findViewById(R.id.tech_name);
                    StarBar starBar = (StarBar) child.findViewById(R.id.starBar);
                    TextView curDistance = (TextView) child.findViewById(R.id.curDistance);
                    TextView masseurDesc = (TextView) child.findViewById(R.id.masseurDesc);
                    tech_name.setText(masseur.getNickName());
                    starBar.setCanTouchChange(false);
                    starBar.setStarMark(masseur.getStarRating());
                    curDistance.setText(masseur.getCurDistance());
                    masseurDesc.setText(masseur.getMasseurDesc());
                    GlideUtil.glideForCircle(context, header_image,masseur.getHeadImage());
                    tuijiantech.addView(child);
                }
            }
            // Called whatever the code, so getCityHandle still closes the loading dialog and
            // refresh indicator.
            getCity();
        }
    };
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int pos, long id) {
            // pos indexes list, the same list passed to the popup by getCityHandle.
            City cityData = list.get(pos);
            application.city = cityData;
            // Saves the chosen city as JSON under "cityJson" in preferences, after setting it on
            // the application.
            SPUtil spUtil = new SPUtil(context);
            Gson gson = new Gson();
            String str = gson.toJson(cityData);
            spUtil.putString("cityJson", str);
            cityTeView.setText(application.city.getCityName());
            pop.dismiss();
            // Reloads the whole home screen for the new city; getHomeData sends the city id just
            // set.
            LoadingView.showLoadingMessage(context);
            getHomeData();
        }
    };


    private void getCity() {
        String url = UrlConstant.PUBSERVER_HOME_SELECTCITY;
        PostModel pitem = new PostModel();
        // Sends an empty request body; the result goes to getCityHandle.
        _Client.bhpostNew(context, url, pitem, new CommenResponHandler(context, getCityHandle, failHandle));
    }

    private CommenResponHandler.ResultHandle getCityHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            if ("1".equals(mode.getCode())) {
                String cityStr = mode.getData();
                // The list is replaced only on code "1"; otherwise the popup keeps its earlier
                // list.
                list = GsonUtil.getInstance().getGsonList(cityStr, City.class);
                pop.setList(list);
            }
            // Always runs, so each chain that ends in a city request closes the loading dialog and
            // refresh indicator, whatever the response code.
            LoadingView.dismiss();
            scrollView.onRefreshComplete();
        }
    };

    private void showCityList() {
        // An empty city list means there is nothing to show, so the popup stays closed.
        if (pop.getList().size() == 0) {
            return;
        }
        pop.showAsDropDown(header_layout, 0, 0);
    }

}
