package app.overview;

import android.view.View;
import android.widget.TextView;

import f1.c1_2;

import gr.alvitor.gnsscors.R;

/** Μία γραμμή εξυπηρετητή: όνομα, διεύθυνση και κουμπί επεξεργασίας. */
public final class ServerViewHolder extends c1_2 {

    public final TextView nameView;
    public final TextView urlView;
    public final View editView;

    /**
     * The layout must contain name, url and edit. They are looked up once here so binding does not
     * search the view tree again.
     */
    public ServerViewHolder(View view) {
        super(view);
        nameView = (TextView) view.findViewById(R.id.name);
        urlView = (TextView) view.findViewById(R.id.url);
        editView = view.findViewById(R.id.edit);
    }
}
