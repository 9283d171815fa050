/*
 * Wraps either a Shop or a Technician as one list entry, with productType telling which.
 * ProductListModel sets 0 for a shop and 1 for a technician and leaves the other reference null.
 */
package com.calmenia.health.model.entity;

public class Product {
	public Product() {
	}
	
	public Product(Shop shop,Technician technician,int producType) {
		this.shop = shop;
		this.technician = technician;
		this.productType = producType;
	}
	private Shop shop;
	private Technician technician;
	private int productType;

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public Technician getTechnician() {
		return technician;
	}

	public void setTechnician(Technician technician) {
		this.technician = technician;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

}
