/*
 * Parameters for listing health records: organisation id, size, a start id and start time, token,
 * type and uid. All are public fields set by one constructor.
 */
package com.telvovan.cba.data.model.request;

public class HealthListRequest {

    public int orgId;
    public int size;
    public int startId;
    public String startTime;
    public String token;
    public int type;
    public int uid;

    /**
     * Arguments go in the field order, with startId before startTime.
     */
    public HealthListRequest(int orgId, int size, int startId, String startTime, String token, int type, int uid) {
        this.orgId = orgId;
        this.size = size;
        this.startId = startId;
        this.startTime = startTime;
        this.token = token;
        this.type = type;
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "HealthListRequest{" +
                "orgId=" + orgId +
                ", size=" + size +
                ", startId=" + startId +
                ", startTime='" + startTime + '\'' +
                ", token='" + token + '\'' +
                ", type=" + type +
                ", uid=" + uid +
                '}';
    }
}
