/*
 * Runs a reseller home shortcut through the HomeCallback's activity. Index 0 opens the stations
 * map with the "reseller" argument, and any other index opens the messages screen.
 */
package app.overview;

import gr.alvitor.gnsscors.ui.MessagesActivity;

public final class HomeShortcutRunnable implements Runnable {
    public final int index;
    public final HomeCallback callback;

    public HomeShortcutRunnable(HomeCallback homeCallback, int b) {
        this.index = b;
        this.callback = homeCallback;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                this.callback.activity.openStationsMap("reseller");
                break;
            default:
                this.callback.activity.openActivity(MessagesActivity.class);
                break;
        }
    }
}
