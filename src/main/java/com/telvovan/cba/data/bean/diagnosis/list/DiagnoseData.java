/*
 * Holds one page of diagnosis records: a list of DiagnoseContent entries and a total count. It is
 * built with both values at once and read through getters. It declares Serializable.
 */
package com.telvovan.cba.data.bean.diagnosis.list;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description :  诊断记录数据
 */
public class DiagnoseData implements Serializable {


    /**
     * list : [{"diseaseType":2,"id":1,"insertTime":1519895041000,"status":8,"value":"高血压"},{"diseaseType":1,"id":2,"insertTime":1519895041000,"status":8,"value":"糖尿病"}]
     * total : null
     */

    private ArrayList<DiagnoseContent> list;
    /**
     * A primitive int, so it cannot hold the null shown in the sample above; a missing total has
     * to be carried as 0 or some other number.
     */
    private int total;

    @Override
    public String toString() {
        return "DiagnoseData{" +
                "list=" + list +
                ", total=" + total +
                '}';
    }

    public ArrayList<DiagnoseContent> getList() {
        return list;
    }

    public void setList(ArrayList<DiagnoseContent> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The only constructor, so callers must supply both the list and the total.
     */
    public DiagnoseData(ArrayList<DiagnoseContent> list, int total) {
        this.list = list;
        this.total = total;
    }
}
