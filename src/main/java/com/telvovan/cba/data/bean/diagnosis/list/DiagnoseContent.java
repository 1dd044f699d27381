/*
 * One diagnosis record for a list: id, a disease code 1–4, a timestamp, status and read flags, the
 * complaint and three result texts. Most record fields have only getters, so they are filled from
 * outside by reflection; time and read can also be changed locally. A second group, itemType,
 * name, sex and age, has setters, and a header row uses only time, name, sex and age, so one class
 * serves both header and record rows. toString prints only the first five record fields.
 */
package com.telvovan.cba.data.bean.diagnosis.list;

import java.io.Serializable;

/**
 * 诊断记录; 列表第一行(头部)只用 time/name/sex/age
 */
public class DiagnoseContent implements Serializable {

    private int id;
    // 病种 1 高血压, 2 糖尿病, 3 慢阻肺, 4 脑卒中
    private int type;
    // yyyyMMddHHmmss
    private String time;
    // 0 诊断中, 1 已完成
    private int status;
    // 0 未读
    private int read;
    private String complaint;
    private String resultDiagnosis;
    private String resultIllness;
    private String resultMedicine;

    /**
     * Write-only within this class: it has a setter but no getter.
     */
    private int itemType;
    private String name;
    private String sex;
    private String age;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public int getRead() {
        return read;
    }

    /**
     * Lets a caller change a record from unread (0) locally without a new server response.
     */
    public void setRead(int read) {
        this.read = read;
    }

    public String getComplaint() {
        return complaint;
    }

    public String getResultDiagnosis() {
        return resultDiagnosis;
    }

    public String getResultIllness() {
        return resultIllness;
    }

    public String getResultMedicine() {
        return resultMedicine;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "DiagnoseContent{" +
                "id=" + id +
                ", type=" + type +
                ", time='" + time + '\'' +
                ", status=" + status +
                ", read=" + read +
                '}';
    }
}
