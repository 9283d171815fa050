/*
 * Order record built only through setters, made of a date, a numeric state and one OrderItem. The
 * item holds either a technician or a shop entry, with service type, time and project alongside.
 */
package com.calmenia.health.model.entity;

/**
 * 订单（订单列表原型）
 */
public class Order {
	private String date;	//下单时间
	private int state;		//订单状态
	private OrderItem item;	//订单内容

	public void setDate(String date) {
		this.date = date;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setItem(OrderItem item) {
		this.item = item;
	}

	/**
	 * 订单内容：技师（类型1）或商家的一个项目
	 */
	public static class OrderItem {
		/**
		 * Only this code decides whether the technician or the shop applies; both fields can be
		 * set at once, and nothing here checks them against the type.
		 */
		private int orderItemType;	//1 技师，其它 商家
		private Technician technician;
		private Shop shop;
		private int serviceType;	//服务方式
		private String serviceTime;	//服务时间
		private Poject pject;		//项目

		public void setOrderItemType(int orderItemType) {
			this.orderItemType = orderItemType;
		}

		public void setTechnician(Technician technician) {
			this.technician = technician;
		}

		public void setShop(Shop shop) {
			this.shop = shop;
		}

		public void setServiceType(int serviceType) {
			this.serviceType = serviceType;
		}

		public void setServiceTime(String serviceTime) {
			this.serviceTime = serviceTime;
		}

		public void setPject(Poject pject) {
			this.pject = pject;
		}
	}
}
