/*
 * A Serializable holder for nine blood test values: three numbered afterBg readings, emptyBg,
 * hbA1c, hdlc, ldlc, tc and tg. All of them are Strings, kept as entered with no numeric
 * conversion or validation. The no-arg constructor leaves everything null, and the full
 * constructor assigns each parameter to the field of the same name. toString prints the fields in
 * a custom order that differs from both the declarations and the constructor.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

/**
 * Title:    BloodCheck.java<br>
 * Package:  com.telvovan.cba.data.bean.diagnosis.detail
 */
public class BloodCheck implements Serializable {

    /**
     * The three afterBg readings are separate fields with their own accessors, not a list, so
     * adding a fourth means adding a field, accessors, a constructor parameter and a toString
     * entry.
     */
    private String afterBg1;
    private String afterBg2;
    private String afterBg3;
    private String emptyBg;
    private String hbA1c;
    private String hdlc;
    private String ldlc;
    private String tc;
    private String tg;

    /**
     * All nine fields stay null.
     */
    public BloodCheck() {
    }

    /**
     * Order here is afterBg1, emptyBg, afterBg2, afterBg3, hbA1c, ldlc, tg, tc, hdlc.
     */
    @Override
    public String toString() {
        return "BloodCheck{" +
                "afterBg1='" + afterBg1 + '\'' +
                ", emptyBg='" + emptyBg + '\'' +
                ", afterBg2='" + afterBg2 + '\'' +
                ", afterBg3='" + afterBg3 + '\'' +
                ", hbA1c='" + hbA1c + '\'' +
                ", ldlc='" + ldlc + '\'' +
                ", tg='" + tg + '\'' +
                ", tc='" + tc + '\'' +
                ", hdlc='" + hdlc + '\'' +
                '}';
    }

    public String getAfterBg1() {
        return afterBg1;
    }

    public void setAfterBg1(String afterBg1) {
        this.afterBg1 = afterBg1;
    }

    public String getAfterBg2() {
        return afterBg2;
    }

    public void setAfterBg2(String afterBg2) {
        this.afterBg2 = afterBg2;
    }

    public String getAfterBg3() {
        return afterBg3;
    }

    public void setAfterBg3(String afterBg3) {
        this.afterBg3 = afterBg3;
    }

    public String getEmptyBg() {
        return emptyBg;
    }

    public void setEmptyBg(String emptyBg) {
        this.emptyBg = emptyBg;
    }

    public String getHbA1c() {
        return hbA1c;
    }

    public void setHbA1c(String hbA1c) {
        this.hbA1c = hbA1c;
    }

    public String getHdlc() {
        return hdlc;
    }

    public void setHdlc(String hdlc) {
        this.hdlc = hdlc;
    }

    public String getLdlc() {
        return ldlc;
    }

    public void setLdlc(String ldlc) {
        this.ldlc = ldlc;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getTg() {
        return tg;
    }

    public void setTg(String tg) {
        this.tg = tg;
    }

    /**
     * Parameters follow alphabetical order. All nine are Strings, so the compiler cannot catch
     * swapped values such as ldlc and hdlc.
     */
    public BloodCheck(String afterBg1, String afterBg2, String afterBg3, String emptyBg, String hbA1c, String hdlc, String ldlc, String tc, String tg) {
        this.afterBg1 = afterBg1;
        this.afterBg2 = afterBg2;
        this.afterBg3 = afterBg3;
        this.emptyBg = emptyBg;
        this.hbA1c = hbA1c;
        this.hdlc = hdlc;
        this.ldlc = ldlc;
        this.tc = tc;
        this.tg = tg;
    }
}
