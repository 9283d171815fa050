/*
 * Builds 20 orders on a background thread, each with one OrderItem tied to either a technician or
 * a shop. After 2 seconds it posts the list through a Handler, so OnGetDataListener.onSuccess
 * receives it with the caller's loadtype. The loop always yields 20 orders, whatever the page
 * arguments are.
 */
package com.calmenia.health.model.imp;

import android.os.Handler;
import android.os.Message;

import com.calmenia.health.model.IProductListModel;
import com.calmenia.health.model.entity.Order;
import com.calmenia.health.model.entity.Poject;
import com.calmenia.health.model.entity.Shop;
import com.calmenia.health.model.entity.Technician;
import com.calmenia.health.presenter.OnGetDataListener;

import java.util.ArrayList;
import java.util.Random;

public class OrderListModel implements IProductListModel {
	/**
	 * This Handler binds to the Looper of the thread that constructs the model and runs
	 * handleMessage there, so construct the model on a thread that has a Looper.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrayList<Order> list = (ArrayList<Order>) msg.obj;
			int loadtype = msg.what;
			dataListener.onSuccess(list, loadtype);
		}
	};

	private OnGetDataListener dataListener;

	public OrderListModel(OnGetDataListener dataListener) {
		this.dataListener = dataListener;
	}

	@Override
	public void getData(final int pageNum, final int loadtype, final int dataType) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<Order> orders = new ArrayList<Order>();
				Random random  = new Random();	
				for (int i = 0; i < 20; i++) {
					// count is 0 to 7. An even count (for example 4) gives a technician item with
					// item type 1, and an odd count (for example 3) gives a shop item.
					int count = random.nextInt(8);
					Order order = new Order();
					order.setDate("2017-08-01 12:53");
					order.setState(1);
					Order.OrderItem orderItem = new Order.OrderItem();
					if(count%2==0) {
						orderItem.setOrderItemType(1);
						orderItem.setTechnician(new Technician("技师" + i, "", "", ""));
					}else {
						orderItem.setShop(new Shop("养生会所" + i, "五星", "1.4km"));
					}
					// nextInt(8) % 2 yields 0 or 1, each with equal chance.
					int serviceType = random.nextInt(8)%2;
					orderItem.setServiceType(serviceType);
					orderItem.setServiceTime("2017-07-31 15:30");
					orderItem.setPject(new Poject("养生项目" + i, "69", "99",300));
					order.setItem(orderItem);
					orders.add(order);
				}
				Message msg = handler.obtainMessage();
				msg.what = loadtype;
				msg.obj = orders;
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
