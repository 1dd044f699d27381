/*
 * Groups picked ImageItem objects under an int id and an optional name. The three constructors
 * differ only in which fields they set.
 */
package com.telvovan.cba.data.bean.diagnosis;

import com.telvovan.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * Title:     ImageGroups<br>
 * Package:   com.telvovan.cba.data.bean.diagnosis.ImageGroups
 */
public class ImageGroups {

    public int id;
    public String name;
    /**
     * Constructors and the setter store the caller's list reference without copying it, so later
     * changes to that list show here.
     */
    public List<ImageItem> imageDataList;

    /**
     * name stays null with this constructor.
     */
    public ImageGroups(int id, List<ImageItem> imageDataList) {
        this.id = id;
        this.imageDataList = imageDataList;
    }

    public ImageGroups(int id, List<ImageItem> imageDataList, String name) {
        this.id = id;
        this.imageDataList = imageDataList;
        this.name = name;
    }

    /**
     * Leaves id at 0 and both name and imageDataList null.
     */
    public ImageGroups() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImageItem> getImageDataList() {
        return imageDataList;
    }

    public void setImageDataList(List<ImageItem> imageDataList) {
        this.imageDataList = imageDataList;
    }

    @Override
    public String toString() {
        return "ImageGroups{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imageDataList=" + imageDataList +
                '}';
    }
}
