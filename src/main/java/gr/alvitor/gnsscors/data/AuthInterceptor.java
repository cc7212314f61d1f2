/*
 * OkHttp interceptor that copies each outgoing request, sets headers on it and passes it down the
 * chain. It depends on SessionStore's server-matching check to decide whether the token is
 * attached.
 */
package gr.alvitor.gnsscors.data;

import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the JSON accept header and, when the stored token belongs to the selected server, the bearer token.
 */
public final class AuthInterceptor implements Interceptor {
    public final SessionStore prefs;

    public AuthInterceptor(SessionStore prefs) {
        this.prefs = prefs;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any existing Accept value instead of adding a second one.
        builder.header("Accept", "application/json");
        SessionStore store = prefs;
        // The cast requires a store built with the activity constructor, whose source is the plain
        // preferences.
        String token = store.isTokenForSelectedServer() ? ((SharedPreferences) store.source).getString("token", null) : null;
        if (token != null) {
            builder.header("Authorization", "Bearer ".concat(token));
        }

        return chain.proceed(builder.build());
    }
}
