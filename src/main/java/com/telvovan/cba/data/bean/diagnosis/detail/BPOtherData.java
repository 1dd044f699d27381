/*
 * A Serializable holder for eight other examination results, such as ecgReport, fundus,
 * renalArtery and ureaNitrogen. Every value is a String, so results are kept as text with no
 * parsing, unit or range checks. The no-arg constructor leaves every field null. The full
 * constructor takes its arguments in alphabetical order, and all fields are otherwise set through
 * the setters. toString lists the fields in another order, which matters when reading logged
 * output.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

/**
 * Title:    BPOtherData.java<br>
 * Package:  com.telvovan.cba.data.bean.diagnosis.detail
 */
public class BPOtherData implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
     * removing or renaming fields changes it, and older serialized forms then fail to read.
     */
    private String alt;
    private String cau;
    private String ecgReport;
    private String fundus;
    private String hcdu;
    private String kcdu;
    private String renalArtery;
    private String ureaNitrogen;

    /**
     * Every field stays null until a setter or the full constructor sets it.
     */
    public BPOtherData() {
    }

    /**
     * Field order here is alt, ecgReport, fundus, renalArtery, cau, hcdu, kcdu, ureaNitrogen,
     * which is not the declaration order.
     */
    @Override
    public String toString() {
        return "BPOtherData{" +
                "alt='" + alt + '\'' +
                ", ecgReport='" + ecgReport + '\'' +
                ", fundus='" + fundus + '\'' +
                ", renalArtery='" + renalArtery + '\'' +
                ", cau='" + cau + '\'' +
                ", hcdu='" + hcdu + '\'' +
                ", kcdu='" + kcdu + '\'' +
                ", ureaNitrogen='" + ureaNitrogen + '\'' +
                '}';
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getCau() {
        return cau;
    }

    public void setCau(String cau) {
        this.cau = cau;
    }

    public String getEcgReport() {
        return ecgReport;
    }

    public void setEcgReport(String ecgReport) {
        this.ecgReport = ecgReport;
    }

    public String getFundus() {
        return fundus;
    }

    public void setFundus(String fundus) {
        this.fundus = fundus;
    }

    public String getHcdu() {
        return hcdu;
    }

    public void setHcdu(String hcdu) {
        this.hcdu = hcdu;
    }

    public String getKcdu() {
        return kcdu;
    }

    public void setKcdu(String kcdu) {
        this.kcdu = kcdu;
    }

    public String getRenalArtery() {
        return renalArtery;
    }

    public void setRenalArtery(String renalArtery) {
        this.renalArtery = renalArtery;
    }

    public String getUreaNitrogen() {
        return ureaNitrogen;
    }

    public void setUreaNitrogen(String ureaNitrogen) {
        this.ureaNitrogen = ureaNitrogen;
    }

    /**
     * The parameters are in alphabetical order and all eight are Strings, so swapped arguments
     * still compile. For example, a fundus value passed in the ecgReport position is stored as
     * ecgReport.
     */
    public BPOtherData(String alt, String cau, String ecgReport, String fundus, String hcdu, String kcdu, String renalArtery, String ureaNitrogen) {

        this.alt = alt;
        this.cau = cau;
        this.ecgReport = ecgReport;
        this.fundus = fundus;
        this.hcdu = hcdu;
        this.kcdu = kcdu;
        this.renalArtery = renalArtery;
        this.ureaNitrogen = ureaNitrogen;
    }
}
