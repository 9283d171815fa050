/*
 * Shows a product list for a search inside a single list fragment in the R.id.fragments container,
 * with three drop-down popups (type, filter, sort) anchored under header text views. initData
 * hides the filter and search bars, wires the click handlers, reuses or adds the list fragment and
 * fills the search box from the SEARCH_KEY extra. Each popup is inflated on its first click and
 * reused after that. The search button and the filter popup's confirm button both reload the list
 * the same way: initRequestParam, then isFirst = true, then isCanLoadFirstData. The four filter
 * listeners exist only once the filter popup has been built.
 */
package com.calmenia.health.activity.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.ui.fragment.ProductListFromSearchFragment;
import com.calmenia.health.ui.myview.MyGridView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.maning.library.MClearEditText;

public class ProductListFromSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each popup stays null until its first show, is then kept and reused, and is dismissed by its
     * own option or button handlers.
     */
    private PopupWindow typePop;
    private PopupWindow filterPop;
    private PopupWindow orderByPop;

    /**
     * The one list fragment, set in initData and afterwards the target of every reload.
     */
    private ProductListFromSearchFragment storeFragment;
    /**
     * Tracks the current fragment; only storeFragment is ever assigned to it, so the confirm
     * handler's equality check holds once initData has run.
     */
    private Fragment indexFragment;
    private LinearLayout filter_wrap;
    private LinearLayout search_wrap;

    public TextView pro_type;
    public TextView pro_fliter;
    public TextView pro_order;
    public MClearEditText search_key;
    public ImageView search_btn;

    /**
     * 类型选择框中选项的点击监听
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only shop_type has a case. It adds the fragment if none exists, or re-shows it with
            // isFirst set, and hides any other current fragment; then every option copies its
            // label into pro_type and closes the popup.
            int id = view.getId();
            android.support.v4.app.FragmentTransaction transaction;
            switch (id) {
                case R.id.shop_type:
                    if (storeFragment == null) {
                        // The fragment is built from the BOARDTYPE extra, the same way initData
                        // builds it.
                        storeFragment = ProductListFromSearchFragment.newInstance(getIntent().getStringExtra(BOARDTYPE));
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.fragments, storeFragment);
                        transaction.commit();
                    } else {
                        storeFragment.isFirst = true;//确保会刷新数据
                        showFragment(storeFragment);// 直接显示
                    }
                    // 让其他的隐藏掉
                    if (indexFragment != null && indexFragment != storeFragment) {
                        // Skipped while indexFragment is storeFragment, which is always true after
                        // initData, so the list itself is never hidden here.
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.hide(indexFragment);
                        transaction.commit();
                    }
                    // 保持当前的fragment
                    indexFragment = storeFragment;
                    break;
            }
            // The cast requires every view using this listener to be a RadioButton; any other view
            // would throw ClassCastException.
            RadioButton r = (RadioButton) view;
            pro_type.setText(r.getText());
            typePop.dismiss();
        }
    };


    // 筛选的Pop   参数
    /**
     * @describe 价格区间
     */
    private String[] options_price;
    public String[] options_priceValue = new String[]{ "50", "100", "200", "300" };
    /**
     * @describe 手法
     */
    private String[] options_shoufa;

    /**
     * @describe 部位分类
     */
    private String[] options_buwei;

    /**
     * @describe 功效
     */
    private String[] options_gongxiao;


    /**
     * One listener per option grid, each holding that grid's single selection; all four are null
     * until showFilterPop first builds the popup.
     */
    public OptionItemClickListener price_ItemClickListener;
    public OptionItemClickListener shoufa_ItemClickListener;
    public OptionItemClickListener buwei_ItemClickListener;
    public OptionItemClickListener gongxiao_ItemClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        isAddActivityList = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);
    }

    @Override
    public void setTitleBar() {
        super.setTitleBar();
        // A missing "title" extra gives null, which TextView shows as empty text.
        String titleStr = getIntent().getStringExtra("title");
        title.setText(titleStr);
    }


    @Override
    public void initViews() {
        //筛选栏 三个
        pro_type = (TextView) findViewById(R.id.pro_type);
        pro_fliter = (TextView) findViewById(R.id.pro_fliter);
        pro_order = (TextView) findViewById(R.id.pro_order);
        search_key = (MClearEditText) findViewById(R.id.search_key);
        search_btn = (ImageView) findViewById(R.id.search_btn);
        // Both wrapper bars are looked up only so that initData can hide them.
        filter_wrap = (LinearLayout) findView(R.id.filter_wrap);    //筛选栏
        search_wrap = (LinearLayout) findView(R.id.search_wrap);    //搜索栏
    }

    @Override
    public void initData() {
        //去掉指定的组件
        filter_wrap.setVisibility(View.GONE); //去掉筛选栏
        search_wrap.setVisibility(View.GONE);    //去掉搜索栏


        //筛选栏 三个
        pro_type.setOnClickListener(this);
        pro_fliter.setOnClickListener(this);
        pro_order.setOnClickListener(this);
        // search_key has no case in onClick, so its clicks do nothing there.
        search_key.setOnClickListener(this);
        search_btn.setOnClickListener(this);

        // Creates the fragment from the intent's BOARDTYPE extra and makes it the current one. After
        // a re-creation the fragment that the system restored into the container is kept instead.
        storeFragment = (ProductListFromSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fragments);
        if (storeFragment == null) {
            storeFragment = ProductListFromSearchFragment.newInstance(getIntent().getStringExtra(BOARDTYPE));
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragments, storeFragment);
            transaction.commit();
        }
        // Making the list fragment current from the start lets the filter confirm reload it
        // without the type popup ever being used.
        indexFragment = storeFragment;

        String keyStr = getIntent().getStringExtra(SEARCH_KEY);
        search_key.setText(keyStr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The search button reloads the list, each header text opens its popup under itself, and
        // any other id falls through with no action.
        switch (id) {
            case R.id.search_btn:
                notifyRefresh();
                break;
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
     * 类型  选择框
     *
     * @param view
     */
    public void showTypePop(View view) {
        // The popup width is taken from the anchor on first build only; later size changes of the
        // anchor do not resize it.
        if (typePop == null) { // 初始化Pop
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.productlist_pop_type, null);
            // The last argument makes the popup focusable, so it takes key input such as back,
            // which dismisses it.
            typePop = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

            contentView.findViewById(R.id.shop_type).setOnClickListener(typeClickListener);
            contentView.findViewById(R.id.tech_type).setOnClickListener(typeClickListener);

            // tech_type still gets the listener but is hidden, so only shop_type can be picked.
            contentView.findViewById(R.id.tech_type).setVisibility(View.GONE);
            // 设置Pop
            typePop.setTouchable(true);
            // Touches outside dismiss the popup; older platform versions need the background
            // drawable set below for that to work.
            typePop.setOutsideTouchable(true);
            typePop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
            typePop.setAnimationStyle(R.style.popwin_drop_anim_style);
        }
        typePop.showAsDropDown(view);
    }

    private void showFragment(Fragment fragment) {
        // commit only schedules the transaction; the fragment becomes visible once the manager
        // runs it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * 2.重置的点击事件
     */
    public View.OnClickListener resetClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only reachable from the filter popup's reset button, which exists only after all
            // four listeners are created, so none of them is null here.
            price_ItemClickListener.reset();
            shoufa_ItemClickListener.reset();
            buwei_ItemClickListener.reset();
            gongxiao_ItemClickListener.reset();
        }
    };

    /**
     * 3.确定的点击事件
     */
    private View.OnClickListener sureClickOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            // Reloads with the same three steps in the same order as notifyRefresh, and only while
            // the list fragment is current.
            if (indexFragment == storeFragment) {
                LogUtil.log("点击确认 按钮的 点击监听");
                storeFragment.initRequestParam();
                storeFragment.isFirst = true;//确保会刷新数据
                storeFragment.isCanLoadFirstData();
            }
            // String concatenation turns an empty selection into "null": with only the price grid
            // holding text A, the toast reads A~null~null~null.
            String str = price_ItemClickListener.getText() + "~" + shoufa_ItemClickListener.getText() + "~" + buwei_ItemClickListener.getText() + "~" + gongxiao_ItemClickListener.getText();
            Toast.makeText(ProductListFromSearchActivity.this, str, Toast.LENGTH_LONG).show();
            filterPop.dismiss();
        }
    };

    /**
     * 按 筛选  弹出框
     *
     * @param view
     */
    public void showFilterPop(View view) {
        // Built once; the option labels come from string-array resources and the popup keeps the
        // four listeners alive between shows.
        if (filterPop == null) { // 初始化Pop
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.productlist_pop_filter, null);


            // 1.筛选pop上的重置按钮
            Button btn = (Button) contentView.findViewById(R.id.reset);
            btn.setOnClickListener(resetClick);

            // 3.1 Gridview 控件
            MyGridView gv_price = (MyGridView) contentView.findViewById(R.id.filter_option_price);     //价格区间
            MyGridView gv_shoufa = (MyGridView) contentView.findViewById(R.id.filter_option_shoufa);   //手法
            MyGridView gv_buwei = (MyGridView) contentView.findViewById(R.id.filter_option_buwei);   //部位
            MyGridView gv_gongxiao = (MyGridView) contentView.findViewById(R.id.filter_option_gongxiao);//功效
            //3.2 绑定数据适配器   价格区间
            options_price = getResources().getStringArray(R.array.filter_options_price);
            // ArrayAdapter with only a layout id needs that layout's root to be a TextView, and
            // OptionItemClickListener casts each item to TextView as well.
            ArrayAdapter<String> adapterPrice = new ArrayAdapter<String>(this, R.layout.productlist_pop_filter_optins_item, options_price);
            gv_price.setAdapter(adapterPrice);
            // 3.3 绑定点击事件的监听
            price_ItemClickListener = new OptionItemClickListener();
            gv_price.setOnItemClickListener(price_ItemClickListener);

            //3.2 绑定数据适配器   手法
            options_shoufa = getResources().getStringArray(R.array.filter_options_shoufa);
            ArrayAdapter<String> adapterShoufa = new ArrayAdapter<String>(this, R.layout.productlist_pop_filter_optins_item, options_shoufa);
            gv_shoufa.setAdapter(adapterShoufa);
            // 3.3 绑定点击事件的监听
            shoufa_ItemClickListener = new OptionItemClickListener();
            gv_shoufa.setOnItemClickListener(shoufa_ItemClickListener);

            //3.2 绑定数据适配器   部位
            options_buwei = getResources().getStringArray(R.array.filter_options_buwei);
            ArrayAdapter<String> adapterBuwei = new ArrayAdapter<String>(this, R.layout.productlist_pop_filter_optins_item, options_buwei);
            gv_buwei.setAdapter(adapterBuwei);
            // 3.3 绑定点击事件的监听
            buwei_ItemClickListener = new OptionItemClickListener();
            gv_buwei.setOnItemClickListener(buwei_ItemClickListener);

            //3.2 绑定数据适配器   功效
            options_gongxiao = getResources().getStringArray(R.array.filter_options_gongxiao);
            ArrayAdapter<String> adapterGongxiao = new ArrayAdapter<String>(this, R.layout.productlist_pop_filter_optins_item, options_gongxiao);
            gv_gongxiao.setAdapter(adapterGongxiao);
            // 3.3 绑定点击事件的监听
            gongxiao_ItemClickListener = new OptionItemClickListener();
            gv_gongxiao.setOnItemClickListener(gongxiao_ItemClickListener);

            //4.Pop上的确定按钮
            contentView.findViewById(R.id.filter_option_sure).setOnClickListener(sureClickOnClickListener);
            //5.Pop上的取消按钮
            contentView.findViewById(R.id.filter_option_cancal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    filterPop.dismiss();
                }
            });


            //参数:内容视图    宽         高         是否获取焦点
            int height = CommonUtil.dip2px(this, 250);  //显示高度
            // Full width with a fixed height of 250 dp converted to pixels by CommonUtil.dip2px.
            filterPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
            // 设置Pop
            filterPop.setTouchable(true);
            filterPop.setOutsideTouchable(true);
            filterPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
            filterPop.setAnimationStyle(R.style.popwin_drop_anim_style);
        }
        filterPop.showAsDropDown(view);
    }


    /**
     * Single-choice toggle for one grid: the chosen item view is disabled to mark it, and picking
     * it again clears the choice.
     */
    public class OptionItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * -1 means nothing is selected, and text is null whenever index is -1.
         */
        public int index = -1; // 一开始索引为-1
        //上一个数据的索引
        View index_view = null;
        public String text;//点击Item的文本内容   一开始为 null


        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            // Re-enables the previously chosen view before the new click is handled.
            if (index_view != null) {//说明 点击前的上次的view不为空    就复原它
                index_view.setEnabled(true);
            }
            index_view = view;//用于记录上一个的view
            // Trace: a click on 2 disables it and sets index 2; a second click on 2 re-enables it
            // and clears index, view and text; a click on 3 after 2 re-enables 2 and disables 3.
            if (position == index) {
                index = -1;
                index_view = null;
                text = null;
            } else {
                index = position;
                index_view.setEnabled(false);
                TextView t = (TextView) view;
                text = (String) t.getText();
            }

        }

        /**
         * Clears the choice the same way a repeated click does, without needing a click.
         */
        public void reset() {
            if (index_view != null) {//说明 点击前的上次的view不为空    就复原它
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


    // 排序的 Pop   参数
    private View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cases have no statements, so all five sort options just copy their label into
            // pro_order and close the popup.
            int index = view.getId();
            switch (index) {
                case R.id.order_all:
                case R.id.order_popularity:
                case R.id.order_comment:
                case R.id.order_price_desc:
                case R.id.order_price_asc:
            }
            // Every sort option must be a RadioButton for this cast to succeed.
            RadioButton r = (RadioButton) view;
            pro_order.setText(r.getText());
            orderByPop.dismiss();
        }
    };

    /**
     * 排序    弹出框
     *
     * @param view
     */
    public void showOrderPop(View view) {
        if (orderByPop == null) { // 初始化Pop
            View contentView = LayoutInflater.from(this).inflate(R.layout.productlist_pop_order, null);
            // 设置Pop   参数:内容视图    宽       高            是否获取焦点
            orderByPop = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //绑定点击事件的监听
            //综合
            contentView.findViewById(R.id.order_all).setOnClickListener(orderClickListener);
            //人气
            contentView.findViewById(R.id.order_popularity).setOnClickListener(orderClickListener);
            //评论
            contentView.findViewById(R.id.order_comment).setOnClickListener(orderClickListener);
            //降序
            contentView.findViewById(R.id.order_price_desc).setOnClickListener(orderClickListener);
            //升序
            contentView.findViewById(R.id.order_price_asc).setOnClickListener(orderClickListener);


            // 设置Pop
            orderByPop.setTouchable(true);
            // Same touch and dismiss setup as the type popup.
            orderByPop.setOutsideTouchable(true);
            orderByPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
            orderByPop.setAnimationStyle(R.style.popwin_drop_anim_style);
        }
        orderByPop.showAsDropDown(view);
    }


    /**
     * Unlike the confirm handler there is no current-fragment check; storeFragment is non-null
     * once initData has run.
     */
    private void notifyRefresh() {
        storeFragment.initRequestParam();
        storeFragment.isFirst = true;
        storeFragment.isCanLoadFirstData();
    }

    /**
     * Intent extra keys: BOARDTYPE feeds the fragment's newInstance and SEARCH_KEY fills the
     * search box.
     */
    public static final String BOARDTYPE = "boardtype";
    public static final String SEARCH_KEY = "SEARCH_KEY";

}
