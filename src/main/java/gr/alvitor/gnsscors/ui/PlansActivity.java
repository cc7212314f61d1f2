/*
 * Shows the subscription plans as a read-only list. loadData shows progress and queues the plans
 * request with a PlansCallback bound to this activity. formatPrice turns one plan into its display
 * price text.
 */
package gr.alvitor.gnsscors.ui;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.Plan;

import java.util.Locale;

import app.overview.BaseListActivity;
import app.overview.PlansCallback;

/** Πακέτα συνδρομής — read-only. */
public class PlansActivity extends BaseListActivity {

    @Override
    public final String screenTitle() { return getString(R.string.title_plans); }

    @Override
    public final void loadData() {
        showProgress();
        apiClient.getPlans().enqueue(
            new PlansCallback(this, 0));
    }

    /**
     * Prefers total over priceEur and falls back to 0.0 when both are null. Locale.US keeps a dot
     * as the decimal separator. For example, total null, priceEur 12.5 and currency null give
     * "12.50 EUR".
     */
    public static String formatPrice(Plan p) {
        Double total = p.total != null ? p.total : p.priceEur;
        if (total == null) total = 0.0;
        return String.format(Locale.US, "%.2f %s",
            total, firstNonEmpty(p.currency, "EUR"));
    }
}
