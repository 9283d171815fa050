/*
 * Extends the PhotoView library's attacher so its draw matrix can be reached from outside; the
 * other overrides only delegate to the library.
 */
package com.calmenia.health.ui.myview.imagebrowser;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.widget.ImageView;

/**
 * 类说明:  修改{@link uk.co.senab.photoview.PhotoViewAttacher},暴露getDrawMatrix()方法
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {
    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    /**
     * Returns the library's getDrawMatrix result under a public name: the matrix currently applied
     * to the image.
     */
    public Matrix getDrawMatrix1() {
        return getDrawMatrix();
    }

    @Override
    public OnPhotoTapListener getOnPhotoTapListener() {
        return super.getOnPhotoTapListener();
    }

    @Override
    public OnViewTapListener getOnViewTapListener() {
        return super.getOnViewTapListener();
    }

    @Override
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener newOnDoubleTapListener) {
        super.setOnDoubleTapListener(newOnDoubleTapListener);
    }

    @Override
    public Bitmap getVisibleRectangleBitmap() {
        return super.getVisibleRectangleBitmap();
    }
}
