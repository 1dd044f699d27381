/*
 * Wraps one int blood-oxygen value with a public field, accessors and a one-argument constructor.
 */
package com.telvovan.cba.data.bean.health;

/**
 * 血氧
 */
public class SpO2 {

    public int bloodOx;

    public int getBloodOx() {
        return bloodOx;
    }

    public void setBloodOx(int bloodOx) {
        this.bloodOx = bloodOx;
    }

    /**
     * The log text starts with BloodOx{, not with the class name SpO2.
     */
    @Override
    public String toString() {
        return "BloodOx{" +
                "bloodOx=" + bloodOx +
                '}';
    }

    public SpO2(int bloodOx) {
        this.bloodOx = bloodOx;
    }
}
