/*
 * Stand-in for the lzy ImagePicker library's ImagePicker, which can't be had here: the picker's
 * settings. The stand-in picker screen (ui.ImageGridActivity) picks one file and uses only the
 * image loader; the crop, camera and multi-select settings are kept but not acted on.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    /** The picked images, an ArrayList of bean.ImageItem, in the result intent. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** The result code of a pick. */
    public static final int RESULT_CODE_ITEMS = 1004;

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImageLoader imageLoader;
    private int selectLimit = 9;
    private boolean multiMode = true;
    private boolean crop = true;
    private int focusWidth;
    private int focusHeight;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private boolean showCamera = true;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
