/*
 * Shows market news for a typed location. It fetches a JSON array with AsyncHttpClient and turns
 * each record's date and message into a map in aList, which backs a SimpleAdapter over the
 * newsstyler layout. Fetches start from onCreate when online, after each text edit, from
 * ButtonOnClick and from the search button, and connectionDetector is checked before most of them.
 * Replies arrive later on callbacks, so the aList.clear() that follows fetcher() runs before any
 * data exists. The success handler clears the list again and rebuilds the adapter. pDialog is
 * shared between fetcher and the handlers that dismiss it.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soko.soko.R;

public class MarketNews extends Activity {

    EditText search2;
    TextView tvresults, textView, editTextLocation;
    SimpleAdapter adapter;
    /**
     * The SimpleAdapter reads this same list, so clearing it and calling notifyDataSetChanged
     * empties the visible rows.
     */
    List<HashMap<String, String>> aList;
    EditText clientidsearch;
    String[] items;
    ArrayList<String> data;
    ListView lst;
    Boolean isInternetPresent = false;
    connectionDetector cd;
    /**
     * Null until fetcher first runs, which is why several handlers check it before calling
     * dismiss.
     */
    ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the marketprices layout, the same one the prices screen uses, so the same view ids
        // are found here.
        setContentView(R.layout.marketprices);

        TextView txt = findViewById(R.id.tback);

        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(MarketNews.this, DashboardActivity.class);
                startActivity(nextActivity);
            }
        });

        ImageView im = findViewById(R.id.iback);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(MarketNews.this, DashboardActivity.class);
                startActivity(nextActivity);
            }
        });

        lst = findViewById(R.id.ViewResult);

        aList = new ArrayList<HashMap<String, String>>();


        editTextLocation = findViewById(R.id.editTextclientid);

        cd = new connectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // The first fetch sends whatever text the location field holds at creation.
        if (isInternetPresent) {
            fetcher();
            aList.clear();

        } else {

            Toast.makeText(getApplicationContext(), "No internet connection found", Toast.LENGTH_LONG).show();
        }

        // Tapping the field empties the shown rows. The adapter stays null until a reply with
        // records arrives, hence the check.
        editTextLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });


        // beforeTextChanged and onTextChanged only warn and dismiss the dialog when offline. Only
        // afterTextChanged starts a fetch.
        editTextLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                cd = new connectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();

                if (!isInternetPresent) {

                    Toast.makeText(getApplicationContext(), "No internet connection found", Toast.LENGTH_LONG).show();
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }

         } }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                cd = new connectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();

                if (!isInternetPresent) {

                    Toast.makeText(getApplicationContext(), "No internet connection found", Toast.LENGTH_LONG).show();
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }

                } }
            @Override
            public void afterTextChanged(Editable s) {

                cd = new connectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    // Each completed edit starts its own request and shows a new progress dialog.
                    fetcher();
                    aList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                } else {

                    Toast.makeText(getApplicationContext(), "No internet connection found", Toast.LENGTH_LONG).show();
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }

     } }});
                Button search = findViewById(R.id.search);
                // Sends the same location query as fetcher, but to a different host. It creates no
                // progress dialog, and it dismisses an existing one only when no records come
                // back.
                search.setOnClickListener(new View.OnClickListener() {

                 public void onClick(View v) {

                     String location = editTextLocation.getText().toString();

                     RequestParams p = new RequestParams();
                     p.add("location", location);

                     Log.d("rere", location);

                     AsyncHttpClient client = new AsyncHttpClient();
                     String url = "http://www.market-one.example/ecom/marketnews.php";
                     client.get(url, p, new AsyncHttpResponseHandler() {
                         @Override
                         public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                             // Decodes the body with the platform default charset.
                             String result = new String(responseBody);

                             Log.d("RESPONSE", result);

                             // A body containing the marker anywhere is treated as an empty result
                             // rather than parsed.
                             if (!result.contains("No Records")) {
                                 try {
                                     // Clearing before parsing makes the new results replace the
                                     // old rows instead of being appended to them.
                                     aList.clear();
                                     JSONArray arr;
                                     arr = new JSONArray(result);
                                     for (int i = 0; i < arr.length(); i++) {
                                         JSONObject obj = arr.getJSONObject(i);
                                         String date = obj.getString("date");
                                         String message = obj.getString("message");

                                         HashMap<String, String> map = new HashMap<String, String>();
                                         // The tabs and spaces pad the label for alignment. This
                                         // handler indents the message by three spaces, while
                                         // fetcher's handler does not.
                                         map.put("date", "  Posted on   \t\t    :\t\t     " + (date));
                                         map.put("message", "   " + (message));

                                         aList.add(map);
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                     Toast.makeText(getApplicationContext(), "Failed to fetch",
                                             Toast.LENGTH_LONG).show();
                                 }

                                 String[] from = {"date", "message"};
                                 // Ids of views in the row layout
                                 int[] to = {R.id.date, R.id.message};

                                 // A new adapter is built for every reply, replacing the old one
                                 // on the list.
                                 adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.newsstyler, from, to);

                                 lst.setAdapter(adapter);
                             } else {
                                 Toast.makeText(getApplicationContext(), "No search results found",
                                         Toast.LENGTH_LONG).show();
                                 aList.clear();
                                 if (adapter != null) {
                                     adapter.notifyDataSetChanged();
                                 }
                                 if (pDialog != null) {
                                     pDialog.dismiss();
                                 }
                             }

                             // Re-set on each success. Tapping any row shares the app's store
                             // link, not that row's news.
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

                         // Shows a toast only; any progress dialog left open stays on screen.
                         @Override
                         public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                             Toast.makeText(getApplicationContext(), "Failed to fetch,check your internet connection",
                                     Toast.LENGTH_LONG).show();

                         }
                     });
                 }
             });
        }
    /**
     * Public and takes a View, the form an XML onClick handler needs. Unlike the watcher, it sends
     * the user to DashboardActivity when offline instead of showing a toast.
     */
    public void ButtonOnClick(View view) {
        cd = new connectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            fetcher();
            aList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else {

            //Start dash activity procedure
            Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
            startActivity(i);

        }
    }

    /**
     * Replaces pDialog with a new, shown dialog. The reply handlers dismiss whichever dialog is in
     * the field when they run.
     */
    public void fetcher(){
        pDialog = new ProgressDialog(MarketNews.this);
        pDialog.setMessage("Fetching data...");
        pDialog.setCancelable(true);
        pDialog.show();

        // The location is read once, when the request is sent.
        String location = editTextLocation.getText().toString();

        RequestParams p = new RequestParams();
        p.add("location", location);

        Log.d("rere",location);

        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://www.market-two.example/ecom/marketnews.php";
        client.get(url, p, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                String result = new String(responseBody);

                Log.d("RESPONSE", result);


                // The same marker check applies here as in the search-button handler.
                if (!result.contains("No Records")) {
                    try {
                        aList.clear();
                        JSONArray arr;
                        arr = new JSONArray(result);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String date = obj.getString("date");
                            String message = obj.getString("message");

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("date", "  Posted on \t\t    :\t\t     "+(date));
                            map.put("message", (message));

                            aList.add(map);
                        }
                    } catch (JSONException e) {
                        // Rows parsed before the exception remain, and the adapter is still built
                        // from them below.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Failed to fetch",
                                Toast.LENGTH_LONG).show();
                    }

                    String[] from = {"date", "message"};
                    // Ids of views in the row layout
                    int[] to = {R.id.date, R.id.message};

                    adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.newsstyler, from, to);

                    lst.setAdapter(adapter);
                    // Dismissed only after the adapter is attached, so the dialog stays up until
                    // rows are ready.
                    pDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "No search results found",
                            Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                    aList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // Any failure, including a non-2xx status, lands here and closes the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Toast.makeText(getApplicationContext(), "Failed to fetch",
                        Toast.LENGTH_LONG).show();
                pDialog.dismiss();


            }
        });}
}
