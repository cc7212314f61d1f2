/*
 * Events list screen: loadData shows progress, requests events with the fixed argument 150 and
 * passes the response to ResultCallback with code 1.
 */
package gr.alvitor.gnsscors.ui;

import gr.alvitor.gnsscors.R;

import app.overview.BaseListActivity;
import app.overview.ResultCallback;

/** Οθόνη «Συμβάντα». */
public class EventsActivity extends BaseListActivity {
    @Override public final String screenTitle() { return getString(R.string.title_events); }

    @Override public final void loadData() {
        showProgress();
        apiClient.getEvents(150).enqueue(new ResultCallback(this, 1));
    }
}
