/*
 * Handles the plans screen's answers after ApiCallback has dealt with 401s and failures. Kind 0
 * builds one row per plan, or a single notice row for an empty list, and a tap opens a confirm
 * dialog whose order button hands the plan to ActivityDialogListener. Other kinds gather the
 * order's known fields into one dialog message.
 */
package app.overview;

import android.app.AlertDialog;

import app.api.ApiCallback;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.OrderResult;
import gr.alvitor.gnsscors.model.Plan;
import gr.alvitor.gnsscors.ui.PlansActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Kind 0 lists the plans, each asking to confirm an order on a tap; any other kind shows a placed order. */
public final class PlansCallback extends ApiCallback {
    public final PlansActivity activity;
    /**
     * With 0 the data is a List of Plan, otherwise an OrderResult; a wrong pairing throws
     * ClassCastException.
     */
    public final int kind;

    public PlansCallback(PlansActivity activity, int kind) {
        super(activity);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object data) {
        if (kind == 0) {
            ArrayList<UserListItem> rows = new ArrayList<>();
            List<Plan> plans = (List<Plan>) data;
            if (plans.isEmpty()) rows.add(UserListItem.check(2, activity.getString(R.string.plans_none)));
            for (Plan plan : plans) {
                UserListItem row = UserListItem.createRowItem(BaseListActivity.firstNonEmpty(plan.name, "—"),
                        describe(plan), PlansActivity.formatPrice(plan), activity.getColor(R.color.brand));
                // The lambda captures this plan, so each row's dialog names and orders its own
                // plan; the dialog is built only on a tap.
                row.action = () -> new AlertDialog.Builder(activity)
                        .setTitle(plan.name)
                        .setMessage(activity.getString(R.string.plans_order_confirm, plan.name, PlansActivity.formatPrice(plan)))
                        .setPositiveButton(R.string.plans_order, new ActivityDialogListener(activity, plan, 3))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                rows.add(row);
            }
            activity.showItems(rows);
            return;
        }
        OrderResult order = (OrderResult) data;
        StringBuilder text = new StringBuilder();
        // Each line is added only for a non-null field, so an order with only a total shows just
        // that line.
        if (order.orderId != null) text.append("Παραγγελία: ").append(order.orderId).append('\n');
        if (order.invoiceNumber != null) text.append("Τιμολόγιο: ").append(order.invoiceNumber).append('\n');
        if (order.total != null) {
            // Locale.US keeps a dot and two places, so 12.5 with currency EUR shows as "12.50
            // EUR".
            text.append("Σύνολο: ").append(String.format(Locale.US, "%.2f %s", order.total,
                    BaseListActivity.firstNonEmpty(order.currency, "EUR"))).append('\n');
        }
        if (order.paymentMode != null) text.append("Πληρωμή: ").append(order.paymentMode).append('\n');
        // Bank details when the server gives them, else its checkout link.
        String payment = BaseListActivity.firstNonEmpty(order.bankDetails, order.checkoutUrl);
        if (payment != null) text.append('\n').append(payment);
        // The trim drops the newline left after the last line.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.plans_order_title)
                .setMessage(text.toString().trim())
                .setPositiveButton(android.R.string.ok, new PlansDialogClickListener(activity))
                .setOnDismissListener(new PlansDismissListener(activity))
                .show();
    }

    /** The description, then what the plan gives: days, hours, connections (0 is ∞) and RINEX hours. */
    public static String describe(Plan p) {
        ArrayList<String> gives = new ArrayList<>();
        if (p.durationDays != null) gives.add(p.durationDays + " ημέρες");
        // Whole hours use %.0f, which rounds half up, so 2.5 shows as "3 h".
        if (p.quotaHours != null && p.quotaHours > 0) gives.add(String.format(Locale.US, "%.0f h", p.quotaHours));
        if (p.maxConnections != null) gives.add((p.maxConnections == 0 ? "∞" : String.valueOf(p.maxConnections)) + " συνδέσεις");
        if (p.rinexHours != null && p.rinexHours > 0) gives.add(String.format(Locale.US, "RINEX %.0f h", p.rinexHours));
        String description = BaseListActivity.firstNonEmpty(p.description, "");
        String line = String.join(" · ", gives);
        // The newline goes in only when both parts are non-empty; an empty description with 30
        // days gives just "30 ημέρες".
        return description.isEmpty() || line.isEmpty() ? description + line : description + "\n" + line;
    }
}
