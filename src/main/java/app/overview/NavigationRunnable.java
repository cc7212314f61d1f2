/*
 * Runs an admin home shortcut, reaching MainActivity through the callback's activity field. Index
 * 0 opens the users screen, 1 opens the stations map with a null argument, and any other index
 * opens the events screen.
 */
package app.overview;

import gr.alvitor.gnsscors.ui.EventsActivity;
import gr.alvitor.gnsscors.ui.UsersActivity;

public final class NavigationRunnable implements Runnable {
    public final int index;
    public final HomeCallback callback;

    public NavigationRunnable(HomeCallback callback, int index) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                this.callback.activity.openActivity(UsersActivity.class);
                break;
            case 1:
                this.callback.activity.openStationsMap(null);
                break;
            default:
                this.callback.activity.openActivity(EventsActivity.class);
        }

    }
}
