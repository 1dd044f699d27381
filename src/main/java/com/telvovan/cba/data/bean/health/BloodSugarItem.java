/*
 * One blood-sugar row set once by the constructor and read only through getters. type is 0 for
 * fasting or random, or 1 to 3 for hours after a meal.
 */
package com.telvovan.cba.data.bean.health;

/**
 * 血糖列表的一行: type 0 空腹/随机, 1..3 餐后几小时
 */
public class BloodSugarItem {
    private int type;
    private float value;
    // yyyyMMddHHmmss
    private String time;

    public BloodSugarItem(int type, float value, String time) {
        this.type = type;
        this.value = value;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }
}
