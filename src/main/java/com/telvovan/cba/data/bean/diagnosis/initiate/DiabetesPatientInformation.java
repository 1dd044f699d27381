/*
 * Holds one diabetes diagnosis submission: a BpData reading, a PhysicalCheck, the string dpap and
 * a list of image groups. The only constructor takes all four values, and the getters and setters
 * replace or read them one at a time afterwards. Unlike the COPD and stroke beans beside it, it
 * does not declare Serializable. So it cannot be passed anywhere that needs Java serialization
 * without changing the declaration.
 */
package com.telvovan.cba.data.bean.diagnosis.initiate;

import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.data.bean.diagnosis.ImageGroups;
import com.telvovan.cba.data.bean.diagnosis.PhysicalCheck;

import java.util.List;

/**
 * Description : 糖尿病数据
 */
public class DiabetesPatientInformation {
    /**
     * bpData : {"bgl":"","pp":""}
     */
    private BpData bpData;
    /**
     * physicalCheck : {"bimaleoliDiastolicBp":"","bimaleoliSystolicBp":"","bimaleoliPulse":""}
     */
    private PhysicalCheck physicalCheck;
    /**
     * dpap : 1111
     */
    private String dpap;
    /**
     * imageGroups : [{"imageDescriptions":["-1","-2","-3"],"imageUrls":["-1","-2","-3"]}]
     */
    private List<ImageGroups> imageGroups;

    /**
     * Only dpap is wrapped in quotes, because it is the one String field; the other three print
     * through their own toString, or as null.
     */
    @Override
    public String toString() {
        return "DiabetesPatientInformation{" +
                "bpData=" + bpData +
                ", physicalCheck=" + physicalCheck +
                ", dpap='" + dpap + '\'' +
                ", imageGroups=" + imageGroups +
                '}';
    }


    /**
     * Stores the references as given, so changes the caller later makes to the same list or
     * objects show through this instance.
     */
    public DiabetesPatientInformation(BpData bpData, PhysicalCheck physicalCheck, String dpap, List<ImageGroups> imageGroups) {
        this.bpData = bpData;
        this.physicalCheck = physicalCheck;
        this.dpap = dpap;
        this.imageGroups = imageGroups;
    }

    public BpData getBpData() {
        return bpData;
    }

    public void setBpData(BpData bpData) {
        this.bpData = bpData;
    }

    public PhysicalCheck getPhysicalCheck() {
        return physicalCheck;
    }

    public void setPhysicalCheck(PhysicalCheck physicalCheck) {
        this.physicalCheck = physicalCheck;
    }

    public String getDpap() {
        return dpap;
    }

    public void setDpap(String dpap) {
        this.dpap = dpap;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to it changes this object's
     * contents.
     */
    public List<ImageGroups> getImageGroups() {
        return imageGroups;
    }

    public void setImageGroups(List<ImageGroups> imageGroups) {
        this.imageGroups = imageGroups;
    }
}
