package app.overview;

import gr.alvitor.gnsscors.ui.ConnectInfoActivity;
import gr.alvitor.gnsscors.ui.DiagnoseActivity;
import gr.alvitor.gnsscors.ui.HistoryActivity;
import gr.alvitor.gnsscors.ui.MainActivity;
import gr.alvitor.gnsscors.ui.MessagesActivity;
import gr.alvitor.gnsscors.ui.PlansActivity;

/**
 * Tile navigation for MainActivity by index. 0 is connect info, 1 diagnose, 2 the stations map, 3
 * history, 4 messages, and any other value plans. The indices must match those used at
 * construction.
 */
public final /* synthetic */ class MainNavigationRunnable implements Runnable {
    public final /* synthetic */ int action;
    public final /* synthetic */ MainActivity activity;

    public /* synthetic */ MainNavigationRunnable(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = MainActivity.DEFAULT_VALUE;
                mainActivity.openActivity(ConnectInfoActivity.class);
                return;
            case 1:
                int i3 = MainActivity.DEFAULT_VALUE;
                mainActivity.openActivity(DiagnoseActivity.class);
                return;
            case 2:
                int i4 = MainActivity.DEFAULT_VALUE;
                // The stations map opens through its own helper with "me", not through
                // openActivity.
                mainActivity.openStationsMap("me");
                return;
            case 3:
                int i5 = MainActivity.DEFAULT_VALUE;
                mainActivity.openActivity(HistoryActivity.class);
                return;
            case 4:
                int i6 = MainActivity.DEFAULT_VALUE;
                mainActivity.openActivity(MessagesActivity.class);
                return;
            default:
                int i7 = MainActivity.DEFAULT_VALUE;
                mainActivity.openActivity(PlansActivity.class);
                return;
        }
    }
}
