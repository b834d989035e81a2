/*
 * Tests the news screen against the local Backend. Typing a location lists its news, and the
 * search button refetches into a new adapter. A tapped row opens a share chooser. With no network
 * the screen says so, and its refresh button returns to the dashboard.
 */
package telvevan.sokonect.soko.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import soko.soko.R;

public class MarketNewsTest extends WithBackend {

    @Test
    public void searchListsTheNewsOfTheSearchedLocation() throws Exception {
        MarketNews news = Robolectric.setupActivity(MarketNews.class);
        final ListView list = news.findViewById(R.id.ViewResult);
        ((EditText) news.findViewById(R.id.editTextclientid)).setText("Kisumu");
        // Typing alone starts a fetch. The wait needs both an adapter and one row, because the
        // adapter may still be null when polling begins.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // Keeping the old adapter lets the next wait tell a new search result apart from the one
        // already shown.
        final ListAdapter typed = list.getAdapter();
        news.findViewById(R.id.search).performClick();
        await(() -> list.getAdapter() != typed);
        assertNotSame(typed, list.getAdapter());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("Kisumu port"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(news).getNextStartedActivity().getAction());

        // Typing clears the shown news, even when the new fetch fails.
        Backend.stop();
        ((EditText) news.findViewById(R.id.editTextclientid)).setText("Nakuru");
        // With the server stopped the request fails, so the wait ends on that toast rather than on
        // the list.
        await(() -> "Failed to fetch".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void offlineSaysSoAndRefreshGoesToTheDashboard() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see itself as offline from the moment it is
        // created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MarketNews news = Robolectric.setupActivity(MarketNews.class);
        assertEquals("No internet connection found", ShadowToast.getTextOfLatestToast());

        news.findViewById(R.id.refresh).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }
}
