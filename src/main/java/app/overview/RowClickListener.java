/*
 * Handles taps on one server row from the mode 1 adapter: action 0 passes the server to the
 * picker's selectServer, any other action opens ServerEditActivity with the server id under the
 * serverId extra. Both paths cast adapter.activity to ServerPickerActivity, so the adapter must be
 * the one built with the picker constructor.
 */
package app.overview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import gr.alvitor.gnsscors.model.ServerConfig;
import gr.alvitor.gnsscors.ui.ServerEditActivity;
import gr.alvitor.gnsscors.ui.ServerPickerActivity;

/**
 * Επιλογή του εξυπηρετητή ή μετάβαση στη φόρμα επεξεργασίας του, με το id του ως extra.
 */
public final class RowClickListener implements View.OnClickListener {

    public final RowAdapter adapter;
    public final ServerConfig server;
	public final int action;

    public RowClickListener(RowAdapter adapter, ServerConfig config, int action) {
		this.action = action;
        this.adapter = adapter;
        server = config;
    }

    @Override
    public final void onClick(View v) {
        if (action == 0) {
        ((ServerPickerActivity) adapter.activity).selectServer(server);
        } else {
            final Context ctx = (ServerPickerActivity) adapter.activity;
            final Intent intent = new Intent(ctx, ServerEditActivity.class);
            intent.putExtra("serverId", server.id);
            ctx.startActivity(intent);
        }
    }
}
