/*
 * Generic response wrapper: code gives the outcome, 1 meaning success, and data holds the payload,
 * whose type subclasses fix by extending BaseResult with a concrete T.
 */
package com.telvovan.cba.data.model.respone;

/**
 * 接口返回: code 1 为成功
 */
public class BaseResult<T> {

    public int code;
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
