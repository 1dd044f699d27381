/*
 * Builds OkHttpClient instances, each with its own fresh StatisticsInterceptor; two variants also
 * report byte progress. The upload variant wraps a request body in ProgressRequestBody, which
 * counts bytes as they are written to the outgoing sink. The download variant wraps a response
 * body in ProgressResponseBody, which counts bytes as the caller reads them. Every call returns a
 * new client, so a caller that wants to share one must keep the result itself.
 */
package com.telvovan.cba.data.remote.interceptor;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

/**
 * OkHttpClient 工厂; 每个客户端都带统计拦截器
 */
public class HttpClientHelper {

    public static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new StatisticsInterceptor())
                .build();
    }

    /**
     * 上传进度: 请求体写出时回调
     */
    public static OkHttpClient addProgressRequestListener(ProgressRequestListener listener) {
        // Application interceptors run in the order added, so StatisticsInterceptor sees the
        // request before its body is wrapped for progress reporting.
        return new OkHttpClient.Builder()
                .addInterceptor(new StatisticsInterceptor())
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    // Requests without a body, such as GET, pass through unchanged, since there is
                    // nothing to count.
                    if (original.body() == null) {
                        return chain.proceed(original);
                    }
                    // newBuilder keeps the URL and headers, and only the body is swapped, under
                    // the same method.
                    Request request = original.newBuilder()
                            .method(original.method(), new ProgressRequestBody(original.body(), listener))
                            .build();
                    return chain.proceed(request);
                })
                .build();
    }

    /**
     * 下载进度: 响应体读取时回调
     */
    public static OkHttpClient addProgressResponseListener(ProgressResponseListener listener) {
        return new OkHttpClient.Builder()
                .addInterceptor(new StatisticsInterceptor())
                .addNetworkInterceptor(chain -> {
                    Response original = chain.proceed(chain.request());
                    return original.newBuilder()
                            .body(new ProgressResponseBody(original.body(), listener))
                            .build();
                })
                .build();
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody requestBody;
        private final ProgressRequestListener listener;

        ProgressRequestBody(RequestBody requestBody, ProgressRequestListener listener) {
            this.requestBody = requestBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once before writing starts; a body of unknown length reports -1, and then the
            // done flag passed to the listener never becomes true.
            long contentLength = contentLength();
            // Wraps the real sink so each chunk reaching it is counted; a 3000-byte body written
            // as 2048 then 952 bytes gives callbacks (2048, 3000, false) then (3000, 3000, true).
            BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
                long bytesWritten = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    bytesWritten += byteCount;
                    listener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            });
            requestBody.writeTo(bufferedSink);
            // The wrapper buffers bytes, so without this flush the tail might never reach the real
            // sink and the final callback might not fire.
            bufferedSink.flush();
        }
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressResponseListener listener;
        /**
         * Built on the first source() call and cached, so repeated calls share one buffer and one
         * running total.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // A read of -1 marks end of stream and is not added, so 5000 bytes read as
                        // 4096, 904, then -1 report totals 4096, 5000 and again 5000 with done
                        // true.
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        // contentLength may be -1 when the server sends no length, and the
                        // listener must allow for that.
                        listener.onResponseProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }
    }
}
