/*
 * Parameters for updating the logged-in user. Each constructor fills only the fields of one kind
 * of change, and the others stay null.
 */
package com.telvovan.cba.data.model.request;

public class MasterInfoRequest {

    public String token;
    public String name;
    public int companyId;
    public String oldPassword;
    public String password;

    /**
     * Profile-name change. oldPassword and password stay null.
     */
    public MasterInfoRequest(String token, String name, int companyId) {
        this.token = token;
        this.name = name;
        this.companyId = companyId;
    }

    /**
     * Password change. name stays null, and both password strings come before companyId.
     */
    public MasterInfoRequest(String token, String oldPassword, String password, int companyId) {
        this.token = token;
        this.oldPassword = oldPassword;
        this.password = password;
        this.companyId = companyId;
    }

    @Override
    public String toString() {
        return "MasterInfoRequest{" +
                "token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", companyId=" + companyId +
                ", oldPassword='" + oldPassword + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
