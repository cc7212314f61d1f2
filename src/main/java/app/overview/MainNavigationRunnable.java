/*
 * Runs one of the main screen's navigation targets, chosen by an action code fixed at
 * construction. Codes 0, 1, 3 and 4 open the connection info, diagnose, history and messages
 * screens, and 2 opens the stations map with "me".
 */
package app.overview;

import gr.alvitor.gnsscors.ui.ConnectInfoActivity;
import gr.alvitor.gnsscors.ui.DiagnoseActivity;
import gr.alvitor.gnsscors.ui.HistoryActivity;
import gr.alvitor.gnsscors.ui.MainActivity;
import gr.alvitor.gnsscors.ui.MessagesActivity;
import gr.alvitor.gnsscors.ui.PlansActivity;

public final class MainNavigationRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainNavigationRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.openActivity(ConnectInfoActivity.class);
                return;
            case 1:
                activity.openActivity(DiagnoseActivity.class);
                return;
            case 2:
                activity.openStationsMap("me");
                return;
            case 3:
                activity.openActivity(HistoryActivity.class);
                return;
            case 4:
                activity.openActivity(MessagesActivity.class);
                return;
            // Every unlisted code, negatives included, opens the plans screen.
            default:
                activity.openActivity(PlansActivity.class);
                return;
        }
    }
}
