/*
 * Tests the prices screen against the local Backend. It covers the unfiltered list, filtering by a
 * typed town, sharing a row, a stale reply being ignored, and refresh when the server is down.
 */
package telvevan.sokonect.soko.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import soko.soko.R;

public class MarketPricesTest extends WithBackend {

    @Test
    public void typedTownListsItsPricesAndRowsShare() throws Exception {
        MarketPrices prices = Robolectric.setupActivity(MarketPrices.class);
        final ListView list = prices.findViewById(R.id.ViewResult);
        // Five rows is the whole price data, which is what the backend returns for an empty
        // location.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        ((EditText) prices.findViewById(R.id.editTextclientid)).setText("Eldoret");
        // Both Eldoret rows must come back, because the backend matches the town as a
        // case-insensitive substring.
        await(() -> list.getAdapter().getCount() == 2);
        assertTrue(list.getAdapter().getItem(0).toString().contains("Eldoret"));
        assertTrue(list.getAdapter().getItem(1).toString().contains("Eldoret"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent share = shadowOf(prices).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share text travels inside the chooser as its EXTRA_INTENT, and it must name the
        // app's package.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("soko.soko"));

        // The reply for Eldoret, asked for as the text changes, is stale and leaves the list alone.
        ListAdapter shown = list.getAdapter();
        ((EditText) prices.findViewById(R.id.editTextclientid)).setText("Mombasa");
        // The count covers every toast shown since the test began. The wait ends at the second
        // toast, which must be the no-results message.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("No search results found", ShadowToast.getTextOfLatestToast());
        // The check is on the adapter object itself, not on equal contents, so any new adapter
        // fails here.
        assertSame(shown, list.getAdapter());
    }

    @Test
    public void refreshWithUnreachableBackendSaysSoAndEmptiesTheList() throws Exception {
        MarketPrices prices = Robolectric.setupActivity(MarketPrices.class);
        final ListView list = prices.findViewById(R.id.ViewResult);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        Backend.stop();
        prices.findViewById(R.id.refresh).performClick();
        // Any toast ends the wait. Its text is checked next, so a different message fails that
        // line rather than hanging the test.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No internet connection found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());
    }
}
