/*
 * Fetches a JSON array of experts over HTTP when the screen is created and shows them in the list
 * through CustomAdapter. A failed request only shows a toast and leaves the list with no adapter.
 * The request is asynchronous, so onCreate returns before any rows exist.
 */
package telvevan.sokonect.soko.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soko.soko.R;

import telvevan.sokonect.soko.adapters.CustomAdapter;
import telvevan.sokonect.soko.pojo.Experts;

public class ExpertsActivity extends Activity {

    ListView lst;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.experts);

        lst = findViewById(R.id.list);

        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://www.market-one.example/ecom/experts.php";
        // The handler is made on the main thread, so loopj posts its callbacks to that thread, and
        // they may touch the list directly.
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                ArrayList<Experts> list = new ArrayList<Experts>();
                // Each element needs all five string fields. A missing field throws JSONException,
                // which ends the loop but keeps the rows already added. A body that is not a JSON
                // array gives an empty list.
                try {
                    JSONArray arr = new JSONArray(new String(responseBody));
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        list.add(new Experts(obj.getString("name"), obj.getString("county"), obj.getString("area"),
                                obj.getString("phone"), obj.getString("thumbnail")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is set even after a parse error, so the list shows whatever was
                // parsed, which may be nothing.
                lst.setAdapter(new CustomAdapter(ExpertsActivity.this, list));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Toast.makeText(getApplicationContext(), "No internet connection found",
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
