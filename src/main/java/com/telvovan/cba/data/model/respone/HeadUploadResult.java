/*
 * Response for an avatar upload; data.url carries the address of the uploaded image.
 */
package com.telvovan.cba.data.model.respone;

public class HeadUploadResult extends BaseResult<HeadUploadResult.Data> {

    public static class Data {
        // 头像地址
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
