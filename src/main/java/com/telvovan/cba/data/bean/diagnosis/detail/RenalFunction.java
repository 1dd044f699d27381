/*
 * Holds six kidney-function results as Strings for DiagnosisDetailsForm's rf field. The ua field
 * here is a single String, unlike the form's own ua field, which is an UrinaryAlbumin object; the
 * two are not linked.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

public class RenalFunction implements Serializable {
    /**
     * α1-微球蛋白
     */
    private String a1mg;
    /**
     * 尿β2-微球蛋白
     */
    private String b2mg;
    /**
     * 肌酐
     */
    private String creatinine;
    /**
     * 胱抑素C
     */
    private String cystatinC;
    /**
     * 尿酸
     */
    private String ua;
    /**
     * 尿素
     */
    private String urea;

    /**
     * Leaves all six results null.
     */
    public RenalFunction() {
    }

    /**
     * Prints urea second, which differs from the declaration order; unset values appear as null.
     */
    @Override
    public String toString() {
        return "RenalFunction{" +
                "a1mg='" + a1mg + '\'' +
                ", urea='" + urea + '\'' +
                ", b2mg='" + b2mg + '\'' +
                ", creatinine='" + creatinine + '\'' +
                ", ua='" + ua + '\'' +
                ", cystatinC='" + cystatinC + '\'' +
                '}';
    }

    public String getA1mg() {
        return a1mg;
    }

    public void setA1mg(String a1mg) {
        this.a1mg = a1mg;
    }

    public String getB2mg() {
        return b2mg;
    }

    public void setB2mg(String b2mg) {
        this.b2mg = b2mg;
    }

    public String getCreatinine() {
        return creatinine;
    }

    public void setCreatinine(String creatinine) {
        this.creatinine = creatinine;
    }

    public String getCystatinC() {
        return cystatinC;
    }

    public void setCystatinC(String cystatinC) {
        this.cystatinC = cystatinC;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getUrea() {
        return urea;
    }

    public void setUrea(String urea) {
        this.urea = urea;
    }

    /**
     * Parameters are in name order (a1mg, b2mg, creatinine, cystatinC, ua, urea). They are all
     * Strings, so a misordered call compiles and stores values under the wrong test.
     */
    public RenalFunction(String a1mg, String b2mg, String creatinine, String cystatinC, String ua, String urea) {
        this.a1mg = a1mg;
        this.b2mg = b2mg;
        this.creatinine = creatinine;
        this.cystatinC = cystatinC;
        this.ua = ua;
        this.urea = urea;
    }
}
