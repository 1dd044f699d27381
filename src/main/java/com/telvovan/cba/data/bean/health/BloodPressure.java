/*
 * Pairs integer systolic and diastolic values. The fields are public and also have getters, so
 * either way reads the same values.
 */
package com.telvovan.cba.data.bean.health;

/**
 * 血压
 */
public class BloodPressure {
    // 收缩压
    public int sbp;
    // 舒张压
    public int dbp;

    public BloodPressure(int sbp, int dbp) {
        this.sbp = sbp;
        this.dbp = dbp;
    }

    public int getSbp() {
        return sbp;
    }

    public int getDbp() {
        return dbp;
    }

    @Override
    public String toString() {
        return "BloodPressure{" +
                "sbp=" + sbp +
                ", dbp=" + dbp +
                '}';
    }
}
