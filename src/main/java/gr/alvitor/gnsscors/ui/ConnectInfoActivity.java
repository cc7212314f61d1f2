/*
 * Screen that shows the NTRIP connection details of the selected server along with a QR code, and
 * offers copy and share actions. onCreate needs both a selected server and a session token, and
 * closes the screen at once without them. With both present it builds the API client, looks up the
 * views, wires the toolbar and buttons, and starts two asynchronous requests: one for the details
 * and one for the QR image. The activity passes itself to its listener and callback objects, so
 * its fields and helpers are public and form state shared with them.
 */
package gr.alvitor.gnsscors.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiClients;
import app.http.DispatchCallback;
import app.insets.InsetsHelper;
import app.notice.Notice;
import app.overview.ConnectInfoCallback;
import app.overview.ConnectInfoClickListener;
import app.overview.ShareClickListener;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.data.ApiService;
import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.model.ConnectInfo;
import gr.alvitor.gnsscors.model.ServerConfig;

/** Στοιχεία σύνδεσης NTRIP + QR. */
public class ConnectInfoActivity extends AppCompatActivity {

    /**
     * Built in onCreate from the selected server; it stays null when onCreate closes the screen
     * early.
     */
    public ApiService repository;
    /**
     * Never assigned in this class; while it is null, buildShareText returns an empty string.
     */
    public ConnectInfo connectInfo;

    public LinearLayout fieldsContainer;
    public ImageView qrImage;
    public ProgressBar qrProgress;
    public TextView qrHint;
    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);

        SessionStore session = new SessionStore(this);
        ServerConfig server = session.getSelectedServer();
        // With no selected server or no token there is nothing to query, so the screen closes
        // before any view lookup or request.
        if (server == null || !session.hasToken()) {
            finish();
            return;
        }
        // The client must exist before the two requests that are enqueued at the end of this
        // method.
        repository = ApiClients.create(this, server);

        rootView = findViewById(R.id.root);
        fieldsContainer = findViewById(R.id.fields);
        qrImage = findViewById(R.id.qr);
        qrProgress = findViewById(R.id.qrProgress);
        qrHint = findViewById(R.id.qrHint);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_connect);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // The same listener type serves the toolbar with code 0, copy with code 1 and share with
        // code 2.
        toolbar.setNavigationOnClickListener(new ConnectInfoClickListener(this, 0));

        MaterialButton copyButton = findViewById(R.id.btnCopy);
        MaterialButton shareButton = findViewById(R.id.btnShare);
        copyButton.setOnClickListener(new ConnectInfoClickListener(this, 1));
        shareButton.setOnClickListener(new ConnectInfoClickListener(this, 2));
        // Both buttons start disabled, and both are handed to the details callback below.
        copyButton.setEnabled(false);
        shareButton.setEnabled(false);

        InsetsHelper.apply(rootView, findViewById(R.id.appbar), findViewById(R.id.scroll));

        // The two requests are enqueued independently, so the details and the QR code may arrive
        // in either order.
        repository.getConnectInfo().enqueue(new ConnectInfoCallback(this, copyButton, shareButton));
        // The QR reply goes to a DispatchCallback that is given code 3 and this activity.
        repository.getQrCode().enqueue(new DispatchCallback(3, this));
    }

    /**
     * Inflates one label/value row into fieldsContainer, showing a dash for a null value. Tapping
     * the row passes the label and the raw, possibly null, value to a ShareClickListener.
     */
    public final void addRow(String label, String value) {
        // Passing false means the row is not attached here while the parent still supplies its
        // layout params; addView attaches it at the end.
        View row = LayoutInflater.from(this).inflate(R.layout.item_stat, fieldsContainer, false);
        ((TextView) row.findViewById(R.id.label)).setText(label);
        ((TextView) row.findViewById(R.id.value)).setText(value != null ? value : "—");
        row.setOnClickListener(new ShareClickListener(this, label, value));
        fieldsContainer.addView(row);
    }

    /**
     * Copies the value under the given label; a null or empty value, or a missing clipboard
     * service, makes it return without doing anything.
     */
    public final void copyToClipboard(String label, String value) {
        if (value == null || value.isEmpty()) return;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        clipboard.setPrimaryClip(ClipData.newPlainText(label, value));
        // Από το Android 13+ το σύστημα δείχνει ήδη δικό του confirmation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Notice.make(rootView, getString(R.string.connect_copied)).show();
        }
    }

    /**
     * Multiplies by the display density and rounds; at density 2.75, 16 dp gives 44 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds multi-line text: an NTRIP header, then host, port, user and mountpoint lines with
     * localized labels, then the URL. A missing host, user, mountpoint or URL becomes empty, and a
     * missing port becomes a dash.
     */
    public final String buildShareText() {
        if (connectInfo == null) return "";
        return "NTRIP\n"
                + getString(R.string.connect_host) + ": " + (connectInfo.host != null ? connectInfo.host : "") + "\n"
                + getString(R.string.connect_port) + ": " + (connectInfo.port != null ? connectInfo.port : "—") + "\n"
                + getString(R.string.connect_user) + ": " + (connectInfo.username != null ? connectInfo.username : "") + "\n"
                + getString(R.string.connect_mount) + ": " + (connectInfo.mountpoint != null ? connectInfo.mountpoint : "") + "\n"
                + (connectInfo.ntripUrl != null ? connectInfo.ntripUrl : "");
    }
}
