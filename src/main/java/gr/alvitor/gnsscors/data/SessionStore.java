package gr.alvitor.gnsscors.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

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

import util.RowType;

public final class SessionStore {
    // Application context (encrypted-storage mode) or the plain "gnsscors" preferences.
    public final Object source;
    // Encrypted preferences (encrypted-storage mode) or the Gson instance.
    public Object helper;

    public SessionStore(Context context) {
        this.source = context.getApplicationContext();
        this.helper = this.createStorage();
    }

    public final h1.b_2 createStorage() {
        Context context = (Context) this.source;
        try {
            c0.d_2 keyBuilder = new c0.d_2(context);
            int scheme = RowType.fromId(1);
            if (scheme != 0) {
                throw new IllegalArgumentException("Unsupported scheme: ".concat("AES256_GCM"));
            }
            if ((KeyGenParameterSpec) keyBuilder.d_3 != null) {
                throw new IllegalArgumentException("KeyScheme set after setting a KeyGenParamSpec");
            }
            keyBuilder.b = 1;
            return h1.b_2.a(context, keyBuilder.b());
        } catch (Throwable t) {
            return null;
        }
    }

    public final void resetStorage() {
        this.helper = null;
        try {
            ((Context) this.source).deleteSharedPreferences("gnsscors_secure");
        } catch (Throwable t1) {
        }

        this.helper = this.createStorage();
    }

    public final void removeKey(String key) {
        h1.b_2 existing = (h1.b_2) this.helper;
        if (existing == null) {
            return;
        }
        try {
            SharedPreferences.Editor raw = existing.edit();
            String plainKey = "u_" + key;
            h1.a_2 edit = (h1.a_2) raw;
            edit.remove(plainKey);
            edit.remove("p_" + key);
            edit.apply();
        } catch (Throwable t2) {
            this.resetStorage();
        }
    }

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

    public final boolean isTokenForSelectedServer() {
        Object prefs = this.source;
        String tokenServerId = ((SharedPreferences) prefs).getString("tokenServerId", null);
        return tokenServerId != null && tokenServerId.equals(((SharedPreferences) prefs).getString("selectedServerId", null));
    }

    public SessionStore(AppCompatActivity activity) {
        this.helper = new Gson();
        this.source = activity.getApplicationContext().getSharedPreferences("gnsscors", 0);
    }
}
