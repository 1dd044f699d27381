/*
 * Holds one blood-pressure reading as strings: a yyyyMMddHHmmss timestamp plus systolic and
 * diastolic values. It is Serializable so a reading can be passed whole, and toString prints all
 * four fields for logging.
 */
package com.telvovan.cba.data.bean;

import java.io.Serializable;

/**
 * 血压数据（一次测量）
 */
public class BpData implements Serializable {

    /**
     * 测量时间 yyyyMMddHHmmss
     */
    private String date;
    // 收缩压
    private String sbp;
    // 舒张压
    private String dbp;
    // 第几次测量 (0..2)
    private int index;

    public BpData() {
    }

    public BpData(String date, String sbp, String dbp) {
        this.date = date;
        this.sbp = sbp;
        this.dbp = dbp;
    }

    public String getDate() {
        return date;
    }

    public String getSbp() {
        return sbp;
    }

    public String getDbp() {
        return dbp;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Neither constructor takes index, so it stays 0 until this is called; a caller numbering
     * three readings must set 0, 1 and 2 itself.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "BpData{" +
                "date='" + date + '\'' +
                ", sbp='" + sbp + '\'' +
                ", dbp='" + dbp + '\'' +
                ", index=" + index +
                '}';
    }
}
