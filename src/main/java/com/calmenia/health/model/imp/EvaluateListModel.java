/*
 * Builds a page of Evaluate entries on a background thread and, after a 2 second wait, delivers
 * them to an OnGetDataListener on the Handler's thread. The message's what field carries loadtype
 * back unchanged, so the listener can tell which load the result answers.
 */
package com.calmenia.health.model.imp;

import android.os.Handler;
import android.os.Message;

import com.calmenia.health.model.IListModel;
import com.calmenia.health.model.entity.Evaluate;
import com.calmenia.health.presenter.OnGetDataListener;

import java.util.ArrayList;
import java.util.Random;

public class EvaluateListModel implements IListModel{
	Random random = new Random();
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrayList<Evaluate> list = (ArrayList<Evaluate>) msg.obj;
			int loadtype = msg.what;
			dataListener.onSuccess(list, loadtype);
		}
	};

	private OnGetDataListener dataListener;

	public EvaluateListModel(OnGetDataListener dataListener) {
		this.dataListener = dataListener;
	}

	@Override
	public void getListData(final int pageNum, final int pageCount, final int loadtype,
			final int dataType) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<Evaluate> evaluates = new ArrayList<>();
				for (int i = 0; i < pageCount; i++) {
					// Builds pageCount entries. For pageNum 2 and i 3, the first argument is
					// "2用户3", the second is 3 and the last is 4.
					Evaluate e = new Evaluate
							(pageNum+"用户" + i, i, "7月19日", "手法专业，按得舒服，消费低价，下次再来，欢迎光临", i + 1);
					evaluates.add(e);
				}
				Message msg = handler.obtainMessage();
				msg.what = loadtype;
				msg.obj = evaluates;
				// If the sleep is interrupted, the stack trace is printed and the message is still
				// sent at once.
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
