/*
 * Models the logged-in doctor as a session token plus a nested Info of profile and company fields.
 * Almost every field is private, with a getter and no setter or constructor, so it keeps its
 * default unless filled from outside by reflection, as a JSON converter does. toString leaves out
 * the token, and Info's toString leaves out phone, email, face, companyName and positionName.
 */
package com.telvovan.cba.data.bean;

/**
 * 登录用户（医生）
 */
public class Master {

    private String token;
    private Info info;

    public String getToken() {
        return token;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Static nested, so it can be created without a Master; positionName is public, so it is the
     * only field code outside the class can write.
     */
    public static class Info {
        private int id;
        private String name;
        private String phone;
        private String email;
        private String face;
        private int companyId;
        private String companyName;
        private int companyGroup;
        private int roleId;
        public String positionName;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getFace() {
            return face;
        }

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getCompanyGroup() {
            return companyGroup;
        }

        public int getRoleId() {
            return roleId;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", companyId=" + companyId +
                    ", companyGroup=" + companyGroup +
                    ", roleId=" + roleId +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "Master{" +
                "info=" + info +
                '}';
    }
}
