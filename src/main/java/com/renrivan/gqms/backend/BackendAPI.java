/*
 * Both adapters share the same pipeline. client() adds RequestInterceptor over the
 * ConnectivityManager, and build() sets the base URL, Gson conversion and a main-thread callback
 * executor. baseAdapter adds one more interceptor after RequestInterceptor to set the
 * Authorization header, while accessTokenAdapter adds nothing. Every call builds a new
 * OkHttpClient and Retrofit.
 */
package com.renrivan.gqms.backend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.interceptors.RequestInterceptor;
import com.renrivan.gqms.localstorage.LocalStorageData;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances for the backend whose base URL is the string resource backend_url.
 * Callbacks are posted to the main thread.
 */
public class BackendAPI {

    private final Context context;

    public BackendAPI(Context context) {
        this.context = context;
    }

    /**
     * For the app/* calls: each request carries the stored token, already "Bearer …".
     */
    public Retrofit baseAdapter() {
        // The lambda calls getAccessToken on each request rather than once here, so a token stored
        // after the adapter is built is still the one sent.
        final LocalStorageData localStorageData = new LocalStorageData(context);
        return build(client().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("Authorization", localStorageData.getAccessToken()).build())));
    }

    /**
     * For oauth/token, which carries no token.
     */
    public Retrofit accessTokenAdapter() {
        return build(client());
    }

    private OkHttpClient.Builder client() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return new OkHttpClient.Builder().addInterceptor(new RequestInterceptor(connectivityManager));
    }

    private Retrofit build(OkHttpClient.Builder client) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posting to a Handler on the main looper makes Retrofit run enqueued callbacks on the UI
        // thread; calls made with execute() return on the calling thread instead.
        Executor mainThread = mainHandler::post;
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.backend_url))
                .client(client.build())
                .callbackExecutor(mainThread)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
