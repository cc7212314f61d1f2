package app.overview;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import gr.alvitor.gnsscors.ui.ServerPickerActivity;

/**
 * Applies system-bar insets to the picker layout. Each pass adds the current inset to fixed base
 * values captured at construction, so repeated inset dispatches never accumulate.
 */
public final /* synthetic */ class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final /* synthetic */ ServerPickerActivity activity;
    public final /* synthetic */ int bottomInset;
    public final /* synthetic */ int footerBaseMargin;
    public final /* synthetic */ int toolbarBaseMargin;
    public final /* synthetic */ int topInset;
    public final /* synthetic */ View rootView;

    public /* synthetic */ WindowInsetsListener(ServerPickerActivity activity, View view, int i, int i2, int i3, int i4) {
        this.activity = activity;
        this.rootView = view;
        this.topInset = i;
        this.bottomInset = i2;
        this.toolbarBaseMargin = i3;
        this.footerBaseMargin = i4;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int i = ServerPickerActivity.ZERO;
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        int i2 = bars.left;
        int i3 = bars.top;
        int i4 = bars.right;
        // The root takes left, top and right. Its bottom stays 0 because the list and the two
        // buttons add the bottom inset themselves.
        this.rootView.setPadding(i2, i3, i4, 0);
        ServerPickerActivity serverPickerActivity = this.activity;
        serverPickerActivity.emptyView.setPadding(i2, this.topInset + i3, i4, bars.bottom);
        view = serverPickerActivity.serverList;
        view.setPadding(view.getPaddingLeft(), serverPickerActivity.serverList.getPaddingTop(), serverPickerActivity.serverList.getPaddingRight(), this.bottomInset + bars.bottom);
        view = serverPickerActivity.addButton;
        i2 = this.toolbarBaseMargin + bars.bottom;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Layout params are reassigned only when the margin changes, which avoids a layout request
        // on every inset pass.
        if (marginLayoutParams.bottomMargin != i2) {
            marginLayoutParams.bottomMargin = i2;
            view.setLayoutParams(marginLayoutParams);
        }
        view = serverPickerActivity.scanButton;
        i3 = this.footerBaseMargin + bars.bottom;
        marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (marginLayoutParams.bottomMargin != i3) {
            marginLayoutParams.bottomMargin = i3;
            view.setLayoutParams(marginLayoutParams);
        }
        // The insets are returned unchanged, so child views still receive them.
        return insets;
    }
}
