/*
 * Home screen whose title and data depend on the stored role. Admin and Operator see the network
 * summary, Reseller the customer summary, and any other or missing role its own account via getMe,
 * each answered by HomeCallback with its own code. It adds refresh and logout to the toolbar menu,
 * reloads on every resume after the first, and builds connection rows through
 * createConnectionItem.
 */
package gr.alvitor.gnsscors.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;

import actions.ActionListener;

import app.support.ActionRunnable;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.Connection;

import java.util.Locale;

import app.overview.BaseListActivity;
import app.overview.HomeCallback;
import app.overview.MenuItemClickListener;
import app.overview.RowAdapter;
import app.overview.UserListItem;

public class MainActivity extends BaseListActivity {
    public boolean skipNextResume = true;   // το πρώτο onResume του onCreate δεν ξαναφορτώνει
    public String selectedRole;             // αποθηκευμένος ρόλος του χρήστη

    /** Γραμμή σύνδεσης: «mountpoint · διάρκεια[ · km][ · δορυφόροι]» + ετικέτα και χρώμα λύσης.
     *  clickable=true ορίζει ενέργεια στο πάτημα όταν η σύνδεση έχει id. */
    public static UserListItem createConnectionItem(MainActivity activity, Connection c, boolean clickable) {
        // The detail grows with optional parts: mountpoint "X", a 12.34 km baseline and 9
        // satellites give "X · <duration> · 12.3 km · 9 sat". A missing mountpoint or username
        // shows "?".
        StringBuilder detail = new StringBuilder(BaseListActivity.firstNonEmpty(c.mountpoint, "?"))
                .append(" · ").append(BaseListActivity.formatDuration(c.durationSeconds));
        if (c.baselineKm != null) detail.append(" · ").append(String.format(Locale.US, "%.1f", c.baselineKm)).append(" km");
        if (c.roverSatellites != null) detail.append(" · ").append(c.roverSatellites).append(" sat");
        UserListItem item = UserListItem.createRowItem(
                BaseListActivity.firstNonEmpty(c.username, "?"),
                detail.toString(),
                BaseListActivity.fixTypeLabel(c.roverFixQuality),
                activity.fixTypeColor(c.roverFixQuality));
        // Only clickable rows for connections with an id get an action; all others have none.
        if (clickable && c.id != null) {
            item.action = new ActionRunnable(activity, 3, c);
        }
        return item;
    }

    public final void openActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    /** Ανοίγει τον χάρτη σταθμών· το flag, αν δοθεί, περνά ως boolean extra. */
    public final void openStationsMap(String flag) {
        Intent intent = new Intent(this, StationsMapActivity.class);
        if (flag != null) {
            intent.putExtra(flag, true);
        }
        startActivity(intent);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a toolbar, the menu items are not added.
        if (toolbar == null) return;
        Menu menu = toolbar.getMenu();
        menu.add(R.string.refresh).setOnMenuItemClickListener(new MenuItemClickListener(this, 0));
        menu.add(R.string.logout).setOnMenuItemClickListener(new MenuItemClickListener(this, 1));
    }

    @Override public final void onResume() {
        super.onResume();
        if (skipNextResume) { skipNextResume = false; return; }
        // A null API client skips the reload.
        if (apiClient != null) loadData();   // ανανέωση στην επιστροφή στην οθόνη
    }

    @Override public final void onAdapterSet(RowAdapter a) { a.activity = new ActionListener(3, this); }

    @Override public final String subtitle() {
        StringBuilder subtitle = new StringBuilder();
        // The username shows only when the stored token belongs to the selected server; otherwise
        // the subtitle starts with " · " followed by the server name.
        subtitle.append(configStore.isTokenForSelectedServer()
                ? ((SharedPreferences) configStore.source).getString("username", "") : "");
        return subtitle.append(" · ").append(serverConfig.name).toString();
    }

    @Override public final String screenTitle() {
        // Also sets selectedRole as a side effect, and a missing role counts as "User".
        selectedRole = configStore.getRole() == null ? "User" : configStore.getRole();
        // Roles match exactly and case-sensitively, so any other value, "User" included, gets the
        // app name.
        switch (selectedRole) {
            case "Admin":
            case "Operator": return getString(R.string.section_network);
            case "Reseller": return getString(R.string.hero_customers);
            default:         return getString(R.string.app_name);
        }
    }

    @Override public final void loadData() {
        showProgress();
        // Reads the role only if screenTitle has not set it yet; any unmatched role loads getMe.
        if (selectedRole == null) selectedRole = configStore.getRole() == null ? "User" : configStore.getRole();
        switch (selectedRole) {
            case "Admin":
            case "Operator": apiClient.getSummary().enqueue(new HomeCallback(this, 2)); break;
            case "Reseller": apiClient.getResellerSummary().enqueue(new HomeCallback(this, 1)); break;
            default:         apiClient.getMe().enqueue(new HomeCallback(this, 0)); break;
        }
    }

}
