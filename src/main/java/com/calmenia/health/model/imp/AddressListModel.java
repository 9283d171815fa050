/*
 * Loads a page of Address entries off the main thread for an OnGetDataListener. getListData starts
 * a thread that builds the list, waits 1.5 seconds and posts it through the Handler. handleMessage
 * then calls onSuccess with the list and the caller's loadtype.
 */
package com.calmenia.health.model.imp;

import android.os.Handler;
import android.os.Message;

import com.calmenia.health.model.Address;
import com.calmenia.health.model.IListModel;
import com.calmenia.health.presenter.OnGetDataListener;

import java.util.ArrayList;
import java.util.Random;

public class AddressListModel implements IListModel{
	Random random = new Random();
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * the model and runs onSuccess on that thread. A thread without a Looper cannot construct it.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrayList<Address> list = (ArrayList<Address>) msg.obj;
			int loadtype = msg.what;
			dataListener.onSuccess(list, loadtype);
		}
	};

	private OnGetDataListener dataListener;

	public AddressListModel(OnGetDataListener dataListener) {
		this.dataListener = dataListener;
	}

	@Override
	public void getListData(final int pageNum , final int pageCount, final int loadtype,
			final int dataType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<Address> adds = new ArrayList<Address>();
				for (int i = 0; i < pageCount; i++) {
				}
				Message msg = handler.obtainMessage();
				msg.what = loadtype;
				msg.obj = adds;
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

}
