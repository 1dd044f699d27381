/*
 * Wraps one integer heart rate, public and also readable by its getter; toString prints it for
 * logging.
 */
package com.telvovan.cba.data.bean.health;

/**
 * 心率
 */
public class HeartRate {
    public int hr;

    public HeartRate(int hr) {
        this.hr = hr;
    }

    public int getHr() {
        return hr;
    }

    @Override
    public String toString() {
        return "HeartRate{" +
                "hr=" + hr +
                '}';
    }
}
