/*
 * Holds a stroke diagnosis submission: a list of image groups and a PhysicalCheck. It can be built
 * empty and filled through setters, or built with both values at once. It declares Serializable,
 * like the COPD bean.
 */
package com.telvovan.cba.data.bean.diagnosis.initiate;

import com.telvovan.cba.data.bean.diagnosis.ImageGroups;
import com.telvovan.cba.data.bean.diagnosis.PhysicalCheck;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 脑卒中数据
 */
public class StrokePatientInformation implements Serializable {
    //imageGroups : [{"imageDescriptions":["呉"],"imageUrls":[null]}]


    private List<ImageGroups> imageGroups;
    /**
     * Can be null when the no-argument constructor is used and setPhysicalCheck is never called,
     * so readers should check it before use.
     */
    private PhysicalCheck physicalCheck;

    @Override
    public String toString() {
        return "StrokePatientInformation{" +
                "imageGroups=" + imageGroups +
                ", physicalCheck=" + physicalCheck +
                '}';
    }

    public List<ImageGroups> getImageGroups() {
        return imageGroups;
    }

    public void setImageGroups(List<ImageGroups> imageGroups) {
        this.imageGroups = imageGroups;
    }

    public PhysicalCheck getPhysicalCheck() {
        return physicalCheck;
    }

    public void setPhysicalCheck(PhysicalCheck physicalCheck) {
        this.physicalCheck = physicalCheck;
    }

    /**
     * Keeps the given list reference rather than copying it.
     */
    public StrokePatientInformation(List<ImageGroups> imageGroups, PhysicalCheck physicalCheck) {
        this.imageGroups = imageGroups;
        this.physicalCheck = physicalCheck;
    }

    /**
     * Leaves both fields null.
     */
    public StrokePatientInformation() {

    }
}
