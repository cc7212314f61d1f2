/*
 * Reloads the plans screen's data whenever the dialog it is attached to is dismissed, however that
 * happens.
 */
package app.overview;

import android.content.DialogInterface;

import gr.alvitor.gnsscors.ui.PlansActivity;

public final class PlansDismissListener implements DialogInterface.OnDismissListener {
    public final PlansActivity activity;

    public PlansDismissListener(PlansActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.loadData();
    }
}
