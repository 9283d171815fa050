/*
 * Callback that hands a view loaded cards and a page tag.
 */
package com.calmenia.health.ui.iview;

import com.calmenia.health.model.entity.Card;

import java.util.ArrayList;

public interface IWalletView extends BaseView {

	public void loadSuccess(ArrayList<Card> cards,int pageTag);
}
