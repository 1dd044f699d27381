/*
 * Holds a serializable patient profile whose seven fields are all set by the one constructor. sex
 * is 0 for male and 1 for female, and birthday is yyyy-MM-dd. toString leaves out iid, the ID card
 * number.
 */
package com.telvovan.cba.data.bean;

import java.io.Serializable;

/**
 * 患者档案
 */
public class PatientsInfo implements Serializable {

    public int profileId;
    public String name;
    // 0 男, 1 女
    public int sex;
    // yyyy-MM-dd
    public String birthday;
    // 身份证号
    private String iid;
    private int age;
    private int companyId;

    /**
     * Argument order differs from field order, and several neighbouring arguments share a type.
     * Swapping profileId with companyId, or sex with age, still compiles and silently stores wrong
     * values.
     */
    public PatientsInfo(String birthday, int companyId, String iid, String name, int profileId, int sex, int age) {
        this.birthday = birthday;
        this.companyId = companyId;
        this.iid = iid;
        this.name = name;
        this.profileId = profileId;
        this.sex = sex;
        this.age = age;
    }

    public int getProfileId() {
        return profileId;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIid() {
        return iid;
    }

    public int getAge() {
        return age;
    }

    public int getCompanyId() {
        return companyId;
    }

    @Override
    public String toString() {
        return "PatientsInfo{" +
                "profileId=" + profileId +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", age=" + age +
                ", companyId=" + companyId +
                '}';
    }
}
