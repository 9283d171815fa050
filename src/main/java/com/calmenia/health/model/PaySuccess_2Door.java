/*
 * Serializable holder for the text of a paid-order confirmation: amount, goods, merchant, state,
 * payment time and method, and two transaction numbers. Every field is a string with a plain
 * getter and setter and no checks. Formatting such as currency or time is therefore up to whoever
 * fills it. Being Serializable, it can be carried whole in an Intent extra.
 */
package com.calmenia.health.model;

import java.io.Serializable;

/**
 * 上门订单支付成功页面的数据
 * @类名：PaySuccess_2Door
 */
public class PaySuccess_2Door implements Serializable {
	private String price;			//金额
	private String goods;			//商品
	private String store_name;		//商家名称
	private String current_state;	//当前状态
	private String pay_time;		//支付时间
	private String pay_method;		//支付方式
	private String deal_number;		//交易号
	private String store_number;	//商户订单号

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGoods() {
		return goods;
	}
	public void setGoods(String goods) {
		this.goods = goods;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getCurrent_state() {
		return current_state;
	}
	public void setCurrent_state(String current_state) {
		this.current_state = current_state;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public String getPay_method() {
		return pay_method;
	}
	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}
	public String getDeal_number() {
		return deal_number;
	}
	public void setDeal_number(String deal_number) {
		this.deal_number = deal_number;
	}
	public String getStore_number() {
		return store_number;
	}
	public void setStore_number(String store_number) {
		this.store_number = store_number;
	}
}
