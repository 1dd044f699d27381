/*
 * A Realm-persisted company record with an integer primary key, a name and a check flag. SyncData
 * carries a list of these in its companies field.
 */
package com.telvovan.cba.data.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Function: 公司列表bean
 */
public class Companies extends RealmObject {

    /**
     * Realm keeps id unique in this table, so storing a second object with the same id conflicts
     * with the existing row instead of adding a new one.
     */
    @PrimaryKey
    public int id;
    public String name;
    public boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return "Companies{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", check=" + check +
                '}';
    }
}
