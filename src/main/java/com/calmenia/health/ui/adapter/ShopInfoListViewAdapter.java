/*
 * Lists a store's projects, each row showing a name, a sales count, a real price, a struck-through
 * facade price and a 1-based index, with an optional check box. The row count is capped at four
 * until setShowAll(true), and check boxes appear only after setShowChcekbox(true). Both flags are
 * read only when rows are counted or bound, so callers must notify the adapter after changing
 * them. A listener given to setCheckBoxListener receives each toggle and finds the project in the
 * box's tag.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.entity.Poject;
import com.calmenia.health.util.PicassoUtil;

import java.util.ArrayList;

public class ShopInfoListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Poject> pojects;
    private PicassoUtil picassoUtil;

    public ShopInfoListViewAdapter(Context context, ArrayList<Poject> pojects) {
        super();
        this.context = context;
        this.pojects = pojects;
        picassoUtil = new PicassoUtil(context);
    }

    /**
     * Caps the count at 4 unless isShowAll is set: 6 projects give 4, 3 give 3 and an empty list
     * gives 0.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (pojects.size() > 0) {
            if (pojects.size() > 4 && isShowAll == false) {
                count = 4;
            } else {
                count = pojects.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return pojects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shopinfo_pojects_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.poject_name = (TextView) convertView
                    .findViewById(R.id.poject_name);
            viewHolder.poject_salesCount = (TextView) convertView
                    .findViewById(R.id.poject_salesCount);
            viewHolder.poject_realprice = (TextView) convertView
                    .findViewById(R.id.poject_realprice);
            viewHolder.poject_facadePrice = (TextView) convertView
                    .findViewById(R.id.poject_facadePrice);
            viewHolder.poject_image = (ImageView) convertView
                    .findViewById(R.id.poject_image);
            viewHolder.poject_checkBox = (CheckBox) convertView.findViewById(R.id.poject_checkBox);
            viewHolder.index = (TextView) convertView.findViewById(R.id.poject_index);
            // Set once at inflation because the paint flags stay with the recycled view. setFlags
            // replaces every flag with exactly strike-through plus anti-aliasing.
            viewHolder.poject_facadePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Poject poject = pojects.get(position);
        viewHolder.poject_name.setText(poject.getName());
        viewHolder.poject_salesCount.setText(poject.getSalesCount() + "");
        viewHolder.poject_realprice.setText(poject.getRealPrice());
        // money_mark is a format string filled with the facade price.
        String facadePrice = context.getResources().getString(R.string.money_mark);
        facadePrice = String.format(facadePrice, poject.getFacadePrice());
        viewHolder.poject_facadePrice.setText(facadePrice);

        String pojectIndex = context.getResources().getString(R.string.poject_index);
        // The index is 1-based: position 0 is shown as 1.
        pojectIndex = String.format(pojectIndex, position + 1);
        viewHolder.index.setText(pojectIndex);

        // The check box tag holds the project, so the listener can tell which project was toggled.
        // The listener is attached only when one has been set. A recycled row stays ticked only
        // for the same project; the listener is off meanwhile, so this is no user's untick.
        if (isShowChcekbox) {
            viewHolder.poject_checkBox.setVisibility(View.VISIBLE);
            viewHolder.poject_checkBox.setOnCheckedChangeListener(null);
            viewHolder.poject_checkBox.setChecked(viewHolder.poject_checkBox.isChecked() && viewHolder.poject_checkBox.getTag() == poject);
            viewHolder.poject_checkBox.setTag(poject);
            if (checkBoxListener != null) {
                viewHolder.poject_checkBox.setOnCheckedChangeListener(checkBoxListener);
            }

        } else {
            viewHolder.poject_checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView poject_name;
        TextView poject_salesCount;
        TextView poject_realprice;
        TextView poject_facadePrice;
        ImageView poject_image;
        CheckBox poject_checkBox;
        TextView index;
    }

    private int indexCheckBox = 0;
    /**
     * Read by getCount; false caps the list at four rows.
     */
    private boolean isShowAll;
    /**
     * Read in getView to show or hide each row's check box.
     */
    private boolean isShowChcekbox;
    /**
     * May be null, in which case the boxes toggle without notifying anyone.
     */
    private CompoundButton.OnCheckedChangeListener checkBoxListener;

    public boolean isShowAll() {
        return isShowAll;
    }

    /**
     * Only takes effect on screen after notifyDataSetChanged, since getCount reads it.
     */
    public void setShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public boolean isShowChcekbox() {
        return isShowChcekbox;
    }

    public void setShowChcekbox(boolean isShowChcekbox) {
        this.isShowChcekbox = isShowChcekbox;
    }

    public CompoundButton.OnCheckedChangeListener getCheckBoxListener() {
        return checkBoxListener;
    }

    public void setCheckBoxListener(CompoundButton.OnCheckedChangeListener checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

}
