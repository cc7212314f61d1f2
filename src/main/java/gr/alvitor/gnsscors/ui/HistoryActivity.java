/*
 * History list screen serving three sources. loadData reads the intent extras through subtitle,
 * then requests one reseller customer's history, a named user's history, or the signed-in
 * account's own history, and hands the result to ResultCallback with code 2.
 */
package gr.alvitor.gnsscors.ui;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.HistoryItem;

import java.util.List;

import retrofit2.Call;

import app.overview.BaseListActivity;
import app.overview.ResultCallback;

/** Ιστορικό — η ίδια οθόνη για τρεις πηγές δεδομένων. */
public class HistoryActivity extends BaseListActivity {
    public String resellerUserId;
    public String who, adminUsername;

    @Override public final String subtitle() {
        if (who == null) {
            resellerUserId = getIntent().getStringExtra("resellerUserId");
            adminUsername = getIntent().getStringExtra("adminUsername");
            who = getIntent().getStringExtra("who");
        }
        return who;
    }

    @Override public final String screenTitle() { return getString(R.string.title_history); }

    @Override public final void loadData() {
        showProgress();
        // Called for its side effect, which fills resellerUserId and adminUsername before a source
        // is chosen.
        subtitle();
        Call<List<HistoryItem>> call;
        // resellerUserId takes priority over adminUsername; with neither extra, the account's own
        // history loads.
        if (resellerUserId != null) call = apiClient.getResellerUserHistory(resellerUserId);
        else if (adminUsername != null) call = apiClient.getUserHistory(adminUsername);
        else call = apiClient.getHistory();
        call.enqueue(new ResultCallback(this, 2));
    }
}
