/*
 * Shows a technician or shop detail page built from locally generated sample projects and reviews.
 * onCreate picks the technician or shop header from the "from" extra, fills both lists and wires a
 * tab group that shows one of the projects, the reviews or the notes. Project rows carry
 * checkboxes that act as a single choice: the checked row's Poject is kept in choosedPoject and
 * its price is shown. openPlaceOrderClick passes that Poject to PlaceOrderActivity, or shows a
 * toast when none is chosen. The review list is capped at four rows, with a footer that opens the
 * full list.
 */
package com.calmenia.health.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.activity.BaseActivity;
import com.calmenia.health.activity.order.PlaceOrderActivity;
import com.calmenia.health.model.entity.Evaluate;
import com.calmenia.health.model.entity.Poject;
import com.calmenia.health.model.entity.Technician;
import com.calmenia.health.presenter.BasePresenter;
import com.calmenia.health.ui.adapter.EvaluateListViewAdapter;
import com.calmenia.health.ui.adapter.ShopInfoListViewAdapter;
import com.calmenia.health.ui.myview.MoreMenuPop;
import com.calmenia.health.ui.myview.MyListView;
import com.calmenia.health.ui.myview.MyScrollView;
import com.calmenia.health.util.CommonUtil;

import java.util.ArrayList;

public class TechnicianInfoActivity extends BaseActivity {

    public static final String DATA_ENTITY = "Technician";
    public static final String FROM_TECH = "tech";
    public static final String FROM = "from";

    private String fromType;
    private TextView choose_poject_name;
    private ShopInfoListViewAdapter adapter;

