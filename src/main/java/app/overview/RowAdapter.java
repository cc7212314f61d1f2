/*
 * Feeds a RecyclerView in one of two modes fixed by the constructor. In mode 0 the items are
 * UserListItem rows: each row's type becomes the view type through RowType, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it by holder class and makes
 * the row clickable when it has an action. In mode 1 the items are ServerConfig entries bound into
 * ServerViewHolder, with RowClickListener handling selection and editing through the picker held
 * in activity.
 */
package app.overview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.ServerConfig;
import gr.alvitor.gnsscors.ui.ServerPickerActivity;

import java.util.ArrayList;
import java.util.List;

import actions.ActionListener;

import app.support.ActionRunnable;

import util.RowType;

/**
 * Adapter δύο μορφών: mode 0 για γραμμές {@link UserListItem}, mode 1 για τη λίστα
 * εξυπηρετητών του {@link ServerPickerActivity}.
 */
public final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list given to the constructor is held as is and untyped: it is cast to UserListItem in
     * mode 0 and to ServerConfig in mode 1, per position.
     */
    public final List items;
	public final int mode;
	/**
	 * Set only by the mode 1 constructor, so it stays null in mode 0. Server row clicks cast it to
	 * ServerPickerActivity, and mode 0 row clicks null-check it as a ResponseCallback.
	 */
	public Object activity;

    public RowAdapter(ArrayList items) {
		super();
		mode = 0;
        this.items = items;
    }

    public RowAdapter(List items, ServerPickerActivity activity) {
		super();
		mode = 1;
		this.items = items;
		this.activity = activity;
    }

    /**
     * Showing the view again matters because holders are recycled and an earlier bind may have
     * hidden it.
     */
    public static void setTextOrHide(TextView view, String text) {
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }
    
    @Override
    public final int getItemCount() {
        // Both modes count the same way, one row per list entry.
        switch (mode) {
            case 0:
                return items.size();
		default:
                return items.size();
        }
    }
    
    @Override
	public int getItemViewType(int position) {
        switch (mode) {
            case 0:
                // The item's type id goes through RowType, so rows of the same type share one pool
                // of recycled holders.
                return RowType.fromId(((UserListItem) items.get(position)).type);
		default:
                // Mode 1 keeps the default view type, so all server rows share one holder kind.
                return super.getItemViewType(position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0:
		        final LayoutInflater inf = LayoutInflater.from(parent.getContext());
		        // The view type is mapped back through RowType, and any result without its own
		        // case, 2 among them, gets the stat layout with a LabelValueViewHolder.
		        switch (RowType.fromId(RowType.ids(8)[viewType])) {
		            case 0:
		                return new DetailViewHolder(inf.inflate(R.layout.item_hero, parent, false));
		            case 1:
		                return new HeaderViewHolder(inf.inflate(R.layout.item_header, parent, false));
		            case 3:
		                return new UserViewHolder(inf.inflate(R.layout.item_reseller_user, parent, false));
		            case 4:
		                return new ActionViewHolder(inf.inflate(R.layout.item_action, parent, false));
		            case 5:
		                return new CheckViewHolder(inf.inflate(R.layout.item_check, parent, false));
		            case 6:
		                return new CardViewHolder(inf.inflate(R.layout.item_note, parent, false));
		            case 7:
		                return new ButtonViewHolder(inf.inflate(R.layout.item_button, parent, false));
		            default:
		                return new LabelValueViewHolder(inf.inflate(R.layout.item_stat, parent, false));
		        }
            default:
		        return new ServerViewHolder(LayoutInflater.from(parent.getContext())
		                .inflate(R.layout.item_server, parent, false));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0:
		        final UserListItem item = (UserListItem) items.get(position);
		        // The holder's class, chosen when it was created, decides which fields of the item
		        // are bound.
		        if (holder instanceof HeaderViewHolder h) {
		            h.header.setText(GreekText.toUpperNoTonos(item.title));
		        } else if (holder instanceof CheckViewHolder g) {
		            g.title.setText(item.title);
		            // The icon follows the item's level through RowType: 3 error, 2 warning, 0 ok
		            // and anything else info.
		            g.icon.setImageResource(switch (RowType.fromId(item.level)) {
		                case 3 -> R.drawable.ic_err;
		                case 2 -> R.drawable.ic_warn;
		                case 0 -> R.drawable.ic_ok;
		                default -> R.drawable.ic_info;
		            });
		        } else if (holder instanceof ActionViewHolder f) {
		            f.title.setText(item.title);
		            setTextOrHide(f.sub, item.detail);
		            // An icon of 0 means none is set in this bind.
		            if (item.icon != 0) f.icon.setImageResource(item.icon);
		        } else if (holder instanceof LabelValueViewHolder l) {
		            l.label.setText(item.title);
		            l.value.setText(item.value);
		        } else if (holder instanceof CardViewHolder c) {
		            setTextOrHide(c.title, item.title);
		            setTextOrHide(c.body, item.detail);
		            final Context ctx = c.stripe.getContext();
		            // The stripe colour follows the same level mapping as the check icons, with
		            // brand in place of info.
		            c.stripe.setBackgroundColor(ctx.getColor(switch (RowType.fromId(item.level)) {
		                case 3 -> R.color.err;
		                case 0 -> R.color.ok;
		                case 2 -> R.color.warn;
		                default -> R.color.brand;
		            }));
		        } else if (holder instanceof UserViewHolder u) {
		            u.username.setText(item.title);
		            setTextOrHide(u.sub, item.detail);
		            // Η κατάσταση παίρνει το χρώμα της γραμμής, αλλιώς το muted.
		            TextView value = u.status;
		            value.setText(item.value);
		            int color = item.color != 0 ? item.color : value.getContext().getColor(R.color.muted);
		            value.setTextColor(color);
		            u.dot.setBackgroundTintList(ColorStateList.valueOf(color));
		        } else if (holder instanceof DetailViewHolder h) {
		            // Το pill εμφανίζεται μόνο αν υπάρχει κείμενο γι' αυτό.
		            final View pill = h.pill;
		            h.title.setText(GreekText.toUpperNoTonos(item.title));
		            h.value.setText(item.value);
		            setTextOrHide(h.sub, item.detail);
		            // With a badge the dot takes the item's colour, or white when the colour is 0.
		            if (item.badge == null || item.badge.isEmpty()) {
		                pill.setVisibility(View.GONE);
		            } else {
		                pill.setVisibility(View.VISIBLE);
		                h.extra.setText(item.badge);
		                h.dot.setBackgroundTintList(ColorStateList.valueOf(
		                        item.color != 0 ? item.color : 0xFFFFFFFF));
                        }
		        } else if (holder instanceof ButtonViewHolder a) {
		            MaterialButton btn = a.button;
		            btn.setText(item.title);
		            // Without an action the button gets no listener and is disabled, so a recycled
		            // button cannot fire an older item's action.
		            btn.setOnClickListener(item.action == null ? null : new ActionListener(5, item));
		            btn.setEnabled(item.action != null);
		        }
		        // Εκτός από τα κουμπιά, όλη η γραμμή γίνεται κλικάρισμα όταν υπάρχει ενέργεια.
		        if (!(holder instanceof ButtonViewHolder)) {
		            // The item's own action wins. Otherwise the row is clickable only when an
		            // activity listener exists and the item has a customer. The listener is set to null
		            // in every other case so a recycled view keeps no old handler.
		            final Runnable clickAction = (item.action != null) ? item.action
		                    : (activity != null && item.customer != null) ? new ActionRunnable(this, 5, item) : null;
		            // The listener goes first: setting one, even null, makes the view clickable.
		            holder.itemView.setOnClickListener(clickAction != null ? new ActionListener(6, clickAction) : null);
		            // Clickable and focusable follow whether a handler was set, so a row without
		            // one is also left out of focus navigation.
		            holder.itemView.setClickable(clickAction != null);
		            holder.itemView.setFocusable(clickAction != null);
		        }
		        return;

            default:
		        final ServerViewHolder serverHolder = (ServerViewHolder) holder;
		        final ServerConfig cfg = (ServerConfig) items.get(position);
		        
		        serverHolder.nameView.setText(cfg.name);
		        // The address reads host:port, with two spaces and (HTTPS) added when https is
		        // set; a port of 2101 with https gives host:2101 followed by (HTTPS).
		        serverHolder.urlView.setText(cfg.host + ":" + cfg.port + (cfg.https ? "  (HTTPS)" : ""));

		        // A tap on the row selects the server (0) and the edit view opens the editor (1).
		        // These numbers must match the action in RowClickListener.
		        serverHolder.itemView.setOnClickListener(new RowClickListener(this, cfg, 0));
		        serverHolder.editView.setOnClickListener(new RowClickListener(this, cfg, 1));
		        return;
        }
    }
}
