/*
 * Loads the messages screen with two requests in sequence and handles a send result, with `mode`
 * choosing the role. Mode 0 stores announcements and only then enqueues mode 1 for support
 * messages. Mode 1 stores those and builds the list, so buildItems runs only after both fields are
 * set. Any other mode treats the result as an ApiMessage, shows it and reloads.
 */
package app.overview;

import app.api.ApiCallback;
import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.ApiMessage;
import gr.alvitor.gnsscors.ui.MessagesActivity;

import java.util.ArrayList;
import java.util.List;

public final class MessagesCallback extends ApiCallback {
    public final int mode;
    public final MessagesActivity activity;

    public MessagesCallback(MessagesActivity activity, int mode) {
        super(activity);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onError(String msg) {
        switch (mode) {
            case 0:
                // A failed load is stored as an empty list, so the chain keeps going and the
                // screen is built from whatever did load.
                activity.announcements = new ArrayList<>();
                activity.apiClient.getSupportMessages().enqueue(new MessagesCallback(activity, 1));
                return;
            case 1:
                activity.supportMessages = new ArrayList<>();
                activity.showItems(MessagesActivity.buildItems(activity));
                return;
            // Other modes, such as a send, only show the error text.
            default:
                activity.showMessage(msg);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        switch (mode) {
            case 0:
                activity.announcements = (List) data;
                activity.apiClient.getSupportMessages().enqueue(new MessagesCallback(activity, 1));
                return;
            case 1:
                activity.supportMessages = (List) data;
                activity.showItems(MessagesActivity.buildItems(activity));
                return;
            default:
                ApiMessage result = (ApiMessage) data;
                activity.showMessage(result.text(activity.getString(R.string.messages_send)));
                activity.loadData();
        }
    }
}
