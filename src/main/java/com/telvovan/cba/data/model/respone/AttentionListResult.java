/*
 * Typed response for the follow list: BaseResult's data is a Data whose info holds the followed
 * accounts. Each item has an account, a display name and a status. Status is write-only here, and
 * the value 2 is set locally for an invitation just sent rather than coming from the server.
 */
package com.telvovan.cba.data.model.respone;

import java.util.ArrayList;

public class AttentionListResult extends BaseResult<AttentionListResult.Data> {

    public static class Data {
        public ArrayList<AttentionListItem> info;

        public ArrayList<AttentionListItem> getInfo() {
            return info;
        }
    }

    /**
     * 关注人; status 0 已关注, 1 已邀请(服务端), 2 刚发出的邀请(本地)
     */
    public static class AttentionListItem {
        private String account;
        private String accountName;
        private int status;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
