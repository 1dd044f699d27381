/*
 * Names one medicine and its type. type is an index into Contants.MEDICINE_TYPE, so it must stay
 * within that array's bounds wherever it is looked up.
 */
package com.telvovan.cba.data.bean.health;

/**
 * 用药: type 为 Contants.MEDICINE_TYPE 的下标
 */
public class Medicine {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Medicine{" +
                "name='" + name + '\'' +
                ", type=" + type +
                '}';
    }
}
