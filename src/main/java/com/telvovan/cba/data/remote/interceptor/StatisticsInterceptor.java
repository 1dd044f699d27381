/*
 * Adds device and client description headers to each outgoing OkHttp request. intercept copies the
 * request and sets three fixed headers. It then adds optional headers read from shared preferences
 * and the AppContext singleton, skipping each one whose value is null or empty, and passes the
 * rebuilt request down the chain. getNetwork turns the stored network status into the value of the
 * "network" header.
 */
package com.telvovan.cba.data.remote.interceptor;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.contants.Contants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络统计拦截器
 */
public class StatisticsInterceptor implements Interceptor {
    /**
     * Builder.header replaces any header of the same name already on the request, so these values
     * override ones set by earlier code.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder build = original.newBuilder();

        build.header("platform", "0");
        build.header("osType", "0");
        build.header("location", "0");

        SharedPreferences sp = AppContext.getSharedPreferences();

        // The stored "master_token" value, if present, is sent under the "uid" header name.
        String uid = sp.getString("master_token", "");
        if (!TextUtils.isEmpty(uid)) {
            build.header("uid", uid);
        }

        String phoneBrand = AppContext.getInstance().getPhoneBrand();
        if (!TextUtils.isEmpty(phoneBrand)) {
            build.header("phoneBrand", phoneBrand);
        }

        String osVersion = AppContext.getInstance().getOsVersion();
        if (!TextUtils.isEmpty(osVersion)) {
            build.header("osVersion", osVersion);
        }

        String imei = AppContext.getInstance().getImei();
        if (!TextUtils.isEmpty(imei)) {
            build.header("deviceCode", imei);
        }

        String screenResolution = sp.getString("device_screen", "");
        if (!TextUtils.isEmpty(screenResolution)) {
            build.header("deviceScreen", screenResolution);
        }

        String channel = AppContext.getInstance().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            build.header("channel", channel);
        }

        String version = AppContext.getInstance().getVersion();
        if (!TextUtils.isEmpty(version)) {
            build.header("version", version);
        }

        String networks = getNetwork();
        if (!TextUtils.isEmpty(networks)) {
            build.header("network", networks);
        }

        // Method and body are copied from the original request, so only the headers change.
        Request request = build.method(original.method(), original.body())
                .build();

        return chain.proceed(request);
    }

    /**
     * Maps the last stored network status to a header value; -101 gives "0", and an absent or
     * unavailable (-1) or unknown (0) status gives "", so the header is left out.
     */
    public String getNetwork() {
        SharedPreferences sp = AppContext.getSharedPreferences();
        int netType = sp.getInt("lastNetStatus", Contants.NETWORK_CLASS_UNAVAILABLE);

        // Any status other than the three named constants, such as a mobile network class, yields
        // "1".
        if (netType == Contants.NETWORK_CLASS_WIFI) {
            return "0";
        } else if (netType == Contants.NETWORK_CLASS_UNAVAILABLE || netType == Contants.NETWORK_CLASS_UNKNOWN) {
            return "";
        } else {
            return "1";
        }

    }

}
