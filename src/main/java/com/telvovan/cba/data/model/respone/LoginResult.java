/*
 * Binds the shared result wrapper to a Master payload, adding nothing else.
 */
package com.telvovan.cba.data.model.respone;

import com.telvovan.cba.data.bean.Master;

public class LoginResult extends BaseResult<Master> {
}
