/*
 * Session and server storage that has two modes, fixed by the constructor. The Context constructor
 * stores the application context in source and EncryptedSharedPreferences in helper. The activity
 * constructor stores the plain "gnsscors" preferences in source and a Gson instance in helper.
 * createStorage, resetStorage and removeKey work only in the first mode. The server, token and
 * role methods cast to the second mode's types. A stored token or role is returned only while
 * tokenServerId matches selectedServerId.
 */
package gr.alvitor.gnsscors.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import gr.alvitor.gnsscors.model.ServerConfig;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

public final class SessionStore {
    // Application context (encrypted-storage mode) or the plain "gnsscors" preferences.
    public final Object source;
    // Encrypted preferences (encrypted-storage mode) or the Gson instance.
    public Object helper;

    /**
     * Encrypted mode; helper is null if the encrypted store cannot be opened.
     */
    public SessionStore(Context context) {
        this.source = context.getApplicationContext();
        this.helper = this.createStorage();
    }

    /**
     * Opens "gnsscors_secure" under an AES256-GCM master key, using SIV for key names and GCM for
     * values. Any Throwable yields null, so callers must handle a null helper.
     */
    public final SharedPreferences createStorage() {
        Context context = (Context) this.source;
        try {
            MasterKey.Builder keyBuilder = new MasterKey.Builder(context);
            keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
            return EncryptedSharedPreferences.create(context, "gnsscors_secure", keyBuilder.build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Deletion errors are swallowed, so a fresh store is always attempted afterwards.
     */
    public final void resetStorage() {
        this.helper = null;
        try {
            ((Context) this.source).deleteSharedPreferences("gnsscors_secure");
        } catch (Throwable t1) {
        }

        this.helper = this.createStorage();
    }

    /**
     * Removes a paired entry: key "base1" removes "u_base1" and "p_base1". A null helper makes
     * this a no-op. Any failure wipes and recreates the whole encrypted store, which loses every
     * pair.
     */
    public final void removeKey(String key) {
        SharedPreferences existing = (SharedPreferences) this.helper;
        if (existing == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = existing.edit();
            String plainKey = "u_" + key;
            edit.remove(plainKey);
            edit.remove("p_" + key);
            edit.apply();
        } catch (Throwable t2) {
            this.resetStorage();
        }
    }

    /**
     * Returns an empty list when "servers" is absent or when Gson parses it to null, as with the
     * JSON text null.
     */
    public final List<ServerConfig> getServers() {
        Object prefs = this.source;
        String json = ((SharedPreferences) prefs).getString("servers", null);
        if (json == null) {
            ArrayList fresh = new ArrayList();
            return (List) fresh;
        } else {
            java.lang.reflect.Type type = new ServerListToken().getType();
            Object parser = this.helper;
            ((Gson) parser).getClass();
            Object parsed = ((Gson) parser).fromJson(json, TypeToken.get(type));
            List nonNull;
            if (parsed != null) {
                nonNull = (List) parsed;
            } else {
                ArrayList fallback = new ArrayList();
                nonNull = (List) fallback;
            }
            return nonNull;
        }
    }

    /**
     * Linear scan where the first match wins for duplicate ids. The result is null when nothing is
     * selected or the id is not in the list.
     */
    public final ServerConfig getSelectedServer() {
        Object prefs = this.source;
        String selectedId = ((SharedPreferences) prefs).getString("selectedServerId", null);
        if (selectedId == null) {
            return null;
        } else {
            List<ServerConfig> arrayList = this.getServers();
            for (ServerConfig next : arrayList) {
                if (next.id.equals(selectedId)) {
                    return next;
                }
            }
            return null;
        }
    }

    /**
     * The role is hidden when the token belongs to a different server than the one selected.
     */
    public final String getRole() {
        Object prefs = this.source;
        if (this.isTokenForSelectedServer()) {
            return ((SharedPreferences) prefs).getString("role", null);
        } else {
            return null;
        }
    }

    public final boolean hasToken() {
        Object prefs = this.source;
        String token;
        if (this.isTokenForSelectedServer()) {
            token = ((SharedPreferences) prefs).getString("token", null);
        } else {
            token = null;
        }
        return token != null;
    }

    /**
     * Serializes using the list's runtime class as the type and writes "servers" asynchronously
     * through apply(). A writer IOException is rethrown as JsonIOException.
     */
    public final void saveServers(List servers) {
        Object prefs = this.source;
        SharedPreferences.Editor editor = ((SharedPreferences) prefs).edit();
        Object gson = this.helper;
        String json;
        ((Gson) gson).getClass();
        Type type = servers.getClass();
        StringWriter stringWriter = new StringWriter();
        try {
            ((Gson) gson).toJson(servers, type, ((Gson) gson).newJsonWriter(stringWriter));
            json = stringWriter.toString();
        } catch (IOException io) {
            throw new JsonIOException(io);
        }

        editor.putString("servers", json).apply();
    }

    /**
     * Both ids must be present and equal. For example, tokenServerId "a" with selection "b" gives
     * false, so the token is treated as absent.
     */
    public final boolean isTokenForSelectedServer() {
        Object prefs = this.source;
        String tokenServerId = ((SharedPreferences) prefs).getString("tokenServerId", null);
        return tokenServerId != null && tokenServerId.equals(((SharedPreferences) prefs).getString("selectedServerId", null));
    }

    /**
     * Plain mode: source holds the preferences and helper holds Gson.
     */
    public SessionStore(AppCompatActivity activity) {
        this.helper = new Gson();
        this.source = activity.getApplicationContext().getSharedPreferences("gnsscors", Context.MODE_PRIVATE);
    }
}
