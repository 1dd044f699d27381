/*
 * Serializable request that starts a diabetes diagnosis. It holds applying and handling company
 * ids, complaint, user id, token and a DiabetesPatientInformation form. There is a getter and
 * setter for every field, plus an all-fields constructor.
 */
package com.telvovan.cba.data.model.request;

import com.telvovan.cba.data.bean.diagnosis.initiate.DiabetesPatientInformation;

import java.io.Serializable;

public class LaunchDiabetesDiagnoseRequest implements Serializable {

    private int applyCompId;
    private String token;
    private String complaint;
    private int userId;
    private int handleCompId;
    /**
     * Serialized with the request, so a non-null form must be Serializable for standard Java
     * serialization to succeed.
     */
    private DiabetesPatientInformation dmForm;

    public int getApplyCompId() {
        return applyCompId;
    }

    public void setApplyCompId(int applyCompId) {
        this.applyCompId = applyCompId;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public DiabetesPatientInformation getDmForm() {
        return dmForm;
    }

    public void setDmForm(DiabetesPatientInformation dmForm) {
        this.dmForm = dmForm;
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

    /**
     * The argument order is alphabetical: applyCompId, complaint, dmForm, handleCompId, token,
     * userId. Both int ids are the same type, so the compiler cannot catch a mix-up between them.
     */
    public LaunchDiabetesDiagnoseRequest(int applyCompId, String complaint, DiabetesPatientInformation dmForm, int handleCompId, String token, int userId) {
        this.applyCompId = applyCompId;
        this.complaint = complaint;
        this.dmForm = dmForm;
        this.handleCompId = handleCompId;
        this.token = token;
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The form is printed through its own toString.
        return "LaunchDiabetesDiagnoseRequest{" +
                "applyCompId=" + applyCompId +
                ", token='" + token + '\'' +
                ", complaint='" + complaint + '\'' +
                ", userId=" + userId +
                ", handleCompId=" + handleCompId +
                ", dmForm=" + dmForm +
                '}';
    }
}
