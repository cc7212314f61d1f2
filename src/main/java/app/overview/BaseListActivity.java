/*
 * Gives list screens a shared skeleton. onCreate checks that a server is selected and a token is
 * stored, and redirects to the server picker if either is missing. Otherwise it builds the API
 * client, binds the list layout and calls the subclass's loadData. Subclasses fetch their data and
 * pass rows to showItems, which hides both spinners, lets onAdapterSet configure a fresh
 * RowAdapter and then attaches it. Static helpers format counts, durations, fix types and
 * timestamps for row text, and logout clears the session before returning to the picker.
 */
package app.overview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.data.ApiService;
import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.model.ServerConfig;
import gr.alvitor.gnsscors.ui.MainActivity;
import gr.alvitor.gnsscors.ui.ServerPickerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.api.ApiClients;
import app.insets.InsetsHelper;
import app.notice.Notice;

public abstract class BaseListActivity extends AppCompatActivity {
    /**
     * All these fields are assigned only after the session check in onCreate, so they stay null
     * when the screen redirects. The null guards in showProgress, showItems and showMessage depend
     * on that.
     */
    public SessionStore configStore;
    public ServerConfig serverConfig;
    /**
     * Built once in onCreate from serverConfig, so the screen keeps talking to the server that was
     * selected when it was created.
     */
    public ApiService apiClient;
    public View rootView;
    public View appBar;
    public MaterialToolbar toolbar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        configStore = new SessionStore(this);
        serverConfig = configStore.getSelectedServer();
        if (serverConfig == null || !configStore.hasToken()) {
            // No server or no session: open the picker in manage mode and close this screen.
            Intent intent = new Intent(this, ServerPickerActivity.class);
            intent.putExtra("manage", true);
            // CLEAR_TOP with SINGLE_TOP reuses a picker already in the back stack and drops the
            // screens above it, instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // finish followed by return stops setup before any view lookup, so loadData is not
            // reached without a server and a token.
            finish();
            return;
        }
        apiClient = ApiClients.create(this, serverConfig);
        rootView = findViewById(R.id.root);
        appBar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.list);
        swipeRefresh = findViewById(R.id.swipe);
        progressBar = findViewById(R.id.progress);

        toolbar.setTitle(screenTitle());
        // A null subtitle leaves the toolbar's subtitle unset.
        String subtitle = subtitle();
        if (subtitle != null) toolbar.setSubtitle(subtitle);

        // Screens other than MainActivity get a back arrow.
        if (!(this instanceof MainActivity)) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefresh.setColorSchemeColors(getColor(R.color.brand));
        // A pull-to-refresh runs the same loadData again, and showItems later turns the refreshing
        // indicator off.
        swipeRefresh.setOnRefreshListener(this::loadData);

        // Push content below the system bars.
        InsetsHelper.apply(rootView, appBar, recyclerView);

        // Called last so the subclass's loadData finds every view and the API client already set.
        loadData();
    }

    /** Screen title shown in the toolbar. */
    public abstract String screenTitle();

    /** Optional secondary line under the title; null for none. */
    public String subtitle() {
        return null;
    }

    /** Fetches and renders the list. */
    public abstract void loadData();

    /** Hook for subclasses to configure the adapter before it is set. */
    public void onAdapterSet(RowAdapter adapter) {
    }

    /**
     * The centre spinner is shown only for loads that did not start from a pull, so a swipe reload
     * does not show both indicators.
     */
    public final void showProgress() {
        if (progressBar != null && !swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early on a redirected screen, where the views were never bound. Each call builds a
     * new RowAdapter rather than updating the old one. onAdapterSet runs before setAdapter so
     * subclass setup is in place when rows first bind.
     */
    public final void showItems(ArrayList items) {
        if (progressBar == null) return;
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        RowAdapter adapter = new RowAdapter(items);
        onAdapterSet(adapter);
        recyclerView.setAdapter(adapter);
    }

    public final void showMessage(String message) {
        if (rootView != null) Notice.make(rootView, message).show();
    }

    /**
     * Falls back to b whenever a is null or empty, and returns b as it is even if b is also null
     * or empty.
     */
    public static String firstNonEmpty(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    /** Formats a count, with "0" for null. */
    public static String integerOrZero(Integer value) {
        if (value == null) return "0";
        return String.valueOf(value);
    }

    /**
     * Uses whole hours and the minutes left over. 90061 s gives h=25, m=1 and so "1d 1h"; 3700 s
     * gives "1h 1m"; 125 s gives "2m" with the seconds dropped; 45 s gives "45s". Null yields a
     * dash.
     */
    public static String formatDuration(Long seconds) {
        if (seconds == null) return "—";
        long s = seconds;
        long h = s / 3600, m = (s % 3600) / 60;
        if (h >= 24) return (h / 24) + "d " + (h % 24) + "h";
        if (h > 0) return h + "h " + m + "m";
        if (m > 0) return m + "m";
        return s + "s";
    }

    /**
     * Null and any code not listed, such as 3, give a dash.
     */
    public static String fixTypeLabel(Integer fixType) {
        if (fixType == null) return "—";
        switch (fixType) {
            case 4:
                return "FIX";
            case 5:
                return "FLOAT";
            case 2:
                return "DGPS";
            case 1:
                return "SINGLE";
            default:
                return "—";
        }
    }

    /**
     * Code 4 gets the ok color and codes 5 and 2 share the warn color. Code 1, labelled SINGLE
     * above, falls to muted along with null and unknown codes.
     */
    public final int fixTypeColor(Integer fixType) {
        if (fixType == null) return getColor(R.color.muted);
        switch (fixType) {
            case 4:
                return getColor(R.color.ok);
            case 5:
            case 2:
                return getColor(R.color.warn);
            default:
                return getColor(R.color.muted);
        }
    }

    /** Formats a UTC "yyyy-MM-dd[ HH:mm:ss]" stamp with the given pattern in local time; returns the input if it can't be parsed. */
    public static String formatTimestamp(String raw, String pattern) {
        // Null becomes an empty string, and anything shorter than a full date is returned
        // untouched.
        if (raw == null || raw.length() < 10) return raw == null ? "" : raw;
        try {
            String s = raw;
            // A space separator is turned into T so the value matches the parser pattern below.
            if (s.length() > 10 && s.charAt(10) == ' ') {
                s = s.substring(0, 10) + "T" + s.substring(11);
            }
            // Keeps only the date and time, cutting off anything past 19 characters. A value of 11
            // to 18 characters is parsed as a date only.
            String core = s.length() >= 19 ? s.substring(0, 19) : s.substring(0, 10);
            SimpleDateFormat parser = new SimpleDateFormat(
                    core.length() == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            // The stamp is read as UTC. The output formatter uses the device's default time zone,
            // and that is what shifts the result to local time.
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = parser.parse(core);
            if (date != null) {
                return new SimpleDateFormat(pattern, Locale.US).format(date);
            }
        } catch (Exception ignored) {
        }
        // Reached on parse errors or on an invalid pattern, so callers get the raw text back
        // instead of an exception.
        return raw;
    }

    /**
     * apply writes the key removals asynchronously. The picker then opens in manage mode with the
     * same flags as the redirect in onCreate, and this screen closes.
     */
    public final void logout() {
        // Clear only the auth keys; the selected server is kept.
        ((SharedPreferences) configStore.source).edit()
                .remove("token")
                .remove("role")
                .remove("username")
                .remove("tokenServerId")
                .apply();
        Intent intent = new Intent(this, ServerPickerActivity.class);
        intent.putExtra("manage", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
