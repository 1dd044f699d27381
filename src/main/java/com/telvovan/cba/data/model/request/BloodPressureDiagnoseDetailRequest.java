/*
 * Parameters for a blood pressure diagnosis detail query: company, caller token and uid, record
 * id, type, and page size. All are public fields set once by the constructor.
 */
package com.telvovan.cba.data.model.request;

public class BloodPressureDiagnoseDetailRequest {

    public int companyId;
    public String token;
    public int uid;
    public int id;
    public int type;
    public int pageSize;

    public BloodPressureDiagnoseDetailRequest(int companyId, int id, int pageSize, String token, int type, int uid) {
        this.companyId = companyId;
        this.id = id;
        this.pageSize = pageSize;
        this.token = token;
        this.type = type;
        this.uid = uid;
    }


    @Override
    public String toString() {
        // Every field, the token included, appears in the text, which is labelled DiagnoseRequest.
        return "DiagnoseRequest{" +
                "companyId=" + companyId +
                ", token='" + token + '\'' +
                ", uid=" + uid +
                ", id=" + id +
                ", type=" + type +
                ", pageSize=" + pageSize +
                '}';
    }
}
