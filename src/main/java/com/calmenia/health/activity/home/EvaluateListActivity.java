/*
 * Shows a pull-to-refresh list of evaluations loaded by EvaluateListPresenter, which reports back
 * through loadListDataSuccess with a REFRESH or LOADMORE type. Pulling down requests page 0 and
 * replaces the list. Pulling up requests the page after pageNum and appends to it. Pull-up stays
 * enabled only while the last page came back full, judged against EvaluateListPresenter.pageCount.
 */
package com.calmenia.health.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.calmenia.health.R;
import com.calmenia.health.activity.BaseActivity;
import com.calmenia.health.model.entity.Evaluate;
import com.calmenia.health.presenter.imp.EvaluateListPresenter;
import com.calmenia.health.ui.adapter.EvaluateListViewAdapter;
import com.calmenia.health.ui.iview.IListView;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.listener.ManualRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 描述：评价列表
 */
public class EvaluateListActivity extends BaseActivity<IListView<Evaluate>, EvaluateListPresenter> implements IListView {

    private PullToRefreshListView pullToRefreshListView;
    private EvaluateListViewAdapter evaluateAdapter;
    /**
     * 列表数据
     */
    private ArrayList<Evaluate> evaluates;
    /**
     * 加载更多时当前页
     */
    private int pageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.evaluatelist_activity);
        //初始化View
        initView();

        // After 800 ms the list is switched into its refreshing state, so the first load looks
        // like a manual pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //自动刷新：视觉效果
                pullToRefreshListView.setRefreshing();
            }
        }, 800);
    }

    /**
     * 初始化View
     */
    private void initView(){
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.evaluatelist_listview);
        //设置上拉下拉
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        evaluates = new ArrayList<>();
        evaluateAdapter = new EvaluateListViewAdapter(this, evaluates);
        pullToRefreshListView.setAdapter(evaluateAdapter);

        //设置刷新监听器
        pullToRefreshListView.setOnRefreshListener(freshListener2);
        pullToRefreshListView.setOnPullEventListener(new ManualRefreshListener(freshListener2));
    }

    /**
     * 初始化数据
     */
    private void initData(){


    }

    /**
     * 刷新加载监听器
     */
    private PullToRefreshBase.OnRefreshListener2 freshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            //从0开始刷新
            presenter.getData(0, REFRESH);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            //从当前页+1开始加载更多
            presenter.getData(pageNum + 1, LOADMORE);
        }
    };


    @Override
    public void close(View v) {
        finish();
    }

    @Override
    public void loadListDataSuccess(ArrayList list, int type) {
            // The type passed to getData comes back here, so REFRESH and LOADMORE replies are told
            // apart by it alone.
            if(type==REFRESH){
                //刷新回调
                LogUtil.log("刷新：回传"+list);
                //清空旧有数据
                evaluates.clear();
                //填充新数据
                if(list!=null){
                    evaluates.addAll(list);
                }
                //从第0页开始
                pageNum=0;
                // 更新数据
                pullToRefreshListView.onRefreshComplete();
                evaluateAdapter.notifyDataSetChanged();
                //设置 Mode
                if(list!=null&&list.size()>=EvaluateListPresenter.pageCount){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }else if(type==LOADMORE){
                //加载更多 回调
                LogUtil.log("加载更多 回调");
                //填充新数据
                if(list!=null){
                    evaluates.addAll(list);
                }
                // 更新数据
                pageNum++;
                pullToRefreshListView.onRefreshComplete();
                evaluateAdapter.notifyDataSetChanged();
                // 最后一页不满一页时不再上拉加载
                if(list==null||list.size()<EvaluateListPresenter.pageCount){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            }
    }

    @Override
    public void loadListDataFail(Object object, int loadtype) {

    }

    @Override
    public EvaluateListPresenter initPresenter() {
        return new EvaluateListPresenter();
    }
}
