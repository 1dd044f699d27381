/*
 * Carries five further lung monitoring results as Strings (pulse oxygen, oxygen tolerance or
 * therapy, CO2 retention, infection or immunity, and complications); DiagnosisDetailsForm holds it
 * in its loc field. Instances are built empty and filled by setters, or filled all at once by the
 * five-argument constructor.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

public class LungOtherInspectionInformation implements Serializable {
    // 脉氧连续监测
    private String pulseOxygenMonitoring;
    // 氧耐量检测/氧疗
    private String o2detecting;
    // co2潴留检测
    private String co2detecting;
    // 感染/免疫监测
    private String infectionImmunityMonitoring;
    // 并发症监测
    private String complicationMonitoring;

    /**
     * Leaves all five monitoring results null.
     */
    public LungOtherInspectionInformation() {
    }

    /**
     * Starts with co2detecting rather than the first declared field, and prints each value in
     * single quotes or as null.
     */
    @Override
    public String toString() {
        return "LungOtherInspectionInformation{" +
                "co2detecting='" + co2detecting + '\'' +
                ", pulseOxygenMonitoring='" + pulseOxygenMonitoring + '\'' +
                ", o2detecting='" + o2detecting + '\'' +
                ", infectionImmunityMonitoring='" + infectionImmunityMonitoring + '\'' +
                ", complicationMonitoring='" + complicationMonitoring + '\'' +
                '}';
    }

    /**
     * The accessors are arranged by name rather than in field order; each one only reads or
     * replaces its field.
     */
    public String getCo2detecting() {
        return co2detecting;
    }

    public void setCo2detecting(String co2detecting) {
        this.co2detecting = co2detecting;
    }

    public String getComplicationMonitoring() {
        return complicationMonitoring;
    }

    public void setComplicationMonitoring(String complicationMonitoring) {
        this.complicationMonitoring = complicationMonitoring;
    }

    public String getInfectionImmunityMonitoring() {
        return infectionImmunityMonitoring;
    }

    public void setInfectionImmunityMonitoring(String infectionImmunityMonitoring) {
        this.infectionImmunityMonitoring = infectionImmunityMonitoring;
    }

    public String getO2detecting() {
        return o2detecting;
    }

    public void setO2detecting(String o2detecting) {
        this.o2detecting = o2detecting;
    }

    public String getPulseOxygenMonitoring() {
        return pulseOxygenMonitoring;
    }

    public void setPulseOxygenMonitoring(String pulseOxygenMonitoring) {
        this.pulseOxygenMonitoring = pulseOxygenMonitoring;
    }

    /**
     * The parameters follow name order (co2detecting, complicationMonitoring,
     * infectionImmunityMonitoring, o2detecting, pulseOxygenMonitoring), not declaration order. A
     * caller that follows the field list puts pulse-oxygen data into co2detecting without any
     * compile error.
     */
    public LungOtherInspectionInformation(String co2detecting, String complicationMonitoring, String infectionImmunityMonitoring, String o2detecting, String pulseOxygenMonitoring) {
        this.co2detecting = co2detecting;
        this.complicationMonitoring = complicationMonitoring;
        this.infectionImmunityMonitoring = infectionImmunityMonitoring;
        this.o2detecting = o2detecting;
        this.pulseOxygenMonitoring = pulseOxygenMonitoring;
    }
}
