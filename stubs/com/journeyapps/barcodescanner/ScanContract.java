// Stand-in for zxing-android-embedded's ScanContract: starts the scanner's intent and reads its
// SCAN_RESULT back.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public class ScanContract extends ActivityResultContract<ScanOptions, ScanIntentResult> {
    @Override
    public Intent createIntent(Context context, ScanOptions input) {
        return input.createScanIntent(context);
    }

    @Override
    public ScanIntentResult parseResult(int resultCode, Intent intent) {
        boolean ok = resultCode == Activity.RESULT_OK && intent != null;
        // Reads only SCAN_RESULT, while the library's result also holds the format and raw bytes.
        return new ScanIntentResult(ok ? intent.getStringExtra("SCAN_RESULT") : null);
    }
}
