/*
 * Supplies a page of bank Card entries to an OnGetDataListener. getListData creates pageCount
 * cards with the same fixed values on a new thread, waits 2 seconds and posts them through a
 * Handler, whose handleMessage calls onSuccess with the list and loadtype.
 */
package com.calmenia.health.model.imp;

import android.os.Handler;
import android.os.Message;

import com.calmenia.health.model.IListModel;
import com.calmenia.health.model.entity.Card;
import com.calmenia.health.model.entity.Shop;
import com.calmenia.health.presenter.OnGetDataListener;

import java.util.ArrayList;
import java.util.Random;

public class WalletModel implements IListModel{
	/**
	 * Bound to the Looper of the thread that constructs the model, which is where onSuccess is
	 * called. A thread without a Looper cannot construct it.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrayList<Shop> list = (ArrayList<Shop>) msg.obj;
			int loadtype = msg.what;
			dataListener.onSuccess(list, loadtype);
		}
	};

	public static final int SHOPDATA = 0x33;//获取商户列表
	public static final int TECHDATA = 0x32;//获取技师列表

	private OnGetDataListener dataListener;

	public WalletModel(OnGetDataListener dataListener) {
		this.dataListener = dataListener;
	}

	@Override
	public void getListData(final int pageNum, final int pageCount, final int loadtype,
			final int dataType) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Random random = new Random();
				ArrayList<Card> cards = new ArrayList<>();
				for (int i = 0; i < pageCount; i++) {
					Card c = new Card("中国农业银行", "储蓄卡", "12341234123489546");
					cards.add(c);
				}
				// obtainMessage takes a pooled Message that is already targeted at this handler.
				Message msg = handler.obtainMessage();
				msg.what = loadtype;
				msg.obj = cards;
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

}
