/*
 * Holds four nerve-related check results as Strings for DiagnosisDetailsForm's nc field. The field
 * comments suggest yes or no answers, but no value is checked, so any text or null is stored as
 * given.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

public class NeuropathyRelatedInspection implements Serializable {
    /**
     * 有 / 无
     */
    // 自主神经检查
    private String anCheck;
    // 感觉神经检查
    private String snCheck;
    // 运动神经传导速度
    private String mnCheck;
    private String nrCheck;

    /**
     * Leaves all four checks null.
     */
    public NeuropathyRelatedInspection() {
    }

    @Override
    public String toString() {
        return "NeuropathyRelatedInspection{" +
                "anCheck='" + anCheck + '\'' +
                ", snCheck='" + snCheck + '\'' +
                ", mnCheck='" + mnCheck + '\'' +
                ", nrCheck='" + nrCheck + '\'' +
                '}';
    }

    public String getAnCheck() {
        return anCheck;
    }

    public void setAnCheck(String anCheck) {
        this.anCheck = anCheck;
    }

    public String getMnCheck() {
        return mnCheck;
    }

    public void setMnCheck(String mnCheck) {
        this.mnCheck = mnCheck;
    }

    /**
     * nrCheck has no description here and is handled like the other three checks.
     */
    public String getNrCheck() {
        return nrCheck;
    }

    public void setNrCheck(String nrCheck) {
        this.nrCheck = nrCheck;
    }

    public String getSnCheck() {
        return snCheck;
    }

    public void setSnCheck(String snCheck) {
        this.snCheck = snCheck;
    }

    /**
     * Takes the checks in the order an, mn, nr, sn, which differs from the declaration order an,
     * sn, mn, nr.
     */
    public NeuropathyRelatedInspection(String anCheck, String mnCheck, String nrCheck, String snCheck) {
        this.anCheck = anCheck;
        this.mnCheck = mnCheck;
        this.nrCheck = nrCheck;
        this.snCheck = snCheck;
    }
}
