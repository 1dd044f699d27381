/*
 * Binds the shared result wrapper to a Data payload that holds a list of PatientsInfo records plus
 * a total count. toString puts a fixed prefix before the inherited text.
 */
package com.telvovan.cba.data.model.respone;

import com.telvovan.cba.data.bean.PatientsInfo;

import java.util.ArrayList;

public class PatientsListResult extends BaseResult<PatientsListResult.Data> {

    @Override
    public String toString() {
        return "PatientsListResult{} " + super.toString();
    }

    /**
     * Data is an inner, non-static class, so each instance is tied to an enclosing
     * PatientsListResult instance.
     */
    public class Data{

        public ArrayList<PatientsInfo> list;
        /**
         * total is stored apart from list and nothing here ties it to list.size(), and it stays 0
         * when never set.
         */
        public int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public ArrayList<PatientsInfo> getList() {
            return list;
        }

        public void setList(ArrayList<PatientsInfo> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "DiagnoseDetailDataContent{" +
                    "total=" + total +
                    ", list=" + list +
                    '}';
        }
    }


}
