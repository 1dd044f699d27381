/*
 * Image record that is also a Realm object: fields marked @Ignore (name, size, dimensions, mime
 * type, add time, progress, max) live only in memory, while the examine id, upload flags, picture
 * strings, id, path, check and camera are stored. Items compare equal by path ignoring case plus
 * addTime.
 */
package com.telvovan.imagepicker.bean;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;

import java.io.Serializable;

/**
 * 图片数据类
 */

@RealmModule(library = true, allClasses = true)
public class ImageItem extends RealmObject implements Serializable {
    @Ignore
    public String name;        //图片的名字
    @Ignore
    public long size;          //图片的大小
    @Ignore
    public int width;          //图片的宽度
    @Ignore
    public int height;         //图片的高度
    @Ignore
    public String mimeType;    //图片的类型
    @Ignore
    public long addTime;       //图片的创建时间

    /**
     * Indexed so Realm queries filtering by examination id are faster.
     */
    @Index
    public int examineId;//检查ID

    public boolean upload;//是否已经上传过
    public boolean uploadFailure;//是否上传失败
    public String smallPic;
    public String largePic;
    public String pic;

    /**
     * Primary key, so each stored item needs a distinct id; setId assigns it.
     */
    @PrimaryKey
    public int id;
    public String path;        //图片的路径
    public boolean check;      //图片是否被选中

    public boolean camera;     //是否标记当前位置为照相选,用于在界面中显示存放照相机的  位置
    @Ignore
    public int progress;
    @Ignore
    public int max;

    /**
     * Realm needs a public no-argument constructor to build objects.
     */
    public ImageItem() {
    }

    public int getExamineId() {
        return examineId;
    }

    public void setExamineId(int examineId) {
        this.examineId = examineId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Because addTime is not persisted, items read back from Realm carry 0 there until it is set
     * again.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageItem other = (ImageItem) o;
            return this.path.equalsIgnoreCase(other.path) && this.addTime == other.addTime;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

}
