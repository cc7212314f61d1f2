/*
 * Holds the three views of one server row, looked up by id once when the holder is created, so
 * RowAdapter can bind name, address and the edit click without searching again.
 */
package app.overview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.alvitor.gnsscors.R;

/** Μία γραμμή εξυπηρετητή: όνομα, διεύθυνση και κουμπί επεξεργασίας. */
public final class ServerViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView urlView;
    public final View editView;

    public ServerViewHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.name);
        urlView = view.findViewById(R.id.url);
        editView = view.findViewById(R.id.edit);
    }
}
