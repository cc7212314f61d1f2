package app.overview;

import android.content.Context;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gr.alvitor.gnsscors.ui.CustomerActivity;
import gr.alvitor.gnsscors.ui.UsersActivity;

/**
 * Serves UsersActivity in two roles: a row tap opens the customer screen, and onRefresh() reloads
 * the list.
 */
public final /* synthetic */ class UsersListener implements SwipeRefreshLayout.OnRefreshListener, ResponseCallback {
    public final /* synthetic */ UsersActivity activity;

    public /* synthetic */ UsersListener(UsersActivity usersActivity) {
        this.activity = usersActivity;
    }

    @Override
    public void onResponse(UserListItem userListItem) {
        int i = UsersActivity.DEFAULT_VALUE;
        // Taps on rows without a customer do nothing.
        if (userListItem.customer != null) {
            Context context = this.activity;
            Intent intent = new Intent(context, CustomerActivity.class);
            intent.putExtra("customer", userListItem.customer);
            // With admin set to true, the history item in CustomerActivity passes the username
            // instead of the id.
            intent.putExtra("admin", true);
            context.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        int i = UsersActivity.DEFAULT_VALUE;
        this.activity.refresh();
    }
}
