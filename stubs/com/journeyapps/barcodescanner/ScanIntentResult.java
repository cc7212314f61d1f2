// Stand-in for zxing-android-embedded's ScanIntentResult; null contents mean the scan was cancelled.
package com.journeyapps.barcodescanner;

public class ScanIntentResult {
    private final String contents;

    public ScanIntentResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
