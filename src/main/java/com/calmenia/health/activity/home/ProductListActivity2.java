/*
 * Hosts a product list screen: a search box, three tabs that open drop-down pop-ups (type, filter,
 * sort), and a ProductListFragment added into R.id.fragments that shows the list itself. initViews
 * binds the views, then initData wires the listeners, adds the fragment and fills the search box
 * from the launching intent. Each pop-up is built on its first open and reused after that, and its
 * option clicks relabel the tab and call into storeFragment. Filter choices are kept as state in
 * four public OptionItemClickListener fields, and the confirm button, the search button and the
 * keyboard search action all restart loading with the same three calls on the fragment.
 */
package com.calmenia.health.activity.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.ui.fragment.ProductListFragment;
import com.calmenia.health.ui.myview.MyGridView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.maning.library.MClearEditText;

/**
 * Product listing page
 */
public class ProductListActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: SEARCH_KEY fills the search box in initData, and the BOARDTYPE value is
     * handed to ProductListFragment.newInstance whenever the list fragment is created.
     */
    public static final String SEARCH_KEY = "SEARCH_KEY";
    public static final String BOARDTYPE = "boardtype";
    public static final String SERVICETYPE = "serviceType";

    /**
     * Classification selection box
     */
    private PopupWindow typePop;
    /**
     * Filter pop-up
     */
    private PopupWindow filterPop;
    /**
     * Sorting pop-up window
     */
    private PopupWindow orderByPop;

    public MClearEditText search_key;
    public ImageView search_btn;

    /**
     * The only fragment this activity creates; indexFragment tracks whichever fragment is
     * currently shown so a switch can hide the old one.
     */
    private ProductListFragment storeFragment;
    /**
     * Currently displayed fragment
     */
    private Fragment indexFragment;

    /**
     * These stay null until showFilterPop runs for the first time, because they are created only
     * while the filter pop-up is being built.
     */
    public OptionItemClickListener price_ItemClickListener;
    public OptionItemClickListener shoufa_ItemClickListener;
    public OptionItemClickListener buwei_ItemClickListener;
    public OptionItemClickListener gongxiao_ItemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the base class's onCreate already sees true if it
        // reads this flag.
        isAddActivityList = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);
    }

    @Override
    public void setTitleBar() {
        super.setTitleBar();
        // When the intent carries no "title" extra, getStringExtra returns null and the title text
        // is set from that null.
        String titleStr = getIntent().getStringExtra("title");
        title.setText(titleStr);
    }

    /**
     * The three tab labels; their text is replaced by the label of whichever option the user picks
     * in the matching pop-up.
     */
    public TextView pro_type, pro_fliter, pro_order;


    @Override
    public void initViews() {
        pro_type = (TextView) findViewById(R.id.pro_type);
        pro_fliter = (TextView) findViewById(R.id.pro_fliter);
        pro_order = (TextView) findViewById(R.id.pro_order);
        search_key = (MClearEditText) findViewById(R.id.search_key);

        search_btn = (ImageView) findViewById(R.id.search_btn);
    }

    @Override
    public void initData() {
        pro_type.setOnClickListener(this);
        pro_fliter.setOnClickListener(this);
        pro_order.setOnClickListener(this);
        search_key.setOnClickListener(this);
        search_btn.setOnClickListener(this);

        //Default Store List
        storeFragment = ProductListFragment.newInstance(getIntent().getStringExtra(BOARDTYPE));
        // The fragment is added rather than replaced, and indexFragment is pointed at it so later
        // type switches know which fragment is already visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragments, storeFragment);
        transaction.commit();
        indexFragment = storeFragment;

        String keyStr = getIntent().getStringExtra(SEARCH_KEY);
        // A null extra is allowed here and leaves the box without preset text.
        search_key.setText(keyStr);
        search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //Search action from the keyboard re-requests the list data
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Close input method
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    // getCurrentFocus() is used for the window token, so this step needs a view in
                    // the window to hold focus at that moment.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    notifyRefresh();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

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
     * Type selection list pop-up window
     *
     * @param view
     */
    public void showTypePop(View view) {
        // The pop-up is created once and cached; its width is taken from the anchor's width at
        // that first call and is not recomputed on later opens.
        if (typePop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.productlist_pop_type, null);
            // The true flag makes the pop-up focusable; together with a background drawable and
            // outside-touchable, a tap outside it dismisses it.
            typePop = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //Each option button gets the same click listener
            View shop_type = contentView.findViewById(R.id.shop_type);
            shop_type.setOnClickListener(typeClickListener);
            View tech_type = contentView.findViewById(R.id.tech_type);//Hide now
            tech_type.setOnClickListener(typeClickListener);
            tech_type.setVisibility(View.GONE);
            typePop.setTouchable(true);
            typePop.setOutsideTouchable(true);
            typePop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));

            // Set the animation style
            typePop.setAnimationStyle(R.style.popwin_drop_anim_style);
        }
        //Show the pop-up below the anchor view
        typePop.showAsDropDown(view);
    }

    /**
     * Classification selection click event
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        // Only the shop option does any work: storeFragment is already set by initData, so the
        // usual path is the else branch, which flags the fragment to load again from the start and
        // shows it.
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.shop_type:
                    if (storeFragment == null) {
                        storeFragment = ProductListFragment.newInstance(getIntent().getStringExtra(BOARDTYPE));
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.fragments, storeFragment);
                        transaction.commit();
                    } else {
                        storeFragment.isFirst = true;
                        showFragment(storeFragment);
                    }
                    // Hides the previously shown fragment only when it differs from the store
                    // list; with just one fragment created here the two are normally the same, so
                    // this block is skipped.
                    if (indexFragment != null && indexFragment != storeFragment) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.hide(indexFragment);
                        transaction.commit();
                    }
                    indexFragment = storeFragment;
                    break;
                case R.id.tech_type:
                    break;
            }

            // Every view using this listener must be a RadioButton, or this cast throws; its label
            // becomes the tab text before the pop-up closes.
            RadioButton radioButton = (RadioButton) v;
            pro_type.setText(radioButton.getText());
            typePop.dismiss();
        }
    };

    /**
     * Runs a separate transaction just to show the fragment and commits it right away.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(fragment);
        transaction.commit();
    }


    /**
     * reset button
     */
    public View.OnClickListener resetClick = new View.OnClickListener() {
        // The reset button lives in the filter pop-up, which can only be clicked once shown, and
        // by then showFilterPop has created all four listeners, so none of them is null here.
        @Override
        public void onClick(View v) {
            price_ItemClickListener.reset();
            shoufa_ItemClickListener.reset();
            buwei_ItemClickListener.reset();
            gongxiao_ItemClickListener.reset();
        }
    };
    /**
     * Filled from string-array resources when the filter pop-up is first built, and used only as
     * the grid adapters' contents.
     */
    private String[] options_price, options_shoufa, options_buwei, options_gongxiao;


    public String[] options_priceValue = {"0-50", "50-100", "100-300", "300-99999"};

    /**
     * Filter pop-up window
     *
     * @param view
     */
    public void showFilterPop(View view) {
        // Built once and reused, so the grids and their listeners, with any selections, survive
        // between openings of the pop-up.
        if (filterPop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.productlist_pop_filter, null);
            Button btn = (Button) contentView.findViewById(R.id.reset);
            btn.setOnClickListener(resetClick);


            MyGridView gv_price = (MyGridView) contentView.findViewById(R.id.filter_option_price);
            MyGridView gv_shoufa = (MyGridView) contentView.findViewById(R.id.filter_option_shoufa);
            MyGridView gv_buwei = (MyGridView) contentView.findViewById(R.id.filter_option_buwei);
            MyGridView gv_gongxiao = (MyGridView) contentView.findViewById(R.id.filter_option_gongxiao);
            //List options
            //price
            options_price = getResources().getStringArray(R.array.filter_options_price);
            // Every grid shares one item layout, and the listener casts each clicked item view to
            // a TextView, so that layout's root must be a TextView.
            ArrayAdapter<String> adapterPrice = new ArrayAdapter<String>(this, R.layout.productlist_pop_filter_optins_item, options_price);
            gv_price.setAdapter(adapterPrice);
            // A fresh listener per grid, so each filter group keeps its own single selection; the
            // reset button clears all four.
            price_ItemClickListener = new OptionItemClickListener();
            gv_price.setOnItemClickListener(price_ItemClickListener);

            //First payment
            options_shoufa = getResources().getStringArray(R.array.filter_options_shoufa);
            ArrayAdapter<String> adapterShoufa = new ArrayAdapter<String>(this, R.layout.productlist_pop_filter_optins_item, options_shoufa);
            gv_shoufa.setAdapter(adapterShoufa);
            shoufa_ItemClickListener = new OptionItemClickListener();
            gv_shoufa.setOnItemClickListener(shoufa_ItemClickListener);

            //Service position
            options_buwei = getResources().getStringArray(R.array.filter_options_buwei);
            ArrayAdapter<String> adapterBuwei = new ArrayAdapter<String>(this, R.layout.productlist_pop_filter_optins_item, options_buwei);
            gv_buwei.setAdapter(adapterBuwei);
            buwei_ItemClickListener = new OptionItemClickListener();
            gv_buwei.setOnItemClickListener(buwei_ItemClickListener);

            //Efficacy
            options_gongxiao = getResources().getStringArray(R.array.filter_options_gongxiao);
            ArrayAdapter<String> adapterGongxiao = new ArrayAdapter<String>(this, R.layout.productlist_pop_filter_optins_item, options_gongxiao);
            gv_gongxiao.setAdapter(adapterGongxiao);
            gongxiao_ItemClickListener = new OptionItemClickListener();
            gv_gongxiao.setOnItemClickListener(gongxiao_ItemClickListener);


            // Confirm refreshes the list and closes the pop-up, while cancel only closes it and
            // keeps the current selections.
            contentView.findViewById(R.id.filter_option_sure).setOnClickListener(sureClickOnClickListener);// Confirm button
            contentView.findViewById(R.id.filter_option_cancal).setOnClickListener(new View.OnClickListener() {// Cancel Button
                @Override
                public void onClick(View view) {
                    filterPop.dismiss();
                }
            });
            // A fixed height of 250 converted through CommonUtil.dip2px; the pop-up spans the full
            // width, unlike the type and sort pop-ups, which take the anchor's width.
            int height = CommonUtil.dip2px(this, 250);
            filterPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
            filterPop.setTouchable(true);
            filterPop.setOutsideTouchable(true);
            filterPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));

            filterPop.setAnimationStyle(R.style.popwin_drop_anim_style);
        }
        filterPop.showAsDropDown(view);
    }

    /**
     * Filter pop-up window < Option list item selection, selection listener >
     */
    public class OptionItemClickListener implements AdapterView.OnItemClickListener {
        //Selected position, -1 when nothing is selected
        public int index = -1;
        /**
         * Label of the selected item, or null when nothing is selected.
         */
        public String text;
        /**
         * The selected item's view, drawn as selected by being disabled; null when nothing is
         * selected.
         */
        View index_view = null;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            //Click to change the state of button
            if (index_view != null) {
                // The previous view is re-enabled first, which also restores the look when the
                // same item is tapped again to deselect it.
                index_view.setEnabled(true);
            }
            index_view = view;
            //Cancel selection again
            if (position == index) {
                index = -1;
                index_view = null;
                text = null;
            } else {
                index = position;
                // index_view was just set to the clicked view, so this disables the new selection.
                index_view.setEnabled(false);
                TextView t = (TextView) view;
                text = (String) t.getText();
            }
        }

        //Reset button
        public void reset() {
            // Restores the selected view's look and clears all three fields, matching the state of
            // a listener nobody has clicked yet.
            if (index_view != null) {
                index_view.setEnabled(true);
            }
            index = -1;
            index_view = null;
            text = null;
        }

        /**
         * Returns -1 when no item is selected.
         */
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

    /**
     * Filter confirm button click event
     */
    private View.OnClickListener sureClickOnClickListener = new View.OnClickListener() {
        // Refreshes only while the store list is the shown fragment, using the same three steps in
        // the same order as notifyRefresh; the pop-up closes either way.
        @Override
        public void onClick(View view) {
            if (indexFragment == storeFragment) {
                LogUtil.log("点击确认 按钮的 点击监听");
                storeFragment.initRequestParam();
                storeFragment.isFirst = true;
                storeFragment.isCanLoadFirstData();
            }
            filterPop.dismiss();
        }
    };


    /**
     * Sorting model
     */
    private View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            RadioButton radioButton = (RadioButton) v;
            pro_order.setText(radioButton.getText());
            orderByPop.dismiss();
            switch (id) {
                case R.id.order_all:// 智能排序
                    storeFragment.listOrderBy("智能排序");
                    break;
                case R.id.order_popularity:// 人气最高
                    storeFragment.listOrderBy("人气最高");
                    break;
                case R.id.order_comment:// 好评优先
                    storeFragment.listOrderBy("好评优先");
                    break;
                case R.id.order_price_desc:// 价格降序
                    break;
                case R.id.order_price_asc:// 价格升序
                    break;
            }
        }
    };

    /**
     * Sorting pop-up window
     *
     * @param view
     */
    public void showOrderPop(View view) {
        // Created once and cached like the type pop-up, with one shared listener on all five sort
        // buttons.
        if (orderByPop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.productlist_pop_order, null);

            orderByPop = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //Each option button gets the same click listener
            contentView.findViewById(R.id.order_all).setOnClickListener(orderClickListener);
            contentView.findViewById(R.id.order_popularity).setOnClickListener(orderClickListener);
            contentView.findViewById(R.id.order_comment).setOnClickListener(orderClickListener);
            contentView.findViewById(R.id.order_price_desc).setOnClickListener(orderClickListener);
            contentView.findViewById(R.id.order_price_asc).setOnClickListener(orderClickListener);
            orderByPop.setTouchable(true);
            orderByPop.setOutsideTouchable(true);
            orderByPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));

            // Set the animation style
            orderByPop.setAnimationStyle(R.style.popwin_drop_anim_style);
        }
        //Show the pop-up below the anchor view
        orderByPop.showAsDropDown(view);

    }

    /**
     * Re-requests the current data source and updates the page display
     */
    private void notifyRefresh() {
        // Always targets storeFragment, whichever fragment indexFragment holds, unlike the confirm
        // handler; the search button and the keyboard search action both come here.
        storeFragment.initRequestParam();
        storeFragment.isFirst = true;
        storeFragment.isCanLoadFirstData();
    }
}
