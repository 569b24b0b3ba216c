/*
 * Builds Retrofit instances on first use and keeps them in static fields. There are two for the
 * shop API, one returning plain calls and one returning RxJava 2 types, and two for LinkedIn
 * endpoints. Each getter returns the same instance afterward, until setBaseUrl clears the two shop
 * ones. Every client gets its own accept-all in-memory cookie jar, basic HTTP logging and Gson
 * conversion. Base URLs come from system properties with fixed defaults.
 */
package com.lorvilia.mobikul.connection;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Plain-call shop client; null until the first getMobikulRetrofit call, and again after
     * setBaseUrl.
     */
    private static Retrofit mobikulRetrofit;
    /**
     * Shop client whose services return RxJava 2 types; reset by setBaseUrl together with
     * mobikulRetrofit.
     */
    private static Retrofit rxRetrofit;
    private static Dispatcher dispatcher;
    private static Retrofit linkedinOauthRetrofit;
    private static Retrofit linkedinPeopleRetrofit;
    /**
     * Starting shop URL, read from the store.url system property once at class load; only
     * setBaseUrl changes it afterward.
     */
    private static String baseUrl = System.getProperty("store.url", "https://store.example/grocery/index.php/");

    /** Points the shop clients at another server; they are rebuilt on their next use. */
    public static void setBaseUrl(String url) {
        // Retrofit rejects a base URL with a path that lacks a trailing slash, but that check
        // happens only when a shop client is next built, not here.
        baseUrl = url;
        // Only the two shop clients are cleared; LinkedIn clients and services already created
        // from the old instances keep their old URLs.
        mobikulRetrofit = null;
        rxRetrofit = null;
    }
    public static Retrofit getMobikulRetrofit() {
        if (mobikulRetrofit == null) {
            // A fresh in-memory cookie store accepting cookies from any host, so cookies persist
            // across calls on this client only.
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // 120-second timeouts, twice the 60 seconds the Rx client gets from
            // createClientBuilder(1).
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .cookieJar(new JavaNetCookieJar(cookieManager));
            clientBuilder.addInterceptor(logging);

            // No call adapter is added, so services created from this instance return Retrofit
            // Call objects.
            mobikulRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(clientBuilder.build())
                    .build();
        }
        return mobikulRetrofit;
    }




    /**
     * Same setup as the shop client, but fixed to the base URL from linkedin.oauth.url; setBaseUrl
     * never resets it.
     */
    public static Retrofit getLinkedinOauthRetrofit() {
        if (linkedinOauthRetrofit == null) {
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .cookieJar(new JavaNetCookieJar(cookieManager));
            clientBuilder.addInterceptor(logging);

            linkedinOauthRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("linkedin.oauth.url", "https://www.linkedin.com/oauth/v2/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(clientBuilder.build())
                    .build();
        }
        return linkedinOauthRetrofit;
    }

    /**
     * Same setup again, with the base URL from linkedin.people.url, and also untouched by
     * setBaseUrl.
     */
    public static Retrofit getLinkedinPeopleRetrofit() {
        if (linkedinPeopleRetrofit == null) {
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .cookieJar(new JavaNetCookieJar(cookieManager));
            clientBuilder.addInterceptor(logging);

            linkedinPeopleRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("linkedin.people.url", "https://api.linkedin.com/v1/people/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(clientBuilder.build())
                    .build();
        }
        return linkedinPeopleRetrofit;
    }

    /**
     * Used by createClientBuilder; it gives each Rx client its own cookie store.
     */
    private static CookieManager createCookieManager() {
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        return cookieManager;
    }

    /**
     * The dispatcher field is not assigned in this class, so each call while it is null returns a
     * new Dispatcher.
     */
    public static Dispatcher getDispatcher() {
        return dispatcher == null ? new Dispatcher() : dispatcher;
    }

    private static Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return httpLoggingInterceptor;
    }

    /**
     * The context argument isn't read. With one minute, createClientBuilder gives 60-second
     * connect, write and read timeouts. The RxJava 2 adapter lets interface methods return
     * Observable.
     */
    public static Retrofit getRxRetrofit(Context context) {
        if (rxRetrofit == null) {
            rxRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(createClientBuilder(1).build())
                    .build();
        }
        return rxRetrofit;
    }

    /**
     * Timeouts are minutes times 60 seconds in int arithmetic; for example, 2 gives 120 seconds
     * for each of connect, write and read.
     */
    private static OkHttpClient.Builder createClientBuilder(int minutes) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(minutes * 60, TimeUnit.SECONDS)
                .writeTimeout(minutes * 60, TimeUnit.SECONDS)
                .readTimeout(minutes * 60, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(createCookieManager()));
        clientBuilder.dispatcher(getDispatcher());
        clientBuilder.addInterceptor(createLoggingInterceptor());
        return clientBuilder;
    }
}
