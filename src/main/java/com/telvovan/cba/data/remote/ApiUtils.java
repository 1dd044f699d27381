/*
 * Lazily builds and caches one Retrofit-backed ApiSet. It picks a base host from AppContext's
 * official-line setting, adds the RxJava call adapter and the Gson converter, and uses
 * HttpClientHelper's client, so every call passes through its statistics interceptor.
 */
package com.telvovan.cba.data.remote;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.remote.interceptor.HttpClientHelper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口实例
 */
public class ApiUtils {

    /**
     * Created on the first call and reused afterwards; the synchronized getter keeps two threads
     * from building it twice.
     */
    private static ApiSet sKintonInstance;

    /**
     * Built once; the host follows the OFFICIAL_LINE meta-data, any other line keeps dev.
     */
    public static synchronized ApiSet getKintonInstance() {
        if (sKintonInstance == null) {
            String host = "http://api.dev.example/";
            String officialLine = AppContext.getInstance().getOfficialLine();
            // Values other than the three cases fall through to the dev host set just above, and a
            // null line would make this string switch throw NullPointerException.
            switch (officialLine) {
                case "dev":
                    host = "http://api.dev.example/";
                    break;
                case "formal":
                    host = "https://api.example/";
                    break;
                case "qa":
                    host = "http://api.qa.example/";
                    break;
            }

            Retrofit retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(host)
                    .client(HttpClientHelper.getOkHttpClient())
                    .build();
            // Retrofit generates the implementation from ApiSet's annotations here, so the base
            // host is fixed for the life of the process.
            sKintonInstance = retrofit.create(ApiSet.class);
        }
        return sKintonInstance;
    }
}
