/*
 * Holds one COPD diagnosis submission: two single images, an int lfl and a list of image groups.
 * Instances are built through either constructor and then read or changed through the accessors.
 * The class declares Serializable. imageGroups is set only by the four-argument constructor and
 * has no accessor, so in this class only toString reads it.
 */
package com.telvovan.cba.data.bean.diagnosis.initiate;

import com.telvovan.cba.data.bean.diagnosis.ImageGroups;
import com.telvovan.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

/**
 * Description : COPD数据
 */
public class CopdPatientInformation implements Serializable {
    /**
     * 电子病历本 ,一张图片
     */
    private ImageItem ccte;
    /**
     * lfl : 1
     */
    private int lfl;
    /**
     * 肺功能小本,一张图片
     */
    private ImageItem lfe;
    /**
     * imageGroups : []
     */
    private List<ImageGroups> imageGroups;

    public ImageItem getCcte() {
        return ccte;
    }

    public void setCcte(ImageItem ccte) {
        this.ccte = ccte;
    }

    public ImageItem getLfe() {
        return lfe;
    }

    public void setLfe(ImageItem lfe) {
        this.lfe = lfe;
    }

    public int getLfl() {
        return lfl;
    }

    public void setLfl(int lfl) {
        this.lfl = lfl;
    }

    /**
     * The parameter order is lfl, lfe, ccte, imageGroups, which differs from the field order, so
     * callers must pass lfe before ccte.
     */
    public CopdPatientInformation(int lfl, ImageItem lfe, ImageItem ccte, List<ImageGroups> imageGroups) {
        this.lfl = lfl;
        this.lfe = lfe;
        this.ccte = ccte;
        this.imageGroups = imageGroups;
    }

    /**
     * Leaves both images and imageGroups null and lfl at 0 until the setters run.
     */
    public CopdPatientInformation() {
    }

    @Override
    public String toString() {
        return "CopdPatientInformation{" +
                "ccte=" + ccte +
                ", lfl=" + lfl +
                ", lfe=" + lfe +
                ", imageGroups=" + imageGroups +
                '}';
    }
}
