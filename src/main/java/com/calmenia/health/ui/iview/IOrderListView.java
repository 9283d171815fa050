/*
 * Callback that hands a view a loaded order list and its page tag.
 */
package com.calmenia.health.ui.iview;

import com.calmenia.health.model.entity.Order;

import java.util.ArrayList;

public interface IOrderListView extends BaseView {

	public void loadSuccess(ArrayList<Order> orderList,int pageTag);
}
