/*
 * Holds twelve routine urine test results, from colour and turbidity through pH and specific
 * gravity to the chemical strip readings, for DiagnosisDetailsForm's ru field. Every value is a
 * String, including numeric ones such as ph and sg, so the bean does no parsing or range checking
 * and accepts empty or null values. Instances are built empty and filled by setters, or filled in
 * one call by the twelve-argument constructor.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

public class RoutineUrine implements Serializable {
    /**
     * 胆红素
     */
    private String bil;
    /**
     * 隐血
     */
    private String bld;
    /**
     * 颜色
     */
    private String color;
    /**
     * 葡萄糖
     */
    private String glu;
    /**
     * 酮体
     */
    private String ket;
    /**
     * 白细胞
     */
    private String leu;
    /**
     * 亚硝酸盐
     */
    private String nit;
    /**
     * PH
     */
    private String ph;
    /**
     * 蛋白
     */
    private String pro;
    /**
     * 比重
     */
    private String sg;
    /**
     * 浊度
     */
    private String turb;
    /**
     * 尿胆原
     */
    private String uro;

    /**
     * Leaves all twelve results null.
     */
    public RoutineUrine() {
    }

    /**
     * Uses its own order (bil, color, turb, sg, ph, ket, uro, leu, bld, pro, nit, glu), unlike the
     * declaration or constructor order. Each value is shown quoted or as null.
     */
    @Override
    public String toString() {
        return "RoutineUrine{" +
                "bil='" + bil + '\'' +
                ", color='" + color + '\'' +
                ", turb='" + turb + '\'' +
                ", sg='" + sg + '\'' +
                ", ph='" + ph + '\'' +
                ", ket='" + ket + '\'' +
                ", uro='" + uro + '\'' +
                ", leu='" + leu + '\'' +
                ", bld='" + bld + '\'' +
                ", pro='" + pro + '\'' +
                ", nit='" + nit + '\'' +
                ", glu='" + glu + '\'' +
                '}';
    }

    public String getBil() {
        return bil;
    }

    public void setBil(String bil) {
        this.bil = bil;
    }

    public String getBld() {
        return bld;
    }

    public void setBld(String bld) {
        this.bld = bld;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGlu() {
        return glu;
    }

    public void setGlu(String glu) {
        this.glu = glu;
    }

    public String getKet() {
        return ket;
    }

    public void setKet(String ket) {
        this.ket = ket;
    }

    public String getLeu() {
        return leu;
    }

    public void setLeu(String leu) {
        this.leu = leu;
    }

    public String getNit() {
        return nit;
    }

    public void setNit(String nit) {
        this.nit = nit;
    }

    /**
     * Returns pH as stored text; a caller needing a number must parse it and handle null or
     * non-numeric input.
     */
    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getSg() {
        return sg;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public String getTurb() {
        return turb;
    }

    public void setTurb(String turb) {
        this.turb = turb;
    }

    public String getUro() {
        return uro;
    }

    public void setUro(String uro) {
        this.uro = uro;
    }

    /**
     * The twelve parameters follow alphabetical field-name order (bil, bld, color, glu, ket, leu,
     * nit, ph, pro, sg, turb, uro). Because every one is a String, swapping two arguments, for
     * example ph and sg, compiles and stores each value under the wrong test.
     */
    public RoutineUrine(String bil, String bld, String color, String glu, String ket, String leu, String nit, String ph, String pro, String sg, String turb, String uro) {
        this.bil = bil;
        this.bld = bld;
        this.color = color;
        this.glu = glu;
        this.ket = ket;
        this.leu = leu;
        this.nit = nit;
        this.ph = ph;
        this.pro = pro;
        this.sg = sg;
        this.turb = turb;
        this.uro = uro;
    }
}
