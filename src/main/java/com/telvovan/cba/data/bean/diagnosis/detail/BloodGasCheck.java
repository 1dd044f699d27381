/*
 * A Serializable holder for nine blood gas values, including bloodPH, pco2, po2, sato2,
 * bicarbonate and realityBicarbonate, all stored as Strings with no parsing or range checks. Three
 * orders are in use. The fields and toString follow one order, the accessors and the full
 * constructor follow alphabetical order, and the no-arg constructor leaves every field null.
 * Callers of the nine-String constructor must follow its parameter list, not the field list.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

/**
 * Title:    BloodGasCheck.java<br>
 * Package:  com.telvovan.cba.data.bean.diagnosis.detail
 */
public class BloodGasCheck implements Serializable {

    /**
     * No serialVersionUID is declared, so changing these fields changes the computed one and
     * breaks reading earlier serialized instances.
     */
    private String ag;
    private String bloodPH;
    private String pco2;
    private String tco2;
    private String po2;
    private String sato2;
    private String bicarbonate;
    private String realityBicarbonate;
    private String be;

    /**
     * Every field stays null until it is set.
     */
    public BloodGasCheck() {
    }

    /**
     * Prints the fields in declaration order, from ag through be.
     */
    @Override
    public String toString() {
        return "BloodGasCheck{" +
                "ag='" + ag + '\'' +
                ", bloodPH='" + bloodPH + '\'' +
                ", pco2='" + pco2 + '\'' +
                ", tco2='" + tco2 + '\'' +
                ", po2='" + po2 + '\'' +
                ", sato2='" + sato2 + '\'' +
                ", bicarbonate='" + bicarbonate + '\'' +
                ", realityBicarbonate='" + realityBicarbonate + '\'' +
                ", be='" + be + '\'' +
                '}';
    }

    public String getAg() {
        return ag;
    }

    public void setAg(String ag) {
        this.ag = ag;
    }

    public String getBe() {
        return be;
    }

    public void setBe(String be) {
        this.be = be;
    }

    public String getBicarbonate() {
        return bicarbonate;
    }

    public void setBicarbonate(String bicarbonate) {
        this.bicarbonate = bicarbonate;
    }

    public String getBloodPH() {
        return bloodPH;
    }

    public void setBloodPH(String bloodPH) {
        this.bloodPH = bloodPH;
    }

    public String getPco2() {
        return pco2;
    }

    public void setPco2(String pco2) {
        this.pco2 = pco2;
    }

    public String getPo2() {
        return po2;
    }

    public void setPo2(String po2) {
        this.po2 = po2;
    }

    public String getRealityBicarbonate() {
        return realityBicarbonate;
    }

    public void setRealityBicarbonate(String realityBicarbonate) {
        this.realityBicarbonate = realityBicarbonate;
    }

    public String getSato2() {
        return sato2;
    }

    public void setSato2(String sato2) {
        this.sato2 = sato2;
    }

    public String getTco2() {
        return tco2;
    }

    public void setTco2(String tco2) {
        this.tco2 = tco2;
    }

    /**
     * The parameter order is ag, be, bicarbonate, bloodPH, pco2, po2, realityBicarbonate, sato2,
     * tco2, unlike the declaration order. A call written in field order compiles but stores, for
     * example, the bloodPH value as be.
     */
    public BloodGasCheck(String ag, String be, String bicarbonate, String bloodPH, String pco2, String po2, String realityBicarbonate, String sato2, String tco2) {
        this.ag = ag;
        this.be = be;
        this.bicarbonate = bicarbonate;
        this.bloodPH = bloodPH;
        this.pco2 = pco2;
        this.po2 = po2;
        this.realityBicarbonate = realityBicarbonate;
        this.sato2 = sato2;
        this.tco2 = tco2;
    }
}
