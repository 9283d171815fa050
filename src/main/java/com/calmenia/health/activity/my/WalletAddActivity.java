/*
 * Screen for adding a bank card, where the bank is picked from a drop-down list instead of being
 * typed. The first call to showBankPop inflates a RadioGroup into a PopupWindow and keeps it for
 * later calls. Tapping any button in that group copies its label into bank_type and closes the
 * popup. The activity serves as the IWalletView for a WalletPresenter, which initPresenter
 * creates.
 */
package com.calmenia.health.activity.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.activity.BaseActivity;
import com.calmenia.health.model.entity.Card;
import com.calmenia.health.presenter.imp.WalletPresenter;
import com.calmenia.health.ui.iview.IWalletView;
import com.calmenia.health.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class WalletAddActivity extends BaseActivity<IWalletView, WalletPresenter> implements IWalletView {

    /**
     * Type codes passed to presenter.getData, so the result can tell a pull-down reload (REFRESH)
     * from a pull-up page load (LOADMORE).
     */
    public static int REFRESH = 18;
    public static int LOADMORE = 19;
    private RadioGroup bank_choose;
    private TextView bank_type;
    private PopupWindow bankPop;
    private int pageNum;

    private PullToRefreshBase.OnRefreshListener2 freshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            //刷新
            presenter.getData(pageNum, REFRESH, 0);
            LogUtil.log("下拉");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            //加载更多
            presenter.getData(pageNum, LOADMORE, 0);

            LogUtil.log("shang拉");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wallet_add_activity);
        initView();
    }

    private void initView() {
        // bank_type must be bound here, before the popup exists, because bankClick writes the
        // chosen bank into it.
        bank_type = (TextView) findViewById(R.id.bank_type);
    }
    private void initData() {
    }

    /**
     * The popup is built only while bankPop is null. Its width is taken from the anchor view on
     * that first call and reused afterwards. It opens 20 px below the anchor.
     */
    public void showBankPop(View view) {
        if (bankPop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.bankselect_pop, null);
            bank_choose = (RadioGroup) contentView.findViewById(R.id.bank_choose);
            // Every child of the group gets bankClick, so any tap both picks a bank and closes the
            // list.
            for (int i = 0; i < bank_choose.getChildCount(); i++) {
                bank_choose.getChildAt(i).setOnClickListener(bankClick);
            }
            // Passing true makes the popup focusable, so it takes key input while open.
            bankPop = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            bankPop.setTouchable(true);
            bankPop.setOutsideTouchable(true);
            // With outside touches enabled, the popup also needs a background drawable before a
            // touch outside it will dismiss it.
            bankPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00d1d1d1")));
            bankPop.setAnimationStyle(R.style.popwin_drop_anim_style);
        }
        bankPop.showAsDropDown(view, 0, 20);
    }


    private View.OnClickListener bankClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This cast assumes every child of bank_choose is a RadioButton.
            RadioButton r = (RadioButton) v;
            String str = String.valueOf(r.getText());
            bank_type.setText(str);
            // The popup is only dismissed, not cleared, so the next showBankPop reuses the same
            // window and selection.
            bankPop.dismiss();
        }
    };
    @Override
    public void loadSuccess(ArrayList<Card> list, int type) {
    }

    @Override
    public void close(View v) {
        finish();
    }

    @Override
    public WalletPresenter initPresenter() {
        return new WalletPresenter();
    }

}