    private ArrayList<Poject> pojects;
    private Poject choosedPoject;
    private int height;
    private MyScrollView scrollView;
    private ArrayList<Evaluate> evaluates;
    private EvaluateListViewAdapter evaluateAdapter;
    private ImageView techinfo_blur_image;
    private ImageView techinfo_image;
    private TextView notes;
    private MoreMenuPop pop;
    private MyListView evaluate_listview;
    private MyListView poject_listview;
    private View checkallEvaluates;
    /**
     * Only a click on the "check all" footer opens EvaluateListActivity; clicks on ordinary review
     * rows do nothing.
     */
    private AdapterView.OnItemClickListener evaluate_listviewItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if(view==checkallEvaluates){
                Intent intent = new Intent(TechnicianInfoActivity.this,
                        EvaluateListActivity.class);
                startActivity(intent);
            }

        }
    };
    private ImageView shopinfo_view;
    private LinearLayout tech_style_wrap;
    private LinearLayout tech_shop_wrap;
    private Technician indexTech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.technicianinfo_activity);
        tech_style_wrap = (LinearLayout) findViewById(R.id.tech_style_wrap);
        tech_shop_wrap = (LinearLayout) findViewById(R.id.tech_shop_wrap);
        fromType = getIntent().getStringExtra(FROM);
        // Any value other than FROM_TECH, including a missing extra, shows the shop header.
        if (FROM_TECH.equals(fromType)) {
            tech_style_wrap.setVisibility(View.VISIBLE);
            tech_shop_wrap.setVisibility(View.GONE);
        } else {
            tech_style_wrap.setVisibility(View.GONE);
            tech_shop_wrap.setVisibility(View.VISIBLE);
        }
        techinfo_blur_image = (ImageView) findViewById(R.id.techinfo_blur_image);
        techinfo_image = (ImageView) findViewById(R.id.techinfo_image);
        // The listener is never removed, so height is refreshed with the image's measured height
        // on every layout pass.
        techinfo_image.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        height = techinfo_image.getMeasuredHeight();
                    }
                });
        getIntent().getIntExtra("count", 0);
        // These must run before the adapters are built, because each adapter takes the list
        // reference that getdata and getdataEvaluate assign to the fields.
        getdata(10);
        getdataEvaluate(10);

        poject_listview = (MyListView) findViewById(R.id.shopinfo_poject_listview);
        adapter = new ShopInfoListViewAdapter(this, pojects);
        adapter.setShowChcekbox(true);
        adapter.setCheckBoxListener(poject_listview_checkBoxListener);
        // The project list shows every row from the start, so showMorePojectClick only needs to
        // hide its button.
        adapter.setShowAll(true);
        poject_listview.setAdapter(adapter);
        poject_listview.setFocusable(false);
        poject_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                    Intent intent = new Intent(TechnicianInfoActivity.this,
                            PojectInfoActivity.class);
                    startActivity(intent);

            }
        });
        choose_poject_name = (TextView) findViewById(R.id.techinfo_choose_poject_name);
        evaluate_listview = (MyListView) findViewById(R.id.shopinfo_evaluate_listview);
        evaluateAdapter = new EvaluateListViewAdapter(this, evaluates);
        evaluate_listview.setAdapter(evaluateAdapter);
        evaluate_listview.setFocusable(false);
        evaluateAdapter.setShowAll(false);
        // The review list shows four rows; isShowAllEvaluate then decides from the adapter whether
        // a footer is needed.
        evaluateAdapter.setPartialShowCount(4);
        isShowAllEvaluate();
      
        evaluate_listview
                .setOnItemClickListener(evaluate_listviewItemClick);
        scrollView = (MyScrollView) findViewById(R.id.techinfo_scrollView);
        RadioGroup rg = (RadioGroup) findViewById(R.id.techinfo_scroll_tab);
        rg.setOnCheckedChangeListener(changeListener);
        notes = (TextView) findViewById(R.id.notes);
        notes.setText(Html
                .fromHtml("<h5>温馨提示:<h5><p>如需团购券发票，请您在消费时向商户咨询;为了保障您的权益，建议使用美团、点评网线上支付。若使用其他支付方式导致纠纷，美团、点评网不承担任何责任，感谢您的理解和支持！</p><h5>规则提醒</h5><p>需您当日一次性体验完毕所有项目;不再与其他优惠同</p>"));
    }
    
    /**
     * The popup is created on the first tap and reused after that, anchored below whichever view
     * was tapped.
     */
    public void moreClick(View view){
        if(pop==null){
           pop =  new MoreMenuPop(this);
        }
        pop.showAsDropDown(view);
    }

    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // The three panels are exclusive: each tab shows exactly one of the project list, the
            // review list and the notes, and hides the other two.
            switch (checkedId) {
                case R.id.techinfo_scroll_poject:
                    poject_listview.setVisibility(View.VISIBLE);
                    evaluate_listview.setVisibility(View.GONE);
                    notes.setVisibility(View.GONE);
                    break;
                case R.id.techinfo_scroll_comment:
                    poject_listview.setVisibility(View.GONE);
                    evaluate_listview.setVisibility(View.VISIBLE);
                    notes.setVisibility(View.GONE);
                    break;
                case R.id.techinfo_scroll_notes:
                    poject_listview.setVisibility(View.GONE);
                    evaluate_listview.setVisibility(View.GONE);
                    notes.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }
    };

    private CompoundButton.OnCheckedChangeListener poject_listview_checkBoxListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            // Checking a new box first unchecks the old one, which runs this listener again with
            // isChecked false. Because the old box still equals choosedPojectCheckBox at that
            // point, the selection is cleared and "0" is shown; then the outer call stores the new
            // box, its tagged Poject and its price.
            if (isChecked) {
                if (choosedPojectCheckBox != null) {
                    choosedPojectCheckBox.setChecked(false);
                }
                choosedPoject = buttonView.getTag()!=null?(Poject) buttonView.getTag():null;
                choosedPojectCheckBox = buttonView;
                choose_poject_name.setText(choosedPoject.getRealPrice());
            } else if (choosedPojectCheckBox == buttonView) {
                choosedPoject = null;
                choosedPojectCheckBox = null;
                choose_poject_name.setText(String.valueOf(0));
            }
        }
    };

    /**
     * Holds the checked box so that a later check can uncheck it, which keeps at most one project
     * selected.
     */
    private CompoundButton choosedPojectCheckBox;

    public void isShowAllEvaluate() {
        if (evaluateAdapter.isShowMoreView()>0) {
            checkallEvaluates = LayoutInflater.from(this).inflate(
                    R.layout.footview_gotocheckall, null);
            // The adapter is set again after the footer is added so that the list wraps it
            // together with the footer.
            evaluate_listview.addFooterView(checkallEvaluates);
            evaluate_listview.setAdapter(evaluateAdapter);
        }
    }

    public void showMorePojectClick(View v) {// 显示更多项目
        v.setVisibility(View.GONE);
        // The true tag records on the view that the full list has been shown.
        v.setTag(true);
        adapter.setShowAll(true);
        adapter.notifyDataSetChanged();
    }

    private void getdata(int count) {
        pojects = new ArrayList<Poject>();
        for (int i = 0; i < count; i++) {
            // Builds sample rows: for i = 3 the values are "3项目", "30", "45.0" and 15, because 30
            // * 1.5 is formatted as a double and 30 / 2 is integer division.
            pojects.add(new Poject(i + "项目", i * 10 + "", (i * 10 * 1.5) + "",
                    i * 10 / 2));
        }
    }

    private void getdataEvaluate(int count) {
        evaluates = new ArrayList<Evaluate>();
        for (int i = 0; i < count; i++) {
            // Sample reviews: user "用户i" with i, the same fixed review text and i + 1, so ten rows
            // run from 用户0 to 用户9.
            evaluates.add(new Evaluate("用户" + i, i, "7月19日",
                    "手法专业，按得舒服，消费低价，下次再来，欢迎光临",
                    i + 1));
        }
    }

    public void openPlaceOrderClick(View v) {
        if(choosedPoject!=null){
            Intent intent = new Intent(this,
                    PlaceOrderActivity.class);
            // The technician extra is added only when indexTech is set; the project is always
            // passed.
            if(indexTech!=null){
                intent.putExtra(PlaceOrderActivity.SINGLE_TECH, indexTech);
            }
            intent.putExtra(PlaceOrderActivity.POJECT, choosedPoject);
            startActivity(intent);
        }else{
            CommonUtil.toast(this, "请选择养生项目！");
        }
        
    }

    @Override
    public BasePresenter initPresenter() {
        // Returning null means the activity runs without a presenter.
        return null;
    }

}
