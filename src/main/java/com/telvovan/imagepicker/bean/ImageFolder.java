/*
 * Serializable holder for one image folder: its name, path, contained images and a cover image.
 */
package com.telvovan.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文件夹数据类
 */
public class ImageFolder implements Serializable {
    public String name;//当前文件夹的名字
    public String path;//当前文件夹的路径

    public ArrayList<ImageItem> images;//当前文件夹下所有图片的集合
    public ImageItem cover;//当前文件夹需要要显示的缩略图

    /**
     * Folders match when both path and name agree ignoring case; any non-ImageFolder argument
     * throws inside the cast and falls back to identity equality.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
