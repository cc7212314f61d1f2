/*
 * Applies system bar and display cutout insets to the server picker's layout each time insets are
 * dispatched. The root takes side and top padding. The empty view and server list take the bottom
 * inset as padding, and the add and scan buttons take it as bottom margin. The base values given
 * at construction are added to the bar sizes fresh on each call, so repeated dispatches don't
 * accumulate.
 */
package app.overview;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import gr.alvitor.gnsscors.ui.ServerPickerActivity;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final ServerPickerActivity activity;
    public final int bottomInset;
    public final int footerBaseMargin;
    public final int toolbarBaseMargin;
    public final int topInset;
    public final View rootView;

    public WindowInsetsListener(ServerPickerActivity activity, View view, int topInset, int bottomInset, int toolbarBaseMargin, int footerBaseMargin) {
        this.activity = activity;
        this.rootView = view;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
        this.toolbarBaseMargin = toolbarBaseMargin;
        this.footerBaseMargin = footerBaseMargin;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Combining the bars with the cutout keeps content clear of a notch as well as the status
        // and navigation bars.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        int left = bars.left;
        int top = bars.top;
        int right = bars.right;
        // The root's bottom padding stays 0 because each child below takes the bottom inset
        // itself, so it isn't counted twice.
        this.rootView.setPadding(left, top, right, 0);
        activity.emptyView.setPadding(left, this.topInset + top, right, bars.bottom);
        view = activity.serverList;
        // Only the list's bottom padding changes; the other sides keep their current values. With
        // bottomInset 16 and a 48 px bar, the bottom padding becomes 64.
        view.setPadding(view.getPaddingLeft(), activity.serverList.getPaddingTop(), activity.serverList.getPaddingRight(), this.bottomInset + bars.bottom);
        view = activity.addButton;
        int addMargin = this.toolbarBaseMargin + bars.bottom;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Layout params are set only when the margin differs, so a repeat dispatch with the same
        // insets does not request a new layout. For example, toolbarBaseMargin 16 plus a 48 px bar
        // gives 64, and a later call that finds 64 already set skips the update.
        if (marginLayoutParams.bottomMargin != addMargin) {
            marginLayoutParams.bottomMargin = addMargin;
            view.setLayoutParams(marginLayoutParams);
        }
        view = activity.scanButton;
        int scanMargin = this.footerBaseMargin + bars.bottom;
        marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (marginLayoutParams.bottomMargin != scanMargin) {
            marginLayoutParams.bottomMargin = scanMargin;
            view.setLayoutParams(marginLayoutParams);
        }
        // The insets are returned unconsumed, so other listeners and children still receive them.
        return insets;
    }
}
