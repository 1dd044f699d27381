/*
 * Holds one health-record entry as a plain data object. Most fields are public and also have a
 * getter and setter pair, while the id is private and reachable only through getId and setId.
 * toString joins every field into one line of text.
 */
package com.telvovan.cba.data.model.respone;

public class HealthList {
    /**
     * create and time are kept as raw strings, and nothing here parses or checks them.
     */
    public String create;
    public int itemType;
    public int originId;
    public int profileId;
    public int staffId;
    public String time;
    public int type;
    public String info;
    private int id;

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getOriginId() {
        return originId;
    }

    public void setOriginId(int originId) {
        this.originId = originId;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and print as null when unset, while int
        // fields print as numbers, so an id that was never set shows as 0.
        return "HealthList{" +
                "save='" + create + '\'' +
                ", itemType=" + itemType +
                ", originId=" + originId +
                ", profileId=" + profileId +
                ", staffId=" + staffId +
                ", time='" + time + '\'' +
                ", type=" + type +
                ", info='" + info + '\'' +
                ", id=" + id +
                '}';
    }
}
