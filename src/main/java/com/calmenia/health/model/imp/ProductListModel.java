/*
 * Builds 20 list entries on a background thread. Each entry is a Product wrapping a Shop or a
 * Technician, chosen by dataType, with zero to seven Poject items attached. After 1 second it
 * posts the list through a Handler to OnGetDataListener.onSuccess together with loadtype.
 */
package com.calmenia.health.model.imp;

import android.os.Handler;
import android.os.Message;

import com.calmenia.health.model.IProductListModel;
import com.calmenia.health.model.entity.Poject;
import com.calmenia.health.model.entity.Product;
import com.calmenia.health.model.entity.Shop;
import com.calmenia.health.model.entity.Technician;
import com.calmenia.health.presenter.OnGetDataListener;

import java.util.ArrayList;
import java.util.Random;

public class ProductListModel implements IProductListModel {
	Random random = new Random();
	//随机评分 0 0.5 1 1.5 2 2.5 3 3.5 4 4.5 5 
	float[] scores = new float[]{0f,0.5f,1f,1.5f,2f,2.5f,3f,3.5f,4f,4.5f,5f};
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

	/**
	 * Callers pass these values as dataType to getData: 0x33 selects shop entries and 0x32 selects
	 * technician entries.
	 */
	public static final int SHOPDATA = 0x33;//获取商户列表
	public static final int TECHDATA = 0x32;//获取技师列表

	private OnGetDataListener dataListener;

	public ProductListModel(OnGetDataListener dataListener) {
		this.dataListener = dataListener;
	}

	@Override
	public void getData(final int pageNum, final int loadtype, final int dataType) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Random random = new Random();
				ArrayList<Product> products = new ArrayList<>();
				for (int i = 0; i < 20; i++) {
					Product indexproduct = new Product();
					// count (0 to 7) is the number of items. Item j gets a sales count of j*10, so
					// a count of 3 gives 0, 10 and 20.
					int count = random.nextInt(8);//类目数量  
					ArrayList<Poject> pojects = new ArrayList<Poject>();
					for (int j = 0; j < count; j++) {
						Poject pject = new Poject("保健按摩"+j, "66", "99", j*10);
						pojects.add(pject);
					}
					if(dataType == SHOPDATA ) {//商家数据
						Shop shop = new Shop( "XX养生"+i, "五星", "1.6km", "南宁市民族大道200-"+i+"号");
						shop.setPojects(pojects);
						// nextInt(5) picks index 0 to 4, so the score is 0, 0.5, 1, 1.5 or 2.
						float score = scores[random.nextInt(5)];
						shop.setScore(score);
						indexproduct.setShop(shop);
						indexproduct.setProductType(0);
					}
					else if(dataType == TECHDATA) {//技师数据
						Technician technician = new Technician("张晓冉"+i,"从业10年，服务态度好，手法专业，荣获按摩技师大奖赛第一名","1.5km");
						// count % 5 maps 0..7 to 0..4; for example, 7 gives 2.
						technician.setScore(count % 5);
						technician.setPojects(pojects);
						indexproduct.setTechnician(technician);
						indexproduct.setProductType(1);
					}
					// A dataType that matches neither constant still adds a Product, with no shop
					// or technician and productType 0.
					products.add(indexproduct);
				}
				Message msg = handler.obtainMessage();
				msg.what = loadtype;
				msg.obj = products;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
