/*
 * OkHttp interceptor that checks connectivity before each request. When the device has no active
 * network, it throws OfflineException instead of calling the next link in the chain. Otherwise it
 * forwards a rebuilt copy of the original request.
 */
package com.renrivan.gqms.backend.interceptors;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    private final ConnectivityManager connectivityManager;

    public RequestInterceptor(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * A missing active network, reported as null, counts as offline; a network still connecting
     * counts as connected.
     */
    private boolean isConnected() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return network != null
                && network.isConnectedOrConnecting();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // OfflineException is an IOException, so it fits the interceptor's throws clause and
        // reaches callers as an ordinary I/O failure.
        if (!isConnected()) {
            throw new OfflineException();
        }

        // The builder adds nothing, so the request that proceeds equals the incoming one.
        Request.Builder builder = chain.request().newBuilder();

        // Try the request
        Request request = builder.build();

        return chain.proceed(request);
    }


}
