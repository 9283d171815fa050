/*
 * Fills a grid with one cell per Masseur in the given list. Each cell shows the nickname,
 * distance, description and certifications as text, and the head image loaded in a circle through
 * GlideUtil. The position serves as the id. Cells are inflated once and then rebound through a
 * ViewHolder kept in the view's tag.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.Masseur;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.PicassoUtil;

import java.util.ArrayList;

public class TechnicianGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Masseur> techs;
    private PicassoUtil picassoUtil;

    public TechnicianGridViewAdapter(Context context, ArrayList<Masseur> techs) {
        super();
        this.context = context;
        this.techs = techs;
    }

    @Override
    public int getCount() {
        return techs.size();
    }

    @Override
    public Object getItem(int position) {
        return techs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new cell looks up its views; a recycled cell carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_gridview_tech_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.tech_name_type);
            viewHolder.comment = (TextView) convertView
                    .findViewById(R.id.tech_comment);
            viewHolder.distance = (TextView) convertView
                    .findViewById(R.id.tech_distance);
            viewHolder.Certifications = (TextView) convertView
                    .findViewById(R.id.Certifications);
            viewHolder.header_image = (ImageView) convertView
                    .findViewById(R.id.header_image);
            convertView.setTag(viewHolder);
        }
        // Every text and the image are set on each bind, so a recycled cell shows none of the
        // previous masseur's data.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Masseur masseur = techs.get(position);
        String nickName = masseur.getNickName();
        viewHolder.name.setText(nickName);
        viewHolder.distance.setText(masseur.getCurDistance());
        viewHolder.comment.setText(masseur.getMasseurDesc());
        viewHolder.Certifications.setText(masseur.getCertifications());
        // The image is requested again on every bind, including for recycled cells.
        GlideUtil.glideForCircle(context, viewHolder.header_image,
                masseur.getHeadImage());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView comment;
        TextView distance;
        TextView Certifications;
        ImageView header_image;
    }

}
