/*
 * Turns a home-screen API result into the rows MainActivity shows, and `mode` decides how the data
 * is read. Mode 0 builds a user dashboard from a MeResponse and shows it at once. Modes 1 and 2
 * build the top of a reseller or admin dashboard from a ResellerSummary or Summary, then pass
 * those partial rows to SectionListCallback, which adds more sections from later requests before
 * showing them. Any other mode treats the result as an ApiMessage, shows its text and reloads.
 * Shortcut rows carry runnables: mode 0 uses MainNavigationRunnable, while modes 1 and 2 hand this
 * callback to HomeShortcutRunnable or NavigationRunnable, which reach the activity through it.
 */
package app.overview;

import app.api.ApiCallback;
import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.ApiMessage;
import gr.alvitor.gnsscors.model.MeResponse;
import gr.alvitor.gnsscors.model.ResellerSummary;
import gr.alvitor.gnsscors.model.Summary;
import gr.alvitor.gnsscors.ui.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class HomeCallback extends ApiCallback {
    /**
     * Picks the branch in both onSuccess and onError. It must match the request this callback is
     * enqueued on, because onSuccess casts data to the type that mode expects.
     */
    public final int mode;
    /**
     * Public so the shortcut runnables built in modes 1 and 2 can open screens through it.
     */
    public final MainActivity activity;

    public HomeCallback(MainActivity activity, int mode) {
        super(activity);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        // Only mode 3 shows the error text directly on the activity; every other mode leaves it to
        // the base ApiCallback handling.
        if (mode != 3) {
            super.onError(msg);
            return;
        }
        activity.showMessage(msg);
    }

    @Override
    public final void onSuccess(Object data) {
        switch (mode) {
            case 0: {
                MeResponse me = (MeResponse) data;
                ArrayList<UserListItem> rows = new ArrayList<UserListItem>();
                // A null connection list counts as zero, so the hero pill and the connections
                // header both show 0 instead of failing.
                int activeCount = me.activeConnections == null ? 0 : me.activeConnections.size();
                // Only the first active connection drives the hero pill's text and color.
                MeResponse.ActiveConnection active = activeCount > 0 ? me.activeConnections.get(0) : null;
                // Boolean.TRUE.equals treats null as false, so an unknown expiry flag reads as not
                // expired.
                boolean expired = Boolean.TRUE.equals(me.isExpired);
                // Disabled outranks expired, which outranks active. An account whose enabled flag
                // is null or false reads as disabled even when it has also expired.
                String subscriptionText = !Boolean.TRUE.equals(me.enabled) ? activity.getString(R.string.hero_disabled) : expired ? activity.getString(R.string.hero_expired) : activity.getString(R.string.hero_active);
                // With no expiry date the no-expiry text is used. Otherwise daysLeft is printed
                // with one decimal in the US locale (2.45 gives 2.5, never 2,5), or as a dash when
                // null, next to the date in dd/MM/yyyy form.
                String expiryText = me.expiresUtc == null ? activity.getString(R.string.hero_no_expiry) : activity.getString(R.string.hero_days_left, me.daysLeft == null ? "—" : String.format(Locale.US, "%.1f", me.daysLeft), BaseListActivity.formatTimestamp(me.expiresUtc, "dd/MM/yyyy"));
                String connectionText = active != null ? activity.getString(R.string.hero_connected, BaseListActivity.fixTypeLabel(active.roverFixQuality)) : activity.getString(R.string.hero_not_connected);
                // The pill takes the rover fix-quality color while connected and the muted color
                // otherwise.
                int connectionColor = active != null ? activity.fixTypeColor(active.roverFixQuality) : activity.getColor(R.color.muted);
                rows.add(UserListItem.createHeroItem(activity.getString(R.string.hero_subscription), subscriptionText, expiryText, connectionText, connectionColor));

                rows.add(UserListItem.createSectionItem(activity.getString(R.string.section_shortcuts)));
                // Each shortcut's MainNavigationRunnable gets an index from 0 to 5, one per action
                // row in the order listed.
                rows.add(UserListItem.createActionItem(R.drawable.ic_connect, activity.getString(R.string.action_connect), activity.getString(R.string.action_connect_sub), new MainNavigationRunnable(activity, 0)));
                rows.add(UserListItem.createActionItem(R.drawable.ic_diagnose, activity.getString(R.string.action_diagnose), activity.getString(R.string.action_diagnose_sub), new MainNavigationRunnable(activity, 1)));
                rows.add(UserListItem.createActionItem(R.drawable.ic_map, activity.getString(R.string.action_map_me), activity.getString(R.string.action_map_me_sub), new MainNavigationRunnable(activity, 2)));
                rows.add(UserListItem.createActionItem(R.drawable.ic_history, activity.getString(R.string.action_history), activity.getString(R.string.action_history_sub), new MainNavigationRunnable(activity, 3)));
                rows.add(UserListItem.createActionItem(R.drawable.ic_message, activity.getString(R.string.action_messages), activity.getString(R.string.action_messages_sub), new MainNavigationRunnable(activity, 4)));
                rows.add(UserListItem.createActionItem(R.drawable.ic_cart, activity.getString(R.string.action_plans), activity.getString(R.string.action_plans_sub), new MainNavigationRunnable(activity, 5)));

                rows.add(UserListItem.createSectionItem(activity.getString(R.string.section_account)));
                // The name row is given fullName first, with username as the fallback for
                // firstNonEmpty.
                rows.add(UserListItem.createStatItem(activity.getString(R.string.stat_name), BaseListActivity.firstNonEmpty(me.fullName, me.username)));
                if (me.email != null && !me.email.isEmpty()) {
                    rows.add(UserListItem.createStatItem("Email", me.email));
                }
                // A null or zero quota hides the quota row. Used time is seconds divided by 3600,
                // so usedSeconds 9000 with a 10-hour quota shows "2.5 / 10.0 h".
                if (me.timeQuotaHours != null && me.timeQuotaHours > 0.0) {
                    double usedHours = me.usedSeconds == null ? 0.0 : me.usedSeconds / 3600.0;
                    rows.add(UserListItem.createStatItem(activity.getString(R.string.stat_quota_hours), String.format(Locale.US, "%.1f", usedHours) + " / " + String.format(Locale.US, "%.1f", me.timeQuotaHours) + " h"));
                }
                // Zero max connections shows the infinity sign, and a null value hides the row.
                if (me.maxConnections != null) {
                    rows.add(UserListItem.createStatItem(activity.getString(R.string.stat_max_connections), me.maxConnections == 0 ? "∞" : String.valueOf(me.maxConnections)));
                }
                if (me.allowedMountpoints != null && !me.allowedMountpoints.isEmpty()) {
                    StringBuilder mountpoints = new StringBuilder();
                    // Joins the mountpoints with a comma and space and no trailing separator, so
                    // [A, B] gives "A, B".
                    Iterator<String> iterator = me.allowedMountpoints.iterator();
                    while (iterator.hasNext()) {
                        mountpoints.append(iterator.next());
                        if (iterator.hasNext()) {
                            mountpoints.append(", ");
                        }
                    }
                    rows.add(UserListItem.createStatItem(activity.getString(R.string.connect_mount), mountpoints.toString()));
                }

                // The header carries the connection count. An empty list gets a single placeholder
                // row instead of connection rows.
                rows.add(UserListItem.createSectionItem(activity.getString(R.string.section_connections, activeCount)));
                if (activeCount == 0) {
                    rows.add(UserListItem.check(2, activity.getString(R.string.no_connection)));
                } else {
                    for (MeResponse.ActiveConnection connection : me.activeConnections) {
                        // Each subtitle starts with the duration and adds the baseline (one
                        // decimal) and satellite count only when present, for example "duration ·
                        // 12.3 km · 18 sat".
                        StringBuilder sub = new StringBuilder(BaseListActivity.formatDuration(connection.durationSeconds));
                        if (connection.baselineKm != null) {
                            sub.append(" · ").append(String.format(Locale.US, "%.1f", connection.baselineKm)).append(" km");
                        }
                        if (connection.roverSatellites != null) {
                            sub.append(" · ").append(connection.roverSatellites).append(" sat");
                        }
                        // The mountpoint goes through firstNonEmpty with "?" as its fallback.
                        rows.add(UserListItem.createRowItem(BaseListActivity.firstNonEmpty(connection.mountpoint, "?"), sub.toString(), BaseListActivity.fixTypeLabel(connection.roverFixQuality), activity.fixTypeColor(connection.roverFixQuality)));
                    }
                }
                // The user dashboard needs no follow-up request, so its rows are shown here.
                activity.showItems(rows);
                break;
            }
            case 1: {
                ResellerSummary summary = (ResellerSummary) data;
                ArrayList<UserListItem> rows = new ArrayList<UserListItem>();
                // The hero pill uses the ok color when at least one customer is online, and the
                // muted color otherwise.
                rows.add(UserListItem.createHeroItem(activity.getString(R.string.hero_customers), activity.getString(R.string.hero_customers_count, summary.totalUsers), activity.getString(R.string.hero_customers_sub, summary.activeUsers, summary.expiredUsers, summary.expiringSoon), activity.getString(R.string.hero_customers_pill, summary.onlineNow), summary.onlineNow > 0 ? activity.getColor(R.color.ok) : activity.getColor(R.color.muted)));
                rows.add(UserListItem.createSectionItem(activity.getString(R.string.section_shortcuts)));
                // HomeShortcutRunnable index 0 opens the reseller stations map, and index 1 opens
                // messages.
                rows.add(UserListItem.createActionItem(R.drawable.ic_map, activity.getString(R.string.action_map_me), activity.getString(R.string.action_map_admin_sub), new HomeShortcutRunnable(this, 0)));
                rows.add(UserListItem.createActionItem(R.drawable.ic_message, activity.getString(R.string.action_messages), activity.getString(R.string.action_messages_sub), new HomeShortcutRunnable(this, 1)));
                // Rows are not shown here. Step 0 adds the reseller's connections and chains to
                // the customer list, and that later stage shows the whole list, even after a
                // failed request.
                SectionListCallback stage = new SectionListCallback(activity, rows, 0);
                activity.apiClient.getResellerConnections().enqueue(stage);
                break;
            }
            case 2: {
                Summary summary = (Summary) data;
                ArrayList<UserListItem> rows = new ArrayList<UserListItem>();
                // A null caster status counts as stopped and gets the error color.
                boolean casterOn = Boolean.TRUE.equals(summary.casterRunning);
                rows.add(UserListItem.createHeroItem(activity.getString(R.string.hero_network), activity.getString(R.string.hero_stations, BaseListActivity.integerOrZero(summary.stationsOnline), BaseListActivity.integerOrZero(summary.stationsTotal)), activity.getString(R.string.hero_network_sub, BaseListActivity.integerOrZero(summary.activeConnections), BaseListActivity.integerOrZero(summary.users)), activity.getString(casterOn ? R.string.hero_caster_on : R.string.hero_caster_off), casterOn ? activity.getColor(R.color.ok) : activity.getColor(R.color.err)));
                rows.add(UserListItem.createSectionItem(activity.getString(R.string.section_shortcuts)));
                // NavigationRunnable indexes: 0 opens users, 1 opens the stations map with no
                // filter, 2 opens events.
                rows.add(UserListItem.createActionItem(R.drawable.ic_people, activity.getString(R.string.menu_users), activity.getString(R.string.action_users_sub), new NavigationRunnable(this, 0)));
                rows.add(UserListItem.createActionItem(R.drawable.ic_map, activity.getString(R.string.menu_stations_map), activity.getString(R.string.action_map_admin_sub), new NavigationRunnable(this, 1)));
                rows.add(UserListItem.createActionItem(R.drawable.ic_bell, activity.getString(R.string.title_events), activity.getString(R.string.action_events_sub), new NavigationRunnable(this, 2)));
                rows.add(UserListItem.createSectionItem(activity.getString(R.string.section_network)));
                // Each network stat row appears only when its value is present. The warning, datum
                // and incident counts also need to be above zero, so a quiet network shows fewer
                // rows.
                if (summary.stationsWarning != null && summary.stationsWarning > 0) {
                    rows.add(UserListItem.createStatItem(activity.getString(R.string.stat_warning_stations), String.valueOf(summary.stationsWarning)));
                }
                if (summary.virtualStations != null) {
                    rows.add(UserListItem.createStatItem(activity.getString(R.string.stat_virtual), String.valueOf(summary.virtualStations)));
                }
                if (summary.avgHealthScore != null) {
                    rows.add(UserListItem.createStatItem(activity.getString(R.string.stat_health), String.format(Locale.US, "%.1f", summary.avgHealthScore)));
                }
                // The network RTK row appears only when the flag is explicitly true. It shows
                // fixed over total, followed by FIX.
                if (Boolean.TRUE.equals(summary.networkRtkEnabled)) {
                    rows.add(UserListItem.createStatItem(activity.getString(R.string.stat_network_rtk), BaseListActivity.integerOrZero(summary.networkRtkFixed) + " / " + BaseListActivity.integerOrZero(summary.networkRtkTotal) + " FIX"));
                }
                if (summary.datumFindings != null && summary.datumFindings > 0) {
                    rows.add(UserListItem.createStatItem(activity.getString(R.string.stat_datum), String.valueOf(summary.datumFindings)));
                }
                if (summary.openIncidents != null && summary.openIncidents > 0) {
                    rows.add(UserListItem.createStatItem(activity.getString(R.string.stat_incidents), String.valueOf(summary.openIncidents)));
                }
                if (summary.uptimeSeconds != null) {
                    rows.add(UserListItem.createStatItem(activity.getString(R.string.stat_uptime), BaseListActivity.formatDuration(summary.uptimeSeconds)));
                }
                if (summary.version != null && !summary.version.isEmpty()) {
                    // The build date is added after the version only when buildUtc is set.
                    rows.add(UserListItem.createStatItem(activity.getString(R.string.stat_version), summary.version + (summary.buildUtc == null ? "" : " · " + BaseListActivity.formatTimestamp(summary.buildUtc, "dd/MM/yyyy"))));
                }
                // Step 2 adds station signal alarms, then chains to step 3, which adds online
                // connections and shows everything.
                SectionListCallback stage = new SectionListCallback(activity, rows, 2);
                activity.apiClient.getStations().enqueue(stage);
                break;
            }
            // Any mode other than 0 to 2 expects an ApiMessage. Its text is taken with the
            // disconnect string as the argument, and then loadData refreshes the screen.
            default: {
                ApiMessage message = (ApiMessage) data;
                activity.showMessage(message.text(activity.getString(R.string.conn_disconnect)));
                activity.loadData();
                break;
            }
        }
    }
}
