/*
 * Loads images into ImageViews through Picasso, using either the Context held by an instance or
 * one passed to a static method. Most variants show ico_seize while loading and on error, and they
 * apply a RoundTransform with a fixed 10f. The static URL variant skips the placeholder, the error
 * image and the transform. The two instance overloads that take an id differ only in argument
 * order.
 */
package com.calmenia.health.util;

import android.content.Context;
import android.widget.ImageView;

import com.calmenia.health.R;
import com.squareup.picasso.Picasso;

public class PicassoUtil {


    private Context context;

    public PicassoUtil(Context context) {
        this.context = context;
    }

    public void load(ImageView view,String url){
        Picasso.with(context).load(url).placeholder(R.drawable.ico_seize).error(R.drawable.ico_seize)
                .transform(new RoundTransform(10f))
                .into(view);
    }

    public void load(int id,ImageView view){
        Picasso.with(context).load(id).placeholder(R.drawable.ico_seize).error(R.drawable.ico_seize)
                .transform(new RoundTransform(10f))
                .into(view);
    }
    public void load(ImageView view,int id){
        Picasso.with(context).load(id).placeholder(R.drawable.ico_seize).error(R.drawable.ico_seize)
                .transform(new RoundTransform(10f))
                .into(view);
    }

    public static void load(Context context,ImageView view,int id){
        Picasso.with(context).load(id).placeholder(R.drawable.ico_seize).error(R.drawable.ico_seize)
                .transform(new RoundTransform(10f))
                .into(view);
    }

    /**
     * Unlike its static id counterpart, this loads the image plain.
     */
    public static void load(Context context,ImageView view,String url){
        Picasso.with(context).load(url).into(view);
    }

    /**
     * Gives callers direct access to Picasso for requests these helpers do not cover.
     */
    public Picasso getPicasso(){
        return Picasso.with(context);
    }

}
