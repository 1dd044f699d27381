/*
 * Serializable request that starts a stroke diagnosis. It holds applying and handling company ids,
 * complaint, user id, token and a StrokePatientInformation form. It can be built empty and filled
 * through setters, or built complete with the all-fields constructor.
 */
package com.telvovan.cba.data.model.request;

import com.telvovan.cba.data.bean.diagnosis.initiate.StrokePatientInformation;

import java.io.Serializable;

public class LaunchStrokeDiagnoseRequest implements Serializable{

    private int applyCompId;
    private String token;
    private String complaint;
    private int userId;
    private int handleCompId;
    /**
     * Serialized with the request, so a non-null form must be Serializable for standard Java
     * serialization to succeed.
     */
    private StrokePatientInformation caForm;

    /**
     * Leaves the ints at 0 and the token, complaint and form null until the setters run.
     */
    public LaunchStrokeDiagnoseRequest() {
    }

    /**
     * The parameters are alphabetical, so caForm comes second here. This order differs from the
     * Copd and Diabetes requests, where the form comes third.
     */
    public LaunchStrokeDiagnoseRequest(int applyCompId, StrokePatientInformation caForm, String complaint, int handleCompId, String token, int userId) {

        this.applyCompId = applyCompId;
        this.caForm = caForm;
        this.complaint = complaint;
        this.handleCompId = handleCompId;
        this.token = token;
        this.userId = userId;
    }

    public int getApplyCompId() {
        return applyCompId;
    }

    public void setApplyCompId(int applyCompId) {
        this.applyCompId = applyCompId;
    }

    public StrokePatientInformation getCaForm() {
        return caForm;
    }

    public void setCaForm(StrokePatientInformation caForm) {
        this.caForm = caForm;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public int getHandleCompId() {
        return handleCompId;
    }

    public void setHandleCompId(int handleCompId) {
        this.handleCompId = handleCompId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The form is printed through its own toString.
        return "LaunchStrokeDiagnoseRequest{" +
                "applyCompId=" + applyCompId +
                ", token='" + token + '\'' +
                ", complaint='" + complaint + '\'' +
                ", userId=" + userId +
                ", handleCompId=" + handleCompId +
                ", caForm=" + caForm +
                '}';
    }
}
