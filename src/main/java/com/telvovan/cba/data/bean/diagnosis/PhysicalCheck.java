/*
 * Carries physical-check measurements: height, weight, BMI and waist. All are kept as strings
 * behind plain getters and setters, so no parsing, unit conversion or range check happens here.
 */
package com.telvovan.cba.data.bean.diagnosis;

import java.io.Serializable;

/**
 * 体检信息
 */
public class PhysicalCheck implements Serializable {

    // 身高 cm
    private String stature;
    // 体重 kg
    private String weight;
    /**
     * Set independently of stature and weight; nothing in this class computes it or keeps it
     * consistent with them.
     */
    private String bmi;
    // 腰围 cm
    private String waistline;

    public String getStature() {
        return stature;
    }

    public void setStature(String stature) {
        this.stature = stature;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getWaistline() {
        return waistline;
    }

    public void setWaistline(String waistline) {
        this.waistline = waistline;
    }

    @Override
    public String toString() {
        return "PhysicalCheck{" +
                "stature='" + stature + '\'' +
                ", weight='" + weight + '\'' +
                ", bmi='" + bmi + '\'' +
                ", waistline='" + waistline + '\'' +
                '}';
    }
}
