/*
 * Reloads the plans screen's data when any dialog button is clicked, whichever button it is.
 */
package app.overview;

import android.content.DialogInterface;

import gr.alvitor.gnsscors.ui.PlansActivity;

public final class PlansDialogClickListener implements DialogInterface.OnClickListener {
    public final PlansActivity activity;

    public PlansDialogClickListener(PlansActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loadData();
    }
}
