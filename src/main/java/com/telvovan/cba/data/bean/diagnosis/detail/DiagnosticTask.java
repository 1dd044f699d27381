/*
 * Wraps a single DiagnosisDetailsForm as a serializable task; form has no setter, so it is null
 * unless filled from outside by reflection.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

/**
 * 诊断任务
 */
public class DiagnosticTask implements Serializable {

    private DiagnosisDetailsForm form;

    public DiagnosisDetailsForm getForm() {
        return form;
    }

    @Override
    public String toString() {
        return "DiagnosticTask{" +
                "form=" + form +
                '}';
    }
}
