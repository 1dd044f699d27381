/*
 * One row of a health-record list, with type (1 to 10) saying what the row holds. data keeps a
 * single payload as Object for the reader to cast by type, multiData holds medicines and caseInfo
 * a case. showDate tells whether the row draws a date header; it and caseInfo are public with
 * setters but no getters.
 */
package com.telvovan.cba.data.bean.health;

import java.util.ArrayList;

/**
 * 健康记录列表的一行
 */
public class HealthRecord {
    // itemType 1..10
    private int type;
    /**
     * Untyped, so a cast that does not match type fails only at runtime with a ClassCastException.
     */
    private Object data;
    private ArrayList<Medicine> multiData;
    public Case caseInfo;
    // yyyyMMddHHmmss
    private String measureDate;
    private String createDate;
    // 是否显示日期头
    public boolean showDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public ArrayList<Medicine> getMultiData() {
        return multiData;
    }

    public void setMultiData(ArrayList<Medicine> multiData) {
        this.multiData = multiData;
    }

    public void setCaseInfo(Case caseInfo) {
        this.caseInfo = caseInfo;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }
}
