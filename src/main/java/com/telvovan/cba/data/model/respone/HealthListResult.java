/*
 * Binds the shared result wrapper to a Data payload whose items list holds HealthList entries.
 */
package com.telvovan.cba.data.model.respone;

import java.util.ArrayList;

public class HealthListResult extends BaseResult<HealthListResult.Data> {

    /**
     * Data is an inner, non-static class, so each instance belongs to an enclosing
     * HealthListResult instance.
     */
    public class Data{
        public ArrayList<HealthList> items;

        public ArrayList<HealthList> getItems() {
            return items;
        }

        public void setItems(ArrayList<HealthList> items) {
            this.items = items;
        }

        @Override
        public String toString() {
            return "DiagnoseDetailDataContent{" +
                    "items=" + items +
                    '}';
        }
    }

}
