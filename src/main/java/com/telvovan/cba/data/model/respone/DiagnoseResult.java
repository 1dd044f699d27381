/*
 * Binds the shared result wrapper to a DiagnoseData payload, adding nothing.
 */
package com.telvovan.cba.data.model.respone;

import com.telvovan.cba.data.bean.diagnosis.list.DiagnoseData;

public class DiagnoseResult extends BaseResult<DiagnoseData> {
}
