/*
 * Checks under Robolectric that each dashboard button starts its own screen and that the manifest
 * declares that screen.
 */
package telvevan.sokonect.soko.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soko.soko.R;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        int[] buttons = {R.id.prices, R.id.news, R.id.experts};
        Class<?>[] screens = {MarketPrices.class, MarketNews.class, ExpertsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own click.
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // A null resolution means the target activity is not in the manifest, and on a device
            // startActivity would then throw ActivityNotFoundException.
            assertNotNull(dashboard.getPackageManager().resolveActivity(next, 0));
        }
    }
}
