/*
 * Shows one customer's details and lets the user act on them. onCreate reads the customer and the
 * admin flag from the intent, builds the API client for the selected server, and fills the toolbar
 * and summary text. It then wires each button to a CustomerActionListener carrying its own action
 * code. buildSummary turns the customer's fields into the info text, addDays edits the days field,
 * and renew sends a base-station override, with setBusy reflecting the pending request and
 * errorMessageOf turning a failed response into text. The listener and callback objects are each
 * constructed with this activity.
 */
package gr.alvitor.gnsscors.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.data.ApiService;
import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.model.ApiMessage;
import gr.alvitor.gnsscors.model.ResellerUser;
import gr.alvitor.gnsscors.model.ServerConfig;

import java.util.HashMap;
import java.util.Locale;

import app.api.ApiClients;
import app.insets.InsetsHelper;

import app.overview.BaseListActivity;
import app.overview.CustomerActionListener;
import app.overview.CustomerRequestCallback;
import app.overview.MenuItemClickListener;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CustomerActivity extends AppCompatActivity {
    public ApiService api;
    public SessionStore prefs;
    public ResellerUser customer;

    /**
     * From the "admin" intent extra, false when absent; it decides which override endpoint renew
     * calls.
     */
    public boolean admin;

    public TextInputEditText days, hours;
    public MaterialSwitch resetUsage, enabledSwitch;
    public TextView resultView;
    public ProgressBar progress;
    public MaterialButton btnRenew;

    @Override public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_customer);

        prefs = new SessionStore(this);
        ServerConfig config = prefs.getSelectedServer();
        // The customer arrives as a Serializable extra under "customer"; a missing extra gives
        // null and closes the screen on the next check.
        customer = (ResellerUser) getIntent().getSerializableExtra("customer");
        admin = getIntent().getBooleanExtra("admin", false);
        // Without a selected server, a stored token or a customer nothing below can work, so the
        // screen finishes, and the return stops onCreate before any view is touched.
        if (config == null || !prefs.hasToken() || customer == null) { finish(); return; }
        api = ApiClients.create(this, config);

        View root = findViewById(R.id.root);
        Toolbar toolbar = findViewById(R.id.toolbar);
        InsetsHelper.apply(root, toolbar, findViewById(R.id.content));
        toolbar.setTitle(customer.username);
        // The subtitle is set only for a non-empty full name; otherwise the toolbar shows just the
        // username.
        if (customer.fullName != null && !customer.fullName.isEmpty()) {
            toolbar.setSubtitle(customer.fullName);
        }
        toolbar.setNavigationOnClickListener(new CustomerActionListener(this, 0));
        toolbar.getMenu().add(R.string.action_history).setOnMenuItemClickListener(new MenuItemClickListener(this, 2));

        days = findViewById(R.id.days);
        hours = findViewById(R.id.hours);
        resetUsage = findViewById(R.id.resetUsage);
        enabledSwitch = findViewById(R.id.enabled);
        resultView = findViewById(R.id.result);
        progress = findViewById(R.id.progress);
        btnRenew = findViewById(R.id.btnRenew);

        // Only an explicit false unchecks the switch, so a null enabled value is shown as enabled.
        enabledSwitch.setChecked(!Boolean.FALSE.equals(customer.enabled));

        ((TextView) findViewById(R.id.info)).setText(buildSummary());

        // τα κουμπιά εμφανίζονται μόνο για ρόλο "User" ή χωρίς ρόλο
        MaterialButton btnGift = findViewById(R.id.btnGift);
        // The role check ignores case, so "user" and "USER" both count, and a null role counts
        // too; any other role hides both the gift and the base buttons.
        boolean rolUser = customer.role == null || customer.role.equalsIgnoreCase("User");
        boolean canReset = rolUser;
        boolean canBase  = rolUser;
        btnGift.setVisibility(canReset ? View.VISIBLE : View.GONE);
        btnGift.setOnClickListener(new CustomerActionListener(this, 1));

        MaterialButton btnBase = findViewById(R.id.btnBase);
        btnBase.setVisibility(canBase ? View.VISIBLE : View.GONE);
        btnBase.setOnClickListener(new CustomerActionListener(this, 2));
        findViewById(R.id.q30).setOnClickListener(new CustomerActionListener(this, 3));
        findViewById(R.id.q90).setOnClickListener(new CustomerActionListener(this, 4));
        findViewById(R.id.q365).setOnClickListener(new CustomerActionListener(this, 5));
        btnRenew.setOnClickListener(new CustomerActionListener(this, 6));
    }

    /** Κείμενο πληροφοριών του πελάτη. */
    public final String buildSummary() {
        // One line is added per present field, with blank strings skipped like nulls, and the
        // final trim drops the trailing newline.
        ResellerUser u = customer;
        StringBuilder sb = new StringBuilder();
        // Status takes the first match in order: expired, then explicitly disabled, then quota
        // exhausted, else active; a customer who is both expired and disabled shows as expired.
        String status = Boolean.TRUE.equals(u.isExpired) ? "Έληξε"
                : Boolean.FALSE.equals(u.enabled) ? "Ανενεργός"
                : Boolean.TRUE.equals(u.isQuotaExhausted) ? "Εξαντλήθηκαν οι ώρες" : "Ενεργός";
        sb.append("Κατάσταση: ").append(status).append('\n');
        if (u.role != null && !u.role.isEmpty()) sb.append("Ρόλος: ").append(u.role).append('\n');
        if (u.resellerName != null && !u.resellerName.isEmpty()) sb.append("Μεταπωλητής: ").append(u.resellerName).append('\n');
        if (u.email != null && !u.email.isEmpty()) sb.append("Email: ").append(u.email).append('\n');
        if (u.phone != null && !u.phone.isEmpty()) sb.append(getString(R.string.label_phone)).append(": ").append(u.phone).append('\n');
        if (u.taxId != null && !u.taxId.isEmpty()) sb.append(getString(R.string.label_taxid)).append(": ").append(u.taxId).append('\n');
        // The override line shows the until time, formatted as day/month and time, when one is
        // set, and the forever label otherwise.
        if (u.baseOverride != null && !u.baseOverride.isEmpty())
            sb.append(getString(R.string.base_title)).append(": ").append(u.baseOverride).append(" (")
              .append(u.baseOverrideUntilUtc != null && !u.baseOverrideUntilUtc.isEmpty()
                      ? getString(R.string.base_until, BaseListActivity.formatTimestamp(u.baseOverrideUntilUtc, "dd/MM HH:mm"))
                      : getString(R.string.base_forever)).append(")\n");
        // A null expiry still produces a line, reading "no expiry", rather than being omitted.
        if (u.expiresUtc != null) {
            sb.append("Λήξη: ").append(BaseListActivity.formatTimestamp(u.expiresUtc, "dd/MM/yyyy"));
            // Days left are printed with one decimal in US locale, so the separator is always a
            // dot, e.g. 2.04 becomes "2.0".
            if (u.daysLeft != null) sb.append("  (").append(String.format(Locale.US, "%.1f", u.daysLeft)).append(" ημέρες)");
            sb.append('\n');
        } else sb.append("Λήξη: χωρίς λήξη\n");
        if (u.timeQuotaHours != null && u.timeQuotaHours > 0) {
            // Used time is converted from seconds to hours: 5400 used seconds against a 10-hour
            // quota reads "1.5 / 10.0 h". Null used seconds count as 0, and a null or non-positive
            // quota hides the line.
            double used = u.usedSeconds == null ? 0 : u.usedSeconds / 3600.0;
            sb.append("Ώρες: ").append(String.format(Locale.US, "%.1f", used)).append(" / ")
              .append(String.format(Locale.US, "%.1f", u.timeQuotaHours)).append(" h\n");
        }
        // Zero means unlimited and prints ∞; a null value omits the line.
        if (u.maxConnections != null)
            sb.append("Μέγ. συνδέσεις: ").append(u.maxConnections == 0 ? "∞" : String.valueOf(u.maxConnections)).append('\n');
        // The mountpoint line comes last and adds no newline of its own.
        if (u.allowedMountpoints != null && !u.allowedMountpoints.isEmpty())
            sb.append("Mountpoints: ").append(TextUtils.join(", ", u.allowedMountpoints));
        return sb.toString().trim();
    }

    public final void addDays(int d) {
        int current = 0;
        // An empty or non-numeric field counts as 0: adding 30 to an empty field gives "30", and
        // adding 30 to "60" gives "90".
        try { current = Integer.parseInt(textOf(days).trim()); } catch (Exception ignored) {}
        days.setText(String.valueOf(current + d));
    }

    /** Ορίζει σταθμό βάσης· οι ώρες στέλνονται μόνο όταν είναι θετικές. */
    public final void renew(int durationHours, String station) {
        // The station key is always present in the body, even when station is null.
        HashMap<String, Object> body = new HashMap<>();
        body.put("station", station);
        if (durationHours > 0) {
            body.put("hours", durationHours);
        }
        // Shows progress, disables renew and clears any earlier result before the request. Admins
        // call the admin override endpoint and everyone else calls the reseller one; both replies
        // go to CustomerRequestCallback with code 2.
        setBusy(true);
        resultView.setText("");
        (admin ? api.updateBaseOverride(customer.id, body)
               : api.updateResellerBaseOverride(customer.id, body))
                .enqueue(new CustomerRequestCallback(this, 2));
    }

    /**
     * Busy only toggles the spinner and the renew button; the other buttons stay active.
     */
    public final void setBusy(boolean busy) { progress.setVisibility(busy ? View.VISIBLE : View.GONE); btnRenew.setEnabled(!busy); }
    /**
     * Returns the raw text without trimming; a null Editable becomes "".
     */
    public static String textOf(TextInputEditText e) { return e.getText() == null ? "" : e.getText().toString(); }

    /** Μήνυμα σφάλματος από το σώμα της απάντησης, αλλιώς γενικό μήνυμα με τον κωδικό. */
    public static String errorMessageOf(CustomerActivity owner, Response response) {
        // The error body is parsed as JSON into ApiMessage, and its error field is returned when
        // non-empty.
        try {
            ResponseBody body = response.errorBody();
            if (body != null) {
                ApiMessage parsed = new Gson().fromJson(body.string(), ApiMessage.class);
                if (parsed != null && parsed.error != null && !parsed.error.isEmpty()) return parsed.error;
            }
        } catch (Exception ignored) {
            // κενό/μη-JSON → generic
        }
        // Reached when there is no body, the error field is blank, or reading or parsing throws;
        // the generic message carries the HTTP status code.
        return owner.getString(R.string.error_code, response.code());
    }
}
