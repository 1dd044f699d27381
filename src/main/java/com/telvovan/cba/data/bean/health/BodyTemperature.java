/*
 * Wraps a single float body temperature bt, with public field access, a getter and setter, and a
 * toString for logging.
 */
package com.telvovan.cba.data.bean.health;

/**
 * 体温
 */
public class BodyTemperature {

    public float bt;

    public float getBt() {
        return bt;
    }

    public void setBt(float bt) {
        this.bt = bt;
    }

    @Override
    public String toString() {
        return "BodyTemperature{" +
                "bt=" + bt +
                '}';
    }

    public BodyTemperature(float bt) {
        this.bt = bt;
    }
}
