/*
 * Callback contract for reporting how many request bytes have been written.
 */
package com.telvovan.cba.data.remote.interceptor;

/**
 * 请求进度监听
 */
public interface ProgressRequestListener {

    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
