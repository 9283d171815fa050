/*
 * Shows one service item together with the store it belongs to. initViews binds the views and sets
 * up the comment list, and initData relies on those bound views. initData fills the store block
 * straight from the intent and then calls getItemInfo, which posts the item-details request and
 * starts the first-page comments request without waiting for the first reply. getItemInfoHandle
 * fills the item views and stores item. That item and the intent's store together decide whether
 * the all-comments and order screens may open. Pull-to-refresh runs getItemInfo again, and the
 * radio group switches which of three content panes is shown.
 */
package com.calmenia.health.activity.home;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.activity.order.PlaceOrderActivity;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Comment;
import com.calmenia.health.model.Item;
import com.calmenia.health.model.Store;
import com.calmenia.health.ui.adapter.CommentListViewAdapter;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.ui.myview.MoreMenuPop;
import com.calmenia.health.ui.myview.MyListView;
import com.calmenia.health.ui.myview.StarBar;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.GsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 商品详情界面
 */
public class ItemInfoActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshScrollView item_scrollView; // 下拉刷新
    public String itemNo; // 商品编号
    private ImageView iteminfo_image; // 商品图片
    private TextView item_name; // 商品名称
    private TextView item_des; // 商品简介
    private TextView item_salse; // 商品销售
    private TextView item_OriginalPrice; // 商品原价
    private TextView item_OriginalPrice_bottom; // 商品原价
    private TextView item_RealPrice; // 商品现价
    private TextView item_RealPrice_bottom; // 商品现价
    private TextView item_score; // 商品评分
    private TextView item_comment_count; // 商品评论数量
    private StarBar starBar;

    private RadioGroup scroll_tab;
    private TextView notes; // 购买须知
    private TextView process; // 体验流程
    private TextView comment; // 体验评价
    private TextView process_content;
    private TextView notes_content;
    private MyListView evaluate_listview;
    private CommentListViewAdapter commentAdapter;
    private ArrayList<Comment> comments;
    private LinearLayout comment_wrap;//点击评论区域
    private MoreMenuPop pop;
    private View footView;
    private Item item;
    private Store store;
    public static final String ITEMNO = "ItemNo";
    public static final String STOREINFO = "STOREINFO";
    private TextView store_name; // 店铺名称
    private TextView store_addr; // 店铺地址
    private ImageView store_phone; // 店铺电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inherited flag set ahead of super.onCreate, so it already holds while the base onCreate
        // runs.
        isAddActivityList = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pojectinfo_activity);
    }

    @Override
    public void initViews() {
        store_name = (TextView) findView(R.id.store_name);
        store_addr = (TextView) findView(R.id.store_addr);
        store_phone = (ImageView) findView(R.id.store_phone);

        item_OriginalPrice_bottom = (TextView) findView(R.id.item_OriginalPrice_bottom);
        // setFlags replaces the paint's whole flag set with these two, so the original price is
        // drawn struck through and anti-aliased.
        item_OriginalPrice_bottom.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        item_RealPrice_bottom = (TextView) findView(R.id.item_RealPrice_bottom);
        iteminfo_image = (ImageView) findView(R.id.iteminfo_image);
        item_name = (TextView) findView(R.id.item_name);
        item_des = (TextView) findView(R.id.item_des);
        item_salse = (TextView) findView(R.id.item_salse);
        item_OriginalPrice = (TextView) findView(R.id.item_OriginalPrice);
        item_OriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        item_RealPrice = (TextView) findView(R.id.item_RealPrice);
        item_score = (TextView) findView(R.id.item_score);
        item_comment_count = (TextView) findView(R.id.item_comment_count);
        starBar = (StarBar) findView(R.id.starBar);
        scroll_tab = (RadioGroup) findViewById(R.id.pojectinfo_scroll_tab);
        scroll_tab.setOnCheckedChangeListener(changeListener);
        notes = (TextView) findViewById(R.id.pojectInfo_notes);
        process = (TextView) findViewById(R.id.pojectInfo_process);
        comment = (TextView) findViewById(R.id.pojectInfo_comment);
        process_content = (TextView) findViewById(R.id.pojectInfo_process_content);
        notes_content = (TextView) findViewById(R.id.pojectInfo_notes_content);
        evaluate_listview = (MyListView) findViewById(R.id.pojectinfo_evaluate_listview);
        // This same list instance is handed to the adapter, and getCommentsHandle refills it in
        // place, so it must not be reassigned later.
        comments = new ArrayList<>();
        commentAdapter = new CommentListViewAdapter(this, comments);
        commentAdapter.setShowAll(false);
        // 评价列表底部“查看全部”，在 setAdapter 之前加上
        footView = LayoutInflater.from(this).inflate(R.layout.footview_gotocheckall, null);
        evaluate_listview.addFooterView(footView);
        evaluate_listview.setAdapter(commentAdapter);
        // Keeps the list from taking focus inside the scroll view.
        evaluate_listview.setFocusable(false);
        evaluate_listview.setOnItemClickListener(evaluate_listviewItemClick);
        item_scrollView = (PullToRefreshScrollView) findView(R.id.item_scrollView);
        comment_wrap= (LinearLayout)findView(R.id.comment_wrap);
        // Goes through openAllCommentActivity, so this area only works once both store and item
        // exist. The footer click below needs only an item number.
        comment_wrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAllCommentActivity();
            }
        });
    }

    @Override
    public void initData() {
        // May be null or empty; getItemInfo then skips the request and only ends the refresh and
        // the loading indicator.
        itemNo = getIntent().getStringExtra(ITEMNO);
        // May be null. The store block then stays empty, the phone tag is never set and the
        // address is not clickable, and both the all-comments and the order actions later end in a
        // toast.
        store = (Store) getIntent().getSerializableExtra(STOREINFO);
        if (store != null) {
            store_name.setText(store.getStoreName());
            store_addr.setText(store.getAddr());
            // The number travels as the view's tag and is read back in onClick; a null tel leaves
            // the tag null.
            store_phone.setTag(store.getTel());
            store_addr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adressOnMap();
                }
            });
        }
        // Registered even without a store; onClick then finds no tag and does nothing.
        store_phone.setOnClickListener(this);
        item_scrollView.setOnRefreshListener(refreshListener);
        // Shown once here and dismissed in the reply's callback (or at once without an item
        // number), not on each pull-to-refresh.
        LoadingView.showLoadingMessage(ItemInfoActivity.this);
        getItemInfo();
    }

    private void getItemInfo() {
        // With no item number there is nothing to ask for, but the refresh and loading indicators
        // still have to be stopped.
        if (TextUtils.isEmpty(itemNo)) {
            item_scrollView.onRefreshComplete();
            LoadingView.dismiss();
        } else {
            // Posts a JSON body of {"ItemNo": itemNo}; a success goes to getItemInfoHandle and a
            // failure to failHandle.
            String url = UrlConstant.PUBSERVER_SHOP_GETITEMDETAILS;
            PostModel pitem = new PostModel();
            Bundle bundle = new Bundle();
            bundle.putString("ItemNo", itemNo);
            pitem.setJsonEntity(bundle);
            _Client.bhpostNew(context, url, pitem, new CommenResponHandler(context, getItemInfoHandle, failHandle));
            // Sent right after the details request on every load and refresh, so the comment list
            // is reloaded each time.
            getComments();
        }
    }

    /**
     * 评价页签：项目评价的第一页（与全部评价列表同一接口）
     */
    private void getComments() {
        PostModel pitem = new PostModel();
        pitem.setAction("all");
        pitem.setCurpage(1);
        Bundle bundle = new Bundle();
        bundle.putString("itemid", itemNo);
        pitem.setJsonEntity(bundle);
        // Sent as a GET with no fail handler, so a failed request leaves the current list as it
        // was.
        _Client.bhGet(context, UrlConstant.ITEM_COMMENT_URL, pitem, new CommenResponHandler(context, getCommentsHandle));
    }

    private CommenResponHandler.ResultHandle getCommentsHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            // A reply whose code is not "1" leaves the list unchanged.
            if (mode != null && "1".equals(mode.getCode())) {
                // Cleared before adding, so a refresh replaces the entries instead of appending a
                // second copy.
                comments.clear();
                comments.addAll(GsonUtil.getInstance().getGsonList(mode.getData(), Comment.class));
                commentAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 更多的点击事件
     */
    public void moreClick(View view) {
        // The menu is built once on first use and reused; its choice listener is popListener.
        if (pop == null) {
            pop = new MoreMenuPop(this);
            pop.setChangeListener(popListener);
        }
        pop.showAsDropDown(view);
    }

    /**
     * 打开用户所有评价列表界面
     */
    private void openAllCommentActivity() {
        // The store is checked first, then the item, which stays null until a details reply with
        // code "1" parses to a non-null Item.
        if (store == null) {
            CommonUtil.toast(application, "店铺数据不完整，请重新进入本页面！");
        } else if (item == null) {
            CommonUtil.toast(application, "项目数据不完整，请重新进入本页面！");
        } else {
            Intent intent = new Intent(this, AllCommentListActivity.class);
            intent.putExtra(AllCommentListActivity.ITEMID, itemNo);
            startActivity(intent);
        }
    }

    public void openPlaceOrderClick(View v) {
        if (store == null) {
            CommonUtil.toast(application, "店铺数据不完整，请重新进入本页面！");
        } else if (item == null) {
            CommonUtil.toast(application, "项目数据不完整，请重新进入本页面！");
        } else if ("10".equals(item.getStoreState())) {
            CommonUtil.toast(application, "店铺歇业中，无法下单！");
        } else {
            Intent intent = new Intent(this, PlaceOrderActivity.class);
            // The item carries the item number stamped on it in getItemInfoHandle.
            intent.putExtra(PlaceOrderActivity.ITEM, item);
            intent.putExtra(PlaceOrderActivity.STORE, store);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_phone:
                Object phone = v.getTag();
                // String.valueOf turns the tag into text; a missing store, a null tel or an empty
                // number all skip dialing.
                if (phone != null && !TextUtils.isEmpty(String.valueOf(phone))) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // 下拉刷新监听器
    PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Runs the full load again, including the comments request, but without showing the
            // loading indicator.
            getItemInfo();
        }
    };

    //获取商品详情的回调
    private CommenResponHandler.ResultHandle getItemInfoHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            // Both indicators stop before the code is checked, so a reply that is not "1" still
            // ends them.
            item_scrollView.onRefreshComplete();
            LoadingView.dismiss();
            if (mode != null && "1".equals(mode.getCode())) {
                // Replaces any earlier item, so after a refresh the order and all-comments actions
                // use the newest data.
                item = GsonUtil.getInstance().getGsonObject(mode.getData(), Item.class);
                if (item != null) {
                    // Stamps the requested number onto the parsed item, so it is carried to the
                    // order screen.
                    item.setItemNo(itemNo);
                    GlideUtil.glide(context, iteminfo_image, item.getImageHead());
                    // Joins the name and the duration in minutes, e.g. name "A" with 60 periods
                    // gives "A/60分钟".
                    String name = item.getItemName() + "/" + item.getPeriods() + "分钟";
                    item_name.setText(name);
                    String m = context.getResources().getString(R.string.money_mark_icon);
                    item_des.setText(item.getBriefDesc());
                    item_salse.setText("已售：" + item.getSalesNumber());
                    item_OriginalPrice.setText(m + item.getOriginalPrice());
                    item_OriginalPrice_bottom.setText(m + item.getOriginalPrice());
                    item_RealPrice.setText(m + item.getRealPrice());
                    // The bottom current price shows the bare number, without the money mark used
                    // for the upper price.
                    item_RealPrice_bottom.setText(item.getRealPrice() + "");
                    // The score text and the star bar both come from getStarRating.
                    item_score.setText(String.valueOf(item.getStarRating()));
                    item_comment_count.setText(String.valueOf(item.getAppraise()));
                    starBar.setStarMark(item.getStarRating());
                    process_content.setText(item.getItemDesc());
                }
            }
        }
    };
    private CommenResponHandler.FailHandle failHandle = new CommenResponHandler.FailHandle() {
        @Override
        public void onFail(int statusCode, Header[] headers, String rawJsonData) {
            // Only ends the pull-to-refresh; item and the views keep whatever they held before.
            item_scrollView.onRefreshComplete();
        }
    };

    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each case shows one of the three panes and hides the other two; any other id changes
            // nothing.
            switch (checkedId) {
                case R.id.pojectinfo_scroll_radiobutton_progress:
                    process_content.setVisibility(View.VISIBLE);
                    notes_content.setVisibility(View.GONE);
                    evaluate_listview.setVisibility(View.GONE);
                    break;
                case R.id.pojectinfo_scroll_radiobutton_comment:
                    process_content.setVisibility(View.GONE);
                    notes_content.setVisibility(View.GONE);
                    evaluate_listview.setVisibility(View.VISIBLE);
                    break;
                case R.id.pojectinfo_scroll_radiobutton_notes:
                    process_content.setVisibility(View.GONE);
                    notes_content.setVisibility(View.VISIBLE);
                    evaluate_listview.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener evaluate_listviewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the footer row reacts, and only when an item number exists. Store and item are
            // not required here.
            if (view == footView && !TextUtils.isEmpty(itemNo)) {
                Intent intent = new Intent(ItemInfoActivity.this, AllCommentListActivity.class);
                intent.putExtra(AllCommentListActivity.ITEMID, itemNo);
                startActivity(intent);
            }
        }
    };
    private MoreMenuPop.OnChooseChangeListener popListener = new MoreMenuPop.OnChooseChangeListener() {

        @Override
        public void OnChooseChange(int index) {
            // Choices 1, 2 and 3 set clickMainBtnIndex to 1, 3 and 4 before finishAllActivity; any
            // other index is ignored.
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
            }
        }
    };

    private void adressOnMap() {
        Intent shopOnMap = new Intent(context, ShopAddressOnMap.class);
        // Reachable only with a non-null store, because the address listener is attached only
        // inside the store check.
        shopOnMap.putExtra("storeInfoData", store);
        startActivity(shopOnMap);
    }
}
