package com.fenvinex.rightqkiosk.api;

import h.x;

import java.util.concurrent.TimeUnit;

import k.s;

/**
 * Each getter builds its client on the first call only and keeps it in a public static field.
 * Later calls return that same instance and ignore apiUrl, so the first URL passed in wins.
 * Setting a field back to null makes the next call build it again.
 */
public class RetrofitClients {

    public static s longTimeoutClient;
    public static s client;
    public static s alternateClient;
    public static s secondaryClient;
    public static s tertiaryClient;

    public static s getLongTimeoutClient(String apiUrl){
        if (longTimeoutClient == null) {
            x.b_2 okHttpClient = new x.b_2();
            // HTTP client timeouts, in seconds
            okHttpClient.c(45, TimeUnit.SECONDS);
            // Unlike the other four clients, this one sets three timeouts, at 45, 45 and 30
            // seconds. The others set only two, both at 60.
            okHttpClient.b(45, TimeUnit.SECONDS);
            okHttpClient.d(30, TimeUnit.SECONDS);

            x httpClient = okHttpClient.a();

            s.b_2 builder = new s.b_2();
            builder.a(apiUrl);
            builder.a(k.x.a.a_2.a());
            builder.a(httpClient);

            longTimeoutClient = builder.a();
        }
        return longTimeoutClient;
    }

    /**
     * This builds the same way as getAlternateClient, getSecondaryClient and getTertiaryClient,
     * but each has its own field, so up to four separate instances can exist at once.
     */
    public static s getClient(String apiUrl){

        if (client == null) {
            x.b_2 okHttpClient = new x.b_2();
            // HTTP client timeouts, in seconds
            okHttpClient.c(60, TimeUnit.SECONDS);
            okHttpClient.b(60, TimeUnit.SECONDS);

            x httpClient = okHttpClient.a();

            s.b_2 builder = new s.b_2();
            builder.a(apiUrl);
            builder.a(k.x.a.a_2.a());
            builder.a(httpClient);

            client = builder.a();
        }
        return client;
    }

    public static s getAlternateClient(String apiUrl){
        if (alternateClient == null) {
            x.b_2 okHttpClient = new x.b_2();
            // HTTP client timeouts, in seconds
            okHttpClient.c(60, TimeUnit.SECONDS);
            okHttpClient.b(60, TimeUnit.SECONDS);

            x httpClient = okHttpClient.a();

            s.b_2 builder = new s.b_2();
            builder.a(apiUrl);
            builder.a(k.x.a.a_2.a());
            builder.a(httpClient);

            alternateClient = builder.a();
        }
        return alternateClient;
    }


    public static s getSecondaryClient(String apiUrl){
        if (secondaryClient == null) {
            x.b_2 okHttpClient = new x.b_2();
            // HTTP client timeouts, in seconds
            okHttpClient.c(60, TimeUnit.SECONDS);
            okHttpClient.b(60, TimeUnit.SECONDS);

            x httpClient = okHttpClient.a();

            s.b_2 builder = new s.b_2();
            builder.a(apiUrl);
            builder.a(k.x.a.a_2.a());
            builder.a(httpClient);

            secondaryClient = builder.a();
        }
        return secondaryClient;
    }

    public static s getTertiaryClient(String apiUrl){

        if (tertiaryClient == null) {
            x.b_2 okHttpClient = new x.b_2();
            // HTTP client timeouts, in seconds
            okHttpClient.c(60, TimeUnit.SECONDS);
            okHttpClient.b(60, TimeUnit.SECONDS);

            x httpClient = okHttpClient.a();

            s.b_2 builder = new s.b_2();
            builder.a(apiUrl);
            builder.a(k.x.a.a_2.a());
            builder.a(httpClient);

            tertiaryClient = builder.a();
        }
        return tertiaryClient;
    }

}
