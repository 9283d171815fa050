/*
 * Shows the user's saved addresses in a pull-to-refresh list, where each row can be deleted after
 * a confirm dialog, opened for editing, or tapped to be chosen. initListParam sets up the base
 * list's request (user number, app user id, page field and adapter) and wires the adapter's delete
 * and edit buttons to this activity's listeners. Tapping a row asks the server for the road fee
 * for that address and the store passed in the launching intent. On success, the address and fee
 * go back to the caller under RESULTCODE and the screen closes. The add and edit screens are
 * started for a result, and a RESULTCODE_REFRESH answer reloads the list.
 */
package com.calmenia.health.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseListActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Address;
import com.calmenia.health.ui.adapter.AddressListAdapter;
import com.calmenia.health.ui.myview.CommomDialog;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description：地址列表页面，包括编辑和删除功能
 */
public class AddressListActivity extends BaseListActivity<Address> {

    /**
     * Set by the row tap and read again when the fee reply arrives, so it must still hold the
     * tapped address when getWayPayHandle runs.
     */
    private Address address;//点击的ListItem对应的地址
    /**
     * Set on each delete tap and read later by deleteAddr and deleteHandle, so the row removed is
     * the last one whose delete button was tapped.
     */
    private Address deleteAddress;//选中要删除的地址
    private CommomDialog dialog;

    /**
     * 地址编辑结果码
     */
    public static final int RESULTCODE_EDIT = 132;

    /**
     * 地址添加或编辑成功，通知刷新页面
     */
    public static final int RESULTCODE_REFRESH = 136;

    /**
     * Result code sent back with the chosen address and its road fee, under the extras "address"
     * and "wayPrice".
     */
    public static final int RESULTCODE = 135;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresslist);

    }

    @Override
    public void initViews() {

        pullToRefreshListView = (PullToRefreshListView) findView(R.id.listview);
        pullToRefreshListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initListParam() {
        rows = 100;// 一次性刷出所有地址
        onlyRefresh = true;
        // 请求的实体
        jsonEntity = new HashMap<>();
        jsonEntity.put("UserNo", application.user.getAppUserNo());
        // 返回数据的类型
        typeOfT = new TypeToken<List<Address>>() {
        }.getType();
        // 适配器
        AddressListAdapter addressAdapter = new AddressListAdapter(this, dataList);
        adapter = addressAdapter;
        url = UrlConstant.PUBSERVER_GETADDRLIST;
        // 请求参数
        pitem = new PostModel();
        map = new LinkedHashMap<>();

        pageField = "curpage";
        map.put("appuserid", String.valueOf(application.user.getAppUserID()));
        pitem.setAction("init");

        // 为adapter设置点击事件
        addressAdapter.setDeleteClick(deleteClick);
        addressAdapter.setEditClick(editClick);

    }

    private View.OnClickListener deleteClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            deleteAddress = (Address) v.getTag();
            if (deleteAddress != null) {
                LogUtil.log("删除：" + deleteAddress.getAddr());
            }
            // The dialog and its listener are built once and reused. Because the listener reaches
            // deleteAddress only on confirm, it acts on the most recent tap. Only a confirm
            // dismisses it here.
            if (dialog == null) {
                dialog = new CommomDialog(context, R.style.commomDialog, "确定要删除该地址？");
                dialog.setListener(new CommomDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            deleteAddr();
                            dialog.dismiss();
                        }
                    }
                });
            }
            dialog.show();
        }
    };

    /**
     * @Title 功能：删除地址
     */
    private void deleteAddr() {
        // A null tag leaves deleteAddress null, and confirming then sends nothing.
        if (deleteAddress != null && application.user != null) {
            // 加载对话框
            LoadingView.showLoadingMessage(context);
            // 请求地址
            String url = UrlConstant.PUBSERVER_REMOVEADDR;
            PostModel pitem = new PostModel();
            Map<String, String> map = new LinkedHashMap<>();
            map.put("Id", String.valueOf(deleteAddress.getId()));
            pitem.setJsonEntity(map);
            _Client.bhpostNew(this, url, map, pitem, new CommenResponHandler(context, deleteHandle));
        }
    }

    /**
     * @Description 删除地址handle
     */
    private CommenResponHandler.ResultHandle deleteHandle = new CommenResponHandler.ResultHandle() {

        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();
            CommonUtil.toast(context, mode.getMsg());
            // Only code "1" counts as success. The message is toasted either way, and on success
            // the row is dropped from the local list with no reload.
            if ("1".equals(mode.getCode())) {
                dataList.remove(deleteAddress);
                adapter.notifyDataSetChanged();
            }
        }

    };

    private View.OnClickListener editClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Address editAddress = (Address) v.getTag();
            if (editAddress != null) {
                LogUtil.log("编辑：" + editAddress.getAddr());
            }

            Intent intent = new Intent(context, AddressModifyActivity.class);
            intent.putExtra(AddressModifyActivity.PAGE_DATA, editAddress);
            // onActivityResult looks only at the result code, so this request code is not checked
            // when the edit screen returns.
            startActivityForResult(intent, RESULTCODE_EDIT);
        }
    };

    /**
     * @Title 功能：添加地址
     */
    public void addAddress(View view) {
        Intent intent = new Intent(this, AddressAddActivity.class);
        // Request code 10 is not checked either. A new address refreshes the list only if the add
        // screen answers RESULTCODE_REFRESH.
        startActivityForResult(intent, 10);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The pull-to-refresh list counts its header as position 0, so the data index is
            // position - 1. For example, the first address arrives as position 1 and reads
            // dataList index 0.
            address = dataList.get(position - 1);
            getWayPay();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started here that answers RESULTCODE_REFRESH, as AddressModifyActivity does
        // after a save, puts the list into its refreshing state so it reloads.
        if (resultCode == RESULTCODE_REFRESH) {
            pullToRefreshListView.setRefreshing();
        }
    }

    /**
     * @Title 功能：获取路费
     * @Description 根据门店和地址Id请求路费
     */

    private void getWayPay() {
        // The fee depends on both the order's store (the StoreNo extra) and the tapped address id.
        LoadingView.showLoadingMessage(context, "提交保存中...");
        // 请求地址
        String url = UrlConstant.PUBSERVER_GETROADFEE;
        PostModel pitem = new PostModel();
        Map<String, String> map = new LinkedHashMap<>();
        // getStringExtra gives null when the launching intent has no StoreNo, and that value is
        // put into the map as is.
        map.put("StoreNo", getIntent().getStringExtra("StoreNo"));
        map.put("Id", String.valueOf(address.getId()));
        pitem.setJsonEntity(map);
        _Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(context, getWayPayHandle));
    }

    private CommenResponHandler.ResultHandle getWayPayHandle = new CommenResponHandler.ResultHandle() {

        @Override
        public void onSuccess(String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();
            if ("1".equals(mode.getCode())) {
                // The reply data is parsed as a string map and only its RoadFee entry is used. For
                // example, data {"RoadFee":"5"} is returned as wayPrice "5".
                Map<String, String> map = gson.fromJson(mode.getData(), new TypeToken<HashMap<String, String>>() {
                }.getType());
                Intent intent = new Intent();
                intent.putExtra("address", address);
                intent.putExtra("wayPrice", map.get("RoadFee"));
                // Returning RESULTCODE and finishing ends the selection. On any other code the
                // message is toasted and the user stays on the list.
                setResult(RESULTCODE, intent);
                finish();
            } else {
                CommonUtil.toast(context, mode.getMsg());
            }
        }
    };
}
