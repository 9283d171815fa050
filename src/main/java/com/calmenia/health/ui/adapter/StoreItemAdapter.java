/*
 * Lists a store's items, each row showing price, name and sales number, and shows only the first
 * partialShowCount items until setShowAll(true). The item list and store come from the owner. In
 * ProductListAdapter1 one adapter per row is reused by clearing and refilling getItems(), calling
 * setStore, then notifying. Each row's name and price views carry the store and the item in their
 * tags for the owner's click listener.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.Item;
import com.calmenia.health.model.Store;
import com.calmenia.health.util.LogUtil;

import java.util.List;

public class StoreItemAdapter extends BaseAdapter {
    private Context context;
    private List<Item> items;
    private Store store;

    /**
     * items must not be null, since its size is logged at once; store may be null and set later.
     */
    public StoreItemAdapter(Context context, List<Item> items, Store store) {
        this.context = context;
        this.items = items;
        this.store = store;
        LogUtil.log("StoreItemAdapter:" + items.size());
    }

    private boolean isShowAll = false;
    /**
     * Number of rows shown while collapsed.
     */
    private int partialShowCount = 2;//:部分显示的个数；

    /**
     * For example, 5 items with a partial count of 2 give 2 rows while collapsed and 5 after
     * setShowAll(true). A list no longer than the partial count shows in full.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (items.size() > 0) {
            if (items.size() > partialShowCount && isShowAll == false) {
                count = partialShowCount;
            } else {
                count = items.size();
            }
        }
        LogUtil.log("count:" + count);
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.productlist_item_poject, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.poject_name);
            viewHolder.price = (TextView) convertView
                    .findViewById(R.id.poject_price);

            viewHolder.salesCount = (TextView) convertView
                    .findViewById(R.id.poject_salesCount);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Item indexItem = items.get(position);
        viewHolder.price.setText(indexItem.getRealPrice() + "");
        viewHolder.name.setText(indexItem.getItemName());
        viewHolder.salesCount.setText(String.valueOf(indexItem.getSalesNumber()));
        // These tags let a list click listener read the store and item straight from the row view.
        viewHolder.name.setTag(store);
        viewHolder.price.setTag(indexItem);
        LogUtil.log("indexItem.getItemName():" + indexItem.getItemName());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView salesCount;
        TextView price;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public int getPartialShowCount() {
        return partialShowCount;
    }

    public void setPartialShowCount(int partialShowCount) {
        this.partialShowCount = partialShowCount;
    }

    /**
     * Returns the live list, not a copy; changes to it show after notifyDataSetChanged.
     */
    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

}
