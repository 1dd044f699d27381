/*
 * Parameters for adding a health record. They describe the info text, item type, origin, profile
 * and staff ids, time and token. Two further fields carry fixed initial values.
 */
package com.telvovan.cba.data.model.request;

public class HealthAddRequest {

    public String info;
    public int itemType;
    public int orginId;
    public int profileId;
    public int staffId;
    public String time;
    public String token;
    /**
     * Every instance starts with addWay 1 and dataSource 4. The constructor does not touch either,
     * so only a direct field write changes them.
     */
    public int addWay = 1;
    public int dataSource = 4;

    /**
     * Sets the seven variable fields. addWay and dataSource keep their initial values.
     */
    public HealthAddRequest(String info, int itemType, int orginId, int profileId, int staffId, String time, String token) {
        this.info = info;
        this.itemType = itemType;
        this.orginId = orginId;
        this.profileId = profileId;
        this.staffId = staffId;
        this.time = time;
        this.token = token;
    }

    @Override
    public String toString() {
        return "HealthAddRequest{" +
                "info='" + info + '\'' +
                ", itemType=" + itemType +
                ", orginId=" + orginId +
                ", profileId=" + profileId +
                ", staffId=" + staffId +
                ", time='" + time + '\'' +
                ", token='" + token + '\'' +
                ", addWay='" + addWay + '\'' +
                ", dataSource='" + dataSource + '\'' +
                '}';
    }
}
