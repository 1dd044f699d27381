/*
 * Wraps a single float body weight bw, with a public field, accessors and toString.
 */
package com.telvovan.cba.data.bean.health;

/**
 * 体重
 */
public class Weight {
    public float bw;

    public float getBw() {
        return bw;
    }

    public void setBw(float bw) {
        this.bw = bw;
    }

    @Override
    public String toString() {
        return "Weight{" +
                "bw=" + bw +
                '}';
    }

    public Weight(float bw) {
        this.bw = bw;
    }
}
