/*
 * Stand-in for the lzy ImagePicker library's CropImageView, which can't be had here. The
 * stand-in picker does not crop; the app uses only the crop frame shapes.
 */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum Style {
        RECTANGLE,
        CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }
}
