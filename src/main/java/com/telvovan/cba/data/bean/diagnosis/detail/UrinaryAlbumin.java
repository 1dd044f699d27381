/*
 * Pairs a creatinine value with a urinary albumin value as Strings for DiagnosisDetailsForm's ua
 * field.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

public class UrinaryAlbumin implements Serializable {
    /**
     * 肌酐
     */
    private String cr;
    /**
     * 尿白蛋白
     */
    private String uta;

    @Override
    public String toString() {
        return "UrinaryAlbumin{" +
                "cr='" + cr + '\'' +
                ", uta='" + uta + '\'' +
                '}';
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public String getUta() {
        return uta;
    }

    public void setUta(String uta) {
        this.uta = uta;
    }

    /**
     * Takes creatinine first, then albumin; both are Strings, so reversing them compiles
     * unnoticed.
     */
    public UrinaryAlbumin(String cr, String uta) {
        this.cr = cr;
        this.uta = uta;
    }

    /**
     * Leaves both values null.
     */
    public UrinaryAlbumin() {
    }

}
