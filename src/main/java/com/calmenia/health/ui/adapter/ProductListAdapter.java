/*
 * Shows a list of stores. Each row has the store's head image, name, distance, address and star
 * score, plus a vertical list of the store's items. The item rows for each position are built into
 * a LinearLayout and cached in pviews together with the Store they were built for. A later bind of
 * the same store reuses that layout along with its expanded or collapsed state. A row shows at
 * most two items until its show-more bar is tapped, which reveals the rest and marks the cached
 * entry as expanded. Taps on the shop area and on an item open detail screens, reading their data
 * from view tags.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.activity.home.ItemInfoActivity;
import com.calmenia.health.activity.home.ShopInfoActivity2;
import com.calmenia.health.activity.home.TechnicianInfoActivity;
import com.calmenia.health.model.Item;
import com.calmenia.health.model.Store;
import com.calmenia.health.model.entity.Technician;
import com.calmenia.health.ui.myview.StarLinearLayout;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {

    private ArrayList<Store> products;
    private Context context;
    private PicassoUtil picassoUtil;


    public ProductListAdapter(Context context, ArrayList<Store> products) {
        this.context = context;
        this.products = products;
        picassoUtil = new PicassoUtil(context);
        pviews = new ArrayList<>();
    }

    /**
     * Cache entry for one position: store is compared by identity to decide reuse, layout holds
     * one inflated child per item, and isshow records whether the user expanded the list.
     */
    class PojectsView {
        boolean isshow;
        LinearLayout layout;
        Store store;
    }


    static class ViewHolder {
        TextView name;
        TextView distance;
        TextView address;
        ImageView image;
        TextView score;
        StarLinearLayout stars;
        LinearLayout pojects;
        LinearLayout showmore;
        LinearLayout shopinfo_wrap;
    }

    /**
     * pviews is indexed by adapter position: entry i holds the layout built for the store at index
     * i, and is built again when another store comes to that position (a refreshed list).
     */
    private ArrayList<PojectsView> pviews;

    public static final int FRESH = 1;
    public static final int LOADMORE = 2;

    /**
     * FRESH drops every cached layout so they are rebuilt for new data. Any other flag, such as
     * LOADMORE, keeps them; getView rebuilds a position that now holds another store.
     */
    public void notifyDataSetChanged(int flag) {
        if (FRESH == flag) {
            pviews.clear();
        }
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.productlist_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.shopname);

            holder.distance = (TextView) convertView.findViewById(R.id.shopdistance);
            holder.address = (TextView) convertView.findViewById(R.id.shopaddress);
            holder.image = (ImageView) convertView.findViewById(R.id.shopImage);
            holder.pojects = (LinearLayout) convertView.findViewById(R.id.item_pojects);
            holder.showmore = (LinearLayout) convertView.findViewById(R.id.showmore);
            holder.shopinfo_wrap = (LinearLayout) convertView.findViewById(R.id.shopinfo_wrap);
            holder.stars = (StarLinearLayout) convertView.findViewById(R.id.Star);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        Store store = products.get(position);
        if (store != null) {
            GlideUtil.glideForRound(context, holder.image, store.getHeadImage());
            String name = store.getStoreName();

            // Distance is shown as the plain String.valueOf of the stored value, with no unit or
            // rounding added here.
            String distance = String.valueOf(store.getDistance());
            String addressStr = context.getResources().getString(R.string.address);
            addressStr = String.format(addressStr, store.getAddr());

            holder.name.setText(name);
            holder.distance.setText(distance);
            holder.address.setText(addressStr);

            // The star rating appears twice: as text with a suffix character and as the star
            // widget's score.
            holder.score.setText(store.getStarRating() + "分");
            holder.stars.setScore(store.getStarRating());

            // The Store is stored on the tag so the single shared click handler knows which shop
            // was tapped.
            holder.shopinfo_wrap.setTag(store);
            holder.shopinfo_wrap.setOnClickListener(shopinfowrapClick);

        }
        List<Item> items = store.getItems();


        if (null != items) {
            LogUtil.log(items.size() + "~~~~~~~~~~~~!");
        }

        // The item views for each store are built once and cached in pviews
        if (position >= pviews.size() || pviews.get(position) == null || pviews.get(position).store != store) {
            PojectsView views = new PojectsView();
            views.store = store;
            views.layout = new LinearLayout(context);
            {
                views.layout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                views.layout.setLayoutParams(lp);
            }
            while (position >= pviews.size()) pviews.add(null);
            pviews.set(position, views);
            // A store with no item list gets an empty one, producing an empty layout that the
            // display step below skips.
            if (items == null) {
                items = new ArrayList<>();
            }
            for (int i = 0; i < items.size(); i++) {
                View poject = LayoutInflater.from(context).inflate(R.layout.productlist_item_poject, null);
                Item poj = items.get(i);
                if (poj != null) {
                    TextView price = (TextView) poject.findViewById(R.id.poject_price);
                    TextView pname = (TextView) poject.findViewById(R.id.poject_name);
                    // The Store goes on the name view and the Item on the item row itself, and
                    // pojectClick reads both back. A null item leaves both tags null, so tapping
                    // it does nothing.
                    pname.setTag(store);
                    TextView salesCount = (TextView) poject.findViewById(R.id.poject_salesCount);
                    price.setText(poj.getRealPrice() + "");
                    pname.setText(poj.getItemName());
                    salesCount.setText(String.valueOf(poj.getSalesNumber()));
                }
                poject.setTag(poj);
                poject.setOnClickListener(pojectClick);
                // Every item starts hidden; only children that the display step below reaches are
                // made visible.
                poject.setVisibility(View.GONE);
                views.layout.addView(poject);
            }

        }

        // The container is emptied first because a recycled row still holds the layout of the
        // store it showed before.
        holder.pojects.removeAllViews();
        PojectsView pv = pviews.get(position);
        holder.showmore.setVisibility(View.GONE);
        if (pv.layout != null && pv.layout.getChildCount() > 0) {
            int count = pv.layout.getChildCount();
            // Only a collapsed entry with more than two items is cut to two. With five items, the
            // first two are shown and other_count reads 3; with two or fewer, all are shown and
            // the bar stays hidden.
            if (count > 2 && !pv.isshow) {
                count = 2;
                holder.showmore.setVisibility(View.VISIBLE);
                TextView other_count = (TextView) holder.showmore.findViewById(R.id.other_count);
                other_count.setText(pv.layout.getChildCount() - 2 + "");
            } else {
                holder.showmore.setVisibility(View.GONE);
            }
            // Visibility is only ever raised here, never lowered, so children made visible by an
            // earlier bind or by expanding stay visible.
            for (int i = 0; i < count; i++) {
                pv.layout.getChildAt(i).setVisibility(View.VISIBLE);
            }
            holder.pojects.addView(pv.layout);
        }
        holder.showmore.setTag(R.id.tag_first, pv);
        holder.showmore.setTag(R.id.tag_second, holder.pojects);
        // A new listener is set on every bind; it gets the entry from the tag rather than a
        // captured variable. Setting isshow makes the next bind of this position skip the two-item
        // cut.
        holder.showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PojectsView pvv = (PojectsView) v.getTag(R.id.tag_first);
                if (null != pvv && null != pvv.layout) {
                    for (int i = 0; i < pvv.layout.getChildCount(); i++) {
                        pvv.layout.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
                v.setVisibility(View.GONE);
                pvv.isshow = true;

            }
        });

        return convertView;
    }


    private View.OnClickListener shopinfowrapClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            LogUtil.log("店铺点击:" + v.getTag());
            Intent intent = new Intent(context, ShopInfoActivity2.class);
            Store store = (Store) v.getTag();
            // The store number is sent as a String built by concatenation, together with a fixed
            // count extra of 5.
            intent.putExtra("count", 5);
            intent.putExtra(ShopInfoActivity2.STORENO, "" + store.getStoreNo());
            context.startActivity(intent);
        }
    };

    private View.OnClickListener techinfowrapClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, TechnicianInfoActivity.class);
            Technician tech = (Technician) v.getTag();
            intent.putExtra(TechnicianInfoActivity.DATA_ENTITY, tech);
            intent.putExtra(TechnicianInfoActivity.FROM, TechnicianInfoActivity.FROM_TECH);
            context.startActivity(intent);
        }
    };


    private View.OnClickListener pojectClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Store is taken from the name child's tag and the Item from the row's own tag.
            // The detail screen opens only when both are set, with the item number sent as a
            // String.
            View ts = v.findViewById(R.id.poject_name);
            Store shop = (Store) ts.getTag();
            Item item = (Item) v.getTag();
            if (shop != null && item != null) {
                Intent intent = new Intent(context, ItemInfoActivity.class);
                intent.putExtra(ItemInfoActivity.ITEMNO, String.valueOf(item.getItemNo()));
                intent.putExtra(ItemInfoActivity.STOREINFO, shop);
                context.startActivity(intent);
            }

        }
    };


}
