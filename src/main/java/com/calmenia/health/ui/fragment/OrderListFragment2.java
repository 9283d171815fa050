/*
 * Lists orders for one order state, using BaseListFragment for paging, requests and
 * pull-to-refresh, and adds actions on each order: cancel, revoke, pay, comment and opening
 * details. Row buttons call the OperationListener fields. Some confirm through the one shared
 * CommomDialog before posting; others post the order number to the order-edit endpoint and open an
 * activity from the parsed Order. A successful cancel or revoke sends the OrderRefreshBroadcast,
 * and onFresh reloads this list at once when it is visible, or sets isFirst when it is not. Login
 * changes arrive in onChange, which clears the list on logout or reloads it for the new user.
 */
package com.calmenia.health.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.activity.my.BingZhiFuBaoActivity;
import com.calmenia.health.activity.order.OrderCommentActivity;
import com.calmenia.health.activity.order.OrderDetails2DoorActivity;
import com.calmenia.health.activity.order.OrderDetails2StoreActivity;
import com.calmenia.health.activity.order.PayActivity;
import com.calmenia.health.base.BaseListFragment;
import com.calmenia.health.broadcast.LoginInfoChangeReceiver;
import com.calmenia.health.broadcast.OrderRefreshBroadcast;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Order;
import com.calmenia.health.ui.adapter.OrderListAdapter2;
import com.calmenia.health.ui.myview.CommomDialog;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderListFragment2 extends BaseListFragment<Order> implements OrderRefreshBroadcast.OrderFresh, AdapterView.OnItemClickListener, LoginInfoChangeReceiver.InfoChangeListener {
    /**
     * Order state to show, read from the arguments; -1 stays when no arguments are given and
     * selects the all-orders URL.
     */
    private int flag = -1;

    /**
     * The flag goes into the arguments Bundle rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static OrderListFragment2 newInstance(int flag) {
        OrderListFragment2 fragment = new OrderListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("flag");
        }
        // Registered here and unregistered in onDestroy, so onFresh and onChange can arrive
        // between those points, including while this page is not visible.
        application.bindRefreshListener(this);
        application.bindLoginInfoChangeListener(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.orderlist_fragment, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.orderlist_fragment_listview);
        // Row taps go to onItemClick; the adapter's buttons use the listeners set in setAdapter.
        pullToRefreshListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        LogUtil.log(getUserVisibleHint() + "~~" + flag);
    }

    @Override
    public void initRequestParam() {
        url = UrlConstant.PUBSERVER_GETORDERLIST;
        // Example: flag 2 posts to the order-list URL with OrderState "2"; flag -1 switches to the
        // all-orders URL and still sends OrderState "-1".
        if (flag == -1) {//全部
            url = UrlConstant.PUBSERVER_GETALLORDERLIST;
        }
        pitem = new PostModel();
        // Reads the current user's token and number, so application.user must be non-null when the
        // request parameters are built.
        pitem.setToken(application.user.getToken());
        pageField = "curpage";
        map = new LinkedHashMap<>();
        jsonMap = new HashMap<>();
        jsonMap.put("AppUserNo", application.user.getAppUserNo());
        jsonMap.put("OrderState", String.valueOf(flag));
    }

    @Override
    public PullToRefreshListView setPullToRefreshListView() {
        return pullToRefreshListView;
    }

    @Override
    public BaseAdapter setAdapter() {
        OrderListAdapter2 mAdapter = new OrderListAdapter2(context, dataList);
        // Each row button reports its index and Order to one of these listeners; none of them uses
        // the index.
        mAdapter.setCancelListener(cancelListener);
        mAdapter.setPayListener(payListener);
        mAdapter.setChexiaoListener(chexiaoListener);
        mAdapter.setCommentListener(commentListener);
        return mAdapter;

    }

    @Override
    public Type setGsonType() {
        // Tells the base class to parse each page's data as a list of Order.
        return new TypeToken<List<Order>>() {
        }.getType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding matches the binds in onCreate, so the application stops calling back into a
        // destroyed fragment.
        application.unBindRefreshListener(this);
        application.unBindLoginInfoChangeListener(this);
    }

    /**
     * 订单刷新
     */
    @Override
    public void onFresh(String data, int flag) {
        // Limits pulling to the top edge, so after an outside change the list can only be
        // refreshed, not extended, until the mode is changed again.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only a visible page refreshes at once; a hidden page sets isFirst, the same flag
        // setUserVisibleHint sets when the page is hidden.
        if (getUserVisibleHint()) {
            pullToRefreshListView.setRefreshing();
        } else {
            isFirst = true;
        }

    }

    /**
     * This one dialog serves both cancel and revoke. Each use sets its title, content and listener
     * first.
     */
    private CommomDialog dialog;//全局对话框，作用：取消订单对话框，撤销订单对话框
    /**
     * Kept in fields because the confirm dialog answers later, through a listener that has no
     * access to the tapped row.
     */
    private Order indexCancelOrder;//记录点击位置的订单-取消订单
    private Order indexChexiaoOrder;//记录点击位置的订单-撤销订单
    /**
     * +--------------------------------------------------------------+
     * --------订单取消
     */
    private OrderListAdapter2.OperationListener cancelListener = new OrderListAdapter2.OperationListener() {
        @Override
        public void onClick(int index, Order order) {
            indexCancelOrder = order;
            // The title, content and listener of the shared dialog are all replaced before show,
            // so no text from a revoke prompt carries over.
            getDialog().setTitle("取消提示").setContent("确定要取消该订单？").setListener(cancelSureListener).show();
        }
    };
    private CommomDialog.OnCloseListener cancelSureListener = new CommomDialog.OnCloseListener() {
        @Override
        public void onClick(Dialog dialog, boolean confirm) {
            // Only a confirmed choice dismisses the dialog and posts the request; a declined one
            // does nothing in this listener.
            if (confirm) {
                dialog.dismiss();
                cancelOrder();
            }
        }
    };

    //取消订单
    private void cancelOrder() {
        // With no order recorded, nothing is posted and no loading view is shown.
        if (indexCancelOrder != null) {
            LoadingView.showLoadingMessage(context);
            String url = UrlConstant.PUBSERVER_ORDERPRECANCEL;
            PostModel pitem = new PostModel();
            pitem.setToken(application.user.getToken());
            Map<String, String> map = new LinkedHashMap<>();
            map.put("OrderNumber", indexCancelOrder.getOrderNumber());
            pitem.setJsonEntity(map);
            _Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(context, cancelOrderHandle));
        }
    }

    private CommenResponHandler.ResultHandle cancelOrderHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();
            LogUtil.log("撤销：" + rawJsonResponse);
            // Code "1" broadcasts a list refresh and "-20" opens BingZhiFuBaoActivity; every code,
            // these two included, ends with the server message shown as a toast.
            if ("1".equals(mode.getCode())) {
                notifyOrderListFresh();
            } else if ("-20".equals(mode.getCode())) {//是否需要绑定支付宝
                Intent intent = new Intent(activity, BingZhiFuBaoActivity.class);
                activity.startActivity(intent);
            }
            CommonUtil.toast(context, mode.getMsg());
        }
    };
    /**
     * +--------------------------------------------------------------+
     * --------订单支付
     */
    private OrderListAdapter2.OperationListener payListener = new OrderListAdapter2.OperationListener() {
        @Override
        public void onClick(int index, Order order) {
            // Payment first fetches the full order from the order-edit endpoint; payListenerHandle
            // then opens PayActivity with it.
            getOrderEdit(order.getOrderNumber(), payListenerHandle);
        }
    };
    private CommenResponHandler.ResultHandle payListenerHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();
            // Any code other than "1" only hides the loading view and shows no message.
            if ("1".equals(mode.getCode())) {
                Type typeOfT = new TypeToken<Order>() {
                }.getType();
                Order order = gson.fromJson(mode.getData(), typeOfT);
                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra(PayActivity.PAGE_DATA, order);
                intent.putExtra(PayActivity.ORDER_TYPE_KEY, PayActivity.ORDER_FROM_ORDERLIST);
                context.startActivity(intent);
            }
        }
    };
    //撤销
    private OrderListAdapter2.OperationListener chexiaoListener = new OrderListAdapter2.OperationListener() {
        @Override
        public void onClick(int index, Order order) {
            indexChexiaoOrder = order;
            getDialog().setTitle("撤销提示").setContent("确定要撤销该订单？").setListener(chexiaoSureListener).show();
        }
    };

    /**
     * 获取撤销提示
     */
    private void getChexiaoHint() {
        // Posts the recorded order number to the cancel URL; indexChexiaoOrder must be set,
        // because a null order throws here.
        LoadingView.showLoadingMessage(context);
        String url = UrlConstant.PUBSERVER_ORDERCANCEL;
        PostModel pitem = new PostModel();
        pitem.setToken(application.user.getToken());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("OrderNumber", indexChexiaoOrder.getOrderNumber());
        pitem.setJsonEntity(map);
        LogUtil.log("撤销：" + map.toString());
        _Client.bhpostNew(context, url, pitem, new CommenResponHandler(context, getChexiaoHintHandle));
    }

    private CommenResponHandler.ResultHandle getChexiaoHintHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();
            if ("1".equals(mode.getCode())) {
                try {
                    // Expects data to be a JSON array whose first object holds Title and Contents;
                    // these fill the shared dialog, which is shown with 12sp content text. A parse
                    // failure is only printed, so no dialog appears, and the loading view is
                    // already gone.
                    JSONArray jsonArray = new JSONArray(mode.getData());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    CommomDialog commomDialog = getDialog().setTitle(jsonObject.getString("Title")).setContent(jsonObject.getString("Contents")).setListener(chexiaoSureListener);
                    commomDialog.show();
                    commomDialog.getContentTxt().setTextSize(12);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                CommonUtil.toast(context, mode.getMsg());
            }
        }
    };
    private CommomDialog.OnCloseListener chexiaoSureListener = new CommomDialog.OnCloseListener() {
        @Override
        public void onClick(Dialog dialog, boolean confirm) {
            if (confirm) {
                dialog.dismiss();
                submitChexiao();
            }
        }
    };

    /**
     * 提交撤销订单
     */
    private void submitChexiao() {
        // Any exception while building or sending the request is printed, not thrown.
        try {
            LoadingView.showLoadingMessage(context);
            String url = UrlConstant.PUBSERVER_ORDERCANCEL;
            PostModel pitem = new PostModel();
            pitem.setToken(application.user.getToken());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("OrderNumber", indexChexiaoOrder.getOrderNumber());
            pitem.setJsonEntity(map);
            LogUtil.log("撤销：" + map.toString());
            // Reuses cancelOrderHandle, so a revoke reports the same way as a cancel: code "1"
            // broadcasts a refresh, and the server message is always shown as a toast.
            _Client.bhpostNew(context, url, pitem, new CommenResponHandler(context, cancelOrderHandle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通知订单列表刷新
    private void notifyOrderListFresh() {
        // The refresh goes out as a broadcast carrying FRESH instead of reloading this list
        // directly.
        Intent intent = new Intent(OrderRefreshBroadcast.ACTION);
        intent.putExtra(OrderRefreshBroadcast.SEND_MSG, OrderRefreshBroadcast.FRESH);
        activity.sendBroadcast(intent);
    }

    /**
     * +--------------------------------------------------------------+
     * --------订单评论
     */
    private OrderListAdapter2.OperationListener commentListener = new OrderListAdapter2.OperationListener() {
        @Override
        public void onClick(int index, Order order) {
            // Commenting needs no server call; the row's Order is passed straight to
            // OrderCommentActivity.
            Intent intent = new Intent(context, OrderCommentActivity.class);
            intent.putExtra(OrderCommentActivity.PAGE_DATA, order);
            startActivity(intent);
        }
    };

    /**
     * +--------------------------------------------------------------+
     * --------订单详情
     */
    /**
     * 点击 订单列表item，跳转至 订单详情页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks at position 0 or beyond dataList.size() are ignored; the row index comes from the
        // tag on the shop-name view, not from position.
        if (position <= 0 || position > dataList.size()) {
            return;
        }
        Object object = view.findViewById(R.id.orderlist_item_shop_name).getTag();
        // The tag must be an Integer; a null tag or a tag of another type fails on this cast.
        int index = (int) object;
        Order order = dataList.get(index);
        // Only the two known order types open anything, and any other type ignores the click. Both
        // branches fetch the full order first, and the handler passed in picks the details screen.
        if ("上门".equals(order.getOrderType())) {
            //上门
            getOrderEdit(order.getOrderNumber(), toDoorHandle);
        } else if ("到店".equals(order.getOrderType())) {
            //到店
            LogUtil.log(" 到店:" + order.getServiceType());
            getOrderEdit(order.getOrderNumber(), toStoreHandle);
        }
    }

    private CommenResponHandler.ResultHandle toDoorHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();
            // On "1" the data is parsed as one Order and handed to the door-type details screen;
            // other codes are ignored after the loading view is hidden.
            if ("1".equals(mode.getCode())) {
                Type typeOfT = new TypeToken<Order>() {
                }.getType();
                Order order = gson.fromJson(mode.getData(), typeOfT);
                Intent toDoor = new Intent(context, OrderDetails2DoorActivity.class);
                toDoor.putExtra(OrderDetails2DoorActivity.PAGE_DATA, order);
                activity.startActivity(toDoor);
            }
        }
    };
    private CommenResponHandler.ResultHandle toStoreHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();
            if ("1".equals(mode.getCode())) {
                Type typeOfT = new TypeToken<Order>() {
                }.getType();
                Order order = gson.fromJson(mode.getData(), typeOfT);
                Intent toStore = new Intent(context, OrderDetails2StoreActivity.class);
                toStore.putExtra(OrderDetails2StoreActivity.PAGE_DATA, order);
                activity.startActivity(toStore);
            }
        }
    };

    //获取订单编辑信息，包括详情及其他
    private void getOrderEdit(String orderNumber, CommenResponHandler.ResultHandle resultHandle) {
        // An empty or null order number skips the request, so no loading view is shown and the
        // handler never runs.
        if (!TextUtils.isEmpty(orderNumber)) {
            LoadingView.showLoadingMessage(context);
            String url = UrlConstant.PUBSERVER_GETORDEREDIT;
            PostModel pitem = new PostModel();
            pitem.setToken(application.user.getToken());
            Map<String, String> map = new LinkedHashMap<>();
            map.put("OrderNumber", orderNumber);
            map.put("AppUserNo", application.user.getAppUserNo());
            pitem.setJsonEntity(map);
            // The caller's handler decides what to do with the result, which lets payment and both
            // details screens share this request.
            _Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(context, resultHandle));//这里传入设定的回调
        }
    }

    /**
     * Created once and reused after that; each caller sets the text it asks about.
     */
    private CommomDialog getDialog() {
        if (this.dialog == null) {
            this.dialog = new CommomDialog(context, R.style.commomDialog, "确定要删除该订单？");
            this.dialog.setTitle("删除提示");
        }
        return this.dialog;
    }

    @Override
    public void onChange() {
        // On logout the user fields in the request map are cleared and the rows are emptied
        // without a request; on login they are set from the new user and the list reloads.
        if (application.user == null) {
            map.put("appuserid", "-1");
            map.put("appuserno", "");
            dataList.clear();
            adapter.notifyDataSetChanged();
        } else {
            map.put("appuserid", String.valueOf(application.user.getAppUserID()));
            map.put("appuserno", application.user.getAppUserNo());
            refreshListView();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden sets isFirst; becoming visible changes nothing here.
        if (!isVisibleToUser) {//对用户不可见（即设置页面可见才刷新）
            isFirst = true;
        }
    }

}
