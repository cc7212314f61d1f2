/*
 * Appends sections to a row list that HomeCallback started. Every stage of one chain shares and
 * changes that same list. Step 0 adds reseller connections and step 1 adds the customer list. Step
 * 2 adds station signal alarms and step 3 adds online connections. Errors follow the same path as
 * success: a failed request leaves out its own section, but the chain still continues, and steps 1
 * and 3 still show the list.
 */
package app.overview;

import android.content.Context;

import app.api.ApiCallback;
import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.Connection;
import gr.alvitor.gnsscors.model.ResellerUser;
import gr.alvitor.gnsscors.model.SignalAlarm;
import gr.alvitor.gnsscors.model.Station;
import gr.alvitor.gnsscors.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Appends further sections to the home list. Steps 0 and 2 each chain to a
 * follow-up request (steps 1 and 3), which then show the collected rows.
 */
public final class SectionListCallback extends ApiCallback {
    /**
     * Values 0 and 2 start a chain. Value 1 follows 0, and 3 (or any other value) follows 2. Each
     * value also fixes the cast that onSuccess applies to its data.
     */
    public final int step;
    public final MainActivity activity;
    /**
     * The same list object is passed to the next stage, so rows build up in request order.
     */
    public final ArrayList<UserListItem> rows;

    public SectionListCallback(MainActivity activity, ArrayList<UserListItem> rows, int step) {
        super(activity);
        this.step = step;
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public final void onError(String msg) {
        switch (step) {
            case 0:
                // A failed connections request still moves on to the users request; only that
                // section is left out.
                activity.apiClient.getResellerUsers().enqueue(new SectionListCallback(activity, rows, 1));
                break;
            case 1:
                activity.showItems(rows);
                break;
            case 2:
                activity.apiClient.getConnections().enqueue(new SectionListCallback(activity, rows, 3));
                break;
            default:
                activity.showItems(rows);
                break;
        }
    }

    @Override
    public final void onSuccess(Object data) {
        switch (step) {
            case 0: {
                List<Connection> online = (List<Connection>) data;
                // The header count is the list size. When nobody is online, a single placeholder
                // row replaces the connection rows.
                rows.add(UserListItem.createSectionItem(activity.getString(R.string.section_online_now, online.size())));
                if (online.isEmpty()) {
                    rows.add(UserListItem.check(2, activity.getString(R.string.none_online)));
                } else {
                    for (Connection current : online) {
                        rows.add(MainActivity.createConnectionItem(activity, current, false));
                    }
                }

                activity.apiClient.getResellerUsers().enqueue(new SectionListCallback(activity, rows, 1));
                break;
            }
            case 1: {
                List<ResellerUser> users = (List<ResellerUser>) data;
                rows.add(UserListItem.createSectionItem(activity.getString(R.string.section_users, users.size())));

                for (ResellerUser user : users) {
                    rows.add(userRow(activity, user));
                }

                activity.showItems(rows);
                break;
            }
            case 2: {
                List<Station> stations = (List<Station>) data;
                ArrayList<UserListItem> alarmRows = new ArrayList<UserListItem>();
                // Alarm rows are collected in a separate list first, so the section header and its
                // count are added only when at least one alarm exists.
                for (Station station : stations) {
                    // Stations without alarms are skipped before status.signalAlarms is read.
                    if (!station.hasSignalAlarms()) {
                        continue;
                    }
                    for (SignalAlarm alarm : station.status.signalAlarms) {
                        StringBuilder line = new StringBuilder(BaseListActivity.firstNonEmpty(station.name, "?"));
                        line.append(": ");
                        // Nested firstNonEmpty calls try the alarm text first, then the key, then
                        // a dash.
                        line.append(BaseListActivity.firstNonEmpty(alarm.text, BaseListActivity.firstNonEmpty(alarm.key, "—")));
                        // When a start time exists it is added in dd/MM HH:mm form, giving a line
                        // like "station: text (since …)".
                        if (alarm.sinceUtc != null) {
                            line.append(" (");
                            line.append(activity.getString(R.string.alarm_since, BaseListActivity.formatTimestamp(alarm.sinceUtc, "dd/MM HH:mm")));
                            line.append(')');
                        }
                        // A kind equal to "band", ignoring case, gets check type 4. Every other
                        // kind, including null, gets 3, because equalsIgnoreCase on the literal
                        // returns false for null.
                        alarmRows.add(UserListItem.check("band".equalsIgnoreCase(alarm.kind) ? 4 : 3, line.toString()));
                    }
                }
                if (!alarmRows.isEmpty()) {
                    rows.add(UserListItem.createSectionItem(activity.getString(R.string.section_signal_alarms, alarmRows.size())));
                    rows.addAll(alarmRows);
                }

                activity.apiClient.getConnections().enqueue(new SectionListCallback(activity, rows, 3));
                break;
            }
            default: {
                List<Connection> activeConnections = (List<Connection>) data;
                rows.add(UserListItem.createSectionItem(activity.getString(R.string.section_online_now, activeConnections.size())));
                if (activeConnections.isEmpty()) {
                    rows.add(UserListItem.check(2, activity.getString(R.string.no_connection)));
                } else {
                    for (Connection current : activeConnections) {
                        // Unlike step 0, this stage passes true to createConnectionItem.
                        rows.add(MainActivity.createConnectionItem(activity, current, true));
                    }
                }

                activity.showItems(rows);
                break;
            }
        }
    }

    /** A customer's row, as the reseller's home and the users list show it. */
    public static UserListItem userRow(Context activity, ResellerUser user) {
        // A null connection count counts as offline.
        boolean online = user.activeConnections != null && user.activeConnections > 0;
        boolean warn = Boolean.TRUE.equals(user.isExpired) || Boolean.TRUE.equals(user.isQuotaExhausted) || !Boolean.TRUE.equals(user.enabled);
        // Label order is online, then expired, then disabled, then offline. An offline user whose
        // quota is used up gets the offline label but the error color, because `warn` also covers
        // an exhausted quota.
        int status = online ? R.string.fix_status_online : (Boolean.TRUE.equals(user.isExpired) ? R.string.user_expired : (!Boolean.TRUE.equals(user.enabled) ? R.string.user_disabled : R.string.user_offline));
        int color = online ? activity.getColor(R.color.ok) : (warn ? activity.getColor(R.color.err) : activity.getColor(R.color.muted));
        // The subtitle is the expiry text or no-expiry text, then daysLeft with one decimal in
        // parentheses when set (12 gives "(12.0η)"), then the base override after a pin when it is
        // non-empty.
        String sub = (user.expiresUtc != null ? activity.getString(R.string.user_expiry, BaseListActivity.formatTimestamp(user.expiresUtc, "dd/MM/yyyy")) : activity.getString(R.string.user_no_expiry)) + (user.daysLeft != null ? " (" + String.format(Locale.US, "%.1f", user.daysLeft) + "η)" : "") + (user.baseOverride != null && !user.baseOverride.isEmpty() ? " · 📌 " + user.baseOverride : "");
        UserListItem row = UserListItem.createRowItem(user.username, sub, activity.getString(status), color);
        // The ResellerUser is stored on the row alongside its display text.
        row.customer = user;
        return row;
    }
}
