/*
 * Carries four follow-up lung examination results as Strings; DiagnosisDetailsForm holds it in its
 * lfi field.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

public class LungFurtherExaminationInformation implements Serializable {
    // 血常规检查
    private String bloodRoutine;
    // 痰培养
    private String sputumCulture;
    // 真菌检测
    private String fungusDetection;
    // 哮喘
    private String asthma;

    /**
     * Creates an empty instance with all four results null, to be filled through setters.
     */
    public LungFurtherExaminationInformation() {
    }

    /**
     * Lists asthma first, unlike the declaration order; unset values print as null.
     */
    @Override
    public String toString() {
        return "LungFurtherExaminationInformation{" +
                "asthma='" + asthma + '\'' +
                ", bloodRoutine='" + bloodRoutine + '\'' +
                ", sputumCulture='" + sputumCulture + '\'' +
                ", fungusDetection='" + fungusDetection + '\'' +
                '}';
    }

    public String getAsthma() {
        return asthma;
    }

    public void setAsthma(String asthma) {
        this.asthma = asthma;
    }

    public String getBloodRoutine() {
        return bloodRoutine;
    }

    public void setBloodRoutine(String bloodRoutine) {
        this.bloodRoutine = bloodRoutine;
    }

    public String getFungusDetection() {
        return fungusDetection;
    }

    public void setFungusDetection(String fungusDetection) {
        this.fungusDetection = fungusDetection;
    }

    public String getSputumCulture() {
        return sputumCulture;
    }

    public void setSputumCulture(String sputumCulture) {
        this.sputumCulture = sputumCulture;
    }

    /**
     * The arguments are ordered asthma, bloodRoutine, fungusDetection, sputumCulture, which
     * differs from the field order. Since all are Strings, a swapped call compiles and stores
     * values in the wrong fields.
     */
    public LungFurtherExaminationInformation(String asthma, String bloodRoutine, String fungusDetection, String sputumCulture) {
        this.asthma = asthma;
        this.bloodRoutine = bloodRoutine;
        this.fungusDetection = fungusDetection;
        this.sputumCulture = sputumCulture;
    }
}
