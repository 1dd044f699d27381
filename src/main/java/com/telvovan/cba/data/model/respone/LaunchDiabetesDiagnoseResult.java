/*
 * Result type holding a raw BaseResult payload, with no members of its own.
 */
package com.telvovan.cba.data.model.respone;

public class LaunchDiabetesDiagnoseResult extends BaseResult<BaseResult> {

}
