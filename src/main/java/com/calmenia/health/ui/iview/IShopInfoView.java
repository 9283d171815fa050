/*
 * Callback that hands a view a loaded shop list and a type.
 */
package com.calmenia.health.ui.iview;

import com.calmenia.health.model.entity.Shop;

import java.util.ArrayList;

public interface IShopInfoView extends BaseView {

	public void loadSuccess(ArrayList<Shop> list,int type);
}
