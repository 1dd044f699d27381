package com.telvovan.cba.data.model.respone;

import com.telvovan.cba.data.bean.diagnosis.detail.DiagnoseDetailDataContent;

/**
 * Fixes BaseResult's type argument to DiagnoseDetailDataContent and declares nothing else.
 */
public class DiagnoseDetailResult extends BaseResult<DiagnoseDetailDataContent> {
}
