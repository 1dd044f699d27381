/*
 * Request body for user feedback: session token, message text, contact phone and a source app
 * name, all public and set together by the constructor.
 */
package com.telvovan.cba.data.model.request;

/**
 * 意见反馈
 */
public class FeedBackInfoRequest {

    public String token;
    public String content;
    // 联系电话
    public String phone;
    // 来源 app, 如 "cba"
    public String source;

    public FeedBackInfoRequest(String token, String content, String phone, String source) {
        this.token = token;
        this.content = content;
        this.phone = phone;
        this.source = source;
    }
}
