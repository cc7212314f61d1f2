// Stand-in for zxing-android-embedded's ScanOptions: the extras of the scanner's intent.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.content.Intent;

public class ScanOptions {
    public final Intent intent = new Intent("com.google.zxing.client.android.SCAN");

    public ScanOptions setDesiredBarcodeFormats(String... formats) {
        intent.putExtra("SCAN_FORMATS", String.join(",", formats));
        return this;
    }

    public ScanOptions setPrompt(String prompt) {
        intent.putExtra("PROMPT_MESSAGE", prompt);
        return this;
    }

    public ScanOptions setBeepEnabled(boolean enabled) {
        intent.putExtra("BEEP_ENABLED", enabled);
        return this;
    }

    public ScanOptions setOrientationLocked(boolean locked) {
        intent.putExtra("SCAN_ORIENTATION_LOCKED", locked);
        return this;
    }

    public Intent createScanIntent(Context context) {
        // No activity class is set, unlike the library, which targets its own capture activity.
        return new Intent(intent);
    }
}
