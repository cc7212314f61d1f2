/*
 * Chooses the server connection the rest of the app will use. onResume reloads the stored servers
 * every time the screen is shown. With exactly one server it is picked automatically; otherwise
 * the list is shown, or the empty view when there are none. selectServer records the choice and
 * opens the main screen or the login screen, depending on whether a token exists. Add and scan
 * each share one listener between a floating button and a button in the empty view. A scanned QR
 * code is forwarded to ServerEditActivity.
 */
package gr.alvitor.gnsscors.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.model.ServerConfig;

import java.util.List;

import app.overview.RowAdapter;
import app.overview.ServerPickerListener;
import app.overview.WindowInsetsListener;

public class ServerPickerActivity extends AppCompatActivity {

    public SessionStore store;
    public RecyclerView serverList;
    public View emptyView;
    public FloatingActionButton addButton;
    public FloatingActionButton scanButton;

    public final ActivityResultLauncher<ScanOptions> scanLauncher =
        registerForActivityResult(new ScanContract(), result -> {
            if (result.getContents() == null) return;   // ακύρωση
            Intent edit = new Intent(this, ServerEditActivity.class);
            edit.putExtra("qr", result.getContents());
            startActivity(edit);
        });

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_server_picker);
        store = new SessionStore(this);
        serverList = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty);
        serverList.setLayoutManager(new LinearLayoutManager(this));

        addButton = findViewById(R.id.fabAdd);
        scanButton = findViewById(R.id.fabScan);
        View.OnClickListener add = new ServerPickerListener(this, 0);
        View.OnClickListener scan = new ServerPickerListener(this, 1);
        addButton.setOnClickListener(add);
        scanButton.setOnClickListener(scan);
        findViewById(R.id.btnAddHero).setOnClickListener(add);
        findViewById(R.id.btnScanHero).setOnClickListener(scan);

        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        // These base paddings and margins are read once, before any insets are applied, and handed
        // to the insets listener.
        int emptyTop = emptyView.getPaddingTop();
        int listBottom = serverList.getPaddingBottom();
        int fabAddBot = ((ViewGroup.MarginLayoutParams) addButton.getLayoutParams()).bottomMargin;
        int fabScanBot = ((ViewGroup.MarginLayoutParams) scanButton.getLayoutParams()).bottomMargin;
        ViewCompat.setOnApplyWindowInsetsListener(root, new WindowInsetsListener(
            this, toolbar, emptyTop, listBottom, fabAddBot, fabScanBot));
    }

    @Override
    public final void onResume() {
        super.onResume();
        List<ServerConfig> servers = store.getServers();
        boolean manageRequested = getIntent().getBooleanExtra("manage", false);

        // Με έναν μόνο server επιλέγεται αυτόματα, χωρίς να εμφανιστεί η λίστα.
        if (servers.size() == 1 && !manageRequested) {
            // Setting the flag on this activity's own intent means that returning here from the
            // next screen shows the list instead of auto-selecting again.
            getIntent().putExtra("manage", true);
            selectServer(servers.get(0));
            return;
        }

        // With no servers, only the empty view shows, and the floating buttons are hidden in
        // favour of the buttons inside it.
        emptyView.setVisibility(servers.isEmpty() ? View.VISIBLE : View.GONE);
        serverList.setVisibility(servers.isEmpty() ? View.GONE : View.VISIBLE);
        addButton.setVisibility(servers.isEmpty() ? View.GONE : View.VISIBLE);
        scanButton.setVisibility(servers.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter is rebuilt on every resume, so servers added, edited or deleted elsewhere
        // appear on return.
        serverList.setAdapter(new RowAdapter(servers, this));
    }

    public final void selectServer(ServerConfig config) {
        ((SharedPreferences) store.source).edit().putString("selectedServerId", config.id).apply();
        Class<?> target = store.hasToken() ? MainActivity.class : LoginActivity.class;
        startActivity(new Intent(this, target));
    }
}
