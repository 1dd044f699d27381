/*
 * A Serializable wrapper around a single DiagnosticTask. Serializing it also serializes a non-null
 * task, so DiagnosticTask must itself be Serializable or writeObject throws
 * NotSerializableException.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;

/**
 * Title:    DiagnoseDetailDataContent.java<br>
 * Package:  com.telvovan.cba.data.bean.diagnosis.detail
 */
public class DiagnoseDetailDataContent implements Serializable {

    private DiagnosticTask task;

    @Override
    public String toString() {
        return "DiagnoseDetailDataContent{" +
                "task=" + task +
                '}';
    }

    public DiagnosticTask getTask() {
        return task;
    }

    public void setTask(DiagnosticTask task) {
        this.task = task;
    }

    public DiagnoseDetailDataContent(DiagnosticTask task) {
        this.task = task;
    }

    /**
     * Leaves task null, so toString then prints "task=null".
     */
    public DiagnoseDetailDataContent() {
    }
}
