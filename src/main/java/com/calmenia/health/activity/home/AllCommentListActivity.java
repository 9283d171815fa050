/*
 * Lists all comments for either a store or an item by filling in the request settings that
 * BaseListActivity uses to page through them. The intent's store id takes priority, and the item
 * id is only read when no store id is given. Whichever id is used picks both the URL and the
 * parameter name.
 */
package com.calmenia.health.activity.home;

import android.os.Bundle;
import android.text.TextUtils;

import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseListActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.model.Comment;
import com.calmenia.health.ui.adapter.CommentListViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：所有评论
 */
public class AllCommentListActivity extends BaseListActivity<Comment> {

    public static final String STOREID = "storeid";

    public static final String ITEMID = "itemid";

    private String storeid;
    private String itemid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
    }


    @Override
    public void setTitleBar() {
        super.setTitleBar();
        title.setText("用户评价");
    }


    @Override
    public void initListParam() {
        storeid = getIntent().getStringExtra(STOREID);
        if (TextUtils.isEmpty(storeid)) {
            itemid = getIntent().getStringExtra(ITEMID);
        }
        // Requests go out as GET with the page number sent under "curpage", and each page is
        // parsed as a list of Comment.
        isGetMethod = true;
        typeOfT = new TypeToken<List<Comment>>() {
        }.getType();
        adapter = new CommentListViewAdapter(this, dataList);
        pitem = new PostModel();
        pageField = "curpage";
        pitem.setAction("all");
        jsonEntity = new HashMap<>();
        // Every request is scoped to the city held by the application.
        jsonEntity.put("cityid", application.city.getCityID());
        // Example: an intent with storeid "5" queries STOREDETAIL_COMMENT_URL with storeid=5,
        // while one carrying only an itemid goes to ITEM_COMMENT_URL with that itemid.
        if (!TextUtils.isEmpty(storeid)) {
            url = UrlConstant.STOREDETAIL_COMMENT_URL;
            jsonEntity.put("storeid", storeid);
        } else {
            url = UrlConstant.ITEM_COMMENT_URL;
            jsonEntity.put("itemid", itemid);
        }
    }

    @Override
    public void initViews() {
        pullToRefreshListView = (PullToRefreshListView) findView(R.id.listview);
    }

}
