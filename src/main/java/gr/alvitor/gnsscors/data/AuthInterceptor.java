package gr.alvitor.gnsscors.data;

import android.content.SharedPreferences;

import e5.s0_2;

import app.http.p_2;
import app.http.z_2;

import t4.f;

/**
 * Adds the JSON accept header and, when the stored token belongs to the selected server, the bearer token.
 */
public final class AuthInterceptor implements p_2 {
    public final SessionStore prefs;

    public AuthInterceptor(SessionStore prefs) {
        this.prefs = prefs;
    }

    @Override
    public final z_2 a(f chain) {
        s0_2 builder = chain.e.f();
        builder.i("Accept", "application/json");
        SessionStore store = prefs;
        String token = store.isTokenForSelectedServer() ? ((SharedPreferences) store.source).getString("token", null) : null;
        if (token != null) {
            builder.i("Authorization", "Bearer ".concat(token));
        }

        return chain.b(builder.a());
    }
}
