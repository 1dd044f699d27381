/*
 * Wraps a single PatientsInfo in a public field with a getter and setter, and toString prints only
 * that info.
 */
package com.telvovan.cba.data.model.respone;

import com.telvovan.cba.data.bean.PatientsInfo;

public class PatientList {

    public PatientsInfo info;

    public PatientsInfo getInfo() {
        return info;
    }

    public void setInfo(PatientsInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "Cases{" +
                "info=" + info +
                '}';
    }
}
