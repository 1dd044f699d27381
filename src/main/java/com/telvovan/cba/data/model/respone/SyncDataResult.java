/*
 * Binds the shared result wrapper to a SyncData payload and adds no members.
 */
package com.telvovan.cba.data.model.respone;

import com.telvovan.cba.data.bean.SyncData;

public class SyncDataResult extends BaseResult<SyncData> {

}
