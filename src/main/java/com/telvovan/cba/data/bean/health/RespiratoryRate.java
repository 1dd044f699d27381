/*
 * Wraps a single int respiratory rate, stored in a field named beath, with accessors and a
 * toString.
 */
package com.telvovan.cba.data.bean.health;

/**
 * 呼吸率
 */
public class RespiratoryRate {


    /**
     * Public, so it can be set directly as well as through setBeath.
     */
    public int beath;

    public int getBeath() {
        return beath;
    }

    public void setBeath(int beath) {
        this.beath = beath;
    }

    @Override
    public String toString() {
        return "RespiratoryRate{" +
                "beath=" + beath +
                '}';
    }

    public RespiratoryRate(int beath) {
        this.beath = beath;
    }

}
