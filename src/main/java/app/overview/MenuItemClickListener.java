/*
 * Handles menu items through an action code. On the main screen, 0 reloads the list and 1 logs
 * out. Any other code opens the history screen for the customer shown on the customer screen.
 */
package app.overview;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import gr.alvitor.gnsscors.ui.CustomerActivity;
import gr.alvitor.gnsscors.ui.HistoryActivity;
import gr.alvitor.gnsscors.ui.MainActivity;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int action;
    public final AppCompatActivity target;

    public MenuItemClickListener(AppCompatActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Always true, so the menu treats every item as handled.
        boolean handled = true;
        switch (action) {
            case 0:
                // Actions 0 and 1 need target to be a MainActivity, and the default branch needs a
                // CustomerActivity.
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.loadData();
                break;
            case 1:
                ((MainActivity) target).logout();
                break;
            default:
                CustomerActivity customerActivity = (CustomerActivity) target;
                Intent intent = new Intent(customerActivity, HistoryActivity.class);
                // Admin screens identify the customer to history by username, others by id; "who"
                // carries the username in both cases.
                if (customerActivity.admin) {
                    intent.putExtra("adminUsername", customerActivity.customer.username);
                } else {
                    intent.putExtra("resellerUserId", customerActivity.customer.id);
                }
                intent.putExtra("who", customerActivity.customer.username);
                customerActivity.startActivity(intent);
                break;
        }
        return handled;
    }
}
