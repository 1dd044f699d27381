/*
 * A Realm entity for an examination type, keyed by its own id and named. It is tied to a disease
 * only through the plain int diseaseId, not through a Realm link.
 */
package com.telvovan.cba.data.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Function: 检查类型bean
 */
public class ExamineType extends RealmObject {

    /**
     * A plain int that holds a DiseaseTypes id. Realm does not check that a row with this id
     * exists.
     */
    public int diseaseId; // 病症id
    @PrimaryKey
    public int id;
    public String name;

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

    public int getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(int diseaseId) {
        this.diseaseId = diseaseId;
    }

    @Override
    public String toString() {
        return "ExamineType{" +
                "diseaseId=" + diseaseId +
                ", id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
