/*
 * Keeps the users screen's search query in step with a text field. After each edit it stores the
 * trimmed, lowercased text on the activity and then calls applyFilter; the other two TextWatcher
 * callbacks do nothing.
 */
package app.overview;

import android.text.Editable;
import android.text.TextWatcher;

import gr.alvitor.gnsscors.ui.UsersActivity;

import java.util.Locale;

public final class UsersSearchWatcher implements TextWatcher {
    public final UsersActivity activity;

    public UsersSearchWatcher(UsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Locale.ROOT keeps the lowercasing independent of the device locale, so "  ABC " becomes
        // "abc".
        activity.searchQuery = editable.toString().trim().toLowerCase(Locale.ROOT);
        UsersActivity.applyFilter(activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
