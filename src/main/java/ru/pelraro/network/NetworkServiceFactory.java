package ru.pelraro.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import ru.pelraro.network.service.NetworkService;

/**
 * Creates the network services of the app: all share one OkHttp client (its connection pool and
 * dispatcher). Registered in the Locator.
 */
public class NetworkServiceFactory {

    private final OkHttpClient client;
    private final NetworkService networkService;

    public NetworkServiceFactory() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        networkService = create();
    }

    public NetworkService create() {
        return request -> client.newCall(request).execute();
    }

    /**
     * The shared service.
     */
    public NetworkService getNetworkService() {
        return networkService;
    }
}
