/*
 * One instance acts as both the row callback and the swipe-refresh listener of the users list, and
 * holds only the activity it acts on.
 */
package app.overview;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gr.alvitor.gnsscors.ui.CustomerActivity;
import gr.alvitor.gnsscors.ui.UsersActivity;

/**
 * Serves UsersActivity in two roles: a row tap opens the customer screen, and onRefresh() reloads
 * the list.
 */
public final class UsersListener implements SwipeRefreshLayout.OnRefreshListener, ResponseCallback {
    public final UsersActivity activity;

    public UsersListener(UsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UserListItem userListItem) {
        // Rows with no customer are ignored. The customer object is passed whole as an extra, with
        // admin set to true.
        if (userListItem.customer != null) {
            Intent intent = new Intent(activity, CustomerActivity.class);
            intent.putExtra("customer", userListItem.customer);
            intent.putExtra("admin", true);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        this.activity.refresh();
    }
}
