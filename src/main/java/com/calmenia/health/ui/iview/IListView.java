/*
 * Callbacks that deliver a loaded list, or a failure object, with a type tag.
 */
package com.calmenia.health.ui.iview;

import java.util.ArrayList;

public interface IListView<T> extends BaseView {

	public void loadListDataFail(Object obj, int type);

	public void loadListDataSuccess(ArrayList<T> list, int type);
}
