/*
 * Callback contract for reporting how many response bytes have been read so far.
 */
package com.telvovan.cba.data.remote.interceptor;

/**
 * 响应进度监听
 */
public interface ProgressResponseListener {

    void onResponseProgress(long bytesRead, long contentLength, boolean done);

}
