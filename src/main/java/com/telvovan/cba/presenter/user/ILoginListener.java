/*
 * Login completion callbacks; onFailure receives a server code or -1.
 */
package com.telvovan.cba.presenter.user;

public interface ILoginListener {
    void onSuccess();
    void onFailure(int errorCode);
}
