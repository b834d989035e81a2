/*
 * Lists market prices for a typed location. query() sends the field's text as "location" with
 * AsyncHttpClient, and its success handler turns each JSON record's town, product, date and price
 * into labelled strings in aList, which backs a SimpleAdapter over the styler layout. onCreate
 * wires back navigation to DashboardActivity, adds a bottom-centred banner, shows the progress
 * dialog and runs a first query. The search button, ButtonOnClick and all three text-watcher
 * callbacks query again. Replies for text no longer in the field are dropped, and the other
 * handlers dismiss the shared pDialog.
 */
package telvevan.sokonect.soko.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soko.soko.R;

public class MarketPrices extends Activity {


    EditText search2;
    TextView tvresults, textView;
    EditText editTextLocation;
    Button search;
    SimpleAdapter adapter;
    List<HashMap<String, String>> aList;
    EditText clientidsearch;
    String[] items;
    ArrayList<String> data;
    ListView lst;

    Boolean isInternetPresent = false;
    connectionDetector cd;
    ProgressDialog pDialog;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marketprices);

        TextView txt = findViewById(R.id.tback);

        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(MarketPrices.this, DashboardActivity.class);
                startActivity(nextActivity);
            }
        });

        ImageView im = findViewById(R.id.iback);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(MarketPrices.this, DashboardActivity.class);
                startActivity(nextActivity);
            }
        });

        // The SDK is initialised before the Banner below is constructed.
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
        RelativeLayout mainLayout = findViewById(R.id.rel);
        Banner startAppBanner = new Banner(this);
        // The banner wraps its content and is pinned to the bottom centre of the rel layout.
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(startAppBanner, bannerParameters);

        lst = findViewById(R.id.ViewResult);

        aList = new ArrayList<HashMap<String, String>>();

        // The dialog is shown before the first query; that query's handlers dismiss it.
        pDialog = new ProgressDialog(MarketPrices.this);
        pDialog.setMessage("Fetching data...");
        pDialog.setCancelable(true);
        pDialog.show();

        // This runs before editTextLocation is assigned below. It still works because query finds
        // the field by id itself.
        query();
        aList.clear();

        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                aList.clear();

                query();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });

        editTextLocation = findViewById(R.id.editTextclientid);

        // Every callback queries. Typing x after "ab" sends "ab" from beforeTextChanged, then
        // "abx" from the other two callbacks. The "ab" reply is dropped because the field now
        // reads "abx".
        editTextLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    aList.clear();

                    query();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }


                }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                aList.clear();

                query();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                }

            @Override
            public void afterTextChanged(Editable s) {


                    query();

                    aList.clear();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });

    }

    /**
     * Shows a fresh dialog before querying, replacing the one held in pDialog.
     */
    public void ButtonOnClick(View view) {

        pDialog = new ProgressDialog(MarketPrices.this);
        pDialog.setMessage("Fetching data...");
        pDialog.setCancelable(true);
        pDialog.show();
         query();
        aList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Both location and locationText are captured by the response handler. That capture is what
     * lets the reply be compared with the field's text at arrival.
     */
    public void query(){

        TextView locationText = findViewById(R.id.editTextclientid);
        String location = locationText.getText().toString();

        RequestParams p = new RequestParams();
        p.add("location", location);

        Log.d("rere",location);

        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://www.market-two.example/ecom/marketprices.php";
        client.get(url, p, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // A reply for a location that is no longer typed is stale: only the newest shows.
                if (!location.equals(locationText.getText().toString())) {
                    // Returning here leaves pDialog showing; a later, matching reply dismisses it.
                    return;
                }

                String result = new String(responseBody);

                Log.d("RESPONSE", result);


                if (!result.contains("No Records")) {
                    try {
                        // Clearing before parsing makes a reply replace the earlier rows rather
                        // than add to them.
                        aList.clear();
                        JSONArray arr;
                        arr = new JSONArray(result);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);

                            String town = obj.getString("town");
                            String product = obj.getString("product");
                            String date = obj.getString("date");
                            String price = obj.getString("price");

                            HashMap<String, String> map = new HashMap<String, String>();
                            // Each value gets a padded label so the columns of the styler row line
                            // up.
                            map.put("town", " Town     :        " + town);
                            map.put("product", "  Product\t   :\t\t   " + product);
                            map.put("date", "  Date \t\t   :\t\t   " + (date));
                            map.put("price", "  Price\t\t   :\t\t   " + (price));


                            aList.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Failed to fetch",
                                Toast.LENGTH_LONG).show();
                    }

                    String[] from = {"town", "product", "date", "price"};

                    int[] to = {R.id.town, R.id.product, R.id.date, R.id.pricing};


                    // A new adapter is built per reply, over the same aList.
                    adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.styler, from, to);

                    lst.setAdapter(adapter);
                    pDialog.dismiss();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "No search results found",
                            Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                    aList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // Re-set after every matching reply. Tapping any row shares the app's store link
                // rather than that price.
                lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String packageName = getApplicationContext().getPackageName();
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        String shareBody = "Hi, I saw this app that markets farmers products and lists market news and prices ,try it out \n https://play.google.com/store/apps/details?id=" + packageName + "&hl=en";
                        i.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(i, "Share link using"));
                    }
                });

            }

            // Shows the no-internet message for every failure, including a non-2xx status from a
            // reachable server.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


                Toast.makeText(getApplicationContext(), "No internet connection found",
                        Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            }
        });

    }
}
