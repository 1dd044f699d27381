/*
 * A Serializable holder for ten blood lipid and related results, such as cholesterol, ldl, hdl,
 * triglyceride and the two apolipoproteins, all kept as Strings. Only the implicit no-arg
 * constructor exists, so instances are filled through the setters or by a reflection-based mapper.
 * The accessors are alphabetical, while toString follows declaration order.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or renaming fields changes the computed one and
 * breaks reading older serialized instances.
 */
public class BloodLipidTestResults implements Serializable {

    /**
     * Every field starts null, because only the default constructor exists.
     */
    private String angiotensin;
    private String cholesterol;
    private String apolipoproteinA1;
    private String hemoglobin;
    private String ldl;
    private String triglyceride;
    private String lipoprotein;
    private String apolipoproteinB;
    private String sod;
    private String hdl;

    /**
     * Prints all ten fields in declaration order, from angiotensin through hdl.
     */
    @Override
    public String toString() {
        return "BloodLipidTestResults{" +
                "angiotensin='" + angiotensin + '\'' +
                ", cholesterol='" + cholesterol + '\'' +
                ", apolipoproteinA1='" + apolipoproteinA1 + '\'' +
                ", hemoglobin='" + hemoglobin + '\'' +
                ", ldl='" + ldl + '\'' +
                ", triglyceride='" + triglyceride + '\'' +
                ", lipoprotein='" + lipoprotein + '\'' +
                ", apolipoproteinB='" + apolipoproteinB + '\'' +
                ", sod='" + sod + '\'' +
                ", hdl='" + hdl + '\'' +
                '}';
    }

    public String getAngiotensin() {
        return angiotensin;
    }

    public void setAngiotensin(String angiotensin) {
        this.angiotensin = angiotensin;
    }

    public String getApolipoproteinA1() {
        return apolipoproteinA1;
    }

    public void setApolipoproteinA1(String apolipoproteinA1) {
        this.apolipoproteinA1 = apolipoproteinA1;
    }

    public String getApolipoproteinB() {
        return apolipoproteinB;
    }

    public void setApolipoproteinB(String apolipoproteinB) {
        this.apolipoproteinB = apolipoproteinB;
    }

    public String getCholesterol() {
        return cholesterol;
    }

    public void setCholesterol(String cholesterol) {
        this.cholesterol = cholesterol;
    }

    public String getHdl() {
        return hdl;
    }

    public void setHdl(String hdl) {
        this.hdl = hdl;
    }

    public String getHemoglobin() {
        return hemoglobin;
    }

    public void setHemoglobin(String hemoglobin) {
        this.hemoglobin = hemoglobin;
    }

    public String getLdl() {
        return ldl;
    }

    public void setLdl(String ldl) {
        this.ldl = ldl;
    }

    public String getLipoprotein() {
        return lipoprotein;
    }

    public void setLipoprotein(String lipoprotein) {
        this.lipoprotein = lipoprotein;
    }

    public String getSod() {
        return sod;
    }

    public void setSod(String sod) {
        this.sod = sod;
    }

    public String getTriglyceride() {
        return triglyceride;
    }

    public void setTriglyceride(String triglyceride) {
        this.triglyceride = triglyceride;
    }
}
