/*
 * Shows the dashboard layout and turns a tap on one of its views into the start of the matching
 * screen: prices, news or the experts list.
 */
package telvevan.sokonect.soko.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import soko.soko.R;

public class DashboardActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
    }

    public void ButtonOnClick(View view) {
        // Experts is the fallback, so any view other than prices or news opens the experts list,
        // including a view with no id.
        Class<?> next = ExpertsActivity.class;
        if (view.getId() == R.id.prices) {
            next = MarketPrices.class;
        } else if (view.getId() == R.id.news) {
            next = MarketNews.class;
        }
        Intent nextActivity = new Intent(DashboardActivity.this, next);
        startActivity(nextActivity);
    }
}
