/*
 * Serves two buttons on the server picker through an action code. 0 opens the server edit screen
 * with no extras, and any other code starts a QR scan through the activity's scan launcher.
 */
package app.overview;

import android.content.Intent;
import android.view.View;

import com.journeyapps.barcodescanner.ScanOptions;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.ui.ServerEditActivity;
import gr.alvitor.gnsscors.ui.ServerPickerActivity;

public final class ServerPickerListener implements View.OnClickListener {
    public final int action;
    public final ServerPickerActivity activity;

    public ServerPickerListener(ServerPickerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity, ServerEditActivity.class));
                return;
            default:
                // The scan accepts only QR codes, runs without a beep and allows rotation. The
                // result goes to whatever callback scanLauncher was registered with.
                ScanOptions scanOptions = new ScanOptions();
                scanOptions.setDesiredBarcodeFormats("QR_CODE");
                scanOptions.setPrompt(activity.getString(R.string.qr_scan_prompt));
                scanOptions.setBeepEnabled(false);
                scanOptions.setOrientationLocked(false);
                activity.scanLauncher.launch(scanOptions);
                return;
        }
    }
}
