/*
 * Login parameters: account, password, device imei and a login type, held in public fields set by
 * the constructor.
 */
package com.telvovan.cba.data.model.request;

public class LoginRequest {

    public String account;
    public String password;
    public String imei;
    public int type;

    /**
     * The arguments follow the field order.
     */
    public LoginRequest(String account, String password, String imei, int type) {
        this.account = account;
        this.password = password;
        this.imei = imei;
        this.type = type;
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", imei='" + imei + '\'' +
                ", type=" + type +
                '}';
    }
}
