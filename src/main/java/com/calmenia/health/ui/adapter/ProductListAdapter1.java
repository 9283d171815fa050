/*
 * Binds a list of Store rows, each showing the store's image, name, distance, address and star
 * score above a nested list of its items drawn by a StoreItemAdapter. Each row view keeps its own
 * nested adapter in the ViewHolder. getView refills that adapter from the current store and
 * decides whether the nested list is cut short behind a show-more bar. The Store's public
 * isShowAll flag carries the expanded state across view recycling: the show-more listener sets it
 * and getView reads it. Three shared listeners find their target in view tags set while binding:
 * the store header, an item row and the show-more bar.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.activity.home.ItemInfoActivity;
import com.calmenia.health.activity.home.ShopInfoActivity2;
import com.calmenia.health.model.Item;
import com.calmenia.health.model.Store;
import com.calmenia.health.ui.myview.MyListView;
import com.calmenia.health.ui.myview.StarLinearLayout;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter1 extends BaseAdapter {
    private Context context;
    private ArrayList<Store> products;
    public static final int FRESH = 1;
    public static final int LOADMORE = 2;
    /**
     * Optional; handed to the store screen, with null or empty sent as an empty string.
     */
    private String servicetype;

    public ProductListAdapter1(Context context, ArrayList<Store> products) {
        super();
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row builds its nested list view setup and adapter once; recycled rows reuse both
        // through the tag, so neither the adapter nor its listener is created again per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.productlist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.shopname);
            viewHolder.distance = (TextView) convertView
                    .findViewById(R.id.shopdistance);
            viewHolder.address = (TextView) convertView
                    .findViewById(R.id.shopaddress);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.shopImage);
            viewHolder.pojects = (LinearLayout) convertView
                    .findViewById(R.id.item_pojects);
            viewHolder.showmore = (LinearLayout) convertView
                    .findViewById(R.id.showmore);
            viewHolder.other_count = (TextView) convertView
                    .findViewById(R.id.other_count);
            viewHolder.shopinfo_wrap = (LinearLayout) convertView
                    .findViewById(R.id.shopinfo_wrap);
            viewHolder.stars = (StarLinearLayout) convertView
                    .findViewById(R.id.Star);
            viewHolder.score = (TextView) convertView.findViewById(R.id.score);
            viewHolder.pojects_listview = (MyListView) convertView
                    .findViewById(R.id.pojects_listview);

            //给adapter 创建一个空的数据，后面更新这个adapter的时候只需要更新这个数据就可以了
            List<Item> list = new ArrayList<Item>();
            // The store is null here; setStore further down supplies the row's current store on
            // every bind.
            viewHolder.adapter = new StoreItemAdapter(context,
                    list, null);
            viewHolder.pojects_listview.setAdapter(viewHolder.adapter);
            // One listener serves every nested row; it finds the store and item in tags that
            // StoreItemAdapter sets on each item row.
            viewHolder.pojects_listview.setOnItemClickListener(itemClick);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Store store = products.get(position);
        if (store != null) {
            GlideUtil.glideForRound(context, viewHolder.image,
                    store.getHeadImage());
            String name = store.getStoreName();
            String distance = String.valueOf(store.getDistance());
            String address = context.getResources().getString(
                    R.string.address);
            address = String.format(address, store.getAddr());

            viewHolder.name.setText(name);
            viewHolder.distance.setText(distance);
            viewHolder.address.setText(address);
            viewHolder.score.setText(store.getStarRating() + "分");
            viewHolder.stars.setScore(store.getStarRating());
            // The header's tag is the store, so the shared click listener can tell which store was
            // tapped.
            viewHolder.shopinfo_wrap.setTag(store);
            viewHolder.shopinfo_wrap.setOnClickListener(shopinfowrapClick);
        }
        //更新项目

        List<Item> items;
        if (store.getItems() != null) {
            items = store.getItems();
        } else {
            items = new ArrayList<>();
        }


        // Rebinds the reused nested adapter to this store, so the tags on its item rows point at
        // this store and not at the one the row showed before.
        viewHolder.adapter.setStore(store);
        // Clears and refills the adapter's own list, which was created empty for this row, so the
        // store's own item list is never changed.
        viewHolder.adapter.getItems().clear();
        viewHolder.adapter.getItems().addAll(items);

        //判断是否使用 查看更多的点击事件
        if (items.size() > viewHolder.adapter.getPartialShowCount() && store.isShowAll == false) {
            viewHolder.showmore.setVisibility(View.VISIBLE);

            // The bar's tag is the nested adapter, which is how the click listener reaches both
            // the list and its store.
            viewHolder.showmore.setTag(viewHolder.adapter);
            viewHolder.showmore.setOnClickListener(showMoreClick);
            // Shows the item count minus 2, so 5 items display 3.
            viewHolder.other_count.setText(String.valueOf(items.size() - 2));

            viewHolder.adapter.setShowAll(false);
        } else {
            viewHolder.showmore.setVisibility(View.GONE);
            viewHolder.adapter.setShowAll(true);
            viewHolder.showmore.setOnClickListener(null);
        }

        // The nested list must be told its data and count changed, or it keeps drawing the
        // previous store's rows.
        viewHolder.adapter.notifyDataSetChanged();

        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView distance;
        TextView address;
        ImageView image;
        LinearLayout pojects;
        LinearLayout showmore;
        TextView other_count;
        LinearLayout shopinfo_wrap;
        StarLinearLayout stars;
        TextView score;
        MyListView pojects_listview;
        StoreItemAdapter adapter;
    }


    /**
     * Opens the store screen for the store held in the header's tag. It sends the store number as
     * a string, a count extra of 5 and the service type.
     */
    private View.OnClickListener shopinfowrapClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LogUtil.log("店铺点击:" + v.getTag());
            Intent intent = new Intent(context, ShopInfoActivity2.class);
            Store shop = (Store) v.getTag();
            intent.putExtra("count", 5);
            intent.putExtra(ShopInfoActivity2.STORENO, shop.getStoreNo() + "");
            intent.putExtra(ShopInfoActivity2.SERVICETYPE, TextUtils.isEmpty(servicetype) ? "" : servicetype);
            context.startActivity(intent);
        }
    };

    /**
     * Reads the store from the name view's tag and the item from the price view's tag. If either
     * is missing, nothing opens.
     */
    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            TextView tv = (TextView) view.findViewById(R.id.poject_name);
            Store store = (Store) tv.getTag();
            TextView tv1 = (TextView) view.findViewById(R.id.poject_price);
            Item item = (Item) tv1.getTag();
            if (store != null && item != null) {
                Intent intent = new Intent(context,
                        ItemInfoActivity.class);
                intent.putExtra(ItemInfoActivity.ITEMNO, String.valueOf(item.getItemNo()));
                // The whole Store goes into the intent, so Store must be Parcelable or
                // Serializable for this putExtra to compile.
                intent.putExtra(ItemInfoActivity.STOREINFO, store);
                context.startActivity(intent);
            }
        }
    };


    /**
     * Expands a collapsed nested list. It marks the store expanded so later rebinds keep all
     * items, shows every row now and hides the bar.
     */
    private View.OnClickListener showMoreClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            StoreItemAdapter adapter = (StoreItemAdapter) v.getTag();
            if (adapter != null) {
                // Storing the flag on the Store rather than on the row keeps the expanded state
                // when the row view is recycled for another store.
                adapter.getStore().isShowAll = true;
                adapter.setShowAll(true);
                adapter.notifyDataSetChanged();
                v.setVisibility(View.GONE);
            }
        }
    };

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

}
