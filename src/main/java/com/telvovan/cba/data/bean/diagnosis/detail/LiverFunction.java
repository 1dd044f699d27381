/*
 * Groups eight liver and infection screening results as plain Strings in one Serializable bean,
 * which DiagnosisDetailsForm stores in its lf field. The object can be built empty and filled
 * through setters, or filled at once through the eight-argument constructor.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

public class LiverFunction implements Serializable {
    /**
     * 抗-HCV
     */
    private String antiHCV;
    /**
     * HBsAg
     */
    private String hBsAg;
    /**
     * HBsAb
     */
    private String hBsAb;
    /**
     * HBeAg
     */
    private String hBeAg;
    /**
     * HBeAb
     */
    private String hBeAb;
    /**
     * HBcAb
     */
    private String hBcAb;

    /**
     * 抗-HIV1+2
     */
    private String antiHIV1_2;
    /**
     * 抗-TP
     */
    private String antiTP;

    /**
     * Leaves every result null, so callers must set the fields they need.
     */
    public LiverFunction() {
    }

    /**
     * Prints each result in single quotes in declaration order; unset results appear as null.
     */
    @Override
    public String toString() {
        return "LiverFunction{" +
                "antiHCV='" + antiHCV + '\'' +
                ", hBsAg='" + hBsAg + '\'' +
                ", hBsAb='" + hBsAb + '\'' +
                ", hBeAg='" + hBeAg + '\'' +
                ", hBeAb='" + hBeAb + '\'' +
                ", hBcAb='" + hBcAb + '\'' +
                ", antiHIV1_2='" + antiHIV1_2 + '\'' +
                ", antiTP='" + antiTP + '\'' +
                '}';
    }

    public String getAntiHCV() {
        return antiHCV;
    }

    public void setAntiHCV(String antiHCV) {
        this.antiHCV = antiHCV;
    }

    public String getAntiHIV1_2() {
        return antiHIV1_2;
    }

    public void setAntiHIV1_2(String antiHIV1_2) {
        this.antiHIV1_2 = antiHIV1_2;
    }

    public String getAntiTP() {
        return antiTP;
    }

    public void setAntiTP(String antiTP) {
        this.antiTP = antiTP;
    }

    /**
     * The hepatitis B accessors keep the field's lowercase h, giving names such as gethBcAb and
     * sethBcAb rather than getHBcAb.
     */
    public String gethBcAb() {
        return hBcAb;
    }

    public void sethBcAb(String hBcAb) {
        this.hBcAb = hBcAb;
    }

    public String gethBeAb() {
        return hBeAb;
    }

    public void sethBeAb(String hBeAb) {
        this.hBeAb = hBeAb;
    }

    public String gethBeAg() {
        return hBeAg;
    }

    public void sethBeAg(String hBeAg) {
        this.hBeAg = hBeAg;
    }

    public String gethBsAb() {
        return hBsAb;
    }

    public void sethBsAb(String hBsAb) {
        this.hBsAb = hBsAb;
    }

    public String gethBsAg() {
        return hBsAg;
    }

    public void sethBsAg(String hBsAg) {
        this.hBsAg = hBsAg;
    }

    /**
     * The parameters are ordered by name (antiHCV, antiHIV1_2, antiTP, hBcAb, hBeAb, hBeAg, hBsAb,
     * hBsAg), not in field declaration order. All eight are Strings, so passing arguments in
     * another order still compiles and silently stores values in the wrong fields.
     */
    public LiverFunction(String antiHCV, String antiHIV1_2, String antiTP, String hBcAb, String hBeAb, String hBeAg, String hBsAb, String hBsAg) {
        this.antiHCV = antiHCV;
        this.antiHIV1_2 = antiHIV1_2;
        this.antiTP = antiTP;
        this.hBcAb = hBcAb;
        this.hBeAb = hBeAb;
        this.hBeAg = hBeAg;
        this.hBsAb = hBsAb;
        this.hBsAg = hBsAg;
    }
}
