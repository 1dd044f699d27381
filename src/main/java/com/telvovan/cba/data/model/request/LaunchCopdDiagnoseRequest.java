/*
 * Serializable request that starts a COPD diagnosis. It holds applying and handling company ids,
 * complaint, user id, token and a CopdPatientInformation form. Each field has a plain getter and
 * setter, and the constructor sets them all at once.
 */
package com.telvovan.cba.data.model.request;

import com.telvovan.cba.data.bean.diagnosis.initiate.CopdPatientInformation;

import java.io.Serializable;

public class LaunchCopdDiagnoseRequest implements Serializable {

    private int applyCompId;
    private String token;
    private String complaint;
    private int userId;
    private int handleCompId;
    /**
     * Serialized with the request, so a non-null form must be Serializable for standard Java
     * serialization to succeed.
     */
    private CopdPatientInformation copdForm;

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

    public CopdPatientInformation getCopdForm() {
        return copdForm;
    }

    public void setCopdForm(CopdPatientInformation copdForm) {
        this.copdForm = copdForm;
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
     * The parameters are alphabetical (applyCompId, complaint, copdForm, handleCompId, token,
     * userId), not in field order. Both ints lie next to each other with the same type, so
     * swapping them compiles without error.
     */
    public LaunchCopdDiagnoseRequest(int applyCompId, String complaint, CopdPatientInformation copdForm, int handleCompId, String token, int userId) {
        this.applyCompId = applyCompId;
        this.complaint = complaint;
        this.copdForm = copdForm;
        this.handleCompId = handleCompId;
        this.token = token;
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Shows the form through its own toString.
        return "LaunchCopdDiagnoseRequest{" +
                "applyCompId=" + applyCompId +
                ", token='" + token + '\'' +
                ", complaint='" + complaint + '\'' +
                ", userId=" + userId +
                ", handleCompId=" + handleCompId +
                ", copdForm=" + copdForm +
                '}';
    }
}
