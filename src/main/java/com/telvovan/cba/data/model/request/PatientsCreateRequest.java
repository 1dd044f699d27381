/*
 * Parameters for creating a patient: token, company and profile ids, birthday, name, sex code and
 * an iid string. All are public fields set by one constructor.
 */
package com.telvovan.cba.data.model.request;

public class PatientsCreateRequest {

    public String token;
    public int companyId;
    public int profileId;
    public String birthday;
    public String name;
    public int sex;
    public String iid;

    /**
     * The arguments follow the field order exactly, with sex as an int and iid last.
     */
    public PatientsCreateRequest(String token, int companyId, int profileId, String birthday, String name, int sex, String iid) {
        this.token = token;
        this.companyId = companyId;
        this.profileId = profileId;
        this.birthday = birthday;
        this.name = name;
        this.sex = sex;
        this.iid = iid;
    }

    @Override
    public String toString() {
        return "PatientsCreateRequest{" +
                "token='" + token + '\'' +
                ", companyId=" + companyId +
                ", profileId=" + profileId +
                ", birthday='" + birthday + '\'' +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", iid='" + iid + '\'' +
                '}';
    }
}
