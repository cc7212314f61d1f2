/*
 * Diagnostics list screen: loadData shows progress, requests the diagnostics and passes the
 * response to ResultCallback with code 0.
 */
package gr.alvitor.gnsscors.ui;

import gr.alvitor.gnsscors.R;

import app.overview.BaseListActivity;
import app.overview.ResultCallback;

/** Οθόνη «Διαγνωστικά». */
public class DiagnoseActivity extends BaseListActivity {
    @Override public final String screenTitle() { return getString(R.string.title_diagnose); }

    @Override public final void loadData() {
        showProgress();
        apiClient.getDiagnose().enqueue(new ResultCallback(this, 0));
    }
}
