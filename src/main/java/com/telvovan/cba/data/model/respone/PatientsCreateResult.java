/*
 * Result wrapper carrying a PatientList payload, whose toString puts a fixed prefix before the
 * inherited text.
 */
package com.telvovan.cba.data.model.respone;

public class PatientsCreateResult extends BaseResult<PatientList> {

    @Override
    public String toString() {
        return "CasesCreateResult{" +
                "} " + super.toString();
    }
}
