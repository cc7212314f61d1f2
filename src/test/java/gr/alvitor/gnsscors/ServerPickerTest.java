/*
 * Starts the server picker under the Robolectric runner with no fixture and no saved servers. It
 * checks that the empty-state view is shown while the list and the add button stay hidden.
 */
package gr.alvitor.gnsscors;

import static org.junit.Assert.assertEquals;

import android.view.View;

import gr.alvitor.gnsscors.ui.ServerPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerPickerTest {
    @Test
    public void launcherShowsEmptyStateWithoutServers() {
        ServerPickerActivity activity = Robolectric.buildActivity(ServerPickerActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.serverList.getVisibility());
        assertEquals(View.GONE, activity.addButton.getVisibility());
    }
}
