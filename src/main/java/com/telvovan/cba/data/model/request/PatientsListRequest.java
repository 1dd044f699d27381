/*
 * Carries the inputs of a patients-list request as public fields, all set at once by the single
 * constructor in this argument order.
 */
package com.telvovan.cba.data.model.request;

public class PatientsListRequest {
    public String token;
    public int companyId;
    public int id;
    public int type;
    public int pageSize;

    public PatientsListRequest(String token, int companyId, int id,int type, int pageSize){
        this.token = token;
        this.companyId = companyId;
        this.id = id;
        this.type = type;
        this.pageSize = pageSize;
    }
}
