/*
 * Turns a successful API result into list rows and passes them to the owning screen's showItems.
 * The mode given at construction picks both the cast of the result and of the activity: 0 builds
 * the diagnosis list, 1 the events list and any other value the session history list. Each branch
 * starts its list with a hero or section row, adds one row per entry, and uses the err, warn, ok
 * and muted colours to mark the state of each row.
 */
package app.overview;

import actions.ActionListener;

import app.api.ApiCallback;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.DiagnoseResult;
import gr.alvitor.gnsscors.model.EventItem;
import gr.alvitor.gnsscors.model.HistoryItem;
import gr.alvitor.gnsscors.ui.DiagnoseActivity;
import gr.alvitor.gnsscors.ui.EventsActivity;
import gr.alvitor.gnsscors.ui.HistoryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ResultCallback extends ApiCallback {

    public final BaseListActivity activity;
	/**
	 * Mode must agree with the activity's class and the result's type: mode 0 expects
	 * DiagnoseActivity with a DiagnoseResult, 1 EventsActivity with a list of EventItem, and other
	 * values HistoryActivity with a list of HistoryItem; a mismatch throws ClassCastException in
	 * onSuccess.
	 */
	public final int mode;
	
    public ResultCallback(BaseListActivity activity, int mode) {
        super(activity);
		this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            case 0:
		        final DiagnoseResult diagnosis = (DiagnoseResult)result;
		        final DiagnoseActivity diagnose = (DiagnoseActivity)activity;
		        final ArrayList errors = new ArrayList<UserListItem>();
		        final ArrayList warnings = new ArrayList<UserListItem>();
		        final ArrayList infos = new ArrayList<UserListItem>(); // τα στοιχεία ομαδοποιούνται ανά σοβαρότητα ώστε τα λάθη να πέφτουν πρώτα.
		        // A null check list, null entries and entries without text add no row.
		        if (diagnosis.checks != null) {
		            for (DiagnoseResult.Check check : diagnosis.checks) {
		                if (check != null) {
		                    if (check.text != null) {
		                        // Severity stays 2 when level is missing or unknown; the switch
		                        // maps ok to 1, warn to 3 and err to 4, and both 1 and 2 end up in
		                        // infos.
		                        int severity = 2;
		                        if (check.level != null) {
		                            switch (check.level) {
		                                case "ok":
		                                    severity = 1;
		                                    break;
		                                case "err":
		                                    severity = 4;
		                                    break;
		                                case "warn":
		                                    severity = 3;
		                                    break;
		                                default:
		                                    severity = 2;
		                            }
		                        }
		                        final UserListItem row = UserListItem.check(severity, check.text);
		                        if (severity == 4) {
		                            errors.add(row);
		                        } else if (severity == 3) {
		                            warnings.add(row);
		                        } else {
		                            infos.add(row);
		                        }
		                    }
		                }
		            }
		        }
		        // Σύνοψη: πόσα λάθη και προειδοποιήσεις υπάρχουν.
		        final ArrayList items = new ArrayList<UserListItem>();
		        // bad counts errors plus warnings and is both the plural quantity and the number
		        // in the text; for example two errors and one warning give 3, while 0 picks the
		        // plain ok summary instead.
		        final int bad = errors.size() + warnings.size();
		        items.add(UserListItem.createHeroItem(diagnose.getString(R.string.title_diagnose),
		                (bad > 0) ? diagnose.getResources().getQuantityString(R.plurals.diagnose_summary_bad, bad, Integer.valueOf(bad)) : diagnose.getString(R.string.diagnose_summary_ok),
		                diagnose.getString(R.string.diagnose_intro), null, 0));
		        items.addAll(errors);
		        items.addAll(warnings);
		        items.addAll(infos);
		        // This row is added only when no check produced a row, so the hero is never
		        // followed directly by the refresh row.
		        if (errors.isEmpty() && warnings.isEmpty() && infos.isEmpty()) {
		            // Χωρίς ελέγχους: μήνυμα ότι όλα είναι εντάξει.
		            items.add(UserListItem.check(1, diagnose.getString(R.string.diagnose_all_ok)));
		        }
		        final String refreshText = diagnose.getString(R.string.refresh);
		        // The refresh row, type 8 with ActionListener action 12 on the diagnose screen, is
		        // always the last row.
		        final ActionListener refreshAction = new ActionListener(12, diagnose);
		        final UserListItem refresh = new UserListItem(8);
		        refresh.title = refreshText;
		        refresh.action = refreshAction;
		        items.add(refresh);
		        diagnose.showItems(items);
                break;
            case 1:
		        final List<EventItem> events = (List<EventItem>)result;
		        final EventsActivity eventsActivity = (EventsActivity)activity;
		        int eventColor;
		        final ArrayList eventItems = new ArrayList<UserListItem>();
		        eventItems.add(UserListItem.createSectionItem(eventsActivity.getString(R.string.title_events)));
		        if (events.isEmpty()) {
		            eventItems.add(UserListItem.check(2, eventsActivity.getString(R.string.messages_none)));
		        } else {
		            for (final EventItem event : events) {
		                // The body starts with the timestamp as day/month hours:minutes and then
		                // adds mountpoint and username, each only when non-empty, joined by a
		                // middle dot.
		                final StringBuilder body = new StringBuilder(BaseListActivity.formatTimestamp(event.timestampUtc, "dd/MM HH:mm"));
		                if (event.mountpoint != null && !event.mountpoint.isEmpty()) {
		                    body.append(" · ").append(event.mountpoint);
		                }
		                if (event.username != null && !event.username.isEmpty()) {
		                    body.append(" · ").append(event.username);
		                }
		                String kind = event.kind;
		                if (kind == null) {
		                    eventColor = eventsActivity.getColor(R.color.muted);
		                } else {
		                    kind = kind.toLowerCase();
		                    // Keywords are tested in order and the first group that matches wins:
		                    // error, offline or denied give err, warning or disconnect give warn,
		                    // online or connected give ok, and anything else muted; a kind of
		                    // disconnected therefore gets warn even though it also contains
		                    // connected.
		                    eventColor = kind.contains("error") || kind.contains("offline") || kind.contains("denied") ? eventsActivity.getColor(R.color.err) : (kind.contains("warning") || kind.contains("disconnect") ? eventsActivity.getColor(R.color.warn) : ((kind.contains("online") || kind.contains("connected")) ? eventsActivity.getColor(R.color.ok) : eventsActivity.getColor(R.color.muted)));
		                }
		                // The message goes through firstNonEmpty with a dash as the fallback, and
		                // the value text is left empty.
		                eventItems.add(UserListItem.createRowItem(BaseListActivity.firstNonEmpty(event.message, "—"), body.toString(), "", eventColor));
		            }
		        }
		        eventsActivity.showItems(eventItems);
                break;
            default:
		        long total = 0;
		        final List<HistoryItem> sessions = (List<HistoryItem>)result;
		        final HistoryActivity historyActivity = (HistoryActivity)activity;
		        for (final HistoryItem item : sessions) {
		            // Sessions with no duration add nothing to the total but still count in the
		            // session number shown in the hero.
		            if (item.durationSeconds != null) {
		                total += item.durationSeconds;
		            }
		        }
		        final boolean empty = sessions.isEmpty();
		        final ArrayList historyItems = new ArrayList<UserListItem>();
		        // With no sessions the hero value is a dash and it gets no subtitle.
		        historyItems.add(UserListItem.createHeroItem(historyActivity.getString(R.string.title_history),
		                (empty) ? "—" : BaseListActivity.formatDuration(Long.valueOf(total)),
		                (empty) ? null : historyActivity.getString(R.string.history_totals, BaseListActivity.formatDuration(Long.valueOf(total)), Integer.valueOf(sessions.size())), null, 0));
		        if (empty) {
		            historyItems.add(UserListItem.check(2, historyActivity.getString(R.string.history_empty)));
		            } else {
		                for (final HistoryItem session : sessions) {
		                    String title = BaseListActivity.firstNonEmpty(session.mountpoint, "—");
		                    if (session.source != null && !session.source.isEmpty() && !session.source.equals(session.mountpoint)) {
		                        // Η πηγή μπαίνει δίπλα στο mountpoint όταν διαφέρει.
		                        title = (new StringBuilder()).append(title).append("  ←  ").append(session.source).toString();
		                    }
		                    final StringBuilder body = new StringBuilder(BaseListActivity.formatTimestamp(session.startUtc, "dd/MM HH:mm"));
		                    body.append(" · ").append(BaseListActivity.formatDuration(session.durationSeconds));
		                    if (session.bytes != null && session.bytes > 0L) {
		                        final long bytes = session.bytes;
		                        // Sizes from 1048576 bytes show as MB with one decimal, from 1024
		                        // as whole KB, below that as bytes, with Locale.US keeping a dot
		                        // as decimal mark; for example 1572864 gives 1.5 MB and 2048 gives
		                        // 2 KB. Null or zero bytes add nothing.
		                        body.append(" · ").append(bytes >= 1048576L
		                                ? String.format(Locale.US, "%.1f MB", Double.valueOf(bytes / 1.048576E06))
		                                : bytes >= 1024L
		                                ? String.format(Locale.US, "%.0f KB", Double.valueOf(bytes / 1024.0))
		                                : bytes + " B");
		                    }
		                    if (session.reason != null && !session.reason.isEmpty()) {
		                        body.append('\n').append(session.reason);
		                    }
		                    // A fix percent of 80 or more is ok, 40 to 79 warn, below 40 err and a
		                    // missing value muted; for example 65 gives the warn colour and the
		                    // text 65% FIX.
		                    final int color = (session.fixPercent == null) ? historyActivity.getColor(R.color.muted) : (session.fixPercent.intValue() >= 80 ? historyActivity.getColor(R.color.ok) : (session.fixPercent.intValue() >= 40 ? historyActivity.getColor(R.color.warn) : historyActivity.getColor(R.color.err)));
		                    historyItems.add(UserListItem.createRowItem(title, body.toString(), (session.fixPercent != null) ? session.fixPercent + "% FIX" : "—", color));
		                }
		            }
		        historyActivity.showItems(historyItems);
                break;
        }
    }
}
