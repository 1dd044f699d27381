/*
 * Serializable request that starts a blood pressure diagnosis. It carries applying and handling
 * company ids, a complaint, user id, token and an HbpDto. The fields are private with no
 * accessors, so they are set only through the constructor.
 */
package com.telvovan.cba.data.model.request;

import com.telvovan.cba.data.bean.diagnosis.initiate.HbpDto;

import java.io.Serializable;

public class LaunchBloodPressureDiagnoseRequest implements Serializable {

    private int applyCompId;
    private String token;
    private String complaint;
    private int userId;
    private int handleCompId;

    /**
     * Standard Java serialization writes this object graph too. A non-null HbpDto must therefore
     * be Serializable itself, or writing the request fails.
     */
    private HbpDto hbpDto;

    /**
     * Parameters come in alphabetical order, not in field order.
     */
    public LaunchBloodPressureDiagnoseRequest(int applyCompId, String complaint, int handleCompId, HbpDto hbpDto, String token, int userId) {
        this.applyCompId = applyCompId;
        this.complaint = complaint;
        this.handleCompId = handleCompId;
        this.hbpDto = hbpDto;
        this.token = token;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "LaunchBloodPressureDiagnoseRequest{" +
                "applyCompId=" + applyCompId +
                ", token='" + token + '\'' +
                ", complaint='" + complaint + '\'' +
                ", userId=" + userId +
                ", handleCompId=" + handleCompId +
                ", hbpDto=" + hbpDto +
                '}';
    }
}
