/*
 * Builds and caches one Retrofit instance per purpose, each with its own OkHttpClient and a Gson
 * converter for JSON bodies. Each getter builds its client on the first call and returns the
 * cached field after that, so the apiUrl passed first fixes the base URL and later arguments are
 * ignored. The long-timeout client waits 45 seconds to connect and read and 30 to write. The
 * login, geo, monitoring and CRM clients wait 60 seconds to connect and read, and keep OkHttp's
 * default write timeout. The fields are public and static, so any code can read them, or set one
 * back to null so the next getter call rebuilds it.
 */
package com.fenvinex.rightqkiosk.api;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClients {

    /**
     * Null until getLongTimeoutClient first runs; after that it holds the instance every later
     * call returns.
     */
    public static Retrofit longTimeoutClient;
    public static Retrofit loginClient;
    public static Retrofit geoClient;
    public static Retrofit monitoringClient;
    public static Retrofit crmClient;

    public static Retrofit getLongTimeoutClient(String apiUrl){
        // Lazy build: a client is created only on the first call, or on a call after the field has
        // been reset to null.
        if (longTimeoutClient == null) {
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            // HTTP client timeouts, in seconds
            okHttpClient.connectTimeout(45, TimeUnit.SECONDS);
            okHttpClient.readTimeout(45, TimeUnit.SECONDS);
            okHttpClient.writeTimeout(30, TimeUnit.SECONDS);

            OkHttpClient httpClient = okHttpClient.build();

            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit rejects a base URL that is null, is not a valid HTTP or HTTPS URL, or has a
            // path that does not end in a slash, so a bad apiUrl fails here on the first call.
            builder.baseUrl(apiUrl);
            // Gson turns JSON responses into the typed Call results declared in the API interface,
            // and turns @Body objects into JSON.
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(httpClient);

            longTimeoutClient = builder.build();
        }
        return longTimeoutClient;
    }

    /**
     * This builds the same way as getGeoClient, getMonitoringClient and getCrmClient,
     * but each has its own field, so up to four separate instances can exist at once.
     */
    public static Retrofit getLoginClient(String apiUrl){

        if (loginClient == null) {
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            // HTTP client timeouts, in seconds
            okHttpClient.connectTimeout(60, TimeUnit.SECONDS);
            // No write timeout is set here, so writes use OkHttp's default of 10 seconds, unlike
            // the 30 seconds of the long-timeout client.
            okHttpClient.readTimeout(60, TimeUnit.SECONDS);

            OkHttpClient httpClient = okHttpClient.build();

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(apiUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(httpClient);

            loginClient = builder.build();
        }
        return loginClient;
    }

    public static Retrofit getGeoClient(String apiUrl){
        if (geoClient == null) {
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            // HTTP client timeouts, in seconds
            okHttpClient.connectTimeout(60, TimeUnit.SECONDS);
            okHttpClient.readTimeout(60, TimeUnit.SECONDS);

            OkHttpClient httpClient = okHttpClient.build();

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(apiUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(httpClient);

            geoClient = builder.build();
        }
        return geoClient;
    }


    public static Retrofit getMonitoringClient(String apiUrl){
        if (monitoringClient == null) {
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            // HTTP client timeouts, in seconds
            okHttpClient.connectTimeout(60, TimeUnit.SECONDS);
            okHttpClient.readTimeout(60, TimeUnit.SECONDS);

            OkHttpClient httpClient = okHttpClient.build();

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(apiUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(httpClient);

            monitoringClient = builder.build();
        }
        return monitoringClient;
    }

    public static Retrofit getCrmClient(String apiUrl){

        if (crmClient == null) {
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            // HTTP client timeouts, in seconds
            okHttpClient.connectTimeout(60, TimeUnit.SECONDS);
            okHttpClient.readTimeout(60, TimeUnit.SECONDS);

            OkHttpClient httpClient = okHttpClient.build();

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(apiUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(httpClient);

            crmClient = builder.build();
        }
        return crmClient;
    }

}
