/*
 * Lists a shop's projects as numbered rows, showing at most the first four unless the caller
 * switches to showing all. getCount applies that cap, and getView binds the name, sales count,
 * formatted price and a 1-based index from the same list.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.entity.Poject;
import com.calmenia.health.util.PicassoUtil;

import java.util.ArrayList;

public class PojectListviewForShopInfoAdapter extends BaseAdapter {

    private ArrayList<Poject> pojects;
    private Context context;
    private PicassoUtil picassoUtil;
    /**
     * False by default, so a new adapter shows at most four rows; the setter only stores the flag,
     * so the caller must call notifyDataSetChanged for the list to redraw.
     */
    private boolean isShowAll;
    private boolean isShowChcekbox;

    private CompoundButton.OnCheckedChangeListener checkBoxListener;
    private int indexCheckBox = 0;

    public PojectListviewForShopInfoAdapter(Context context, ArrayList<Poject> pojects) {
        this.context = context;
        this.pojects = pojects;
        picassoUtil = new PicassoUtil(context);
    }

    static class ViewHolder {
        ImageView poject_image;
        TextView poject_name;
        TextView poject_salesCount;
        TextView poject_price;
        TextView poject_mark;
        TextView poject_index;
    }


    @Override
    public int getCount() {
        // With seven projects this returns 4 when isShowAll is false and 7 when it is true; with
        // three projects it returns 3 either way, and an empty list gives 0.
        int count = 0;
        if (pojects.size() > 0) {
            if (pojects.size() > 4 && !isShowAll) {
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pojectforshop_item, null);
            holder = new ViewHolder();
            holder.poject_name = (TextView) convertView.findViewById(R.id.poject_name);
            holder.poject_salesCount = (TextView) convertView.findViewById(R.id.poject_salesCount);
            holder.poject_price = (TextView) convertView.findViewById(R.id.poject_price);
            holder.poject_mark = (TextView) convertView.findViewById(R.id.poject_mark);
            holder.poject_image = (ImageView) convertView.findViewById(R.id.poject_image);
            holder.poject_index = (TextView) convertView.findViewById(R.id.poject_index);

            convertView.setTag(holder);
        }
        // The holder is read back from the tag on both paths, so a freshly inflated row uses the
        // holder stored just above.
        holder = (ViewHolder) convertView.getTag();

        Poject item = pojects.get(position);
        holder.poject_name.setText(item.getName());
        // Concatenating with an empty string makes the sales count a String before it reaches
        // setText.
        holder.poject_salesCount.setText(item.getSalesCount() + "");


        String markStr = context.getResources().getString(R.string.money_mark);
        // The money_mark resource acts as a format pattern and receives the real price as its
        // single argument.
        markStr = String.format(markStr, item.getRealPrice());
        holder.poject_price.setText(markStr);

        markStr = context.getResources().getString(R.string.poject_index);
        // The index is 1-based: the row at position 0 shows 1, and position 3 shows 4.
        markStr = String.format(markStr, (position + 1));
        holder.poject_index.setText(markStr);

        return convertView;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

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
