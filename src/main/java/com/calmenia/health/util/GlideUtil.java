/*
 * Static helpers that load an image from either a URL string or a resource id into an ImageView
 * through Glide. Every call shows the same ico_seize drawable both while the image loads and when
 * loading fails. The circle variants add a GlideCircleTransform, and the round variants add a
 * GlideRoundTransform built with a fixed argument of 10. Each call creates a new transform
 * instance.
 */
package com.calmenia.health.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calmenia.health.R;

public class GlideUtil {

    public static void glide(Context context,ImageView imgview,String url){
        Glide.with(context).load(url).placeholder(R.drawable.ico_seize).error(R.drawable.ico_seize).into(imgview);
    }
    public static void glide(Context context,ImageView imgview,int id){
        Glide.with(context).load(id).placeholder(R.drawable.ico_seize).error(R.drawable.ico_seize).into(imgview);
    }
    public static void glideForCircle(Context context,ImageView imgview,String url){
        Glide.with(context).load(url).placeholder(R.drawable.ico_seize).error(R.drawable.ico_seize)
                .transform(new GlideCircleTransform(context)).into(imgview);
    }
    public static void glideForCircle(Context context,ImageView imgview,int id){
        Glide.with(context).load(id).placeholder(R.drawable.ico_seize).error(R.drawable.ico_seize)
                .transform(new GlideCircleTransform(context)).into(imgview);
    }

    /**
     * The 10 is fixed here, so callers of either round overload cannot pass another value.
     */
    public static void glideForRound(Context context,ImageView imgview,String url){
        Glide.with(context).load(url).placeholder(R.drawable.ico_seize).error(R.drawable.ico_seize)
                .transform(new GlideRoundTransform(context,10)).into(imgview);
    }
    public static void glideForRound(Context context,ImageView imgview,int id){
        Glide.with(context).load(id).placeholder(R.drawable.ico_seize).error(R.drawable.ico_seize)
                .transform(new GlideRoundTransform(context,10)).into(imgview);
    }
}
