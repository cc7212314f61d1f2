/*
 * Lets the user add a server connection or edit a stored one, filling the form by hand or from a
 * gnsscors QR link. onCreate looks up the server named by the "serverId" extra and copies it into
 * the inputs. It then wires the scan, save, test and delete buttons and applies any QR text passed
 * in. The QR text comes from the "qr" extra or the intent's data URI. fillFromQr and the scan
 * launcher only write into the form fields and the user field. buildConfig reads them back into a
 * ServerConfig for the button handlers.
 */
package gr.alvitor.gnsscors.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.model.ServerConfig;

import app.insets.InsetsHelper;

import app.overview.EditClickListener;

/** Προσθήκη / επεξεργασία server σύνδεσης. */
public class ServerEditActivity extends AppCompatActivity {

    public TextInputEditText nameInput, hostInput, portInput;
    public MaterialSwitch httpsSwitch;
    public TextView testResult;
    /**
     * Holds the account user, which has no input on this form. It is set only when an existing
     * server loads or a QR link is applied, and buildConfig copies it into the config.
     */
    public String user = "";
    public SessionStore store;
    /**
     * Stays null when adding, and also when serverId matches no stored server. In that case the
     * form acts as a new entry.
     */
    public ServerConfig editingConfig;

    public final ActivityResultLauncher<ScanOptions> scanLauncher =
        registerForActivityResult(new ScanContract(), result -> {
            // A null result means the scan was cancelled, so the form is left as it is.
            if (result.getContents() != null) fillFromQr(result.getContents());
        });

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_server_edit);
        store = new SessionStore(this);
        InsetsHelper.apply(findViewById(R.id.root),
            findViewById(R.id.appbar), findViewById(R.id.content));

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title depends only on whether the extra exists. The activity title set below
        // depends on whether a matching server was actually found.
        toolbar.setTitle(getIntent().getStringExtra("serverId") != null
            ? R.string.edit_server : R.string.add_server);
        toolbar.setNavigationOnClickListener(v -> finish());

        nameInput = findViewById(R.id.name);
        hostInput = findViewById(R.id.host);
        portInput = findViewById(R.id.port);
        httpsSwitch = findViewById(R.id.https);
        testResult = findViewById(R.id.testResult);
        MaterialButton btnSave = findViewById(R.id.btnSave);
        MaterialButton btnTest = findViewById(R.id.btnTest);
        MaterialButton btnDelete = findViewById(R.id.btnDelete);
        MaterialButton btnScan = findViewById(R.id.btnScan);

        String serverId = getIntent().getStringExtra("serverId");
        if (serverId != null) {
            // This is a linear scan with no break, so if two stored servers share the id, the last
            // one wins.
            for (ServerConfig s : store.getServers()) {
                if (s.id.equals(serverId)) editingConfig = s;
            }
        }

        if (editingConfig != null) {
            setTitle(R.string.edit_server);
            nameInput.setText(editingConfig.name);
            hostInput.setText(editingConfig.host);
            portInput.setText(String.valueOf(editingConfig.port));
            httpsSwitch.setChecked(editingConfig.https);
            user = editingConfig.user != null ? editingConfig.user : "";
            // Delete is shown only when editing an existing server.
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            setTitle(R.string.add_server);
        }

        btnScan.setOnClickListener(new EditClickListener(this, 1));
        btnSave.setOnClickListener(new EditClickListener(this, 2));
        btnTest.setOnClickListener(new EditClickListener(this, 3));
        btnDelete.setOnClickListener(new EditClickListener(this, 4));

        String qr = getIntent().getStringExtra("qr");
        // When there is no "qr" extra, the intent's data URI is treated as a QR link, so a
        // gnsscors link opened from outside fills the form the same way.
        if (qr == null && getIntent().getData() != null) {
            qr = getIntent().getData().toString();
        }
        if (qr != null) fillFromQr(qr);
    }

    public final void fillFromQr(String result) {
        Uri uri = Uri.parse(result == null ? "" : result.trim());
        if (uri == null || !"gnsscors".equalsIgnoreCase(uri.getScheme())) {
            Toast.makeText(this, R.string.qr_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        String name = uri.getQueryParameter("name");
        String host = uri.getQueryParameter("host");
        String port = uri.getQueryParameter("port");
        String https = uri.getQueryParameter("https");
        String user = uri.getQueryParameter("user");
        if (host == null || host.trim().isEmpty()) {
            Toast.makeText(this, R.string.qr_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        if (name != null && !name.trim().isEmpty()) nameInput.setText(name.trim());
        hostInput.setText(host.trim());
        if (port != null && port.matches("\\d+")) portInput.setText(port.trim());
        // Only "1" or "true" (any case) enable HTTPS. A missing or other value turns the switch
        // off, overriding the previous state.
        boolean secure = "1".equals(https) || "true".equalsIgnoreCase(https);
        httpsSwitch.setChecked(secure);
        // A link without a user clears any user that was loaded earlier.
        this.user = user != null ? user.trim() : "";
        testResult.setText(R.string.qr_filled);
    }

    public static String readText(TextInputEditText et) {
        return et.getText() == null ? "" : et.getText().toString().trim();
    }

    public final ServerConfig buildConfig() {
        // When editing, the loaded ServerConfig object is updated in place, keeping its id, rather
        // than a new one being created.
        ServerConfig config = editingConfig != null ? editingConfig : new ServerConfig();
        config.name = readText(nameInput);
        config.host = readText(hostInput)
            .replace("http://", "").replace("https://", "").trim();
        try {
            config.port = Integer.parseInt(readText(portInput));
        } catch (Exception e) {
            // An empty or non-numeric port, including one beyond int range, falls back to 5210.
            config.port = 5210;
        }
        config.https = httpsSwitch.isChecked();
        config.user = user;
        return config;
    }
}
