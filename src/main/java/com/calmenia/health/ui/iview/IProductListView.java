/*
 * Callback that hands a view a loaded product list and an int type.
 */
package com.calmenia.health.ui.iview;

import com.calmenia.health.model.entity.Product;

import java.util.ArrayList;

public interface IProductListView  extends BaseView  {

	public void loadSuccess(ArrayList<Product> list, int type);
}
