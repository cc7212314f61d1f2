/*
 * Admin screen that loads every user through ApiService, keeps them in users and rebuilds the
 * visible list from them whenever the search text changes. onCreate wires the toolbar,
 * pull-to-refresh, search watcher and insets, then calls refresh. The response goes to
 * DispatchCallback, and applyFilter turns the current users and searchQuery into rows whose taps
 * go to a UsersListener.
 */
package gr.alvitor.gnsscors.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.data.ApiService;
import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.model.ResellerUser;
import gr.alvitor.gnsscors.model.ServerConfig;

import java.util.ArrayList;
import java.util.Locale;

import app.api.ApiClients;
import app.http.DispatchCallback;
import app.insets.InsetsHelper;
import app.overview.RowAdapter;
import app.overview.SectionListCallback;
import app.overview.UserListItem;
import app.overview.UsersListener;
import app.overview.UsersSearchWatcher;

/** Χρήστες (admin): λίστα με αναζήτηση· το πάτημα ανοίγει τον πελάτη. */
public class UsersActivity extends AppCompatActivity {

    public ApiService api;
    public final ArrayList<ResellerUser> users = new ArrayList<>();
    /** Trimmed and lower-cased by UsersSearchWatcher. */
    public String searchQuery = "";
    public RecyclerView list;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;

    @Override public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_users);
        SessionStore store = new SessionStore(this);
        ServerConfig config = store.getSelectedServer();
        // Without a selected server or a token the screen closes before any view is wired. The
        // return is needed because refresh would otherwise use fields that were never set.
        if (config == null || !store.hasToken()) { finish(); return; }
        api = ApiClients.create(this, config);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_users);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        swipeRefresh = findViewById(R.id.swipe);
        swipeRefresh.setOnRefreshListener(new UsersListener(this));
        progressBar = findViewById(R.id.progress);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new UsersSearchWatcher(this));
        InsetsHelper.apply(findViewById(R.id.root), findViewById(R.id.appbar), list);
        refresh();
    }

    public final void refresh() {
        // The spinner shows only for loads not started by a pull, so a swipe never shows two
        // progress indicators at once.
        if (!swipeRefresh.isRefreshing()) progressBar.setVisibility(View.VISIBLE);
        api.getUsers().enqueue(new DispatchCallback(0, this));
    }

    /** Shows the loaded users whose username, name or email contain the search text. */
    public static void applyFilter(UsersActivity a) {
        // Rows are rebuilt from scratch and a new adapter is set on each call, so filtering never
        // changes users itself.
        ArrayList<UserListItem> rows = new ArrayList<>();
        for (ResellerUser user : a.users) {
            // An empty query keeps every user. Otherwise a query typed as " MARIA " arrives here
            // as "maria" and matches any of the three fields containing it in any case, because
            // the fields are lower-cased before contains.
            if (a.searchQuery.isEmpty() || contains(user.username, a.searchQuery)
                    || contains(user.fullName, a.searchQuery) || contains(user.email, a.searchQuery)) {
                rows.add(SectionListCallback.userRow(a, user));
            }
        }
        RowAdapter adapter = new RowAdapter(rows);
        // Taps on the new rows are handed to a fresh UsersListener for this activity.
        adapter.activity = new UsersListener(a);
        a.list.setAdapter(adapter);
    }

    private static boolean contains(String field, String query) {
        // Null fields never match, and Locale.ROOT keeps case mapping independent of the device
        // language.
        return field != null && field.toLowerCase(Locale.ROOT).contains(query);
    }
}
