/*
 * One row of a diagnosis detail list, with type choosing which fields apply: type 1 rows nest
 * further Content rows in list, so rows can form a tree of any depth. The setters never check that
 * the fields filled match the type.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 诊断详情列表行: type 1 分组(list), 2 名称/数值, 3 主题加文本
 */
public class Content implements Serializable {

    private int type;
    private String theme;
    private String name;
    private String value;
    /**
     * Stays null until setList is called, so readers of a type-1 row should be ready for null.
     */
    private ArrayList<Content> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<Content> getList() {
        return list;
    }

    public void setList(ArrayList<Content> list) {
        this.list = list;
    }
}
