/*
 * A Realm entity for a disease type, keyed by id and holding a name. It also carries an in-memory
 * list of ExamineType that Realm does not store. It implements Serializable so instances can be
 * written by Java serialization.
 */
package com.telvovan.cba.data.bean;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function: 病症类型bean
 */
public class DiseaseTypes extends RealmObject implements Serializable{

    @PrimaryKey
    public int id;
    public String name;// 病症名称
    @Ignore
    public ArrayList<ExamineType> examineTypeList;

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

    public ArrayList<ExamineType> getExamineTypeList() {
        return examineTypeList;
    }

    public void setExamineTypeList(ArrayList<ExamineType> examineTypeList) {
        this.examineTypeList = examineTypeList;
    }

    @Override
    public String toString() {
        return "DiseaseTypes{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", examineTypeList=" + examineTypeList +
                '}';
    }
}
