/*
 * Request body for a patient search: company, token, staff id and search key, filled one by one
 * through setters. Unset ints stay 0 and unset strings stay null.
 */
package com.telvovan.cba.data.model.request;

/**
 * 患者搜索
 */
public class PatientSearchRequest {

    public int companyId;
    public String token;
    public int staffId;
    public String key;

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
