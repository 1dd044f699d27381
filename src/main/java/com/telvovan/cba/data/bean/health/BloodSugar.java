/*
 * Records one blood-sugar series of four readings, each paired with a time string. The empty pair
 * is the first reading; oneHour, twoHour and threeHour follow with oneTime, twoTime and threeTime.
 * Every field is public and also has a getter and setter, so callers may use either way.
 */
package com.telvovan.cba.data.bean.health;

/**
 * 血糖
 */
public class BloodSugar {
    /**
     * A float reading, paired with emptyTime.
     */
    public float empty;
    /**
     * The time is kept as free text, so no format is checked here.
     */
    public String emptyTime;
    public float oneHour;
    public String oneTime;
    public float twoHour;
    public String twoTime;
    public float threeHour;
    public String threeTime;

    public float getEmpty() {
        return empty;
    }

    public void setEmpty(float empty) {
        this.empty = empty;
    }

    public String getEmptyTime() {
        return emptyTime;
    }

    public void setEmptyTime(String emptyTime) {
        this.emptyTime = emptyTime;
    }

    public float getOneHour() {
        return oneHour;
    }

    public void setOneHour(float oneHour) {
        this.oneHour = oneHour;
    }

    public String getOneTime() {
        return oneTime;
    }

    public void setOneTime(String oneTime) {
        this.oneTime = oneTime;
    }

    public float getTwoHour() {
        return twoHour;
    }

    public void setTwoHour(float twoHour) {
        this.twoHour = twoHour;
    }

    public String getTwoTime() {
        return twoTime;
    }

    public void setTwoTime(String twoTime) {
        this.twoTime = twoTime;
    }

    public float getThreeHour() {
        return threeHour;
    }

    public void setThreeHour(float threeHour) {
        this.threeHour = threeHour;
    }

    public String getThreeTime() {
        return threeTime;
    }

    public void setThreeTime(String threeTime) {
        this.threeTime = threeTime;
    }

    /**
     * The four time strings are wrapped in quotes and the floats are not. For example, empty 5.6
     * at "08:00" prints as empty=5.6, emptyTime='08:00'.
     */
    @Override
    public String toString() {
        return "BloodSugar{" +
                "empty=" + empty +
                ", emptyTime='" + emptyTime + '\'' +
                ", oneHour=" + oneHour +
                ", oneTime='" + oneTime + '\'' +
                ", twoHour=" + twoHour +
                ", twoTime='" + twoTime + '\'' +
                ", threeHour=" + threeHour +
                ", threeTime='" + threeTime + '\'' +
                '}';
    }

    /**
     * Parameters alternate value then time (empty, emptyTime, oneHour, oneTime, and so on), so
     * swapping a pair at a call site still compiles only where the types differ, that is never,
     * since the float and String slots cannot be mixed up.
     */
    public BloodSugar(float empty, String emptyTime, float oneHour, String oneTime, float twoHour, String twoTime, float threeHour, String threeTime) {
        this.empty = empty;
        this.emptyTime = emptyTime;
        this.oneHour = oneHour;
        this.oneTime = oneTime;
        this.twoHour = twoHour;
        this.twoTime = twoTime;
        this.threeHour = threeHour;
        this.threeTime = threeTime;
    }
}
