/*
 * Binds UserListItem lists to a RecyclerView inside a Robolectric activity and reads back each
 * row's text, colours and icons. This checks that RowAdapter picks the layout and binding for each
 * item kind. The second test covers clicks. Rows respond only when they carry an action, or, for
 * customer rows, once the adapter's activity field holds a ResponseCallback that receives the
 * clicked item.
 */
package gr.alvitor.gnsscors;

import static app.overview.UserListItem.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.overview.ResponseCallback;
import app.overview.RowAdapter;
import app.overview.UserListItem;

import gr.alvitor.gnsscors.model.ResellerUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RowAdapterTest extends CasterFixture {
    /**
     * A set-up plain activity supplies the context and theme colours the list rows are inflated
     * and coloured with.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private RecyclerView bind(RowAdapter adapter) {
        // Tests read rows back by position with getChildAt, so row index equals item index.
        RecyclerView list = new RecyclerView(activity, null);
        list.setAdapter(adapter);
        return list;
    }

    private static RowAdapter adapter(UserListItem... items) {
        // Wraps the items in a modifiable ArrayList instead of passing the immutable List.of
        // result.
        return new RowAdapter(new ArrayList<>(List.of(items)));
    }

    private static View find(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static int icon(RecyclerView list, int row) {
        // Identifies the row icon by the drawable resource id Robolectric recorded when it was
        // loaded.
        return shadowOf(((ImageView) find(list, row, R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachRowKindBindsItsLayout() {
        // Built from the raw kind number with only a title set. Its row is expected to render as a
        // disabled button.
        UserListItem button = new UserListItem(8);
        button.title = "Ανανέωση";
        RecyclerView list = bind(adapter(
                createHeroItem("Συνδρομή", "Ενεργή", "έως 01/01", null, 0),
                createHeroItem("Σύνδεση", "ATH0", null, "FIX", 0xFF00AA00),
                createSectionItem("Συντομεύσεις"),
                createStatItem("Σταθμοί", "5"),
                createRowItem("user", "ATH0 · 1h", "FIX", 0xFF00AA00),
                createRowItem("direct", null, "—", 0),
                createActionItem(R.drawable.ic_map, "Χάρτης", "Σταθμοί", null),
                check(1, "ok"), check(2, "info"), check(3, "warn"), check(4, "err"),
                item(4, "Προσοχή", "Λήγει"),
                button));

        // Hero titles are shown upper-cased. A hero with no pill text hides its pill and leaves an
        // empty line in the text, while the second hero, with pill text FIX, shows it.
        assertEquals("ΣΥΝΔΡΟΜΗ\nΕνεργή\nέως 01/01\n\n", texts(list.getChildAt(0)));
        assertEquals(View.GONE, find(list, 0, R.id.pill).getVisibility());
        assertEquals(View.VISIBLE, find(list, 1, R.id.pill).getVisibility());
        assertEquals("ΣΥΝΔΕΣΗ\nATH0\nFIX\n", texts(list.getChildAt(1)));
        assertEquals("ΣΥΝΤΟΜΕΥΣΕΙΣ\n", texts(list.getChildAt(2)));
        assertEquals("Σταθμοί\n5\n", texts(list.getChildAt(3)));
        assertEquals("user\nATH0 · 1h\nFIX\n", texts(list.getChildAt(4)));
        // A non-zero colour is applied to the status text as given. A zero colour falls back to
        // the muted colour, as row 5 shows.
        assertEquals(0xFF00AA00, ((TextView) find(list, 4, R.id.status)).getCurrentTextColor());
        assertEquals("direct\n—\n", texts(list.getChildAt(5)));
        assertEquals(activity.getColor(R.color.muted), ((TextView) find(list, 5, R.id.status)).getCurrentTextColor());
        assertEquals("Χάρτης\nΣταθμοί\n", texts(list.getChildAt(6)));
        assertEquals(R.drawable.ic_map, icon(list, 6));
        // check kinds 1 to 4 map to the ok, info, warn and err icons in that order.
        assertEquals(List.of(R.drawable.ic_ok, R.drawable.ic_info, R.drawable.ic_warn, R.drawable.ic_err),
                List.of(icon(list, 7), icon(list, 8), icon(list, 9), icon(list, 10)));
        assertEquals("Προσοχή\nΛήγει\n", texts(list.getChildAt(11)));
        // An item of level 4 paints its side stripe in the error colour.
        assertEquals(activity.getColor(R.color.err), ((ColorDrawable) find(list, 11, R.id.stripe).getBackground()).getColor());
        assertEquals("Ανανέωση\n", texts(list.getChildAt(12)));
        // A button item with no action is disabled.
        assertFalse(find(list, 12, R.id.button).isEnabled());
    }

    @Test
    public void onlyRowsWithAnActionOrListenerAreClickable() {
        List<Object> ran = new ArrayList<>();
        UserListItem action = createActionItem(0, "Χάρτης", null, () -> ran.add("action"));
        UserListItem customer = createRowItem("user", null, "", 0);
        customer.customer = new ResellerUser();
        UserListItem button = new UserListItem(8);
        button.action = () -> ran.add("button");
        RowAdapter adapter = adapter(action, createStatItem("Σταθμοί", "5"), customer, button);

        RecyclerView list = bind(adapter);
        // The stat row is never clickable. The customer row is not clickable either while the
        // adapter has no activity callback.
        assertFalse(list.getChildAt(1).isClickable());
        assertFalse(list.getChildAt(2).isClickable());
        // performClick returns true only when a click listener ran, so these prove the action and
        // button handlers were attached.
        assertTrue(list.getChildAt(0).performClick());
        assertTrue(find(list, 3, R.id.button).performClick());
        assertEquals(List.of("action", "button"), ran);

        // Setting the callback and rebinding into a fresh list makes the customer row clickable.
        // Its click hands the row's customer object to the callback, which here appends it after
        // the two earlier entries.
        adapter.activity = (ResponseCallback) ran::add;
        list = bind(adapter);
        assertFalse(list.getChildAt(1).isClickable());
        assertTrue(list.getChildAt(2).performClick());
        assertEquals(customer, ran.get(2));
    }
}
