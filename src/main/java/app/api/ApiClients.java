/*
 * Builds a Retrofit ApiService for one server, with an OkHttpClient whose AuthInterceptor reads a
 * session store made from the given activity.
 */
package app.api;

import androidx.appcompat.app.AppCompatActivity;

import gr.alvitor.gnsscors.data.ApiService;
import gr.alvitor.gnsscors.data.AuthInterceptor;
import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.model.ServerConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the {@link ApiService} of one server; answers arrive on the main thread. */
public final class ApiClients {
    private ApiClients() {}

    public static ApiService create(AppCompatActivity activity, ServerConfig server) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(new SessionStore(activity)))
                .build();
        // Each call builds a new client and Retrofit instance, so nothing is shared between
        // services; callbacks run on the activity's main executor, so callback code may touch
        // views directly.
        return new Retrofit.Builder()
                .baseUrl(server.baseUrl())
                .client(client)
                .callbackExecutor(activity.getMainExecutor())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
