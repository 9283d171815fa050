/*
 * Stand-in for the lzy ImagePicker library's ImageItem, which can't be had here: one picked image
 * file.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
}
